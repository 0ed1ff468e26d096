/*
 * Decides at startup whether to offer an app update by comparing the "version" string from
 * Firebase Remote Config with the installed package's versionName. VersionCheckTask.checkVersion
 * does all the work: it gathers every config key into a map for logging, reads "version" and
 * "update_time", resolves the "get_dumps" flag and stores it on the App, then compares the
 * versions part by part. The result goes to the listener, which must be a SplashActivity, through
 * showUpdateDialog with level 1, 2 or 3 for a newer major, minor or patch on the server and 0
 * otherwise, so the task's listener has to be set before checkVersion runs.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import co.garvitia.checko.App;
import co.garvitia.checko.activities.SplashActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

public final class VersionChecker {
    /**
     * Assigned 0 in the static block; updateState starts from it.
     */
    public static final int DEFAULT_VALUE;
    /**
     * The listener checkVersion tests for null and sends the result to.
     */
    public final VersionListener listener;

    /**
     * Holds the context and listener for one check; the context must be the App instance, because
     * checkVersion casts it to App to store the dumps flag.
     */
    public static final class VersionCheckTask {
        public final Context context;
        /**
         * Left null by the constructor; the caller assigns it before checkVersion.
         */
        public VersionListener listener;

        public VersionCheckTask(Context context) {
            super();
            this.context = context;
        }


        public final void checkVersion() {
            // A new checker per call, used here only to carry the listener; the constructor does
            // not keep the context.
            VersionChecker checker = new VersionChecker(this.context, this.listener);
            Log.e("a", "check current version");
            /*  Firebase remote config 가져오기     */

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            // Collects every key of the activated and default configs, activated values first
            ConfigGetParameterHandler handler = remoteConfig.getHandler;
            ConfigCacheClient activatedConfigs = handler.activatedConfigsCache;
            ConfigCacheClient defaultConfigs = handler.defaultConfigsCache;
            HashSet<String> keys = new HashSet<>();
            // Using a set means a key present in both caches is handled once.
            keys.addAll(ConfigGetParameterHandler.getKeySetFromCache(activatedConfigs));
            keys.addAll(ConfigGetParameterHandler.getKeySetFromCache(defaultConfigs));
            HashMap<String, FirebaseRemoteConfigValueImpl> allValues = new HashMap<>();
            for (String key : keys) {
                String activatedValue = ConfigGetParameterHandler.getStringFromCache(activatedConfigs, key);
                FirebaseRemoteConfigValueImpl value;
                // An activated value wins and notifies the handler's listeners; otherwise the
                // default is used, and a key in neither cache becomes an empty value marked
                // static.
                if (activatedValue != null) {
                    handler.callListeners(ConfigGetParameterHandler.getConfigsFromCache(activatedConfigs), key);
                    value = new FirebaseRemoteConfigValueImpl(activatedValue, FirebaseRemoteConfig.VALUE_SOURCE_REMOTE);
                } else {
                    String defaultValue = ConfigGetParameterHandler.getStringFromCache(defaultConfigs, key);
                    if (defaultValue != null) {
                        value = new FirebaseRemoteConfigValueImpl(defaultValue, FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT);
                    } else {
                        String.format("No value of type '%s' exists for parameter key '%s'.",
                                "FirebaseRemoteConfigValue", key);
                        value = new FirebaseRemoteConfigValueImpl("", FirebaseRemoteConfig.VALUE_SOURCE_STATIC);
                    }
                }
                allValues.put(key, value);
            }

            // The map built above is used only for this log line.
            Log.e("a", "remote config : " + allValues.toString());

            Log.e("a", "check 1 ".concat(remoteConfig.getString("version")));
            String serverVersion = remoteConfig.getString("version");
            String appVersion = "";

            try {
                // If the lookup fails the exception is only printed and appVersion keeps its
                // initial empty string.
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                appVersion = packageInfo.versionName;
                // Removes any letter followed by a space, or a space followed by a hyphen; for
                // example "v 1.2.3" becomes "1.2.3".
                appVersion = appVersion.replaceAll("[a-zA-z] | -", "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String currentVersionTime = remoteConfig.getString("update_time");

            // Reads "get_dumps" as a boolean, activated value first, then the default
            ConfigGetParameterHandler dumpsHandler = remoteConfig.getHandler;
            ConfigCacheClient dumpsActivatedConfigs = dumpsHandler.activatedConfigsCache;
            String activatedDumps = ConfigGetParameterHandler.getStringFromCache(dumpsActivatedConfigs, "get_dumps");
            Pattern falsePattern = ConfigGetParameterHandler.FALSE_REGEX;
            Pattern truePattern = ConfigGetParameterHandler.TRUE_REGEX;
            boolean dumpsEnabled;
            // A true or false activated value both notify listeners; anything else falls back to
            // the default, and a default matching neither pattern gives false.
            if (activatedDumps != null && truePattern.matcher(activatedDumps).matches()) {
                dumpsHandler.callListeners(ConfigGetParameterHandler.getConfigsFromCache(dumpsActivatedConfigs), "get_dumps");
                dumpsEnabled = true;
            } else if (activatedDumps != null && falsePattern.matcher(activatedDumps).matches()) {
                dumpsHandler.callListeners(ConfigGetParameterHandler.getConfigsFromCache(dumpsActivatedConfigs), "get_dumps");
                dumpsEnabled = false;
            } else {
                String defaultDumps = ConfigGetParameterHandler.getStringFromCache(dumpsHandler.defaultConfigsCache, "get_dumps");
                if (defaultDumps != null && truePattern.matcher(defaultDumps).matches()) {
                    dumpsEnabled = true;
                } else {
                    if (defaultDumps == null || !falsePattern.matcher(defaultDumps).matches()) {
                        String.format("No value of type '%s' exists for parameter key '%s'.", "Boolean",
                                "get_dumps");
                    }
                    dumpsEnabled = false;
                }
            }
            ((App) this.context).dumpsEnabled = dumpsEnabled;

            Log.e("a", "current version ".concat(serverVersion));
            Log.e("a", "current version time ".concat(currentVersionTime));
            Log.e("a", "current BackgroundImageDataManager getDumps " + dumpsEnabled);

            // Parts are compared only when the strings differ as text and a listener is set.
            if (!TextUtils.equals(serverVersion, appVersion) && checker.listener != null) {
                Log.e("a", "server version  ".concat(serverVersion));
                Log.e("a", "app version  " + appVersion);
                // Both strings need at least three dot-separated integer parts: fewer throw
                // ArrayIndexOutOfBoundsException at the logs below, and non-digits throw
                // NumberFormatException. For example, server 1.4.0 against app 1.3.7 has equal
                // majors and minor 3 below 4, so level 2 is sent.
                String[] serverParts = serverVersion.split("\\.");
                String[] appParts = appVersion.split("\\.");
                // "update_time" must parse as a long here, or Long.parseLong throws before any
                // dialog call.
                long versionTime = Long.parseLong(currentVersionTime);

                Log.e("a", "server version array " + serverParts[0]);
                Log.e("a", "app version array " + appParts[0]);

                Log.e("a", "server version array " + serverParts[1]);
                Log.e("a", "app version array " + appParts[1]);

                Log.e("a", "server version array " + serverParts[2]);
                Log.e("a", "app version array " + appParts[2]);

                /*    대체로 Application 버전들은 "x.y.z"와 같은 형식으로 되여있기때문에 우의와 같은 설명이 있는것입니다.   */
                if (Integer.parseInt(appParts[0]) < Integer.parseInt(serverParts[0]))
                    ((SplashActivity) checker.listener).showUpdateDialog(1, versionTime);
                else if (Integer.parseInt(appParts[0]) == Integer.parseInt(serverParts[0]) && Integer.parseInt(appParts[1]) < Integer.parseInt(serverParts[1]))
                    ((SplashActivity) checker.listener).showUpdateDialog(2, versionTime);
                else if (Integer.parseInt(appParts[0]) == Integer.parseInt(serverParts[0]) && Integer.parseInt(appParts[1]) == Integer.parseInt(serverParts[1]) && Integer.parseInt(appParts[2]) < Integer.parseInt(serverParts[2]))
                    ((SplashActivity) checker.listener).showUpdateDialog(3, versionTime);
                else {
                    // Reached when the installed version is equal or newer by parts, for example
                    // app 2.0.0 against server 1.9.9, where major 2 is neither below nor equal to
                    // 1.
                    Log.e("a", "version greater");
                    ((SplashActivity) checker.listener).showUpdateDialog(0, 0L);
                }


            } else {
                // Identical version text sends level 0 with a time of 0.
                Log.e("a", "version matches");
                ((SplashActivity) checker.listener).showUpdateDialog(0, 0L);
            }
        }




    }

    static {
        DEFAULT_VALUE = 0;
    }

    /** The update state the splash reads; nothing changes it from DEFAULT_VALUE. */
    public static int updateState = DEFAULT_VALUE;

    /**
     * Only the listener is stored; the context argument is accepted and dropped.
     */
    public VersionChecker(Context context, VersionListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Declares no methods; checkVersion casts the listener to SplashActivity to call
     * showUpdateDialog, so any other implementer causes a ClassCastException.
     */
    public interface VersionListener {
    }
}
