// Stand-in for the ad library's entry point (ad services can't be had here): registers the ad
// stand-in as "nf_ad_lib" and, at level end, shows the interstitial when it is ready.
package v6;

import android.app.Activity;

import com.nf.ad.AdBase;
import com.nf.ad.AdListener;

import y6.PluginManager;

public class AdManager {
    private static AdListener adListener;

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static AdListener getAdListener() {
        return adListener;
    }

    public static void init(Activity activity) {
        final AdBase ad = new AdBase();
        PluginManager.getInstance().registerAd("nf_ad_lib", ad);
        PluginManager.setLevelEndHandler(() -> {
            if (ad.checkAD(AdBase.INTERSTITIAL_POSITION, "level_end")) {
                ad.showAd(AdBase.INTERSTITIAL_POSITION, "level_end");
            }
        });
    }
}
