/*
 * Holds the views of one cell in an online album row, including the downloaded mark; the adapter
 * keeps two per row in the row view's tag.
 */
package com.fm.goodnight.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fm.goodnight.widget.SquareLayout;

class AlbumViewHolder
{
	SquareLayout cell;
	NetworkImageView cover;
	ImageView favoriteMark;
	ImageView selectedMark;
	TextView title;
	TextView badge;
}
