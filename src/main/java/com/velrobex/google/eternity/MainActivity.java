/*
 * Bridges a Unity game to Android and to the INDOPlatformService SDK for login, payment, logout,
 * review and event logging. Most static methods are called from the game side and reach the
 * platform through the static activity and context fields that onCreate sets, so they need
 * onCreate to have run first. SDK results, battery changes and orientation changes go back
 * asynchronously through UnityPlayer.UnitySendMessage to the game object named in SDKMan, which
 * SDKSetReceiverName can replace at any time. Other helpers report device facts such as screen
 * size, memory, clipboard text, cutout presence, version strings and a hardware address, and
 * several methods are stubs with fixed results.
 */
package com.velrobex.google.eternity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.indofunsdk.base.INDOPlatformService;
import com.example.indofunsdk.callback.InitcallBack;
import com.example.indofunsdk.callback.LogincallBack;
import com.example.indofunsdk.callback.LogoutcallBack;
import com.example.indofunsdk.callback.PaycallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {
    private static final String TAG = "UEAndroid-IndoFun";
    /**
     * Id source for LocalNotify, which passes the current value and then increments it, so ids run
     * 0, 1, 2 and so on within one process.
     */
    private static int ID;
    /**
     * Feature code handed to the reflective isFeatureSupport call in HasNotchAtVivo.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;
    /**
     * Flag handed to addHwFlags by setFullScreenWindowLayoutInDisplayCutout.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * Both stay -1 until initScreenSize runs in onCreate, and the two getters return them
     * unchanged, so a caller that runs earlier sees -1.
     */
    private static int mScreenWidth = -1;
    private static int mScreenHeight = -1;
    /**
     * Written only by setRequestedOrientation: true after a landscape request, false after a
     * reverse-landscape request, and false before either.
     */
    private static boolean IsOrientationLandscapeLeft = false;
    private static ClipboardManager clipboard;
    /**
     * Holds the last vibration length in milliseconds parsed by GetVibrateService; it is reset to
     * 1000 when parsing fails.
     */
    private static long vibrateTime = 1000;

    /**
     * Filled lazily together with mAssetFiles by SDKAssetsIsFileExists, then kept for the life of
     * the process, so the asset listing is read at most once.
     */
    public static AssetManager mAssetManager = null;
    private static String[] mAssetFiles = null;

    /**
     * Both point at this activity once onCreate runs; static helpers dereference them directly, so
     * calling those helpers earlier fails with a NullPointerException or returns their fallback
     * value.
     */
    public static Activity activity = null;
    private static Context context = null;
    /**
     * Name of the Unity game object that every UnitySendMessage call here targets; it is read at
     * send time, so callbacks that fire after a rename go to the new name.
     */
    static String SDKMan = "SDKMan";
    /**
     * Last code passed to setRequestedOrientation; it starts at -1, so a first request with -1
     * counts as unchanged.
     */
    private int mRequestedOrientationCode = -1;

    /**
     * Registered in onCreate for battery-changed broadcasts; it forwards the level and scale
     * extras, each -1 when the intent lacks it.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int current = intent.getIntExtra("level", -1);
            int total = intent.getIntExtra("scale", -1);
            SendBatterLevel(current, total);
        }
    };

    /**
     * Cached on first use by SDKIsMicorphoneMute.
     */
    private static AudioManager audioManager = null;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // The static fields are set before anything else so that _InitSDK and the window helper
        // below, which read activity, see this instance.
        activity = this;
        context = this;

        // Starts SDK initialisation; the outcome reaches the game later as InitSuccessCallBack or
        // InitFailCallBack.
        _InitSDK();

        initScreenSize();
        // Tries a vendor cutout flag through reflection; where that vendor class is missing it
        // only logs.
        setFullScreenWindowLayoutInDisplayCutout(activity.getWindow());

        // Battery-changed is a sticky broadcast, so the receiver gets the current state right
        // after registering and again on each change; onDestroy unregisters it unless
        // UnRegisterReceiver already did.
        this.registerReceiver(this.mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Passes the app key, base URL, secret key and two sign-in ids from string resources, plus
     * this activity, to the SDK. Success sends InitSuccessCallBack with the fixed payload "8" and
     * failure sends InitFailCallBack with an empty string; neither forwards the boolean the
     * callback receives.
     */
    private void _InitSDK(){
        INDOPlatformService.indofunSDKInitCallBack(
                getString(R.string.app_key),
                getString(R.string.base_url),getString(R.string.secret_key),
                getString(R.string.facebook_app_id), getString(R.string.default_web_client_id), this, new InitcallBack(){
                    @Override
                    public void onSuccess(boolean s) {
                        Log.d("initOnSuccess", "onSuccess: 初始化成功");
                        UnityPlayer.UnitySendMessage(SDKMan,"InitSuccessCallBack", "8");
                    }
                    @Override
                    public void onFailure(boolean s) {
                        Log.d("initOnFailure", "onFailure: 初始化失败");
                        UnityPlayer.UnitySendMessage(SDKMan,"InitFailCallBack", "");
                    }
                });
    }

    /**
     * Opens the SDK login on the saved activity. A non-empty uid counts as success and is sent as
     * token, comma, uid, so token abc and uid 42 give "abc,42"; an empty uid sends
     * LoginFailCallBack with an empty payload.
     */
    public static void SDKLogin() {
        Log.e(TAG, "--call SDKLogin-->");
        INDOPlatformService.indofunSDKLoginCallBack(activity ,new LogincallBack(){
            @Override
            public void onLoginSuccess(String uid, String token) {
                if(uid.length() > 0){
                    Log.d("onLoginSuccess", "onLoginSuccess: ====" + uid);

                    String msg = token + "," + uid;
                    UnityPlayer.UnitySendMessage(SDKMan,"LoginSuccessCallBack", msg);
                }
                //登录失败
                else{
                    Log.d("onLoginFail", "onLoginFail");
                    UnityPlayer.UnitySendMessage(SDKMan,"LoginFailCallBack", "");
                }
            }
        });
    }

    /**
     * Values come from initScreenSize; they are -1 if it has not run or failed on its first
     * attempt.
     */
    public static int SDKGetScreenHeight () {
        return mScreenHeight;
    }

    public static int SDKGetScreenWidth () {
        return mScreenWidth;
    }

    /**
     * Empty: the game can call it, but nothing happens.
     */
    public static void SDKUserCenter() {
    }
    /**
     * Only a true result from the SDK is forwarded, as LogoutSuccessCallBack with "success"; a
     * false result sends nothing to the game.
     */
    public static void SDKLogout() {
        Log.e(TAG, "--call SDKLogout-->");
        INDOPlatformService.indofunPersonalCenterLogoutCallBack(activity ,new LogoutcallBack(){
            @Override
            public void onLogoutSuccess(boolean b) {
                if (b) {
                    Log.d("onLogoutSuccess", "登出成功");
                    UnityPlayer.UnitySendMessage(SDKMan,"LogoutSuccessCallBack", "success");
                }
            }
        });
    }

    public static void SDKReview() {
        Log.e(TAG, "--SDKReview-->");
        INDOPlatformService.indofunReview(activity);
    }

    /**
     * Instance entry point that ends the whole process through QuitUnity.
     */
    public void closeApp() {
        QuitUnity();
    }

    /**
     * The SDK call takes vipLevel before roleServer, the reverse of this method's parameter order,
     * and serverId is not passed on.
     */
    public static void SDKCreateRoleInfo(String roleId, String roleName, String roleLevel, String roleServer, String vipLevel, String serverId) {
        Log.e(TAG, "call SDKCreateRoleInfo");
        INDOPlatformService.indofunUploadCreateRole(roleId, roleName, roleLevel, vipLevel, roleServer);
    }


    /**
     * Same argument order as SDKCreateRoleInfo, with an empty string as the sixth SDK argument;
     * serverId is not passed on.
     */
    public static void SDKSubmitRoleInfo(String roleId, String roleName, String roleLevel, String roleServer, String vipLevel, String serverId) {
        Log.e(TAG, "call SDKSubmitRoleInfo");
        INDOPlatformService.indofunUploadSelectServer(roleId, roleName, roleLevel, vipLevel, roleServer, "");
    }

    /**
     * Packs the order fields into a map under the SDK's key names; propName is not included. Only
     * the onSuccess callback is handled, and it sends PaySuccessCallBack "success" whatever
     * boolean it receives.
     */
    public static void SDKPayment(String propName, String payExtra, String productId, String gameOrderId, String roleId, String roleName, String serverId) {
        Log.e(TAG, "call SDKPayment");

        HashMap<String, String> local_param = new HashMap<>();
        local_param.put("server_id", serverId);
        local_param.put("role_id", roleId);
        local_param.put("role_name", roleName);
        local_param.put("game_order_id", gameOrderId);
        local_param.put("extra_param", payExtra);
        local_param.put("product_id", productId);

        INDOPlatformService.indofunPayCallBack(local_param,activity ,new PaycallBack(){
            @Override
            public void onSuccess(boolean b) {
                Log.d("SDKPayment", "onSuccess: 支付成功");
                UnityPlayer.UnitySendMessage(SDKMan, "PaySuccessCallBack", "success");
            }
        });
    }

    /**
     * Logs an event called name whose single parameter is para under the key "para".
     */
    public static void SDKSubmitData(String name, String para) {
        Log.e(TAG, "call SDKSubmitData");
        HashMap<String, String> local_param = new HashMap<>();
        local_param.put("para", para);
        INDOPlatformService.indofunLogEvent(name, local_param);
    }

    /**
     * Changes the target of every later UnitySendMessage, including callbacks from SDK calls
     * started before the rename.
     */
    public static void SDKSetReceiverName(String name) {
        Log.e(TAG, "SDKSetReceiverName: " + name);
        SDKMan = name;
    }

    public static boolean IsOrientationLeft() {
        return IsOrientationLandscapeLeft;
    }

    /**
     * Sends level divided by total as a float string, so 45 of 100 gives "0.45". When both extras
     * are missing, -1 over -1 gives "1.0". Float division does not throw, so a total of 0 gives an
     * infinity or NaN string.
     */
    public static void SendBatterLevel(int level, int total) {
        String battery = Float.toString((float)level/ total);

        UnityPlayer.UnitySendMessage(SDKMan,"BatterCallBack", battery);
    }

    /**
     * Clearing mReceiver makes onDestroy skip a second unregister, which would throw
     * IllegalArgumentException.
     */
    public void UnRegisterReceiver() {
        this.unregisterReceiver(this.mReceiver);
        this.mReceiver = null;
    }

    /**
     * A null url returns before any intent is built. The launch starts UEStartVideoPlayer with the
     * url, isOpenAudio and isSkipPlayCG extras, and context is the activity, so no new-task flag
     * is needed.
     */
    public static void GoToVideoPlayer(String url, boolean isOpenAudio,boolean isSkipPlayCG){
        Bundle bundle = new Bundle();
        if (url == null) {
            return;
        }
        bundle.putString("url", url);
        bundle.putBoolean("isOpenAudio", isOpenAudio);
        bundle.putBoolean("isSkipPlayCG", isSkipPlayCG);
        Log.e("UE-GoToVideoPlayer:", url + "   " + isOpenAudio + " isSkipPlayCG " + isSkipPlayCG);
        Intent intent = new Intent(context,UEStartVideoPlayer.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same launch as GoToVideoPlayer, differing only in its log tag.
     */
    public static void GoToStartVideoPlayer(String url, boolean isOpenAudio,boolean isSkipPlayCG){
        Bundle bundle = new Bundle();
        if (url == null) {
            return;
        }
        bundle.putString("url", url);
        bundle.putBoolean("isOpenAudio", isOpenAudio);
        bundle.putBoolean("isSkipPlayCG", isSkipPlayCG);
        Log.e("UE-StartVideoPlayer:", url + "   " + isOpenAudio + " isSkipPlayCG " + isSkipPlayCG);
        Intent intent = new Intent(context,UEStartVideoPlayer.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Reads the default display size into the static fields; if either side is not positive, both
     * fall back to the system display metrics. On an exception the fields keep their earlier
     * values, -1 on the first run, and the log line still prints them.
     */
    private void initScreenSize() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            mScreenWidth = point.x;
            mScreenHeight = point.y;
            if (mScreenWidth <= 0 || mScreenHeight <= 0) {
                mScreenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
                mScreenHeight = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
            }
        } catch (Exception e) {
            Log.e(TAG, "initScreenSize error:" + e.getMessage());
        }
        Log.d(TAG, "initScreenSize: " + mScreenWidth + ", " + mScreenHeight);
    }

    /**
     * Wraps the window's layout params in a vendor LayoutParamsEx class through reflection and
     * adds FLAG_NOTCH_SUPPORT to it. Every failure, including the class being absent, is caught
     * and logged, so elsewhere the call only writes a log line.
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hw notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hw notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "hw notch screen flag api error");
        } catch (Exception e) {
            Log.e(TAG, "other Exception");
        }
    }

    /**
     * Compares fileName, with surrounding spaces trimmed, against the names listed at the asset
     * root, so " a.txt " matches a.txt but files in subfolders are never found. Any exception,
     * such as a null fileName, gives false. If the first listing throws, mAssetManager is already
     * set, so later calls skip the listing and keep returning false.
     */
    public static boolean SDKAssetsIsFileExists(String fileName) {
        try {
            if (null == mAssetManager) {
                mAssetManager = activity.getAssets();
                mAssetFiles = mAssetManager.list("");
            }
            boolean bRet = false;
            if (null != mAssetManager && null != mAssetFiles) {
                for (int i = 0; i < mAssetFiles.length; ++i) {
                    if (mAssetFiles[i].equals(fileName.trim())) {
                        bRet = true;
                        Log.e(TAG, "SDKAssetsIsFileExists is exist:   " + fileName);
                        break;
                    }
                }

                if(!bRet) {
                    Log.e(TAG, "SDKAssetsIsFileExists not exist: " + fileName);
                    return false;
                }
                return true;
            } else {
                Log.e(TAG, "SDKAssetsIsFileExists null == mAssetManager " + fileName);
                return false;
            }
        } catch (Exception ex) {
            Log.e(TAG, "SDKAssetsIsFileExists Ex :   " + ex.toString());
            return false;
        }
    }

    /**
     * availMem is in bytes, so the result is in kibibytes: 2147483648 bytes gives 2097152.
     */
    public static long GetUnUsedMemery() {
        ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return outInfo.availMem / 1024;
    }

    /**
     * Parses the text between the first ':' and the first 'k' on the first line of /proc/meminfo,
     * so "MemTotal:  3809620 kB" gives 3809620, in the file's kB unit. An IOException leaves the
     * default of 1048576; parse errors are not caught and reach the caller.
     */
    public static long GetTotalMemery() {
        String memInfoPath = "/proc/meminfo";
        String firstLine="";
        BufferedReader reader = null;
        long ret = 1024 * 1024;

        try {
            reader = new BufferedReader(new FileReader(memInfoPath), 8192);
            firstLine = reader.readLine();
            ret = Integer.parseInt(firstLine.substring(firstLine.indexOf(':') + 1, firstLine.indexOf('k')).trim());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Each call takes a fresh id from ID, so two calls with the same name still schedule under
     * different ids.
     */
    public static void LocalNotify(String name, String title, String msg, int time, boolean valid, boolean repeat) {
        Log.e("UE-Java-LocalNotify", "name :" + name + " title:" + title + " message:" +msg + " time:" + time + " repeat:" + valid);

        if(valid) {
            AlarmReceiver.startAlarm(name, title, msg, time, ID++, valid, repeat);
        }
        else {
            AlarmReceiver.startAlarm(name, title, msg, time, ID++, valid, repeat);
        }
    }

    /**
     * Clears notifications through AlarmReceiver using the saved activity.
     */
    public static void CancelLocalNotify() {
        AlarmReceiver.clearNotification(activity);
    }

    /**
     * Fixed result: push is never reported as stopped.
     */
    public static boolean IsPushStopped() {
        return false;
    }

    /**
     * Calls IsPushStopped and discards the result, so it changes no state.
     */
    public static void ResumePush() {
        IsPushStopped();
    }

    static public void StopPush() {
    }

    /**
     * Prepares a Looper when the calling thread has none, such as a game thread, before using the
     * clipboard service. Exceptions are printed and swallowed, so the caller gets no failure
     * signal.
     */
    public static void CopyTextToClipboard(String str) {
        Log.e(TAG, "UE-Java-CopyTextToClipboard str :" + str);
        try {
            if(Looper.myLooper() == null) {
                Looper.prepare();
            }
            clipboard = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("data", str));
            Log.e(TAG, "UE-Java-CopyTextToClipboard android.content.ClipboardManager set str to primaryclip :" + str);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when there is no primary clip or its description lacks the plain-text type.
     */
    public static String GetTextFromClipboard() {
        String str = "";
        // Only the first item of plain-text clips is read.
        clipboard = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        if(clipboard != null && clipboard.hasPrimaryClip() &&
                clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            str = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        return str;
    }

    /**
     * Returns exactly what HasNotch returns.
     */
    public static boolean IsFullScreenCutout() {
        if(HasNotch()) {
            return true;
        }
        return  false;
    }

    /**
     * Looks up the platform status_bar_height dimension in pixels; it stays 0 when the resource id
     * is not found.
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Reads the platform navigation_bar_height dimension in pixels and logs it.
     */
    public static int getNavigationBarHeight() {
        Resources res = activity.getResources();
        int nResourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int nHeight = res.getDimensionPixelSize(nResourceId);
        Log.v("navigation bar>>>", "height:" + nHeight);
        return nHeight;
    }


    /**
     * True when either check reports something missing: no Bluetooth adapter or an empty adapter
     * name, or no light sensor. Because of the short circuit, the sensor check runs only when the
     * Bluetooth check returns false.
     */
    public static boolean hasDeviceSimulator() {
        return  notHasBlueTooth() || notHasLightSensorManager(context);
    }


    // 光照传感器
    public static boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == sensor) {
            return true;
        }
        return false;
    }

    // 蓝牙判断
    public static boolean notHasBlueTooth() {
        // A null adapter means no Bluetooth. Without the BLUETOOTH_CONNECT permission the name
        // cannot be read, so the method returns false and treats the device as having Bluetooth;
        // an empty name returns true.
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba == null) {
            return true;
        } else {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            String name = ba.getName();
            if (TextUtils.isEmpty(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The AudioManager is cached after the first lookup; if the lookup throws, false is returned
     * and the next call tries again.
     */
    public static boolean SDKIsMicorphoneMute() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return audioManager.isMicrophoneMute();
    }


    /**
     * Super runs before the duplicate check, so every request reaches the platform, but the game
     * is told only on a change. Landscape sends SDKOrientationChange "0" and reverse landscape
     * sends "1"; any other code only updates mRequestedOrientationCode.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);

        if(this.mRequestedOrientationCode == requestedOrientation) return;

        this.mRequestedOrientationCode = requestedOrientation;

        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
                Log.e(TAG, "setRequestedOrientation IsOrientationLandscapeLeft: 0" );
                IsOrientationLandscapeLeft = true;
                UnityPlayer.UnitySendMessage(SDKMan,"SDKOrientationChange","0");
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                Log.e(TAG, "setRequestedOrientation IsOrientationLandscapeLeft: 1" );
                IsOrientationLandscapeLeft = false;
                UnityPlayer.UnitySendMessage(SDKMan,"SDKOrientationChange","1");
                break;
            }
        }
    }

    /**
     * Looks up the package named by the package_name string resource, not necessarily this app's
     * own package name; any failure, such as that package being absent, leaves "".
     */
    public static String SDKGetAppVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getResources().getString(R.string.package_name), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Same lookup as SDKGetAppVersionName, returning versionCode as a decimal string, or "" on
     * failure.
     */
    public static String SDKGetAppVersionCode() {
        String versionCode = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getResources().getString(R.string.package_name), 0);
            versionCode = String.valueOf(pi.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Round-trips MODEL through the default charset and UTF-8; Android's default charset is UTF-8,
     * so the text comes back unchanged.
     */
    public static String GetDeviceName() {
        String deviceName = "";
        try {
            deviceName = android.os.Build.MODEL;
            deviceName = new String(deviceName.getBytes(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceName;
    }

    /**
     * Same round trip as GetDeviceName, applied to the release string.
     */
    public static String GetSystemVersion() {
        String systemVersion = "";
        try {
            systemVersion = android.os.Build.VERSION.RELEASE;
            systemVersion = new String(systemVersion.getBytes(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemVersion;
    }

    /**
     * Returns "" when no interface reports a non-empty hardware address or when the enumeration
     * throws; the value is logged in either case.
     */
    public static String GetMacAddress() {
        String macAddress = "";

        try{
            Enumeration<NetworkInterface> networkInterfaces =
                    NetworkInterface.getNetworkInterfaces();
            // uses the first interface that reports a hardware address
            while(networkInterfaces.hasMoreElements()){
                NetworkInterface nwInterface = networkInterfaces.nextElement();
                byte[] mac = nwInterface.getHardwareAddress();

                if(mac==null)
                    continue;
                if( mac.length == 0)
                    continue;
                // Each byte becomes two uppercase hex digits and a colon, and the last colon is
                // dropped, so bytes 0x02, 0x00, 0xAB give "02:00:AB"; negative bytes print as
                // their unsigned value.
                StringBuilder macBuilder = new StringBuilder();
                for (byte b : mac) {
                    macBuilder.append(String.format("%02X:", b));
                }

                if(macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                macAddress = new String(macBuilder.toString().getBytes("UTF-8"));
                break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("UE-Java-GetMacAddress", "GetMacAddress wifiinfo: " + macAddress);
        }

        return  macAddress;
    }

    /**
     * The four CPU queries return UECPUTools results unchanged.
     */
    public static int GetCurCpuFreq() {
        return UECPUTools.GetCurCpuFreq();
    }
    public static int GetMaxCpuFreq() {
        return UECPUTools.GetMaxCpuFreq();
    }

    public static int GetMinCpuFreq() {
        return UECPUTools.GetMinCpuFreq();
    }

    public static String GetCurCpuName() {
        return UECPUTools.GetCpuName();
    }

    /**
     * The brightness and download methods from here on are stubs: they have no effect, and
     * downloads always report finished, with sizes of 0 and no small package.
     */
    public static void SetLowBrightness(int brightness) {

    }
    public static void RecoverBrightness() {

    }
    public static boolean SDKLBIsDownloadFinished() {
        return true;
    }
    public static void SDKLBOpenDownload(){}
    public static void SDKLBCloseDownload(){}
    public static void SDKLBCurrentDownload(){}
    public static long SDKLBGetTotalDLSize() {
        return 0;
    }
    public static long SDKLBGetCurrentDLSize(){
        return 0;
    }
    public static boolean SDKLBIsSmallPkg() {
        return false;
    }

    /**
     * Kills the current process at once; nothing is saved, and lifecycle callbacks such as
     * onDestroy cannot be relied on to run.
     */
    public static void QuitUnity() {

        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finish();
        System.exit(0);
    }

    /**
     * Stubs: both device string queries return "".
     */
    public static String SDKDeviceOSVersion2() {
        return "";
    }

    public static String SDKGetDeviceId() {
        return "";
    }

    /**
     * str is taken as milliseconds, so "250" vibrates for 250 ms and unparsable text such as "abc"
     * falls back to 1000 ms. A null str returns false without vibrating; otherwise the method
     * returns true.
     */
    public static boolean GetVibrateService(String str) {
        Vibrator vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);

        if(str == null) {
            return  false;
        }

        try {
            vibrateTime = Long.parseLong(str);
        } catch (Exception e) {
            vibrateTime = 1000;
            Log.e(TAG, "UE-Java-VibrateService:: " + e.toString());
        }

        vibrator.vibrate(vibrateTime);

        return true;
    }

    /**
     * Both result callbacks only forward to the base Unity activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads a vendor notch system property through reflection on the hidden SystemProperties
     * class; "1" means a notch. Reflection failures are printed and leave false.
     */
    public static boolean HasNotchAtXiaoMi(final Context context) {
        boolean ret = false;
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            String val = (String)get.invoke(SystemProperties, "ro.miui.notch");
            Log.d("HasNotchAtXiaoMi::", val);
            if(val.equals("1")) {
                ret = true;
            } else {
                ret = false;
            }
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Reports whether the package manager lists a vendor screen-shape feature.
     */
    public static boolean HasNotchAtOppo(final Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Asks a vendor FtFeature class whether feature NOTCH_IN_SCREEN_VOIO is supported; if the
     * class or method is absent, ret stays false.
     */
    public static boolean HasNotchAtVivo(final Context context) {
        boolean ret = false;
        try {
            try {
                Class FtFeature = context.getClassLoader().loadClass("com.util.FtFeature");
                Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport", int.class);
                ret = (boolean) isFeatureSupport.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
                return ret;
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            }
        } finally {
            // A return inside finally discards any exception or error from the try, so this method
            // always returns normally with the last value of ret.
            return ret;
        }
    }

    /**
     * Calls a vendor static hasNotchInScreen through reflection; as in HasNotchAtVivo, the return
     * in finally makes any failure give false.
     */
    public static boolean HasNotchAtHuaWei(final Context context) {
        boolean ret = false;
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (boolean) get.invoke(HwNotchSizeUtil);
                return ret;
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            }
        } finally {
            return ret;
        }
    }

    /**
     * From API 28 only the platform DisplayCutout check is used. Below that, the brand is
     * lowercased and matched by substring against each vendor key in turn, and the first match
     * picks the check; a brand matching no key gives false.
     */
    public static boolean HasNotch() {
        boolean ret = false;

        /*
        华为刘海屏判断
        Oppo刘海屏判断
        vivo刘海屏判断
        小米刘海屏判断
        android原生刘海屏判断
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {   // Android 9 from google
            Log.e(TAG, "Build.VERSION.SDK_INT >= 28");
            ret = HasNotchAtGoogle(activity);
        } else {
            String brand = android.os.Build.BRAND;
            Log.d("brand::::: ", brand);
            if(brand.toLowerCase().contains("xiaomi")) {
                ret = HasNotchAtXiaoMi(context);
            } else if (brand.toLowerCase().contains("huawei")) {
                ret = HasNotchAtHuaWei(context);
            } else if (brand.toLowerCase().contains("vivo")) {
                ret = HasNotchAtVivo(context);
            } else if (brand.toLowerCase().contains("oppo")) {
                ret = HasNotchAtOppo(context);
            }
        }

        return ret;
    }

    /**
     * Insets exist only once the decor view is attached to a window; earlier, getRootWindowInsets
     * returns null and this reports false. A cutout with no bounding rectangles also counts as no
     * notch.
     */
    public static boolean HasNotchAtGoogle(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Log.e(TAG, "HasNotchAtGoogle: decorView");
        if(decorView != null) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            Log.e(TAG, "HasNotchAtGoogle: windowInsets");
            if(windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                Log.e(TAG, "HasNotchAtGoogle: displayCutout");
                if(displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    Log.e(TAG, "HasNotchAtGoogle: rects" + (rects != null ? ("" + rects.size()) : "rects == null"));
                    if (rects != null && rects.size() > 0) {
                        Log.e(TAG, "HasNotchAtGoogle: rects > 0");
                        return true;
                    }
                } else {
                    Log.e(TAG, "HasNotchAtGoogle: displayCutout == null");
                }
            }
        }
        return false;
    }

    /**
     * Decodes the image at uri, scales it, compresses it as JPEG at quality 70 and returns Base64
     * with no line breaks; an IOException gives "". For example, width 256 and height 128 always
     * yield a 256 by 128 image.
     */
    public static String getBase64ImageString(Uri uri, Context context, int width, int height) {
        String encodedString = "";
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            Bitmap source = BitmapFactory.decodeStream(input);
            input.close();

            // The image is scaled to exactly width by height, so the aspect ratio is not kept. Data
            // that is no image decodes to null and gives "".
            Bitmap bitmap = source == null ? null : Bitmap.createScaledBitmap(source, width, height, true);

            ByteArrayOutputStream bas = new ByteArrayOutputStream();

            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bas);
                encodedString = Base64.encodeToString(bas.toByteArray(), Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Skips unregistering when UnRegisterReceiver already cleared mReceiver; unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        if (this.mReceiver != null) {
            unregisterReceiver(this.mReceiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

}
