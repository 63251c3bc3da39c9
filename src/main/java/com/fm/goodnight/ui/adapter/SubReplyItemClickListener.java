package com.fm.goodnight.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.fm.goodnight.data.domain.TopicSubReply;

/**
 * Tapping a nested sub-reply makes it the activity's reply target.
 */
class SubReplyItemClickListener implements AdapterView.OnItemClickListener {
    final TopicReplyAdapter replyAdapter;
    final SubReplyAdapter adapter;

    SubReplyItemClickListener(SubReplyAdapter subreplyadapter, TopicReplyAdapter topicreplyadapter) {
        adapter = subreplyadapter;
        replyAdapter = topicreplyadapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is within the nested list, so it is resolved through replyAdapter, not the
        // outer adapter.
        TopicSubReply reply = (TopicSubReply) replyAdapter.getReply(position);
        adapter.activity.setReplyTarget(reply);
    }
}
