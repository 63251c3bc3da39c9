/*
 * Holds the views of one cell in an album-cache row; the adapter keeps two per row in an array in
 * the row view's tag.
 */
package com.fm.goodnight.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fm.goodnight.widget.SquareLayout;

class AlbumCacheViewHolder
{
	SquareLayout cell;
	NetworkImageView cover;
	ImageView selectedMark;
	TextView title;
	TextView badge;
}
