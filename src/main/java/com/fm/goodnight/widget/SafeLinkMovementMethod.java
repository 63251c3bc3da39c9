/*
 * On down and up events, maps the touch point to a text offset and looks for a ClickableSpan
 * there. Down selects the span, up fires its onClick, and either one marks a
 * TextViewFixTouchConsume as touched so that it reports the event consumed. Other actions, and
 * touches off a link, go to Touch for scrolling.
 */
package com.fm.goodnight.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SafeLinkMovementMethod extends LinkMovementMethod
{
	static SafeLinkMovementMethod instance;

	/**
	 * Creates one shared instance on the first call and returns it afterwards.
	 */
	public static SafeLinkMovementMethod getInstance()
	{
		if (instance == null)
			instance = new SafeLinkMovementMethod();

		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
	{
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Moves from view to layout coordinates by removing padding and adding the scroll;
			// e.g. x 50 with 10 px padding and scrollX 30 gives 70.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0)
			{
				if (action == MotionEvent.ACTION_UP)
				{
					link[0].onClick(widget);
				}
				else if (action == MotionEvent.ACTION_DOWN)
				{
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
				}

				if (widget instanceof TextViewFixTouchConsume)
				{
					(( TextViewFixTouchConsume ) widget).touched = true;
				}

				return true;
			}
			else
			{
				// Off-link down and up events clear the selection and return false, though Touch
				// may still scroll.
				Selection.removeSelection(buffer);
				Touch.onTouchEvent(widget, buffer, event);
				return false;
			}
		}
		return Touch.onTouchEvent(widget, buffer, event);
	}
}
