// Stand-in for the ad service (ad networks can't be had here). Ready as soon as it is made: showing
// reports show, a reward for the rewarded position, then close, through AdManager's listener.
package com.nf.ad;

import v6.AdManager;

public class AdBase {
    public static final int INTERSTITIAL_POSITION = 1;
    public static final int REWARDED_POSITION = 2;

    public boolean checkAD(int position, String tag) {
        return true;
    }

    public void showAd(int position, String tag) {
        AdListener listener = AdManager.getAdListener();
        if (listener == null) {
            return;
        }
        listener.AdStatusListen(new AdInfo(position, tag, "show"));
        if (position == REWARDED_POSITION) {
            listener.OnVideoAdReward(new AdInfo(position, tag, "reward"));
        }
        listener.AdStatusListen(new AdInfo(position, tag, "close"));
    }

    public void closeAd(int position) {
        AdListener listener = AdManager.getAdListener();
        if (listener != null) {
            listener.AdStatusListen(new AdInfo(position, "", "close"));
        }
    }
}
