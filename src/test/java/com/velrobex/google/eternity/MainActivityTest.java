package com.velrobex.google.eternity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** What the Unity stand-in received, as gameObject.method(message). */
    static List<String> sentToUnity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent.add(item.msg);
        }
        return sent;
    }

    @Test
    public void launchInitsTheSdk() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(sentToUnity().contains("SDKMan.InitSuccessCallBack(8)"));
    }
}
