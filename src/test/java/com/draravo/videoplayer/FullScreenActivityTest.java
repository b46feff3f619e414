/*
 * Drives FullScreenActivity under Robolectric on the two Camera videos, which are loaded from
 * videos.tsv into the provider registered as "media". The @Before method sets the Statics the
 * player reads at launch (a bucket chosen, its name, the tapped index) and the music volume, then
 * runs the activity up to resumed. Each test then clicks views by id, calls the activity's gesture
 * callbacks directly, or fires the listeners that Robolectric's ShadowVideoView captured. The
 * checks cover titles, paths, icons, visibilities, volume and brightness, and queued main-thread
 * work runs only when runTicks or idle runs it.
 */
package com.draravo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.draravo.videoplayer.Activities.FullScreenActivity;
import com.draravo.videoplayer.Constants.Statics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import mediastore.MediaStoreStandIn;

/** The player, on the Camera folder: birthday (index 0) then concert (index 1). */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    private ActivityController<FullScreenActivity> controller;
    private FullScreenActivity player;
    private VideoView video;
    private TextView title;

    @Before
    public void play() throws Exception {
        // Loaded before the activity is set up, since the title and path are checked right after
        // setup.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").load("stubs/videos.tsv");
        Statics.bucketAvailable = true;
        Statics.mBucketName = "Camera";
        // Index 0 in the Camera folder is birthday, the video every test starts on.
        Statics.positionCLicked = 0;
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // setup runs the activity to resumed, so the video is already playing when a test begins.
        // The music volume of 7 was set before this, so the mute test can check that unmuting
        // restores 7.
        controller = Robolectric.buildActivity(FullScreenActivity.class).setup();
        player = controller.get();
        video = player.findViewById(R.id.FSVideoView);
        title = player.findViewById(R.id.FSVideoName);
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    private int icon(int id) {
        // Compares the resource id the drawable was created from, which tells the play, pause,
        // lock and mode icons apart without comparing images.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int visibility(int id) {
        return player.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** Runs the next queued main-thread tasks, such as the seek bar's ticks, one by one. */
    private static void runTicks(int tasks) {
        for (int tick = 0; tick < tasks; tick++) {
            // Each call runs only the single next task, so the loop runs exactly the given number
            // of tasks, whatever else stays queued.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void playsTappedVideoAndSeekBarFollowsAndSeeks() {
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals("birthday", title.getText().toString());
        assertEquals("/storage/emulated/0/Camera/birthday.mp4", shadowVideo.getVideoPath());
        assertTrue(video.isPlaying());

        // Duration and position are set on the video before onPrepared fires, so the player sizes
        // the bar from 125000 ms and starts it at 5000.
        shadowVideo.setDuration(125000);
        video.seekTo(5000);
        shadowVideo.getOnPreparedListener().onPrepared(null);
        // The seek bar ticks every millisecond while the video plays.
        runTicks(20);
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        assertEquals(125000, seekBar.getMax());
        assertEquals(5000, seekBar.getProgress());
        // 5000 ms shows as 0:05 and 125000 ms as 2:05; minutes are not zero-padded here, unlike
        // the folder list's 02:05.
        assertEquals("0:05", text(R.id.firstText));
        assertEquals("2:05", text(R.id.lastText));

        // Calling the listener as a user drag at 60000 moves the video to that position.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        assertEquals(60000, video.getCurrentPosition());

        // Paused with the button, the bar stops; played again with it, the bar follows again.
        click(R.id.FSPausePlay);
        runTicks(5);
        video.seekTo(90000);
        click(R.id.FSPausePlay);
        runTicks(5);
        // Once play is pressed again, the ticks pick up the position changed while paused: 90000
        // ms, shown as 1:30.
        assertEquals(90000, seekBar.getProgress());
        assertEquals("1:30", text(R.id.firstText));
    }

    @Test
    public void controlsPlayPauseStepWrapShuffleRepeatCompleteAndSkipErrors() {
        ShadowVideoView shadowVideo = shadowOf(video);
        click(R.id.FSPausePlay);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play, icon(R.id.FSPausePlay));
        click(R.id.FSPausePlay);
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pause, icon(R.id.FSPausePlay));

        // Previous on index 0 wraps to the last Camera video, concert, and Next on the last one
        // wraps back to birthday.
        click(R.id.FSPrevious);
        assertEquals("concert", title.getText().toString());
        click(R.id.FSNext);
        assertEquals("birthday", title.getText().toString());
        click(R.id.FSNext);
        assertEquals("/storage/emulated/0/Camera/concert.mp4", shadowVideo.getVideoPath());

        // Completion on concert advances with the same wrap, to birthday, and an error on birthday
        // skips ahead to concert instead of stopping.
        shadowVideo.getOnCompletionListener().onCompletion(null);
        assertEquals("birthday", title.getText().toString());
        shadowVideo.getOnErrorListener().onError(null, 1, 0);
        assertEquals("concert", title.getText().toString());

        // With repeat on, completion reloads the same path and keeps playing instead of advancing.
        click(R.id.FSRepreat);
        assertEquals(R.drawable.ic_repeatone, icon(R.id.FSRepreat));
        shadowVideo.getOnCompletionListener().onCompletion(null);
        assertEquals("/storage/emulated/0/Camera/concert.mp4", shadowVideo.getVideoPath());
        assertTrue(video.isPlaying());
        click(R.id.FSRepreat);
        assertEquals(R.drawable.ic_repeat, icon(R.id.FSRepreat));

        click(R.id.FSShuffle);
        assertEquals(R.drawable.ic_shuffleone, icon(R.id.FSShuffle));
        // Shuffle picks at random, so only the folder of the chosen path is checked.
        click(R.id.FSNext);
        assertTrue(shadowVideo.getVideoPath().startsWith("/storage/emulated/0/Camera/"));
        click(R.id.FSShuffle);
        assertEquals(R.drawable.ic_shuffle, icon(R.id.FSShuffle));
    }

    @Test
    public void tapTogglesControlsLockKeepsThemHiddenAndBackClosesWhenUnlocked() {
        // Called with null, so this path of the player never reads the event.
        player.onSingleTapConfirmed(null);
        assertEquals(View.GONE, visibility(R.id.Controls));
        assertEquals(View.GONE, visibility(R.id.TopBar));
        assertEquals(View.GONE, visibility(R.id.FSLock));
        player.onSingleTapConfirmed(null);
        assertEquals(View.VISIBLE, visibility(R.id.FSTopControlsLayout));
        assertEquals(View.VISIBLE, visibility(R.id.FSLock));

        // Locking hides the controls and makes back do nothing.
        click(R.id.FSLock);
        assertEquals(R.drawable.lock, icon(R.id.FSLock));
        assertEquals(View.GONE, visibility(R.id.Controls));
        player.onBackPressed();
        assertFalse(player.isFinishing());
        // While locked, taps toggle only the lock button; the controls stay hidden until it is
        // clicked again.
        player.onSingleTapConfirmed(null);
        assertEquals(View.GONE, visibility(R.id.FSLock));
        player.onSingleTapConfirmed(null);
        assertEquals(View.VISIBLE, visibility(R.id.FSLock));
        assertEquals(View.GONE, visibility(R.id.Controls));
        click(R.id.FSLock);
        assertEquals(R.drawable.unlock, icon(R.id.FSLock));
        assertEquals(View.VISIBLE, visibility(R.id.Controls));

        // Rotate asks for landscape, and with the screen unlocked, the back button finishes the
        // activity.
        click(R.id.FSRotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        click(R.id.FSBackBtn);
        assertTrue(player.isFinishing());
    }

    /** A vertical swipe at the given fraction of the frame's width, then the finger lifts. */
    private void swipe(float atWidth, float distanceUp) {
        View frame = player.findViewById(R.id.MainFrame);
        // The fraction picks the side of the frame: 0.75 is the side the volume test uses, and
        // 0.25 the side the brightness test uses.
        float x = frame.getWidth() * atWidth;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0);
        // The move event sits distanceUp above the down point, and the same value is passed as
        // distanceY, so a positive value is a swipe up and a negative one a swipe down.
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 300 - distanceUp, 0);
        player.onScroll(down, move, 0, distanceUp);
    }

    private void lift() {
        long now = SystemClock.uptimeMillis();
        // The ACTION_UP sent through onTouch is what hides the volume and brightness overlays
        // again.
        player.onTouch(player.findViewById(R.id.MainFrame), MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void muteVolumeBarAndRightSwipeSetTheVolume() {
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        click(R.id.FSMute);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_mute, icon(R.id.FSMute));
        click(R.id.FSMute);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume, icon(R.id.FSMute));

        SeekBar volume = player.findViewById(R.id.volumeSeelBar);
        assertEquals(100, volume.getMax());
        // The first swipe moves the bar one step up and keeps the stream at its level.
        swipe(0.75f, 20);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        lift();
        // The bar sets the stream in proportion, in integer steps: the expected level is 60 / (100
        // / max), so with a maximum of 15 it would be 60 / 6 = 10.
        volume.setProgress(60);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(60 / (100 / max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertEquals(View.GONE, visibility(R.id.volumeL));
        // With the bar now at 60, a swipe adds one step to reach 61, shows the volume overlay with
        // its percentage and hides the controls; lifting the finger hides the overlay.
        swipe(0.75f, 20);
        assertEquals(61, volume.getProgress());
        assertEquals(View.VISIBLE, visibility(R.id.volumeL));
        assertEquals("61%", text(R.id.volText));
        assertEquals(View.GONE, visibility(R.id.Controls));
        lift();
        assertEquals(View.GONE, visibility(R.id.volumeL));
    }

    @Test
    public void brightnessBarAndLeftSwipeSetTheWindowBrightness() {
        SeekBar brightness = player.findViewById(R.id.brightnesSeelBar);
        // The window starts at half brightness, and the bar is expected to map progress to
        // progress / 100, so 30 gives 0.3.
        assertEquals(0.5f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        brightness.setProgress(30);
        assertEquals(0.3f, player.getWindow().getAttributes().screenBrightness, 0.001f);

        assertEquals(View.GONE, visibility(R.id.brighL));
        // A downward swipe on the brightness side lowers the bar one step, from 30 to 29, and the
        // window brightness with it to 0.29.
        swipe(0.25f, -20);
        assertEquals(29, brightness.getProgress());
        assertEquals(0.29f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(View.VISIBLE, visibility(R.id.brighL));
        assertEquals("29%", text(R.id.brighText));
        lift();
        assertEquals(View.GONE, visibility(R.id.brighL));
    }

    /**
     * The device's equalizer: Robolectric's answers no level range, centre frequency or unset
     * band level, so this one gives a device's (levels -1500 to 1500 mB, all flat at first). It
     * also keeps the last one created, with its audio session.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Static so the test can reach the Equalizer the activity made; each construction
         * overwrites both fields.
         */
        static Equalizer created;
        static int createdSession;
        @RealObject
        Equalizer real;

        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            created = real;
            createdSession = audioSession;
            // The real constructor still runs, so the Equalizer is set up as it would be without
            // this shadow.
            Shadow.invokeConstructor(Equalizer.class, real, ClassParameter.from(int.class, priority),
                    ClassParameter.from(int.class, audioSession));
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            // The request's first int is the parameter code; for per-band requests, the second
            // int, at offset 4, is the band index.
            switch (parameter.order(ByteOrder.nativeOrder()).getInt(0)) {
                case 1: // PARAM_LEVEL_RANGE
                    // Two shorts fill the four bytes, and rewind moves the position back so they
                    // are read from the start.
                    return Optional.of(value.putShort((short) -1500).putShort((short) 1500).rewind());
                case 2: // PARAM_BAND_LEVEL
                    // flip sets the limit to 2, so the answer holds the single short 0, the flat
                    // level.
                    return Optional.of(value.putShort((short) 0).flip());
                case 3: // PARAM_CENTER_FREQ, in milliHertz
                    // Each band is four times the one before: band 0 gives 60000 mHz (60 Hz), and
                    // band 1 gives 60000 << 2 = 240000 mHz.
                    return Optional.of(value.putInt(60000 << (2 * parameter.getInt(4))).rewind());
                default:
                    // Any other parameter gets Robolectric's own answer.
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    @Test
    @Config(shadows = DeviceEqualizer.class)
    public void equalizerDialogHasABarPerBandThatSetsItsLevel() {
        click(R.id.FSEqualizer);
        // Idle lets the dialog fragment's transaction commit, so the fragment can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("eq");
        Equalizer equalizer = DeviceEqualizer.created;
        assertEquals(video.getAudioSessionId(), DeviceEqualizer.createdSession);
        assertTrue(equalizer.getEnabled());

        ViewGroup bands = (ViewGroup) dialog.getView();
        // Each band adds two children, a label and then a bar, so child 0 is band 0's label and
        // child 3 is band 1's bar.
        assertEquals(equalizer.getNumberOfBands() * 2, bands.getChildCount());
        assertEquals("60 Hz", ((TextView) bands.getChildAt(0)).getText().toString());
        SeekBar secondBand = (SeekBar) bands.getChildAt(3);
        // The flat level 0 shows as progress 1500 within the -1500 to 1500 range, and the bar's
        // maximum sets band 1 to 1500 mB while band 0 stays at 0.
        assertEquals(1500, secondBand.getProgress());
        secondBand.setProgress(secondBand.getMax());
        assertEquals(1500, equalizer.getBandLevel((short) 1));
        assertEquals(0, equalizer.getBandLevel((short) 0));
    }

    @Test
    public void pauseAndResumeKeepThePosition() {
        video.seekTo(42000);
        // pause and resume run the activity's own lifecycle callbacks, so resume must undo the
        // seek to 0 made in between and bring back 42000.
        controller.pause();
        video.seekTo(0);
        controller.resume();
        assertEquals(42000, video.getCurrentPosition());
    }
}
