/*
 * Plays a video bundled in the app's assets full-screen on top of a Unity player activity, with an
 * overlay of a progress bar and four text fields. onCreate reads the launch extras, binds the
 * views and registers this class as the surface callback. surfaceCreated then chooses an asset by
 * matching the url and prepares a looping MediaPlayer on that surface. The player, surface,
 * holder, activity and overlay views sit in static fields, so the static methods
 * UEProgressBarData, UEEndVideoPlayer and Release can reach the current screen, but only after
 * onCreate has run. A tap (when skipping is allowed), playback completion, surface destruction or
 * Release each clear the static references and finish the activity.
 */
package com.velrobex.google.eternity;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;

public class UEStartVideoPlayer extends UnityPlayerActivity implements
        SurfaceHolder.Callback {
    private static SurfaceView video;
    private static MediaPlayer mPlayer;
    private static Activity mActivity;
    /**
     * Becomes true only after setDataSource succeeds in surfaceCreated.
     */
    private Boolean mPlayerSettedData = false;
    private static SurfaceHolder mHolder;
    /**
     * Never played directly; it is only matched by substring against three asset names.
     */
    private String mVideoUrl = null;
    private Boolean isOpenAudio = false;
    /**
     * When true, tapping the video ends playback and closes the screen.
     */
    private Boolean isSkipPlayCG = false;

    /**
     * These are static so that UEProgressBarData can update them without an instance; they stay
     * null until initView runs.
     */
    private static TextView mUETextStatus;
    private static ProgressBar mUEProgressBar;
    private static TextView mUEResourceStatus;
    private static TextView mUELocalVersionText;
    private static TextView mUEServerVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ue_videoplayer);
        mActivity = this;
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null when none were
        // set.
        mVideoUrl = extras.getString("url");
        isOpenAudio = extras.getBoolean("isOpenAudio");
        isSkipPlayCG = extras.getBoolean("isSkipPlayCG");
        Log.e("UE-Player-onCreate:", mVideoUrl + "  " + isOpenAudio);
        // initView must run before initData, since initData calls methods on the views it looks
        // up.
        initView();
        initData();
        if (isSkipPlayCG) {
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player is stopped and released only while it is playing; otherwise only
                    // the references are cleared and the activity finishes.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                    }
                    if (video != null)
                        video = null;
                    if (mHolder != null)
                        mHolder = null;
                    mActivity.finish();
                    // Applies a fade to the exit animation of the activity that was just finished.
                    UEStartVideoPlayer.this.overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    Log.e("UE-Java-OnCompletion:", "callback   end ");
                }
            });
        }
    }

    public void initView() {
        video = findViewById(R.id.start_surface);
        mUEProgressBar = findViewById(R.id.ue_progressBar);
        mUETextStatus = findViewById(R.id.ue_text_progress);
        mUEResourceStatus = findViewById(R.id.ue_resource_status);
        mUELocalVersionText = findViewById(R.id.ue_text_localversion);
        mUEServerVersionText = findViewById(R.id.ue_text_serverversion);

    }

    public void initData() {
        mHolder = video.getHolder();
        // Registering here makes surfaceCreated, which starts playback, run once the surface
        // exists.
        mHolder.addCallback(this);

        mUEProgressBar.setProgress(0);
        // Progress is read as a percentage, so a call with 45 fills the bar to 45 of 100.
        mUEProgressBar.setMax(100);
        mUETextStatus.setText("");
        mUEResourceStatus.setText("");
        mUELocalVersionText.setText("");
        mUEServerVersionText.setText("");
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Only true releases the player and closes the screen; false does nothing.
     */
    public static void UEEndVideoPlayer(boolean isRestart) {
        if (isRestart) {
            Release("finish and end dlgupdate callback");
        }
    }

    /**
     * Call only after onCreate has bound the views, and from the UI thread, as Android view
     * updates require. A null string clears its field.
     */
    public static void UEProgressBarData(int progress, String typeName,
                                         String fileName, String localVersion, String serverVersion) {

        mUEProgressBar.setProgress(progress);
        mUETextStatus.setText(typeName == null ? "" : typeName);
        mUEResourceStatus.setText(fileName == null ? "" : fileName);
        mUELocalVersionText.setText(localVersion == null ? "" : localVersion);
        mUEServerVersionText.setText(serverVersion == null ? "" : serverVersion);
    }

    public static void NavigationBarStatusBar(Activity activity, boolean show) {
        // When show is false the window is left unchanged.
        if (show) {
            // Immersive sticky fullscreen flags on older releases, system bar appearance on API 30+
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                activity.getWindow().getDecorView().getWindowInsetsController().setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The same player is reused if the surface is created again, and reset returns it to the
        // idle state so a new data source can be set.
        if (null == mPlayer) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.reset();
        try {
            AssetFileDescriptor afd = null;
            if (mVideoUrl.isEmpty()) {
                Release("videoPlayer isempty");
            }

            // Matching uses substrings, so any url ending in openning.mp4 loads the local asset of
            // that name, and the first match in this order wins.
            if (mVideoUrl.contains("openning.mp4")) {
                afd = mActivity.getAssets().openFd("openning.mp4");
            } else if (mVideoUrl.contains("lunhui1.mp4")) {
                afd = mActivity.getAssets().openFd("lunhui1.mp4");
            } else if (mVideoUrl.contains("update.mp4")) {
                afd = mActivity.getAssets().openFd("update.mp4");
            }
            if (afd == null) {
                Release("openFd is null");
                return;
            }
            // An asset is a region inside the APK file, so its offset and length must be passed,
            // and the descriptor may be closed once this call returns.
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            mPlayerSettedData = true;
            if (mPlayerSettedData == true) {
                mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
                // prepare blocks until the player is ready, and looping makes the video repeat.
                mPlayer.prepare();
                mPlayer.setLooping(true);
                mPlayer.setDisplay(mHolder);
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // Without audio the video still plays, but at volume zero on both
                        // channels.
                        if (!isOpenAudio)
                            mp.setVolume(0.0f, 0.0f);
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Runs the same cleanup as the tap handler in onCreate.
                        Log.e("UE-Java-OnCompletion: ", "callback start ");
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            Log.e("UE-Java-OnCompletion: ", "mPlayer!= null  --" + mPlayer.isPlaying());
                            mPlayer.stop();
                            mPlayer.release();
                            mPlayer = null;
                        }
                        if (video != null)
                            video = null;
                        if (mHolder != null)
                            mHolder = null;
                        mActivity.finish();
                        UEStartVideoPlayer.this.overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                        Log.e("UE-Java-OnCompletion: ", "callback   end ");
                    }

                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from openFd, setDataSource or prepare releases the player and closes
            // the screen.
            Release("IOException");
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When the surface goes away, the player is released and the screen is closed as well.
        Release("destroyed");
    }

    /**
     * Releases the player without stopping it, drops the static surface and holder, and finishes
     * the stored activity; it needs mActivity to have been set by onCreate.
     */
    public static void Release(String reason) {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (video != null)
            video = null;
        if (mHolder != null)
            mHolder = null;
        mActivity.finish();
    }
}
