/*
 * Runs a repeating ad refresh for its owner activity. Each AD_REFRESH message resends the owner's
 * lastAdConfig through requestAd and then queues the next message 20 seconds later.
 */
package com.velvolix.android.lunalunalite.control.activity.base;

import android.os.Handler;
import android.os.Message;

final class AdRefreshHandler extends Handler {
    
    final BaseActivityWithAds owner;

    AdRefreshHandler(BaseActivityWithAds owner) {
        super();
        this.owner = owner;
    }

    final static int AD_REFRESH = 100;
    final static long AD_REFRESH_TIME = 20000L;

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case AD_REFRESH:
                try {
                    owner.requestAd(owner.lastAdConfig);
                    // Rescheduling stops once onDestroy has set refreshHandler to null.
                    if (owner.refreshHandler != null) {
                        owner.refreshHandler.sendEmptyMessageDelayed(
                                AD_REFRESH,
                                AD_REFRESH_TIME);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            default:
                break;
        }
    }
}
