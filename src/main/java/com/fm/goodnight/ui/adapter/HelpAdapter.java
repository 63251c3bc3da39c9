/*
 * Binds a list of HelpUnion items to rows that show each item's name and description. The backing
 * list is never null: a null passed to the constructor or to setHelps becomes an empty list. Every
 * mutator refreshes the view, except addHelps when it is given null.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.request.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends BaseAdapter{
	protected Context context;
	protected LayoutInflater inflater;
	protected List<HelpUnion> helps;
	protected ImageLoader imageLoader;

	public HelpAdapter(Context context){
		this(context, null);
	}
	public HelpAdapter(Context context, List<HelpUnion> helps){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoaderHolder.getImageLoader();
		if(helps == null){
			helps = new ArrayList<HelpUnion>();
		}
		this.helps = helps;
	}
	
	public HelpUnion getHelp(int index){
		return helps.get(index);
	}
	
	public void addHelp(HelpUnion help){
		// New items go to the front of the list, not the end.
		this.helps.add(0, help);
		notifyDataSetChanged();
	}
	
	public void setHelps(List<HelpUnion> helps){
		if(helps == null){
			helps = new ArrayList<HelpUnion>();
		}
		this.helps = helps;
		notifyDataSetChanged();
	}
	
	public void addHelps(List<HelpUnion> helps){
		if(helps != null){
			// Appends at the end. A null argument changes nothing and skips the refresh.
			this.helps.addAll(helps);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return helps.size();
	}

	@Override
	public Object getItem(int position) {
		return getHelp(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if(view == null){
			// Recycled rows are reused, and only a missing row is inflated. ViewFinder then looks
			// up the two text views inside whichever row is used.
			view = inflater.inflate(R.layout.help_item_view, null);
		}
		TextView nameView = (TextView) ViewFinder.findView(view, R.id.help_item_name);
		TextView descView = (TextView) ViewFinder.findView(view, R.id.help_item_description);
		HelpUnion help = this.getHelp(index);
		// A null item leaves the row's previous text in place.
		if(help != null){
			nameView.setText(help.getName());
			descView.setText(help.getDesc());
		}
		return view;
	}
}
