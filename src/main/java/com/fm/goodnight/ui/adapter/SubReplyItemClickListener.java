package com.fm.goodnight.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.data.domain.UserInfo;

/**
 * Tapping a nested sub-reply makes its sender the activity's reply target.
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
        if (!adapter.activity.checkLogin()) {
            return;
        }
        // The position is within the nested list, so it is resolved through replyAdapter, not the
        // outer adapter. As in ReplyToClickListener, From* is the person answered (the tapped
        // sub-reply's sender) and To* the signed-in user; the post author is masked in a private post.
        TopicSubReply tapped = replyAdapter.getReply(position);
        UserInfo user = UserSession.getInstance(adapter.activity).getUser();
        TopicSubReply reply = new TopicSubReply();
        reply.setFromName(tapped.getFromName());
        reply.setFromUid(tapped.getFromUid());
        reply.setToName(adapter.post.isPrivate() && adapter.activity.isCurrentUser(adapter.post.getCreateBy())
                ? "匿名的小船" : user.getNickname());
        reply.setToUid(user.getId());
        reply.setRid(tapped.getRid());
        reply.setTid(tapped.getTid());
        adapter.activity.setReplyTarget(reply);
    }
}
