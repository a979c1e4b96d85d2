/*
 * Passes the app's NF events on to the TDAnalytics SDK. setup gets the singleton through
 * getInstance, which registers it with PluginManager, and then calls initSdk. initSdk subscribes
 * onEvent, reads the app id and debug flag, resolves the server from two region configs and
 * initializes the SDK. Incoming events are dispatched by type either to event tracking or to
 * super-property and user-property updates, with Bundle values turned into typed values by
 * parseValue. Super, user and set-once properties build up in member JSON objects that are re-sent
 * whole on each update, so a key stays until it is overwritten.
 */
package com.nf.shushu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;

import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import config.ConfigParser;
import config.RegionConfig;

import utils.AppInfo;
import utils.DebugLog;
import utils.StringUtils;

import org.json.JSONObject;

import base.BaseManager;

import core.PluginManager;

public class ShuShuManager extends BaseManager {

    @SuppressLint("StaticFieldLeak")
    private static ShuShuManager instance;
    /**
     * Stays empty when lib_shushu_appid is blank, and initSdk still passes it to TDConfig.
     */
    private String appId = "";
    private boolean debugMode = false;
    /**
     * Empty until initSdk has initialized the SDK and read the id back.
     */
    private String deviceId = "";
    /**
     * Builds up across all super-property updates, and each update sends the full object rather
     * than only the new keys.
     */
    private final JSONObject superProperties = new JSONObject();
    /**
     * Handed to the SDK through the callback set up in registerDynamicSuperProperties.
     */
    private final JSONObject dynamicSuperProperties = new JSONObject();
    private final JSONObject userProperties = new JSONObject();
    /**
     * Created on the first set-once update and then grows with every later one.
     */
    JSONObject userSetOnceProperties;

    public ShuShuManager() {
        LogVersionName("nf_shushu_lib", "com.nf.shushu.BuildConfig");
    }

    public static void setup(Activity activity) {
        ShuShuManager.getInstance().initSdk(activity);
    }

    /**
     * Creates the instance on the first call, registers it under "nf_shushu_lib" and enables
     * plugin settings; later calls return that same instance.
     */
    public static ShuShuManager getInstance() {
        if (instance == null) {
            instance = new ShuShuManager();
            PluginManager.getRegistry().register("nf_shushu_lib", instance);
            PluginManager.getSettings().setEnabled(true);
        }
        return instance;
    }

    private JSONObject getDynamicSuperProperties() {
        return dynamicSuperProperties;
    }

    //读取配置
    private void loadConfig() {
        // An exception here leaves appId and debugMode at their current values; a blank id only
        // logs a warning.
        try {
            String shushuAppId = PluginManager.getConfig().getString("lib_shushu_appid");
            if (!StringUtils.isEmpty(shushuAppId)) {
                appId = shushuAppId;
            } else {
                DebugLog.warn("nf_shushu_lib", "shushu app id is null");
            }
            debugMode = AppInfo.getBoolean("lib_shushu_debug");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each Bundle value is turned into a string, parsed and merged into superProperties, and the
     * whole set is pushed once after the loop.
     */
    private void applySuperProperties(Bundle bundle) {
        if (bundle != null) {
            try {
                for (String key : bundle.keySet()) {
                    //补充到上报实体中
                    addSuperProperty(key, parseValue(String.valueOf(bundle.get(key))));
                }
                setSuperProperties();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void trackEvent(String name, Bundle bundle) {
        try {
            JSONObject properties = null;
            // A null or empty bundle falls through to the name-only track call. Only String values
            // are parsed, so an Integer value, for example, goes in unchanged.
            if (bundle != null && bundle.size() > 0) {
                properties = new JSONObject();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof String) {
                        properties.put(key, parseValue(String.valueOf(value)));
                    } else {
                        properties.put(key, value);
                    }
                }
            }
            if (properties == null) {
                DebugLog.debug("nf_shushu_lib", "track:", name);
                TDAnalytics.track(name);
            } else {
                DebugLog.info("nf_shushu_lib", "track:", name, ", params:", DebugLog.toJson(properties));
                TDAnalytics.track(name, properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null Bundle value becomes the text "null" through String.valueOf, and parseValue keeps it
     * as that string.
     */
    private void addSuperProperties(Bundle bundle) {
        if (bundle != null) {
            try {
                for (String key : bundle.keySet()) {
                    addSuperProperty(key, parseValue(String.valueOf(bundle.get(key))));
                }
                setSuperProperties();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onEvent(NFEvent eventArgs) {
        if (eventArgs == null) {
            return;
        }
        try {
            // Each NFBundle case casts one argument. A missing or wrongly typed argument throws
            // inside this try, the exception is printed and the event is dropped.
            switch (eventArgs.mType) {
                case "LogEvent": {
                    //name
                    trackEvent(eventArgs.getString(0), null);
                    break;
                }
                case "LogEvent_NFBundle": {
                    //name,params
                    NFBundle params = (NFBundle) eventArgs.getObject(1);
                    trackEvent(eventArgs.getString(0), params.getBundle());
                    break;
                }


                case "PublicEvent": {
                    //addSuperProperties
                    NFBundle params = (NFBundle) eventArgs.getObject(0);
                    addSuperProperties(params.getBundle());
                    break;
                }
                case "LogActionPublicEvent": {
                    //applySuperProperties
                    NFBundle params = (NFBundle) eventArgs.getObject(0);
                    applySuperProperties(params.getBundle());
                    break;
                }
                case "UserProperties": {
                    //UserProperties
                    NFBundle params = (NFBundle) eventArgs.getObject(0);
                    setUserProperties(params.getBundle());
                    break;
                }
                case "UserPropertiesOnce": {
                    //UserPropertiesOnce
                    NFBundle params = (NFBundle) eventArgs.getObject(0);
                    setUserPropertiesOnce(params.getBundle());
                    break;
                }
                case "UserPropertiesAdd": {
                    //UserPropertiesAdd
                    NFBundle params = (NFBundle) eventArgs.getObject(0);
                    addUserAddProperties(params.getBundle());
                    break;
                }
                // Unknown types are still tracked, with argument 0 as the event name and no
                // properties.
                default: {
                    trackEvent(eventArgs.getString(0), null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values merge into userProperties and the whole set is sent with userSet, so keys from
     * earlier calls are sent again.
     */
    private void setUserProperties(Bundle bundle) {
        if (bundle != null) {
            try {
                for (String key : bundle.keySet()) {
                    //补充到上报实体中
                    addUserProperty(key, parseValue(String.valueOf(bundle.get(key))));
                }
                flushUserProperties();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerDynamicSuperProperties() {
        try {
            // A method reference is passed, so the SDK gets the object by calling
            // getDynamicSuperProperties instead of receiving it once.
            TDAnalytics.setDynamicSuperProperties(this::getDynamicSuperProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUserPropertiesOnce(Bundle bundle) {
        try {
            if (userSetOnceProperties == null) {
                userSetOnceProperties = new JSONObject();
            }
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // Keys from all earlier set-once calls stay in the object and are sent again
                    // with each new call.
                    userSetOnceProperties.put(key, parseValue(String.valueOf(bundle.get(key))));
                }
                DebugLog.debug("nf_shushu_lib", "userSetOnce:", DebugLog.toJson(userSetOnceProperties));
                TDAnalytics.userSetOnce(userSetOnceProperties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The handler is subscribed by the string "onEvent", so renaming that private method stops
     * event delivery. Only the first activity passed in is kept in mActivity.
     */
    protected void initSdk(Activity mActivity) {
        //初始化模块接受消息
        NFNotification.Subscribe("ShuShuOnEvent", this, "onEvent");
        //保存并且使用
        if (this.mActivity == null) {
            this.mActivity = mActivity;
        }
        //读取配置
        loadConfig();

        try {
            String serverConfig = null;
            RegionConfig countryServer = null;
            // The lookup has two steps: the country config maps the device's local region to a
            // cluster name, then the server config maps that cluster to the server URL given to
            // TDConfig.
            String countryConfig = PluginManager.getConfig().getString("lib_shushu_country_config");
            if (!StringUtils.isEmpty(countryConfig)) {
                countryServer = ConfigParser.parse(countryConfig);
            }
            RegionConfig regionServer = null;
            String regionConfig = PluginManager.getConfig().getString("lib_shushu_server");
            if (!StringUtils.isEmpty(regionConfig)) {
                regionServer = ConfigParser.parse(regionConfig);
            }
            String localeRegion = TDAnalytics.getLocalRegion();
            String clusterRegion = null;
            if (countryServer != null) {
                clusterRegion = countryServer.getValue(localeRegion);
            }
            // With no country config, or a lookup that yields null, the cluster becomes "Default",
            // so an unmapped region looks up its server under "Default".
            if (clusterRegion == null) {
                clusterRegion = "Default";
            }
            if (regionServer != null) {
                serverConfig = regionServer.getValue(clusterRegion);
            }
            // A missing server is only logged, and TDConfig is still built with a null server.
            if (serverConfig == null) {
                DebugLog.warn("nf_shushu_lib", "server is null");
            }
            // Both regions are published as shared properties whether or not a server was found.
            BaseManager.putProperty("ta_local_region", localeRegion);
            BaseManager.putProperty("ta_cluster_region", clusterRegion);

            TDConfig config = TDConfig.getInstance(mActivity, this.appId, serverConfig);
            if (this.debugMode) {
                config.setMode(TDConfig.ModeEnum.DEBUG);
            }
            config.setMutiprocess(true);
            TDAnalytics.init(config);

            // 自动采集事件类型
            int autoTrackModeId = AppInfo.getInt(R.integer.autoTrackModeId);
            // The mode value picks one of two auto-track flag values, and only the branch for
            // values other than 1 also enables fragment screen tracking.
            if (autoTrackModeId == 1) {
                TDAnalytics.enableAutoTrack(51);
            } else {
                TDAnalytics.enableAutoTrack(63);

                // 手动自动采集页面浏览
                TDAnalytics.trackFragmentAppViewScreen();
            }

            TDAnalytics.enableLog(this.debugMode);

            // Read after init so the SDK can supply it; getDeviceId returns this stored copy.
            this.deviceId = TDAnalytics.getDeviceId();

            registerDynamicSuperProperties();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //智能类型
    public Object parseValue(String str) {
        // "42" becomes Integer 42. If Integer.parseInt fails on a string isNumeric accepted, such
        // as a value too large for an int, Double.parseDouble is tried, and the text itself is
        // returned if that also fails.
        if (StringUtils.isNumeric(str)) {
            try {
                return Integer.parseInt(str);
            } catch (Exception e) {
                DebugLog.error("nf_shushu_lib", "parseValue int fail:", e.getMessage());
                try {
                    return Double.parseDouble(str);
                } catch (Exception e2) {
                    DebugLog.error("nf_shushu_lib", "parseDouble int fail:", e2.getMessage());
                    return str;
                }
            }
        } else {
            try {
                // Only the exact lowercase "true" and "false" become Booleans, so "True" stays a
                // String.
                if (str.equals("true") || str.equals("false")) {
                    return Boolean.valueOf(str);
                }
            } catch (Exception e) {
                DebugLog.error("nf_shushu_lib", "parseBoolean  fail:", e.getMessage());
            }
            return str;
        }
    }

    /**
     * Only changes the local object; nothing reaches the SDK until setSuperProperties is called.
     */
    public void addSuperProperty(String key, Object value) {
        try {
            this.superProperties.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only changes the local object; the SDK sees it when flushUserProperties sends the full set.
     */
    public void addUserProperty(String key, Object value) {
        try {
            this.userProperties.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置属性
    public void setSuperProperties() {
        try {
            TDAnalytics.setSuperProperties(this.superProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flushUserProperties() {
        try {
            DebugLog.debug("nf_shushu_lib", "userSet:", DebugLog.toJson(this.userProperties));
            TDAnalytics.userSet(this.userProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addUserAddProperties(Bundle bundle) {
        // A new object for each call, unlike the other property paths, so each increment is sent
        // once and is not repeated by later calls.
        JSONObject addProperties = new JSONObject();
        if (bundle != null) {
            try {
                for (String key : bundle.keySet()) {
                    //补充到上报实体中
                    addProperties.put(key, parseValue(String.valueOf(bundle.get(key))));
                }
                DebugLog.debug("nf_shushu_lib", "userAdd:", DebugLog.toJson(addProperties));
                TDAnalytics.userAdd(addProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
