/*
 * Runnable that reloads the owner's follow list through reloadList(true) each time it runs.
 */
package com.RalsaRio.main;

class FollowRefreshRunnable implements Runnable {
    final FFMFollowList followList;

    FollowRefreshRunnable(FFMFollowList followList) {
        this.followList = followList;
    }

    public void run() {
        followList.reloadList(true);
    }

};
