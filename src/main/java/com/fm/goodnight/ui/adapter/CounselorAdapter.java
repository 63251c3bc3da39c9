/*
 * Feeds CounselorListFragment's list. Element 0 of the users list only reserves the slot of the
 * authentication header, and user rows are drawn from index 1 up. getView tells the two layouts
 * apart by the R.id.type tag, so a recycled view is reused only for the kind of row it was built
 * for. Avatars are fetched through the shared Volley ImageLoader, with the pending request kept in
 * the avatar view's tag.
 */
package com.fm.goodnight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.ui.activity.BaseActivity;
import com.fm.goodnight.ui.fragment.CounselorListFragment;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.request.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * User list whose position 0 is always rendered as the authentication header. User rows start at
 * index 1.
 */
public class CounselorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<UserInfo> users;
    private boolean showButton = true;
    /**
     * While showRank is false, getView leaves the rank text empty.
     */
    private boolean showRank = true;
    private CounselorListFragment listener;

    /**
     * Package-private, so classes in this package that receive the adapter can reach the activity.
     */
    BaseActivity activity;

    public CounselorAdapter(BaseActivity activity, CounselorListFragment listener) {
        // Delegates with a null list, which the main constructor turns into the single
        // placeholder.
        this(activity, listener, null);
    }

    public CounselorAdapter(BaseActivity activity, CounselorListFragment listener, List<UserInfo> users) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = ImageLoaderHolder.getImageLoader();
        this.listener = listener;
        // A null list becomes one blank UserInfo, so position 0 exists for the header. A non-null
        // list is used as given, and its element 0 is never shown as a user.
        if (users == null) {
            users = new ArrayList<UserInfo>();
            users.add(new UserInfo());
        }
        this.users = users;
    }

    public UserInfo getUser(int position) {
        // No bounds check is made, and position 0 returns the header placeholder, not a real user.
        return users.get(position);
    }

    public void setUsers(List<UserInfo> users) {
        // Same rule as the constructor: null becomes a single blank placeholder so the header
        // still has a slot.
        if (users == null) {
            users = new ArrayList<UserInfo>();
            users.add(new UserInfo());
        }
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. New users are appended after the existing ones, header slot
     * included.
     */
    public void addUsers(List<UserInfo> users) {
        if (users != null) {
            // This adds to the list given to setUsers or the constructor. That list is kept by
            // reference, so the caller's list grows too. A placeholder-only list keeps its
            // placeholder in slot 0, so the first added user shows at position 1.
            this.users.addAll(users);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The count includes the header slot, so a placeholder-only list gives 1 and shows only
        // the header.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // Position 0 is the authentication header; its view carries the type tag.
        int type = 0;
        if (view != null) {
            // Only the header view carries the R.id.type tag. The tag's presence gives type 1,
            // whatever its value.
            type = view.getTag(R.id.type) != null ? 1 : 0;
        }
        if (0 == index) {
            // A view that is not a header (none, or a recycled user row) is replaced. A recycled
            // header is reused.
            if (type == 0) {
                view = inflater.inflate(R.layout.item_auth, null);
                view.setTag(R.id.type, 0);
            }
            // A recycled header keeps its button, and setOnClickListener replaces the old listener
            // rather than adding a second one.
            Button authBtn = (Button) ViewFinder.findView(view, R.id.one_auth_btn);
            // A new click listener is attached on every bind.
            authBtn.setOnClickListener(new AuthenticationClickListener(this));
        } else {
            // A recycled header is never reused for a user row, so user bindings never land on the
            // auth layout.
            if (null == view || type == 1) {
                // Views inflated here get no R.id.type tag, so they read as type 0 when recycled.
                view = inflater.inflate(R.layout.item_user, null);
            }
            ImageView avatarImg = (ImageView) ViewFinder.findView(view, R.id.avatar_img);
            TextView nicknameTxt = (TextView) ViewFinder.findView(view, R.id.nickname_txt);
            TextView addrTxt = (TextView) ViewFinder.findView(view, R.id.addr_txt);
            TextView timeTxt = (TextView) ViewFinder.findView(view, R.id.date_txt);
            TextView rankTxt = (TextView) ViewFinder.findView(view, R.id.rank_txt);
            UserInfo userInfo = getUser(index);
            // A null entry leaves the recycled row's previous texts and avatar in place.
            if (userInfo != null) {
                nicknameTxt.setText(userInfo.getNickname());
                // The bracketed rank appears only when the rank is non-empty and showRank is
                // true.
                rankTxt.setText(!StringUtils.isEmpty(userInfo.getRank()) && showRank ? "（" + userInfo.getRank() + "）" : "");
                timeTxt.setText(ErrorCodeUtil.format(index));
                // The address field shows the user's heart value and good-answer count together in
                // one string.
                addrTxt.setText("有 " + userInfo.getValue() + " 颗爱心    帮助到 " + userInfo.getGoodAnswerNum() + " 艘小船");
                // The request the avatar may still wait on for its previous row is dropped first.
                if (avatarImg.getTag() != null) {
                    ((ImageLoader.ImageContainer) avatarImg.getTag()).cancelRequest();
                }
                // The same default drawable serves as both the loading image and the error image.
                ImageLoader.ImageListener listener =
                        ImageLoader.getImageListener(avatarImg, R.drawable.ic_reading_def_big, R.drawable.ic_reading_def_big);
                // The returned ImageContainer is kept so the next bind of this view can cancel it.
                avatarImg.setTag(imageLoader.get(userInfo.getAvatar(), listener));
            }
        }
        return view;
    }

}
