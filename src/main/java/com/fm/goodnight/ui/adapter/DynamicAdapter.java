/*
 * Shows Dynamic items in a list, one row each with the short question, the reply content after a
 * colored prefix, a good-answer mark and a formatted creation time. The held list is never null,
 * because both the constructor and setDynamics put an empty ArrayList in place of null.
 * setDynamics replaces the list and addDynamics appends to it, and each calls notifyDataSetChanged
 * so the list redraws.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.Dynamic;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseAdapter {
    private Context context;
    private List<Dynamic> dynamics;
    private LayoutInflater inflater;

    public DynamicAdapter(Context context) {
        // Passing null makes the adapter start with an empty list.
        this(context, null);
    }

    public DynamicAdapter(Context context, List<Dynamic> dynamics) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dynamics = (dynamics == null ? new ArrayList<Dynamic>() : dynamics);
    }

    public Dynamic getDynamic(int position) {
        return dynamics.get(position);
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = (dynamics == null ? new ArrayList<Dynamic>() : dynamics);
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list itself, so a list given to the constructor or setDynamics must
     * allow addAll. A null argument is ignored and no redraw happens.
     */
    public void addDynamics(List<Dynamic> dynamics) {
        if (dynamics != null) {
            this.dynamics.addAll(dynamics);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return getDynamic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (null == view) {
            view = inflater.inflate(R.layout.item_dynamic, null);
        }
        TextView questionTxt = (TextView) ViewFinder.findView(view, R.id.question_txt);
        TextView titleTxt = (TextView) ViewFinder.findView(view, R.id.title_txt);
        ImageView icon_good = (ImageView) ViewFinder.findView(view, R.id.icon_good);
        TextView statusTxt = (TextView) ViewFinder.findView(view, R.id.time_txt);
        Dynamic item = getDynamic(position);
        // A null entry leaves the row's views unchanged, so a recycled row would still show the
        // values of its previous item.
        if (item != null) {
            questionTxt.setText(item.getShortQuestion());
            // The content is joined into an HTML string, so any markup it contains is interpreted
            // along with the colored prefix.
            titleTxt.setText(Html.fromHtml("<font color=\"#efa10a\">回应：</font>" + item.getContent()));
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // the answer is marked good.
            icon_good.setVisibility(item.getIsGoodAnswer() ? View.VISIBLE : View.INVISIBLE);
            statusTxt.setText(ErrorCodeUtil.formatTime(item.getCreateAt()));
        }
        return view;
    }

}
