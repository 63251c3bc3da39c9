/*
 * Pause click handler for one download row. It asks the adapter to send the pause intent for its
 * task, then shows the download button again and hides the waiting text and pause button. Unlike
 * the start handler, it performs no login check, and it does not wait to hear back from the
 * service.
 */
package com.fm.goodnight.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fm.goodnight.data.dto.DownloadTask;

class DownloadPauseListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final DownloadTask task;
    final ImageButton btn_download;
    final TextView txt_downloading;
    final ImageButton btn_download_pause;

    DownloadPauseListener(DownloadListAdapter adapter, DownloadTask task, ImageButton btn_download, TextView txt_downloading, ImageButton btn_download_pause) {
        this.adapter = adapter;
        this.task = task;
        this.btn_download = btn_download;
        this.txt_downloading = txt_downloading;
        this.btn_download_pause = btn_download_pause;
    }

    @Override
    public void onClick(View view) {
        adapter.pauseDownload(task);
        btn_download.setVisibility(View.VISIBLE);
        txt_downloading.setVisibility(View.INVISIBLE);
        btn_download_pause.setVisibility(View.INVISIBLE);
    }
}
