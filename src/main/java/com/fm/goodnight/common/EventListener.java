/*
 * Callback that receives the integer event types sent by ListenerNotifier.
 */
package com.fm.goodnight.common;

public interface EventListener extends BaseView{

	void onEvent(final int eventType);
}
