// Stand-in for the ad library's listener (ad services can't be had here): the app overrides it.
package com.nf.ad;

public class AdListener {
    public void AdStatusListen(AdInfo adInfo) {
    }

    public void OnVideoAdReward(AdInfo adInfo) {
    }
}
