/*
 * RelativeLayout that forces itself square: it takes the width its parent allows and then measures
 * itself and its children with an EXACTLY spec of that size, so the height always equals the
 * width.
 */
package com.fm.goodnight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/***
 * 正方形RelativeLayout
 */
public class SquareLayout extends RelativeLayout
{

	public SquareLayout(Context context)
	{
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// 调用set方法，保存宽高值
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		// 获取宽度的测量值
		int childWidthSize = getMeasuredWidth();
		// 获取高度的测量值
		int childHeightSize = getMeasuredHeight();

		// Only the width is used; e.g. a 300 by 500 allowance gives 300 by 300, and an UNSPECIFIED
		// width gives 0 from getDefaultSize, so the layout becomes 0 by 0.
		int newSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);

		super.onMeasure(newSpec, newSpec);

	}
}
