/*
 * Hosts the Cocos2d-x game view and starts the app's platform services. onCreate locks portrait
 * orientation and creates the shared JniService. It then starts remote config, ads, crash
 * reporting, SDK setup, attribution, billing and analytics. The asynchronous callbacks either
 * forward events to the script layer through JniService.JniJavaToJs or store results in instance
 * fields (remoteMsg, billingInfo, deepLinkInfo, notifyMsg). The send* methods and the getters push
 * or return those stored values later. A value read before its callback has fired is still the
 * empty initial string.
 */
package com.galrovia.wh.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galrovia.wh.service.JniService;
import com.find.differences.girls.hidden.spot.an.R;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.firebase.FBCrashlytics;
import com.nf.firebase.FirebaseManager;
import com.nf.notification.NFNotification;
import com.nf.pay.GooglePayService;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.shushu.ShuShuManager;
import com.nf.singular.SingularMgr;
import com.melvirex.highly.HighlyPushManager;

import e7.RemoteConfigTask;
import e7.RemoteConfigValue;
import e7.SingularCallback;
import e7.SingularData;

import f7.PayCallback;

import h8.BaseGameActivity;

import hm.mod.update.up;

import n0.SdkInitializer;

import o7.DebugLog;
import o7.LocaleUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import v6.AdManager;

import x6.RemoteConfigListener;

public class AppActivity extends BaseGameActivity{

    /**
     * Self-reference set in onCreate; the anonymous callbacks below read and write the activity's
     * fields through it.
     */
    private AppActivity activity;
    private JniService jniService;
    /**
     * Empty until the remote config fetch completes, then the completed task's string form;
     * getRemoteMsg returns it.
     */
    private String remoteMsg = "";
    /**
     * Product list from the last billing query as "id|price|status;" records; empty until the
     * query finishes, and read by sendSkuDetails and JniService.getBilling.
     */
    public String billingInfo = "";
    /**
     * Holds the attribution callback's string, or "unRevice" if nothing non-empty arrived within 2
     * s of initSingular.
     */
    private String deepLinkInfo = "";
    /**
     * Becomes "1" only when the push manager reports start intent value 1; JniService.getNotifyMsg
     * reads it and setNotifyMsg clears it.
     */
    public String notifyMsg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        up.process(this);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        try {
            // Focus goes to the game's surface view; any failure while doing so is only printed,
            // so startup continues.
            if (this.getGLSurfaceView() != null) {
                this.getGLSurfaceView().requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the first call builds JniService; every call points its static activity reference
        // at this activity, so a relaunched activity replaces a destroyed one.
        jniService = JniService.getInstance(activity);
        initRemoteConfig();
        initAds();
        FBCrashlytics.init(activity, false);
        // initSDK
        SdkInitializer.getInstance().Init(activity);
        initSingular();
        initGooglePay();
        ShuShuManager.setup(activity);
        int startIntentValue = HighlyPushManager.getInstance().getStartIntentValue(this);
        Log.e("APP_ACTIVITY", "" + startIntentValue);
        // Only the value 1 is recorded; every other start value leaves notifyMsg empty.
        if (startIntentValue == 1) {
            notifyMsg = startIntentValue + "";
        }
    }

    private void initGooglePay(){
        GooglePayService.setPayCallback(new PayCallback() {
            @Override
            public void onQueryFinished(NFPayList result) {
                // Builds one semicolon-terminated record per product, so two products give
                // "id1|price1|status1;id2|price2|status2;" and an empty list gives "".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < result.size(); i++){
                    NFPayData data = result.Get(i);
                    sb.append(data.mPayId);
                    sb.append("|");
                    sb.append(data.mPrice);
                    sb.append("|");
                    sb.append(data.mStatus);
                    sb.append(";");

                }
                DebugLog.e(sb.toString());
                // Each finished query replaces the previous list rather than adding to it.
                activity.billingInfo = sb.toString();
            }

            @Override
            public void onPayFinished(NFPayData data) {
                // Status 1 counts as success; every other status sends payFail. JniJavaToJs posts
                // to the GL thread itself, so both branches end up evaluating script there.
                if (data.mStatus == 1){
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            jniService.JniJavaToJs("paySuccess","");

                        }
                    });
                }else{
                    jniService.JniJavaToJs("payFail","");
                }
            }
        });
        GooglePayService.init(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for RGB 5-6-5 color with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * This and the lifecycle overrides that follow only defer to the base activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void initAds() {
        AdManager.setAdListener(new AdListener() {
            @Override
            public void AdStatusListen(AdInfo adInfo) {
                // Every ad state change goes to the scripts as onAdState. A failure while
                // forwarding is pushed as a notification rather than thrown back into the ad code.
                super.AdStatusListen(adInfo);
                try {
                    jniService.JniJavaToJs("onAdState", adInfo.toString());
                } catch (Exception e) {
                    NFNotification.PushData("postCatchedException", "customize","AdStatusListen" + e.getMessage());
                }
            }

            @Override
            public void OnVideoAdReward(AdInfo adInfo) {
                super.OnVideoAdReward(adInfo);
                // The reward event is forwarded without the try/catch used for state changes.
                jniService.JniJavaToJs("OnVideoAdReward", adInfo.toString());
            }
        });
        AdManager.init(activity);
    }

    private void initRemoteConfig() {
        // Defaults come from the remote_config_defaults XML resource; whatever the completed
        // task's toString returns is stored unchanged.
        FirebaseManager.fetchRemoteConfig(activity, R.xml.remote_config_defaults, new RemoteConfigListener() {
            @Override
            public void onComplete(RemoteConfigTask<RemoteConfigValue> task) {
                activity.remoteMsg = task.toString();
            }
        });
    }

    public String getRemoteMsg() {
        return remoteMsg;
    }

    /**
     * Called by JniService.verifyNotificationPermissions below Android 6 to report success to the
     * scripts.
     */
    public void sendNotificationSuccess() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                jniService.JniJavaToJs("notificationSuccess", "");
            }
        });
    }

    public void sendSkuDetails() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                jniService.JniJavaToJs("sendSkuDetails", activity.billingInfo);
            }
        });
    }

    private void initSingular() {
        SingularMgr.start(activity, new SingularCallback() {
            @Override
            public void onResult(SingularData data) {
                // Only stored here; the script side receives it when sendDeepLink runs.
                String s = data.toString();
                DebugLog.e(s);
                deepLinkInfo = s;
            }
        });
        // new Handler() binds to the looper of the calling thread, the main thread in onCreate.
        // After 2 s, a null or empty result becomes "unRevice", so the scripts get a non-empty
        // marker.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(deepLinkInfo == null || deepLinkInfo.length() <= 0){
                    deepLinkInfo = "unRevice";
                }
            }
        }, 2000);
    }

    public void sendDeepLink() {
        // sendDeepLink runs after onCreate, and both timers wait 2 s on the main looper. So this
        // one fires after initSingular's fallback, and the value sent is the callback's data or
        // "unRevice", never empty.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        jniService.JniJavaToJs("reciveDeepLinkInfo",activity.deepLinkInfo);
                    }
                });
            }
        }, 2000);
    }

    public void sendDeviceId() {
        // The device id is read on the calling thread; only the final string is handed to the GL
        // thread.
        final String deviceId = ShuShuManager.getInstance().getDeviceId();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                jniService.JniJavaToJs("reciveDeviceId", deviceId);
            }
        });
    }

    public void sendLanguage() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The language is looked up on the GL thread at send time, not when the request is
                // made.
                jniService.JniJavaToJs("reciveLanguage", LocaleUtil.getLanguage());
            }
        });
    }
}
