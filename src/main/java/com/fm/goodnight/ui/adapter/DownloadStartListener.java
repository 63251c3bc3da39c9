/*
 * Start click handler for one download row. Only when the activity's checkLogin returns true does
 * it send the start intent and switch the row to its waiting state: "等待下载" shown, the download
 * button hidden and the pause button shown. When the check fails, nothing changes on screen.
 */
package com.fm.goodnight.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fm.goodnight.data.dto.DownloadTask;

class DownloadStartListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final DownloadTask task;
    final TextView txt_downloading;
    final ImageButton btn_download;
    final ImageButton btn_download_pause;

    DownloadStartListener(DownloadListAdapter adapter, DownloadTask task, TextView txt_downloading, ImageButton btn_download, ImageButton btn_download_pause) {
        this.adapter = adapter;
        this.task = task;
        this.txt_downloading = txt_downloading;
        this.btn_download = btn_download;
        this.btn_download_pause = btn_download_pause;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.checkLogin()) {
            adapter.startDownload(task);
            txt_downloading.setText("等待下载");
            btn_download.setVisibility(View.INVISIBLE);
            txt_downloading.setVisibility(View.VISIBLE);
            btn_download_pause.setVisibility(View.VISIBLE);
        }
    }
}
