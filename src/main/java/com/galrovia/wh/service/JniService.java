/*
 * Links the Cocos2d-x script layer to Android features through static methods. JniJavaToJs sends
 * results back by evaluating PlatformMgr.<method>(`<param>`) on the GL thread. All shared state is
 * the static AppActivity reference set by getInstance, which AppActivity.onCreate calls. Every
 * static method that dereferences app needs that call to have happened first. The methods cover
 * analytics fan-out, payments, ads, notifications, vibration, mail, saving images to the gallery
 * and version and locale lookups. appLaunched makes the activity push its device id, language,
 * billing data and deep link to the scripts.
 */
package com.galrovia.wh.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.galrovia.wh.activity.AppActivity;
import com.nf.ad.AdBase;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import d7.StatsFlusher;

import f7.PayHelper;

import g7.PermissionRequester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import o7.AppInfo;
import o7.LocaleUtil;
import o7.VibrateUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import x6.PermissionResultListener;

import y6.PluginManager;

public class JniService {
    private static JniService instance;
    /**
     * Null until getInstance runs; JniJavaToJs checks it, but the static helpers dereference it
     * directly.
     */
    private static AppActivity app;

    public static JniService getInstance(AppActivity app) {
        if (JniService.instance == null) {
            JniService.instance = new JniService(app);
        }
        JniService.app = app;
        return JniService.instance;
    }

    /**
     * getInstance sets app again after constructing, so this assignment only matters for a direct
     * construction.
     */
    JniService(AppActivity app) {
        JniService.app = app;
    }

    /**
     * Example: method "onAdState" with param "a`b" evaluates PlatformMgr.onAdState(`a\`b`); on the
     * GL thread. A null param becomes the text "null" through String.format. With no activity, the
     * call is dropped and an exception is pushed as a notification.
     */
    public void JniJavaToJs(final String method, final String param) {
        if (app != null) {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String format = String.format("PlatformMgr.%s(`%s`);", method, escapeTemplateLiteral(param));
                    Log.d("RemoteMsg", format);
                    Cocos2dxJavascriptJavaBridge.evalString(format);
                }
            });
        } else {
            NFNotification.PushData("Firebase_Data_Log", "LogException",new Exception("JniJavaToJs this.appActivity is null"));
        }
    }

    /**
     * Backslash, backtick and dollar sign each get a backslash in front, so the value stays
     * literal text in a template literal. For example, "$5`" becomes "\$5\`". Null is returned
     * unchanged.
     */
    private static String escapeTemplateLiteral(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '`' || c == '$') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * paramters must be non-null and, unless empty, a flat JSON object; each value is copied as a
     * string into a pooled bundle. Invalid JSON throws JSONException before anything is logged. An
     * empty string skips parsing and leaves jsonObject null for the JSON forward below.
     */
    public static void onStatistics(String event, String paramters, int eventType) throws JSONException {
        NFBundle bundle = NFBundle.obtain();
        JSONObject jsonObject = null;
        if (!paramters.isEmpty()) {
            jsonObject = new JSONObject(paramters);
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String next = keys.next();
                bundle.putString(next, jsonObject.getString(next));
            }
        }


        // The logger call and the named forwards run only when an event logger is registered and
        // event is non-empty.
        if (PluginManager.getEventLogger() != null) {

            if(event.length() > 0) {
                PluginManager.getEventLogger().logEvent(event, bundle);
                NFNotification.PushData("GameAnalytics", "LogEvent_NFBundle", event, bundle);
                NFNotification.PushData("Appsflyer_customMethod", "LogEvent_NFBundle", event, bundle);
                NFNotification.PushData("Appsflyer_OnEvent", "LogEvent_NFBundle", event, bundle);
                NFNotification.PushData("TalkingData_OnEvent", "LogEvent_NFBundle", event, bundle);
                NFNotification.PushData("BytePlusEvent", "LogEvent_JSON", event, jsonObject);
            }
        }
        // eventType picks the ShuShuOnEvent form: 0 sends the name only, 1 the name and bundle,
        // and 2 a public action. Types 3 to 5 send user properties as set, add or once. Any other
        // value sends nothing there.
        if (eventType == 0) {
            NFNotification.PushData("ShuShuOnEvent","LogEvent", event);
        } else if (eventType == 1) {
            NFNotification.PushData("ShuShuOnEvent","LogEvent_NFBundle", event, bundle);
        } else if (eventType == 2) {
            NFNotification.PushData("ShuShuOnEvent","LogActionPublicEvent", bundle);
        } else if (eventType == 3) {
            NFNotification.PushData("ShuShuOnEvent","UserProperties", bundle);
        } else if (eventType == 4) {
            NFNotification.PushData("ShuShuOnEvent","UserPropertiesAdd", bundle);
        } else if (eventType == 5) {
            NFNotification.PushData("ShuShuOnEvent","UserPropertiesOnce", bundle);
        }
        // Only the exact event name "level_end" reaches the level-end handler.
        if (event.equals("level_end")){
            PluginManager.getLevelEndHandler().onLevelEnd();
        }
        // Flushing and recycling come last, because the bundle is still used by every forward
        // above.
        StatsFlusher.flush();
        bundle.recycle();
    }

    public static void startEmailActivity(String email, String subject, String body) {

        String[] ToMail = new String[] { email };
        Intent message = new Intent(Intent.ACTION_SENDTO);
        //限定为邮件应用
        message.setData(Uri.parse("mailto:"));
        //邮件接收者
        message.putExtra(Intent.EXTRA_EMAIL, ToMail);
        //邮件主题
        message.putExtra(Intent.EXTRA_SUBJECT, subject);
        //邮件正文
        message.putExtra(Intent.EXTRA_TEXT, body);

        // Starts from the static activity, so getInstance must have run first.
        app.startActivity(Intent.createChooser(message, "Send Email"));
    }

    /**
     * Returns true only when the save finished before verifyStoragePermissions returned and
     * succeeded.
     */
    public static boolean saveTextureToLocal(String srcPath) {
        return JniService.verifyStoragePermissions(srcPath);
    }

    public static boolean verifyStoragePermissions(final String srcPath) {
        int permission = ContextCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The one-element array lets the listener write the result. The caller gets whatever it
        // holds at return, so a save that completes later in the listener does not change the
        // returned value.
        final boolean[] result = {false};
        // From Android 10 the save needs no permission. Before that, a missing grant is asked for,
        // false is returned, and the save runs once the grant arrives.
        if (permission != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionRequester.request(app, 99003, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionResultListener() {
                @Override
                public void onResult(int code) {
                    // Only result code 1 triggers the save; any other code leaves the result
                    // false.
                    if (code == 1) {
                        result[0] = JniService.invokeSaveToLocal(srcPath);
                    }
                }
            });
        } else {
            result[0] = JniService.invokeSaveToLocal(srcPath);
        }
        return result[0];
    }

    /**
     * Decodes the image at targetPath and rewrites it in place as a full-quality PNG. It then adds
     * the file to the media store under fileName and broadcasts a media scan. A path that does not
     * decode returns false and nothing is written.
     */
    private static boolean invokeSaveToLocal(String targetPath) {
        Log.d("图片地址", targetPath);

        Bitmap bitmap = BitmapFactory.decodeFile(targetPath);
        if (bitmap == null) {
            return false;
        }
        // fileName is the path without its last character, e.g. "/a.png" gives "/a.pn". "diffImg"
        // is used only when that leaves nothing, as with a one-character path.
        String fileName = targetPath.substring(0, targetPath.length() - 1);
        if (fileName == null || fileName.length() <= 0) {
            fileName = "diffImg";
        }
        File file = new File(targetPath);
        boolean result = true;
        FileOutputStream fout = null;
        try {

            fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

            fout.flush();
            fout.close();
            Log.d("保存成功", targetPath);

        } catch (FileNotFoundException e) {
            Log.d("保存错误1", e.toString());
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            Log.d("保存错误2", e.toString());
            e.printStackTrace();
            result = false;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The media store insert and scan broadcast run even after a failed write; the return
        // value reflects only the write.
        try {
            MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getApplicationContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Cocos2dxActivity.getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return result;
    }

    /**
     * All four sends post to the GL thread; the deep link goes out about 2 s after the other
     * three.
     */
    public static void appLaunched() {
        app.sendDeviceId();
        app.sendLanguage();
        app.sendSkuDetails();
        app.sendDeepLink();
    }

    public static void toPay(int id, int channel) {
        PayHelper payhelper = PluginManager.getInstance().getPayHelper();
        if (payhelper != null) {
            // In mode 1, channel 1 or 2 picks the payment path and other channels do nothing; in
            // any other mode, channel is ignored. Without a pay helper, nothing happens.
            if (payhelper.mode == 1) {
                if (channel == 1) {
                    payhelper.payWithFirstChannel(id);
                } else if (channel == 2) {
                    payhelper.payWithSecondChannel(id);
                }
            } else {
                payhelper.pay(id);
            }
        }
    }

    public static String getBilling() {
        // Empty until AppActivity's billing query has finished.
        return app.billingInfo;
    }

    public static String getCountryCode() {
        return LocaleUtil.getCountryCode();
    }

    public static void shake(int duration) {
        Context context = app.getApplicationContext();
        if (context != null){
            VibrateUtil.vibrate(context, duration);

        }
    }

    public static String getVersion() {
        return AppInfo.getVersionName();
    }

    /**
     * Ads come from the plugin registered as "nf_ad_lib". Without it, showAd does nothing and
     * checkAd returns false.
     */
    public static void showAd(int position, String tag) {
        AdBase adBase = PluginManager.getInstance().getAd("nf_ad_lib");
        if (adBase != null){
            adBase.showAd(position, tag);
        }

    }

    public static void closeAd(int position) {
        AdBase adBase = PluginManager.getInstance().getAd("nf_ad_lib");
        adBase.closeAd(position);

    }

    public static boolean checkAd(int position, String tag) {
        AdBase adBase = PluginManager.getInstance().getAd("nf_ad_lib");
        boolean isReady = false;
        if (adBase != null) {
            isReady =  adBase.checkAD(position,tag);
        }
        return isReady;
    }

    public static String getRemoteMsg() {
        return app.getRemoteMsg();
    }

    public static void localNotify(String title, String content, int delay, String flags) {
        // Values are inserted unquoted and unescaped. For example, "Hi", "Go", 60 and "OK" give
        // {title:Hi, content:Go, time_long:60, btnTitle:OK}.
        String param = String.format("{title:%s, content:%s, time_long:%d, btnTitle:%s}", title, content, delay, flags);
        NFNotification.PushData("LocalNotification", "ShareText", param);
    }

    /**
     * Below Android 6, success is reported at once through notificationSuccess. From Android 6 on,
     * the app's notification settings screen opens and nothing is reported here.
     */
    public static void verifyNotificationPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            app.sendNotificationSuccess();
        else {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, app.getPackageName());
            app.startActivity(intent);
        }
    }

    public static boolean getNotificationEnabled() {
        // POST_NOTIFICATIONS exists from Android 13; before it, the app's notification setting decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(app).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(app, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getNotifyMsg() {
        // "1" when the app started with start intent value 1 and setNotifyMsg has not run since;
        // otherwise empty.
        String tmp = app.notifyMsg;
        Log.d("mNotifyMsg:::::", tmp);
        return tmp;
    }

    public static void setNotifyMsg() {
        // Clearing it makes later getNotifyMsg calls return empty until the activity is created
        // again.
        app.notifyMsg = "";
        Log.d("setNotifyMsg :::: ", app.notifyMsg);
    }
}
