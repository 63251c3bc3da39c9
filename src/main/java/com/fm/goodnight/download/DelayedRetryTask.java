package com.fm.goodnight.download;

import java.util.TimerTask;

/**
 * Timer task that passes the dispatcher's current request URI to downloadWithRetries once the delay
 * has elapsed.
 */
class DelayedRetryTask extends TimerTask {

    final Dispatcher owner;

    DelayedRetryTask(Dispatcher dispatcher){
        this.owner= dispatcher;
    }

    @Override
    public void run() {
        owner.downloadWithRetries(owner.request.getUri().toString());
    }
}
