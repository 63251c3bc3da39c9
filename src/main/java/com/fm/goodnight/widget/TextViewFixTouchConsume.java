/*
 * TextView that can report a touch as consumed only when it lands on a link. It works with
 * SafeLinkMovementMethod, which sets touched during super.onTouchEvent. It also never reports
 * itself as focusable and can set its text from HTML.
 */
package com.fm.goodnight.widget;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView
{

	public TextViewFixTouchConsume(Context context)
	{
		super(context);
	}

	/**
	 * Reset before each event and set by SafeLinkMovementMethod when the event hits a
	 * ClickableSpan.
	 */
	boolean touched;
	boolean consumeTouch = true;
	public TextViewFixTouchConsume(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean hasFocusable()
	{
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		touched = false;
		boolean r = super.onTouchEvent(event);
		// With consumeTouch false the superclass result is returned unchanged.
		return consumeTouch ? touched : r;
	}

	@SuppressWarnings("deprecation")
	public void setTextViewHTML(String html)
	{
		Spanned spanned = Html.fromHtml(html);
		setText(new SpannableStringBuilder(spanned));
	}
}
