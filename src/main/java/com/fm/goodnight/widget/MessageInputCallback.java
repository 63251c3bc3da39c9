/*
 * Callbacks the message input widgets call to send text with image files and to report keyboard,
 * gallery and mention events.
 */
package com.fm.goodnight.widget;

import java.io.File;
import java.util.List;

public interface MessageInputCallback {
	public void sendMessage(String text, List<File> images);
	public void onKeyboardHidden();
	public void onGalleryOpen();
	public void onMentionOpen();
}
