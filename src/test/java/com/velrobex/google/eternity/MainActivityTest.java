/*
 * Robolectric tests of the static calls MainActivity offers Unity. setUp launches the activity;
 * each test then makes a call or sets system state through shadows and checks the result or what
 * was passed on. Messages to Unity are read back from log items under the tag "Unity", written as
 * gameObject.method(message). Requests to the publisher SDK are read from log items under
 * "INDOPlatformService". tearDown restores the receiver name SDKMan, clears the signed-in user and
 * makes the store unpaid, so each test starts from those defaults.
 */
package com.velrobex.google.eternity;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.util.Base64;

import com.example.indofunsdk.base.INDOPlatformService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Returns the message of each log item with the given tag, in logging order, so tests can
     * check membership or take the last entries.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the Unity stand-in received, as gameObject.method(message). */
    private static List<String> sentToUnity() {
        return logs("Unity");
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so work done at launch,
        // such as SDK init, is complete before a test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        MainActivity.SDKSetReceiverName("SDKMan");
        INDOPlatformService.signIn("", "");
        INDOPlatformService.setPaid(false);
    }

    @Test
    public void launchInitsTheSdk() {
        assertTrue(sentToUnity().contains("SDKMan.InitSuccessCallBack(8)"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void screenSizeIsTheDisplaySize() {
        assertEquals(640, MainActivity.SDKGetScreenWidth());
        assertEquals(360, MainActivity.SDKGetScreenHeight());
    }

    private void sendBattery(int level) {
        // The level divided by a scale of 100 gives the fraction sent to Unity: 45 becomes 0.45.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryLevelReachesUnityUntilUnregistered() {
        sendBattery(45);
        assertTrue(sentToUnity().contains("SDKMan.BatterCallBack(0.45)"));
        activity.UnRegisterReceiver();
        sendBattery(50);
        // After unregistering, a level of 50 would have appeared as 0.5, so its absence shows the
        // receiver is gone.
        assertFalse(sentToUnity().contains("SDKMan.BatterCallBack(0.5)"));
        // Runs the rest of the lifecycle after the manual unregister; the test fails if pause,
        // stop or destroy throws.
        controller.pause().stop().destroy();
    }

    @Test
    public void loginSendsTokenAndUidOrFails() {
        INDOPlatformService.signIn("42", "abc");
        MainActivity.SDKLogin();
        // The SDK returns uid 42 and token abc, and Unity gets the token first, then the uid.
        assertTrue(sentToUnity().contains("SDKMan.LoginSuccessCallBack(abc,42)"));
        INDOPlatformService.signIn("", "");
        MainActivity.SDKLogin();
        assertTrue(sentToUnity().contains("SDKMan.LoginFailCallBack()"));
    }

    @Test
    public void logoutIsSentOnlyWhenSomeoneWasSignedIn() {
        MainActivity.SDKLogout();
        // With nobody signed in, the SDK reports false and nothing is sent; after a sign-in it
        // reports true and success is sent.
        assertFalse(sentToUnity().contains("SDKMan.LogoutSuccessCallBack(success)"));
        INDOPlatformService.signIn("42", "abc");
        MainActivity.SDKLogout();
        assertTrue(sentToUnity().contains("SDKMan.LogoutSuccessCallBack(success)"));
    }

    @Test
    public void paymentHandsTheOrderOverAndReportsOnlyWhenPaid() {
        MainActivity.SDKPayment("Gems", "note", "gems_100", "order-7", "role-1", "Hero", "s3");
        // The last SDK log line is the order map printed as {key=value, ...}; HashMap order is
        // unspecified, so each field is checked as a substring.
        String order = logs("INDOPlatformService").get(logs("INDOPlatformService").size() - 1);
        // Shows where each argument lands: the seventh is server_id, the fifth role_id, the sixth
        // role_name, the fourth game_order_id, the second extra_param and the third product_id.
        for (String field : Arrays.asList("server_id=s3", "role_id=role-1", "role_name=Hero",
                "game_order_id=order-7", "extra_param=note", "product_id=gems_100")) {
            assertTrue(order, order.contains(field));
        }
        assertFalse(sentToUnity().contains("SDKMan.PaySuccessCallBack(success)"));
        INDOPlatformService.setPaid(true);
        MainActivity.SDKPayment("Gems", "note", "gems_100", "order-8", "role-1", "Hero", "s3");
        assertTrue(sentToUnity().contains("SDKMan.PaySuccessCallBack(success)"));
    }

    @Test
    public void reportsAndReviewReachTheSdk() {
        MainActivity.SDKCreateRoleInfo("role-1", "Hero", "10", "s3", "2", "3");
        MainActivity.SDKSubmitRoleInfo("role-1", "Hero", "11", "s3", "2", "3");
        MainActivity.SDKSubmitData("level_up", "11");
        MainActivity.SDKReview();
        List<String> sdk = logs("INDOPlatformService");
        // The log order differs from the argument order: the fourth argument s3 is the server and
        // the fifth, 2, the VIP level. The sixth, 3, does not appear, select-server passes an
        // empty extra, and the event's value goes under the key para.
        assertEquals(Arrays.asList("createRole role-1,Hero,10,2,s3", "selectServer role-1,Hero,11,2,s3,",
                "event level_up {para=11}", "review"), sdk.subList(sdk.size() - 4, sdk.size()));
    }

    @Test
    public void callbacksGoToTheNewReceiverName() {
        MainActivity.SDKSetReceiverName("GameRoot");
        MainActivity.SDKLogin();
        // tearDown left nobody signed in, so login fails and the failure is sent to the new name.
        assertTrue(sentToUnity().contains("GameRoot.LoginFailCallBack()"));
    }

    @Test
    public void landscapeChangesAreSentOnce() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertTrue(MainActivity.IsOrientationLeft());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        assertFalse(MainActivity.IsOrientationLeft());
        List<String> sent = sentToUnity();
        // The last two messages must be exactly these, so repeating landscape sent nothing and
        // each real change sent one message: 0 for landscape and 1 for reverse landscape.
        assertEquals(Arrays.asList("SDKMan.SDKOrientationChange(0)", "SDKMan.SDKOrientationChange(1)"),
                sent.subList(sent.size() - 2, sent.size()));
    }

    @Test
    public void memoryIsGivenInKilobytes() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 2147483648 bytes divided by 1024 is 2097152, the value expected in kilobytes.
        info.availMem = 2147483648L;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        assertEquals(2097152, MainActivity.GetUnUsedMemery());
        // Reads the host's own /proc/meminfo, whose first line is MemTotal in kB; stripping every
        // non-digit leaves that number.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
        assertEquals(Long.parseLong(memTotal.replaceAll("\\D", "")), MainActivity.GetTotalMemery());
    }

    @Test
    public void clipboardTextRoundTrips() {
        // Text placed on the clipboard by another app must be readable, and text copied here then
        // replaces it.
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("data", "from-another-app"));
        assertEquals("from-another-app", MainActivity.GetTextFromClipboard());
        MainActivity.CopyTextToClipboard("invite-42");
        assertEquals("invite-42", MainActivity.GetTextFromClipboard());
    }

    @Test
    public void noNotchButBarsHaveHeights() {
        // Robolectric's default display has no cutout, yet it reports positive status bar and
        // navigation bar heights.
        assertFalse(MainActivity.IsFullScreenCutout());
        assertTrue(MainActivity.getStatusBarHeight() > 0);
        assertTrue(MainActivity.getNavigationBarHeight() > 0);
    }

    @Test
    public void emulatorRuleNeedsLightSensorAndNamedBluetooth() {
        // With no light sensor, the device counts as an emulator. Adding a light sensor, granting
        // BLUETOOTH_CONNECT and naming the adapter clears that, and an empty adapter name sets it
        // again.
        assertTrue(MainActivity.hasDeviceSimulator());
        shadowOf(activity.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter.getDefaultAdapter().setName("Pixel");
        assertFalse(MainActivity.hasDeviceSimulator());
        BluetoothAdapter.getDefaultAdapter().setName("");
        assertTrue(MainActivity.hasDeviceSimulator());
    }

    @Test
    public void microphoneMuteIsRead() {
        AudioManager audioManager = activity.getSystemService(AudioManager.class);
        audioManager.setMicrophoneMute(true);
        assertTrue(MainActivity.SDKIsMicorphoneMute());
        audioManager.setMicrophoneMute(false);
        assertFalse(MainActivity.SDKIsMicorphoneMute());
    }

    @Test
    public void versionComesFromTheManifest() {
        // These come from the manifest's versionName and versionCode; the code is returned as a
        // string.
        assertEquals("1.0", MainActivity.SDKGetAppVersionName());
        assertEquals("1", MainActivity.SDKGetAppVersionCode());
    }

    @Test
    public void deviceInfo() {
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setVersionRelease("15");
        assertEquals("Pixel 9", MainActivity.GetDeviceName());
        assertEquals("15", MainActivity.GetSystemVersion());
        // Accepts either an empty string or uppercase hex pairs joined by colons.
        assertTrue(MainActivity.GetMacAddress().matches("|([0-9A-F]{2}:)+[0-9A-F]{2}"));
    }

    @Test
    public void vibratesForTheGivenTimeOrOneSecond() {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // A numeric string is the duration in milliseconds; "soon" yields the 1000 ms default, and
        // both calls report true.
        assertTrue(MainActivity.GetVibrateService("250"));
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        assertTrue(MainActivity.GetVibrateService("soon"));
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void imageIsScaledToJpegBase64() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 20 PNG is written to the cache so the method has a real file URI to read.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Targets 8 by 4. The result must be Base64 on a single line, and its bytes must start
        // with the JPEG start marker FF D8 and decode to exactly that size.
        String encoded = MainActivity.getBase64ImageString(Uri.fromFile(file), activity, 8, 4);
        assertFalse(encoded.contains("\n"));
        byte[] jpeg = Base64.decode(encoded, Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(8, decoded.getWidth());
        assertEquals(4, decoded.getHeight());
        File text = new File(activity.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        // Makes Robolectric's BitmapFactory return null for data that is not an image, so the text
        // file must yield an empty string.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertEquals("", MainActivity.getBase64ImageString(Uri.fromFile(text), activity, 8, 4));
    }

    @Test
    public void closeAppKillsTheProcess() {
        // Turns System.exit into a SecurityException so the test JVM survives closeApp;
        // checkPermission is left empty so every other check passes, including removing this
        // manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("the test JVM stays");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.closeApp();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // These are checked after exit was stopped, so they cover only what closeApp did before it
        // called exit.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }
}
