/*
 * Runs a full-screen video player that plays one entry from a list of device videos read from
 * MediaStore and moves through that list on user request, on completion or on a playback error.
 * onCreate must call init first, because it fills arrayListVideos and finds every view before
 * startingVideo uses them; the control, seek-bar, brightness and volume setups follow. mPosition,
 * mVideoPath and mVideoName hold the current item and are changed together by the next, previous,
 * completion and error handlers. A Handler loop keeps the seek bar and time labels in step with
 * playback. Vertical swipes on mFrameLayout step the volume or brightness bar, whose listeners
 * apply the new level.
 */
package com.draravo.videoplayer.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import com.bullhead.equalizer.DialogEqualizerFragment;
import com.draravo.videoplayer.Constants.Statics;
import com.draravo.videoplayer.ModelClass.VideoModel;
import com.draravo.videoplayer.R;
import com.draravo.videoplayer.SharedPrefrences.SharedSortBy;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own touch listener for mFrameLayout and as the gesture callback target, so raw
 * touches and recognised gestures share the flag fields below.
 */
public class FullScreenActivity extends AppCompatActivity implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Receives every touch event from onTouch and calls back onScroll and onSingleTapConfirmed
     * here.
     */
    private GestureDetector mGestureDetector;

    VideoView mVideoView;
    /**
     * Path and title of the entry at mPosition; every track change sets them together with
     * mPosition.
     */
    String mVideoPath, mVideoName;
    /**
     * Built once in init, in the sort order chosen by SharedSortBy; mPosition indexes into it.
     */
    ArrayList<VideoModel> arrayListVideos;
    ImageView mPauseAndPlay, mNext, mPrevious, mLockScreen, mBackArrow, mRotate, mRepeat, mShuffle, mMute, mEqualizer;
    /**
     * repeatThisVideo is read only by the completion handler, shuffleEnabled by next and
     * completion, controlsAreVisible by single taps, and screenIsLocked by back presses and single
     * taps.
     */
    boolean videoIsPlaying = true, repeatThisVideo = false, shuffleEnabled = false, controlsAreVisible = true, screenIsLocked = false, isMuted = false;
    int mPosition;
    SeekBar mSeekBar, mBrightSeekBar, mVolumeSeek;
    TextView mVideoNameText, mFirstDuration, mSecondDuration, mVolumeText, mBrightText;
    /**
     * Created in setSeekBar; playCycle posts to it, so it must exist before the first playCycle
     * call.
     */
    Handler mHandler;
    Runnable mRunnable;
    ConstraintLayout mTopControls, mTopBar, mVolLayout, mBrightLayout;
    /**
     * mCurrentPosition is saved in onPause and restored in onResume; startingVolume is the media
     * volume in device steps at launch and is what unmuting restores.
     */
    int mCurrentPosition, Brightness, startingVolume;
    AudioManager mAudioManager;
    FrameLayout mFrameLayout;
    ConstraintLayout mBottomControls;
    /**
     * Swipe state for onScroll, all cleared on ACTION_UP in onTouch; once isVolumePressed or
     * isBrightPressed is set, the other stays off until the finger lifts.
     */
    boolean isXPressed = false,isYPressed=false,isVolumePressed = false, isBrightPressed = false,startedScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, otherwise the framework throws when the window feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);

        // The calls below depend on this order: init fills the list and binds views, and the later
        // steps use those fields.
        init();
        startingVideo();
        settingControls();
        setSeekBar();
        setBrightness();
        volumeSeekBar();

    }

    /**
     * Precondition: Statics.positionCLicked must be a valid index into the list as queried here,
     * or the get calls throw IndexOutOfBoundsException.
     */
    private void init() {
        arrayListVideos = new ArrayList<>();
        // With a bucket selected only that folder's videos are listed; otherwise every external
        // video is listed.
        if (Statics.bucketAvailable) {
            getVideos(Statics.mBucketName);
        } else {
            getVideos(this, arrayListVideos);
        }
        mPosition = Statics.positionCLicked;
        mVideoName = arrayListVideos.get(mPosition).getVideoName();
        mVideoPath = arrayListVideos.get(mPosition).getVideoPath();

        // Because this class implements OnDoubleTapListener, the detector also registers it for
        // tap callbacks, which is how onSingleTapConfirmed gets called.
        mGestureDetector = new GestureDetector(this, this);
        mVideoView = findViewById(R.id.FSVideoView);
        mSeekBar = findViewById(R.id.seekBar);
        mVideoNameText = findViewById(R.id.FSVideoName);
        mPauseAndPlay = findViewById(R.id.FSPausePlay);
        mNext = findViewById(R.id.FSNext);
        mPrevious = findViewById(R.id.FSPrevious);
        mLockScreen = findViewById(R.id.FSLock);
        mFirstDuration = findViewById(R.id.firstText);
        mSecondDuration = findViewById(R.id.lastText);
        mBackArrow = findViewById(R.id.FSBackBtn);
        mRotate = findViewById(R.id.FSRotate);
        mRepeat = findViewById(R.id.FSRepreat);
        mMute = findViewById(R.id.FSMute);
        mShuffle = findViewById(R.id.FSShuffle);
        mTopControls = findViewById(R.id.FSTopControlsLayout);
        mTopBar = findViewById(R.id.TopBar);
        mBottomControls = findViewById(R.id.Controls);
        mFrameLayout = findViewById(R.id.MainFrame);
        mEqualizer = findViewById(R.id.FSEqualizer);
        mVolumeSeek = findViewById(R.id.volumeSeelBar);
        mVolLayout = findViewById(R.id.volumeL);
        mBrightSeekBar = findViewById(R.id.brightnesSeelBar);
        mBrightLayout = findViewById(R.id.brighL);
        mBrightText = findViewById(R.id.brighText);
        mVolumeText = findViewById(R.id.volText);
        mFrameLayout.setOnTouchListener(this);

        //Show the mute button state from the current media volume
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Read in device volume steps, not percent; a zero start shows the mute icon and changes
        // how unmuting behaves.
        startingVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(startingVolume == 0){
            isMuted = true;
            mMute.setImageResource(R.drawable.ic_mute);
        }
        else {
            isMuted = false;
            mMute.setImageResource(R.drawable.ic_volume);
        }

    }

    /**
     * Starts the first video; the seek bar's max and update cycle come later from the prepared
     * listener set in setSeekBar.
     */
    private void startingVideo() {
        mVideoView.setVideoPath(mVideoPath);//tell the video which one to play
        mVideoView.start();//and then play it
        videoIsPlaying = true;
        mVideoNameText.setText(mVideoName);
    }

    private void settingControls() {
        mPauseAndPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the VideoView's own state rather than videoIsPlaying, so the button
                // follows real playback.
                if (mVideoView.isPlaying()) {
                    //if the video is playing, pause it
                    mVideoView.pause();
                    mPauseAndPlay.setImageResource(R.drawable.play);

                } else {
                    //else play it, and restart the seek bar's cycle that the pause ended
                    mVideoView.start();
                    mPauseAndPlay.setImageResource(R.drawable.pause);
                    // playCycle stops reposting while paused, so resuming must start the loop
                    // again.
                    playCycle();

                }
            }
        });

        // Picks the next entry in one of three ways: a random index when shuffling, the following
        // index, or a wrap to 0 at the end. For example, with 5 videos at position 4 and shuffle
        // off, mPosition becomes 0.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.stopPlayback();
                if (shuffleEnabled) {
                    Random r = new Random();
                    // nextInt(size) gives 0 to size-1, so the current video can be picked again.
                    mPosition = r.nextInt(arrayListVideos.size());
                    mVideoPath = arrayListVideos.get(mPosition).getVideoPath();
                    mVideoView.setVideoPath(mVideoPath);//tell the video which one to play
                    mVideoView.start();//and then play it
                    mPauseAndPlay.setImageResource(R.drawable.pause);
                    mVideoName = arrayListVideos.get(mPosition).getVideoName();
                    mVideoNameText.setText(mVideoName);
                } else if (mPosition < (arrayListVideos.size() - 1)) {
                    // The path is read at mPosition + 1 before the increment, so both refer to the
                    // same entry.
                    mVideoPath = arrayListVideos.get(mPosition + 1).getVideoPath();
                    mPosition++;
                    mVideoView.setVideoPath(mVideoPath);//tell the video which one to play
                    mVideoView.start();//and then play it
                    mPauseAndPlay.setImageResource(R.drawable.pause);
                } else {
                    mPosition = 0;
                    mVideoPath = arrayListVideos.get(mPosition).getVideoPath();
                    mVideoView.setVideoPath(mVideoPath);//tell the video which one to play
                    mVideoView.start();//and then play it
                    mPauseAndPlay.setImageResource(R.drawable.pause);
                }
                // Runs after every branch, so the title always matches the chosen entry.
                mVideoName = arrayListVideos.get(mPosition).getVideoName();
                mVideoNameText.setText(mVideoName);
            }
        });

        // Steps back one entry, or wraps to the last entry from position 0; with 5 videos at
        // position 0, mPosition becomes 4. Shuffle has no effect here.
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.stopPlayback();
                if ((mPosition < (arrayListVideos.size())) && (mPosition > 0)) {
                    mVideoPath = arrayListVideos.get(mPosition - 1).getVideoPath();
                    mPosition--;
                    mVideoView.setVideoPath(mVideoPath);//tell the video which one to play
                    mVideoView.start();//and then play it
                    mPauseAndPlay.setImageResource(R.drawable.pause);
                } else {
                    mPosition = arrayListVideos.size() - 1;
                    mVideoPath = arrayListVideos.get(mPosition).getVideoPath();
                    mVideoView.setVideoPath(mVideoPath);//tell the video which one to play
                    mVideoView.start();//and then play it
                    mPauseAndPlay.setImageResource(R.drawable.pause);
                }
                mVideoName = arrayListVideos.get(mPosition).getVideoName();
                mVideoNameText.setText(mVideoName);
            }
        });

        // Runs when a video ends: with repeat on it replays the same path from the start,
        // otherwise it advances with the same shuffle, next and wrap rules as the next button.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!repeatThisVideo) {

                    if (shuffleEnabled) {
                        Random r = new Random();
                        mPosition = r.nextInt(arrayListVideos.size());
                        mVideoPath = arrayListVideos.get(mPosition).getVideoPath();
                        mVideoView.setVideoPath(mVideoPath);//tell the video which one to play
                        mVideoView.start();//and then play it
                        mPauseAndPlay.setImageResource(R.drawable.pause);
                        mVideoName = arrayListVideos.get(mPosition).getVideoName();
                        mVideoNameText.setText(mVideoName);
                    } else {
                        if (mPosition < (arrayListVideos.size() - 1)) {
                            mVideoPath = arrayListVideos.get(mPosition + 1).getVideoPath();
                            mPosition++;
                        } else {
                            mPosition = 0;
                            mVideoPath = arrayListVideos.get(mPosition).getVideoPath();
                        }
                        mVideoView.setVideoPath(mVideoPath);//tell the video which one to play
                        mVideoView.start();//and then play it
                        mPauseAndPlay.setImageResource(R.drawable.pause);
                        mVideoName = arrayListVideos.get(mPosition).getVideoName();
                        mVideoNameText.setText(mVideoName);
                    }

                } else {
                    // Reloads the current path and seeks to 0 so the same video starts over.
                    mVideoView.stopPlayback();
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.seekTo(0);
                    mVideoView.start();
                }
            }
        });

        // On a playback error it skips to the following entry, wrapping to 0 after the last, and
        // starts it.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mPosition < (arrayListVideos.size() - 1)) {
                    //if there are more videos in the list
                    mVideoPath = arrayListVideos.get(mPosition + 1).getVideoPath();
                    //increment the position of the video
                    mPosition++;
                } else {
                    mPosition = 0;
                    mVideoPath = arrayListVideos.get(mPosition).getVideoPath();
                }
                mVideoView.setVideoPath(mVideoPath);//tell the video which one to play
                mVideoView.start();//and then play it
                mPauseAndPlay.setImageResource(R.drawable.pause);
                mVideoName = arrayListVideos.get(mPosition).getVideoName();
                mVideoNameText.setText(mVideoName);

                // Returning true marks the error as handled, so VideoView neither shows its
                // default error dialog nor calls the completion listener.
                return true;
            }
        });

        mRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requests the orientation opposite to the current one; the request stays fixed
                // until changed again.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        });

        // Only changes the flag and icon; the completion handler reads the flag when a video ends.
        mRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (repeatThisVideo) {
                    repeatThisVideo = false;
                    mRepeat.setImageResource(R.drawable.ic_repeat);
                } else {
                    repeatThisVideo = true;
                    mRepeat.setImageResource(R.drawable.ic_repeatone);
                }
            }
        });

        // Affects the next button and automatic advance, not the previous button.
        mShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shuffleEnabled) {
                    shuffleEnabled = false;
                    mShuffle.setImageResource(R.drawable.ic_shuffle);
                } else {
                    shuffleEnabled = true;
                    mShuffle.setImageResource(R.drawable.ic_shuffleone);
                }
            }
        });

        // Unmuting restores the launch volume, or 10 steps when the activity started at zero;
        // startingVolume is not updated by the volume bar. Flag 0 sets the volume without showing
        // the system volume UI.
        mMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMuted) {
                    isMuted = false;
                    mMute.setImageResource(R.drawable.ic_volume);
                    if (startingVolume == 0)
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
                    else
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startingVolume, 0);
                } else {
                    isMuted = true;
                    mMute.setImageResource(R.drawable.ic_mute);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }

            }
        });

        // Locking hides the control bars; while locked, back presses are ignored and a single tap
        // toggles only the lock icon.
        mLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenIsLocked) {
                    screenIsLocked = false;
                    mLockScreen.setImageResource(R.drawable.unlock);
                    showViews();
                } else {
                    screenIsLocked = true;
                    mLockScreen.setImageResource(R.drawable.lock);
                    hideViews();

                }
            }
        });

        // The equalizer dialog is bound to the VideoView's audio session id, so its settings act
        // on this playback.
        mEqualizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On older API levels it shows a toast and stops treating the button as clickable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    DialogEqualizerFragment fragment = DialogEqualizerFragment.newBuilder()
                            .setAudioSessionId(mVideoView.getAudioSessionId())
                            .themeColor(ContextCompat.getColor(FullScreenActivity.this, R.color.blacktwo))
                            .textColor(ContextCompat.getColor(FullScreenActivity.this, R.color.themeBlue))
                            .accentAlpha(ContextCompat.getColor(FullScreenActivity.this, R.color.themeBlue))
                            .darkColor(ContextCompat.getColor(FullScreenActivity.this, R.color.themeBlue))
                            .setAccentColor(ContextCompat.getColor(FullScreenActivity.this, R.color.themeBlue))
                            .build();
                    fragment.show(getSupportFragmentManager(), "eq");
                } else {

                    Toast.makeText(FullScreenActivity.this, "Oops!, This Device Does Not Supports This Feature", Toast.LENGTH_SHORT).show();
                    mEqualizer.setClickable(false);
                }
            }
        });

        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the player and returns to the previous screen.
                FullScreenActivity.this.finish();
            }
        });


    }

    // handler to change the seekBar
    private void setSeekBar() {
        // Created on the main thread during onCreate, so posted runnables run on the UI thread and
        // can touch views.
        mHandler = new Handler();

        // Runs each time a new path finishes preparing, so every track change resets the bar's max
        // to the new duration and restarts the update cycle.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //execute these things before the video starts
                mSeekBar.setMax(mVideoView.getDuration());// max dutation of the seekBar
                mVideoView.start();
                playCycle();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // playCycle's own setProgress calls also reach this listener; checking
                        // fromUser keeps them from turning into seeks.
                        if (fromUser)
                        {
                            playCycle();
                            mVideoView.seekTo(progress);
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Pauses while the thumb is dragged; playCycle then sets the progress once
                        // and does not repost, since playback is stopped.
                        mVideoView.pause();
                        mPauseAndPlay.setImageResource(R.drawable.play);
                        playCycle();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Playback always resumes when the drag ends, even if the video was paused
                        // before the drag.
                        mPauseAndPlay.setImageResource(R.drawable.pause);
                        mVideoView.start();
                        playCycle();
                    }
                }
        );
    }

    // creating a cycle, so that the seek bar moves at the same velocity as the video moves
    private void playCycle() {
        // Progress is in milliseconds, matching the max set from getDuration in the prepared
        // listener.
        mSeekBar.setProgress(mVideoView.getCurrentPosition());
        // Schedules the next update only while playing, so pausing ends the loop and each restart
        // must call this method again.
        if (mVideoView.isPlaying()) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    //repeat this every millisecond
                    playCycle();
                    // The runnable calls playCycle first, which posts the following update, then
                    // refreshes both labels; with position 75000 ms and duration 200000 ms they
                    // show 1:15 and 3:20.
                    String currentTime = createTimeLabel(mVideoView.getCurrentPosition());
                    mFirstDuration.setText(currentTime);

                    String totalTime = createTimeLabel(mVideoView.getDuration());
                    mSecondDuration.setText(totalTime);
                }
            };

            mHandler.postDelayed(mRunnable, 1); //Run again after 1 milli second
        }
    }

    // time to show the duration we need minutes and seconds
    private String createTimeLabel(int duration) {
        // Builds minutes:seconds with no hour field; 125000 ms gives min 2, sec 5 and so "2:05",
        // while 3725000 ms gives "62:05".
        String timeLabel = "";
        int min = duration / 1000 / 60;
        int sec = duration / 1000 % 60;

        timeLabel += min + ":";
        // Pads single-digit seconds so 5 seconds shows as "05".
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;

        return timeLabel;
    }

    /**
     * Fills arrayListVideos with the videos in one bucket, sorted by the stored preference, one
     * VideoModel for each row.
     */
    private void getVideos(String bucketName) {
        SharedSortBy sharedPreferences = new SharedSortBy(this);
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Thumbnails.DATA
        };

        // bucketName is bound as an argument and matched as the whole name.
        String condition = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
        String[] selectionArgs = new String[]{bucketName};
        String sortOrder = "";
        // Sort codes: 0 is name ascending, 1 is name descending, 2 is date added and 3 is date
        // modified, with no direction and so the query's default ascending order; any other value
        // sorts by name.
        if (sharedPreferences.loadingSortBy() == 0) {
            sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        } else if (sharedPreferences.loadingSortBy() == 1) {
            sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " DESC";
        } else if (sharedPreferences.loadingSortBy() == 2) {
            sortOrder = MediaStore.Video.Media.DATE_ADDED;
        } else if (sharedPreferences.loadingSortBy() == 3) {
            sortOrder = MediaStore.Video.Media.DATE_MODIFIED;
        } else {
            sortOrder = MediaStore.Video.Media.DISPLAY_NAME;
        }

        Cursor cursorVideos = this.getContentResolver().query(uri, projection, condition, selectionArgs, sortOrder);

        int fileColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thumbnailsColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
        int titleColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int qualityColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
        int durationColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int sizeColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

        // moveToFirst is false for an empty result, leaving the list unchanged.
        if (cursorVideos.moveToFirst()) {
            do {
                VideoModel videoModel = new VideoModel();
                videoModel.setVideoPath(cursorVideos.getString(fileColumVideo));
                videoModel.setVideoName(cursorVideos.getString(titleColumVideo));
                videoModel.setVideoQuality(cursorVideos.getString(qualityColumVideo));
                videoModel.setVideoThumbnail(cursorVideos.getString(thumbnailsColumVideo));
                videoModel.setVideoDuration(cursorVideos.getString(durationColumVideo));
                videoModel.setVideoSize(cursorVideos.getString(sizeColumVideo));
                arrayListVideos.add(videoModel);

            } while (cursorVideos.moveToNext());
        }
        // Closed after reading because the models hold copied strings, not cursor rows.
        cursorVideos.close();
    }

    /**
     * Same as getVideos(String) but with no bucket filter, so every external video is listed.
     * SearchActivity lists through it too, so its indexes are the ones played here.
     */
    static void getVideos(Context context, ArrayList<VideoModel> arrayListVideos) {

        SharedSortBy sharedPreferences = new SharedSortBy(context);
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Thumbnails.DATA
        };

        // A null selection adds no WHERE clause, so every row of the external video table is
        // returned.
        String condition = null;
        String sortOrder = "";
        if (sharedPreferences.loadingSortBy() == 0) {
            sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        } else if (sharedPreferences.loadingSortBy() == 1) {
            sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " DESC";
        } else if (sharedPreferences.loadingSortBy() == 2) {
            sortOrder = MediaStore.Video.Media.DATE_ADDED;
        } else if (sharedPreferences.loadingSortBy() == 3) {
            sortOrder = MediaStore.Video.Media.DATE_MODIFIED;
        } else {
            sortOrder = MediaStore.Video.Media.DISPLAY_NAME;
        }

        Cursor cursorVideos = context.getContentResolver().query(uri, projection, condition, null, sortOrder);

        int fileColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thumbnailsColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
        int titleColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int qualityColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
        int durationColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int sizeColumVideo = cursorVideos.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

        // Appends to the caller's list without clearing it first, so a list that is already filled
        // gets the rows again.
        if (cursorVideos.moveToFirst()) {
            do {
                VideoModel videoModel = new VideoModel();
                videoModel.setVideoPath(cursorVideos.getString(fileColumVideo));
                videoModel.setVideoName(cursorVideos.getString(titleColumVideo));
                videoModel.setVideoQuality(cursorVideos.getString(qualityColumVideo));
                videoModel.setVideoThumbnail(cursorVideos.getString(thumbnailsColumVideo));
                videoModel.setVideoDuration(cursorVideos.getString(durationColumVideo));
                videoModel.setVideoSize(cursorVideos.getString(sizeColumVideo));
                arrayListVideos.add(videoModel);

            } while (cursorVideos.moveToNext());
        }
        cursorVideos.close();
    }

    /**
     * GONE removes the bars from layout; the lock icon's visibility is handled by the callers.
     */
    private void hideViews() {
        mTopControls.setVisibility(View.GONE);
        mTopBar.setVisibility(View.GONE);
        mBottomControls.setVisibility(View.GONE);
        controlsAreVisible = false;
    }

    private void showViews() {
        mTopControls.setVisibility(View.VISIBLE);
        mTopBar.setVisibility(View.VISIBLE);
        mBottomControls.setVisibility(View.VISIBLE);
        controlsAreVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position so onResume can seek back to it when the activity returns.
        mCurrentPosition = mVideoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.seekTo(mCurrentPosition);
    }

    @Override
    public void onBackPressed() {
        // While locked, back is ignored; the user must unlock with the lock button first.
        if (!screenIsLocked)
            super.onBackPressed();
    }

    /**
     * Starts the brightness bar from the system setting, then overrides it with half the bar's
     * max; the listener maps progress to this window's brightness.
     */
    private void setBrightness()
    {
        // Falls back to 0 when the setting is absent.
        int brightness = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        Brightness = brightness;
        mBrightSeekBar.setProgress(brightness);

        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Progress divided by 100 gives the window brightness fraction; progress 50 gives
                // 0.5.
                float valX = progress / (float) 100;
                if(Brightness<0)
                    Brightness = 0;
                else if(Brightness > 255)
                    Brightness = 255;

                    // Sets brightness for this window only; the system setting is left unchanged.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = valX;
                    getWindow().setAttributes(lp);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // If this value differs from the current progress, the change listener runs and applies
        // it; with a max of 100 the window starts at brightness 0.5.
        int halfBrigh = mBrightSeekBar.getMax()/2;
        mBrightSeekBar.setProgress(halfBrigh);

    }

    private void volumeSeekBar()
    {
        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The bar runs from 0 to 100, and starts at the stream volume times (100 / max).
            mVolumeSeek.setMax(100);
            mVolumeSeek.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * (100 / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));

            mVolumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // The stream volume is progress divided by (100 / max), using integer
                    // division. For example, with a max of 15 the divisor is 6, and progress 60
                    // gives volume 10.
                    int result = 100/mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                    // Flag 0 changes the media volume without showing the system volume UI.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress/result, 0);
                    mVolumeSeek.setMax(100);
                    mVolumeSeek.setProgress(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Every event goes to the gesture detector first; on ACTION_UP the swipe flags are cleared and
     * the level overlays hidden, so the next swipe chooses its control again.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.mGestureDetector.onTouchEvent(motionEvent);
        // The masked action strips pointer-index bits, so the check also matches when other
        // pointers are involved.
        if(MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_UP)
        {
            isXPressed = false;
            isYPressed=false;
            isBrightPressed=false;
            isVolumePressed=false;
            startedScrolling=false;
            mVolLayout.setVisibility(View.GONE);
            mBrightLayout.setVisibility(View.GONE);

        }

        // Returning true keeps the frame receiving the rest of each gesture after ACTION_DOWN; the
        // detector's result is not used.
        return true;
    }


    /**
     * While locked, a tap only shows or hides the lock icon; otherwise it shows or hides the
     * control bars and lock icon together.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if(screenIsLocked)
        {
            if (mLockScreen.getVisibility() == View.VISIBLE)
            {
                mLockScreen.setVisibility(View.GONE);
            }
            else
            {
                mLockScreen.setVisibility(View.VISIBLE);
            }
        } else
            {
            if (controlsAreVisible)
            {
                hideViews();
                mLockScreen.setVisibility(View.GONE);
            } else
            {
                showViews();
                mLockScreen.setVisibility(View.VISIBLE);
            }
        }

        return true;
    }

    // Vertical swipes on the right half change the volume, on the left half the brightness
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

        float width = mFrameLayout.getWidth();

        // Picks the control: upward moves of more than 13 px on the right half or 10 px on the
        // left, or downward moves of more than 16 px on the right or 10 px on the left; each
        // choice is blocked once the other control is active.
        if( v1 > 13 && motionEvent.getX() > (width/2) && !isXPressed &&!isBrightPressed)
        {
            isVolumePressed = true;
        }
        if( v1 > 10 && motionEvent.getX() < (width/2) && !isXPressed &&!isVolumePressed)
        {
            isBrightPressed = true;
        }
        if(-v1 > 16 && motionEvent.getX() > (width/2) && !isXPressed && !isBrightPressed )
        {
            isVolumePressed = true;
        }
        if(-v1 > 10 && motionEvent.getX() < (width/2) && !isXPressed &&!isVolumePressed)
        {
            isBrightPressed = true;
        }

        // Each scroll callback moving more than 1 px changes the bar by exactly one step, whatever
        // the distance; with the bar at 40, five upward callbacks reach 45, and with a max of 15
        // steps the listener sets volume 45 / 6 = 7.
        if( isVolumePressed && !isXPressed)
        {

            if( v1 > 1  && motionEvent.getX() > (width/2) )
            {
                isYPressed = true;
                mVolumeSeek.setProgress(mVolumeSeek.getProgress()+1);
                mVolLayout.setVisibility(View.VISIBLE);
                // The label shows bar progress out of 100 as a percent.
                mVolumeText.setText(mVolumeSeek.getProgress()+"%");

            }
            else if( -v1 > 1  && motionEvent.getX() > (width/2) )
            {
                isYPressed = true;
                mVolumeSeek.setProgress(mVolumeSeek.getProgress()-1);
                mVolLayout.setVisibility(View.VISIBLE);
                mVolumeText.setText(mVolumeSeek.getProgress()+"%");
            }
            // Control bars are hidden while a level is being swiped.
            hideViews();



        } else if(isBrightPressed && !isXPressed)
        {
                if( v1 > 1  && motionEvent.getX() < (width/2) )
                {
                    if(!isXPressed)
                    {
                        isYPressed = true;
                        // The bar's listener turns the new progress into window brightness.
                        mBrightSeekBar.setProgress(mBrightSeekBar.getProgress() + 1);
                        mBrightLayout.setVisibility(View.VISIBLE);
                        mBrightText.setText(mBrightSeekBar.getProgress() + "%");
                    }
                    // An upward brightness step returns here, before the hideViews call below.
                    return true;
                }
                else if( -v1 > 1  && motionEvent.getX() < (width/2) )
                {
                    isYPressed = true;
                    mBrightSeekBar.setProgress(mBrightSeekBar.getProgress() - 1);
                    mBrightLayout.setVisibility(View.VISIBLE);
                    mBrightText.setText(mBrightSeekBar.getProgress() + "%");
                }
                hideViews();
        }
        // onTouch ignores this return value.
        return false;
    }

    /**
     * This and the callbacks below are required by the listener interfaces; they do nothing, and
     * onTouch ignores their results.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
