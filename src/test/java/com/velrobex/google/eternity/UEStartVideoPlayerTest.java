/*
 * Robolectric tests of the video screen that MainActivity's GoTo calls start. Each test makes a
 * call, builds UEStartVideoPlayer from the intent MainActivity started and hands it a surface. It
 * then reaches the screen's static MediaPlayer by reflection and fires its prepared or completion
 * listener to check playback, skipping and finishing.
 */
package com.velrobex.google.eternity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UEStartVideoPlayerTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // Host set-up: the fake player accepts any source, named by its offset in the apk.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Names each file-descriptor source by its start offset, so a test can tell which asset
        // was opened by comparing that offset with openFd's.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the screen the call asked for and gives it its surface, as a device does. */
    private UEStartVideoPlayer startedPlayer() {
        UEStartVideoPlayer player = Robolectric.buildActivity(UEStartVideoPlayer.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SurfaceView surface = player.findViewById(R.id.start_surface);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback registered while the screen was set up is called with the same fake
        // holder.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return player;
    }

    private static MediaPlayer mediaPlayer() throws Exception {
        Field field = UEStartVideoPlayer.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        // The field is static, so get takes null, and it holds the player of whichever screen set
        // it last.
        return (MediaPlayer) field.get(null);
    }

    @Test
    public void startVideoPlaysTheAssetLoopingUntilItEnds() throws Exception {
        // The asset is matched by its offset; preparing starts playback, and firing completion
        // finishes the screen.
        MainActivity.GoToStartVideoPlayer("openning.mp4", false, false);
        UEStartVideoPlayer player = startedPlayer();
        MediaPlayer mp = mediaPlayer();
        AssetFileDescriptor afd = main.getAssets().openFd("openning.mp4");
        assertEquals(DataSource.toDataSource("asset@" + afd.getStartOffset()), shadowOf(mp).getDataSource());
        assertTrue(mp.isLooping());
        shadowOf(mp).invokePreparedListener();
        assertTrue(mp.isPlaying());
        shadowOf(mp).invokeCompletionListener();
        assertTrue(player.isFinishing());
    }

    @Test
    public void tapSkipsOnlyWhenAsked() throws Exception {
        MainActivity.GoToVideoPlayer("lunhui1.mp4", true, false);
        UEStartVideoPlayer player = startedPlayer();
        // With the third argument false, a tap is ignored.
        player.findViewById(R.id.start_surface).performClick();
        assertFalse(player.isFinishing());

        // A new screen starts, and mediaPlayer() now returns that screen's player.
        MainActivity.GoToVideoPlayer("lunhui1.mp4", true, true);
        player = startedPlayer();
        // Volume is set to 1 before preparing, so the assertion shows the prepared step leaves it
        // at 1 when the second argument is true.
        mediaPlayer().setVolume(1f, 1f);
        shadowOf(mediaPlayer()).invokePreparedListener();
        assertEquals("audio asked on stays on", 1f, shadowOf(mediaPlayer()).getLeftVolume(), 0f);
        player.findViewById(R.id.start_surface).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void unknownUrlFinishesTheScreen() {
        // intro.mp4 is not among the assets, so the screen finishes at once.
        MainActivity.GoToVideoPlayer("intro.mp4", false, false);
        assertTrue(startedPlayer().isFinishing());
    }

    @Test
    public void updateScreenShowsProgressUntilEnded() throws Exception {
        // The folder part is dropped, and the player opens the root asset update.mp4.
        MainActivity.GoToStartVideoPlayer("dl/update.mp4", false, false);
        UEStartVideoPlayer player = startedPlayer();
        assertEquals(DataSource.toDataSource("asset@" + main.getAssets().openFd("update.mp4").getStartOffset()),
                shadowOf(mediaPlayer()).getDataSource());
        // These static calls update the open screen: the bar takes 40 and the four text views take
        // the strings in order.
        UEStartVideoPlayer.UEProgressBarData(40, "Downloading", "data.pak", "1.0.0", "1.0.1");
        assertEquals(40, ((ProgressBar) player.findViewById(R.id.ue_progressBar)).getProgress());
        assertEquals("Downloading", ((TextView) player.findViewById(R.id.ue_text_progress)).getText().toString());
        assertEquals("data.pak", ((TextView) player.findViewById(R.id.ue_resource_status)).getText().toString());
        assertEquals("1.0.0", ((TextView) player.findViewById(R.id.ue_text_localversion)).getText().toString());
        assertEquals("1.0.1", ((TextView) player.findViewById(R.id.ue_text_serverversion)).getText().toString());
        // The test pins the resulting system bar appearance flags to 8.
        UEStartVideoPlayer.NavigationBarStatusBar(player, true);
        assertEquals(8, player.getWindow().getDecorView().getWindowInsetsController().getSystemBarsAppearance());
        // Ending the video by a static call from outside finishes the screen.
        UEStartVideoPlayer.UEEndVideoPlayer(true);
        assertTrue(player.isFinishing());
    }

    @Test
    public void assetLookupFindsShippedRootAssetsOnly() {
        // update.mp4 is shipped as an asset and intro.mp4 is not.
        assertTrue(MainActivity.SDKAssetsIsFileExists("update.mp4"));
        assertFalse(MainActivity.SDKAssetsIsFileExists("intro.mp4"));
    }
}
