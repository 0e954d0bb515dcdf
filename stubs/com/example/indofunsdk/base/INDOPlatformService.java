// Stand-in for the publisher SDK (sign-in, billing, analytics, review), which is not served here. It talks
// to no server: init needs a non-empty app key and secret key, sign-in hands over the account signed in on
// this stand-in (signIn plays the user), logout signs it out, payment answers unpaid unless setPaid(true),
// and every report, event, order and review request is logged under the tag "INDOPlatformService".
package com.example.indofunsdk.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.example.indofunsdk.callback.InitcallBack;
import com.example.indofunsdk.callback.LogincallBack;
import com.example.indofunsdk.callback.LogoutcallBack;
import com.example.indofunsdk.callback.PaycallBack;

import java.util.HashMap;

public class INDOPlatformService {
    private static final String TAG = "INDOPlatformService";
    private static String sUid = "";
    private static String sToken = "";
    private static boolean sPaid = false;

    /** Plays the user signing in on the SDK's own screen. */
    public static void signIn(String uid, String token) {
        sUid = uid;
        sToken = token;
    }

    /** Plays the store's answer to later payments; only a test sets it. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void indofunSDKInitCallBack(String appKey, String baseUrl, String secretKey, String facebookAppId,
                                              String webClientId, Activity activity, InitcallBack callBack) {
        Log.i(TAG, "init " + baseUrl);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
            callBack.onFailure(false);
        } else {
            callBack.onSuccess(true);
        }
    }

    public static void indofunSDKLoginCallBack(Activity activity, LogincallBack callBack) {
        callBack.onLoginSuccess(sUid, sToken);
    }

    public static void indofunPersonalCenterLogoutCallBack(Activity activity, LogoutcallBack callBack) {
        boolean signedIn = !sUid.isEmpty();
        signIn("", "");
        callBack.onLogoutSuccess(signedIn);
    }

    public static void indofunPayCallBack(HashMap<String, String> params, Activity activity, PaycallBack callBack) {
        Log.i(TAG, "pay " + params);
        if (sPaid) {
            callBack.onSuccess(true);
        }
    }

    public static void indofunReview(Activity activity) {
        Log.i(TAG, "review");
    }

    public static void indofunUploadCreateRole(String roleId, String roleName, String roleLevel, String vipLevel,
                                               String roleServer) {
        Log.i(TAG, "createRole " + roleId + "," + roleName + "," + roleLevel + "," + vipLevel + "," + roleServer);
    }

    public static void indofunUploadSelectServer(String roleId, String roleName, String roleLevel, String vipLevel,
                                                 String roleServer, String extra) {
        Log.i(TAG, "selectServer " + roleId + "," + roleName + "," + roleLevel + "," + vipLevel + "," + roleServer
                + "," + extra);
    }

    public static void indofunLogEvent(String name, HashMap<String, String> params) {
        Log.i(TAG, "event " + name + " " + params);
    }
}
