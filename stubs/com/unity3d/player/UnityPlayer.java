// Stand-in for the Unity engine's UnityPlayer, which this project does not ship: it only logs, under the
// tag "Unity", each message the engine would receive, as gameObject.method(message), so a run can read it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
