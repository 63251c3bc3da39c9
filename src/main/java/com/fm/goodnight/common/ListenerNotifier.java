/*
 * Runnable that passes one event type to each EventListener returned by the application's
 * getListeners. The listeners run on whichever thread executes this runnable, in the list's
 * iteration order.
 */
package com.fm.goodnight.common;

import java.util.Iterator;

/**
 * 监听通知器
 *
 */
class ListenerNotifier implements Runnable {

    final MyApplication application;
    final int eventType;

    ListenerNotifier(MyApplication application, final int eventType) {
        this.application = application;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        for (Iterator iterator = application.getListeners(EventListener.class).iterator(); iterator.hasNext();) {
            EventListener listener = (EventListener) iterator.next();
            listener.onEvent(eventType);
        }
    }
}
