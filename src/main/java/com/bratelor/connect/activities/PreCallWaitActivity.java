/*
 * Runs the screen a customer waits on while the server picks an agent. It plays a bundled video,
 * shows a camera preview on a TextureView and can show a live microphone level meter. On create it
 * registers three broadcast receivers, starts a one-second timer that updates the video progress,
 * sends the first call-info request through Retrofit and starts the video; the camera opens once
 * the texture surface becomes available. Each reply raises globalCallCounter, and a missing body
 * or a not-initiated status retries five seconds later until MAX_CALL_ATTEMPT, after which a
 * no-agent dialog offers OK, redial or scheduling. Other statuses show a routing message with a
 * 30-second timer, and a socket broadcast then either starts MyGuestJoinNew or shows an
 * agent-missed dialog. State is shared with the rest of the app through static AppCommonValues
 * fields such as callId, isBusy and callInitiatedModel, and through the static mCamera, runnable
 * and timerTask.
 */
package com.bratelor.connect.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.callbackinterfaces.GetIncomingCallInfoInterface;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CombinedVideoLayout;
import com.bratelor.connect.customviews.CustomBoldTextView;
import com.bratelor.connect.customviews.CustomLightTextView;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.bratelor.connect.customviews.VideoViewCustom;
import com.bratelor.connect.interfaces.CallReceivedByCustomer_API;
import com.bratelor.connect.interfaces.GetIncomingCallInfo_API;
import com.bratelor.connect.models.CallInitiatedModel;
import com.bratelor.connect.models.requests.CallReceivedByCustomerInfoRequest;
import com.bratelor.connect.models.requests.IncomingCallInfoRequest;
import com.bratelor.connect.models.responses.IncomingCallInfoResponse;
import com.bratelor.connect.utils.Logger;
import com.bratelor.connect.utils.RetrofitClient;
import com.bratelor.connect.utils.TinyDB;
import com.talvenia.voicerecordingvisualizer.RecordingSampler;
import com.talvenia.voicerecordingvisualizer.VisualizerView;
import com.torleTo.vidyosample.MyGuestJoinNew;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the SurfaceTextureListener for the preview, so the camera opens only once a surface
 * exists. It also implements GetIncomingCallInfoInterface, whose callback applies the same status
 * handling as the Retrofit reply in callGetIncomingCallInfoWebservice.
 */
public class PreCallWaitActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, GetIncomingCallInfoInterface {

    private final String TAG = "PreCallWaitPage";

    /**
     * Camera preview target; this activity is its surface listener, and hiding it through
     * imgMuteCamera only changes visibility.
     */
    @BindView(R.id.srfPromoCameraFeed)
    TextureView srfPromoCameraFeed;

    @BindView(R.id.imgViewAudioLevel)
    ImageView imgViewAudioLevel;

    /**
     * Meter fed by recordingSampler through link(); it is shown in place of imgViewAudioLevel only
     * while a sampler is recording.
     */
    @BindView(R.id.vsAudioLevel)
    VisualizerView vsAudioLevel;

    /**
     * The drawable on this icon is the menu's only state record: morehorizontal means collapsed
     * and morevertical means expanded, and code tells them apart by comparing drawable constant
     * states.
     */
    @BindView(R.id.imgPreCallMenu)
    ImageView imgPreCallMenu;

    @BindView(R.id.imgToggleCamera)
    ImageView imgToggleCamera;

    /**
     * Its drawable records whether the preview is visible: dontshowvideo while the feed is shown,
     * showvideo while linNoPreview replaces it.
     */
    @BindView(R.id.imgMuteCamera)
    ImageView imgMuteCamera;

    @BindView(R.id.imgEndPreCall)
    ImageView imgEndPreCall;

    /**
     * Placeholder shown in place of srfPromoCameraFeed while the preview is hidden.
     */
    @BindView(R.id.linNoPreview)
    LinearLayout linNoPreview;

    /**
     * Holds the routing message and the pick-up spinner; it is made visible by the three status
     * display methods and hidden again when a socket result arrives.
     */
    @BindView(R.id.linInitiated)
    LinearLayout linInitiated;

    @BindView(R.id.txtCallRoutedTo)
    CustomBoldTextView txtCallRoutedTo;

    @BindView(R.id.txtYourCallWillBe)
    CustomRegularTextView txtYourCallWillBe;

    @BindView(R.id.txtWeSimplyFyInsurance)
    CustomLightTextView txtWeSimplyFyInsurance;

    /**
     * Its visibility doubles as the "call in progress" flag that onBackPressed reads to decide
     * whether to ask before leaving.
     */
    @BindView(R.id.prgPickUp)
    ProgressBar prgPickUp;

    @BindView(R.id.customVideoView)
    CombinedVideoLayout cmbVideoView;

    @BindView(R.id.txtBufferTextView)
    CustomRegularTextView txtBufferTextView;

    /**
     * Created on every showNoAgentAlertDialog call; its button listeners dismiss this field, which
     * then refers to the latest dialog shown.
     */
    AlertDialog noAgentDialog;

    /**
     * This and the fields below are looked up with findViewById in onCreate rather than bound by
     * ButterKnife.
     */
    public VideoViewCustom vidPlayVideo;
    FrameLayout frmPlayButton;
    CustomRegularTextView txtBufferingVideo, txtCurrentRunTime, txtTotalRunTime;
    SeekBar rcpVolumeBar, rcpVideoBar;
    RelativeLayout relVideoHolder;

    /**
     * Saved when the surface becomes available, so toggleAndStartCamera can attach a newly opened
     * camera to the same texture.
     */
    SurfaceTexture surface;
    /**
     * Static, so one camera handle is shared by every instance of this activity; stopCamera sets
     * it back to null.
     */
    static Camera mCamera;

    /**
     * Reused buffer filled by Camera.getCameraInfo; it is created only in
     * onSurfaceTextureAvailable, and toggleAndStartCamera relies on that having happened.
     */
    Camera.CameraInfo cameraInfo;

    /**
     * Set in onSurfaceTextureAvailable; until then it is 0, so the loop in toggleAndStartCamera
     * opens nothing.
     */
    int cameraCount;
    /**
     * Index of the camera last opened by index; setDisplayOrientation reads it, and the
     * no-argument Camera.open() fallback leaves it unchanged.
     */
    int openCameraId;

    AudioManager audioManager;
    /**
     * Music stream level read in onStop and saved to tinyDB under _SETVOLUMELEVEL.
     */
    int volumeLevel = 0;

    VolumeBroadcastReceiver volumeBroadcastReceiver;
    NetworkReceiver networkReceiver;
    SocketReceiver socketReceiver;

    /**
     * Persists the music volume between visits under _SETVOLUMELEVEL, so onResume and
     * setUpVideoPlayBack can restore it.
     */
    TinyDB tinyDB;
    /**
     * Both handlers stay null until their first use, which is why every removeCallbacks on them in
     * cleanup is wrapped in try.
     */
    Handler pickUpHandler, continueHandler;
    Runnable pickUpRunnable, continueRunnable;

    /**
     * timerTask and runnable are static, so each new instance overwrites them; a new TimerTask is
     * made every time playback resumes, because a cancelled task cannot be scheduled again.
     */
    static TimerTask timerTask;
    Timer timer;
    static Runnable runnable;

    // globalCallCounter : a counter limited to 5 which triggers of calling getIncomingcallinfo again in case of failure or non receical of call or busy agent

    boolean isPaused = false, isVideoPaused = false, isvideoPrepared = false;

    /**
     * Playback position in milliseconds, saved on pause and applied with seekTo on resume or play,
     * then reset to 0.
     */
    int stopPosition = 0;
    /**
     * Raised once per reply, successful or not, in onResponse and onGettingIncomingCallInfo, and
     * set back to 0 only by the redial button. With MAX_CALL_ATTEMPT set to 5, for example,
     * replies one to four each schedule a retry and the fifth opens the no-agent dialog.
     */
    int globalCallCounter = 0;
    /**
     * Counts redial presses across no-agent dialogs; once it reaches DIAL_CALL_TRY the redial
     * button becomes a Schedule button, and choosing Schedule sets it back to 0.
     */
    int callNoCounter = 0;

    /**
     * Single slot for the MaterialDialog in use; dismissCommonDialog closes it before a new one is
     * built or the no-agent dialog opens.
     */
    MaterialDialog commonDialog;

    /**
     * Null whenever the level meter is off; each path that stops the sampler also releases it and
     * nulls this field.
     */
    RecordingSampler recordingSampler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wait_before_call);

        // Must run before any use of the @BindView fields, which stay null until this binds them.
        ButterKnife.bind(this);

        // Publishes this activity through static fields so other code can reach it; onResume sets
        // them again because another screen may have replaced them meanwhile.
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
        // Marks the customer as busy in the call flow; the OK, agent-missed, lost-network and
        // normal exit paths set it back to false.
        AppCommonValues.isBusy = true;

        AppCommonValues.preCallActivity = true;

        // Keeps the display awake for the whole wait, since no user input is expected while the
        // request retries.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tinyDB = new TinyDB(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // These views are found by id and are not bound by ButterKnife.
        vidPlayVideo = findViewById(R.id.vidPlayVideo);
        rcpVolumeBar = findViewById(R.id.rcpVolumeBar);
        rcpVideoBar = findViewById(R.id.rcpVideoBar);
        frmPlayButton = findViewById(R.id.frmPlayButton);
        relVideoHolder = findViewById(R.id.relVideoHolder);
        txtBufferingVideo = findViewById(R.id.txtBufferingVideo);
        txtTotalRunTime = findViewById(R.id.txtTotalRunTime);
        txtCurrentRunTime = findViewById(R.id.txtCurrentRunTime);

        rcpVolumeBar.setSaveEnabled(true);
        rcpVideoBar.setSaveEnabled(true);
        vidPlayVideo.setSaveEnabled(true);
        frmPlayButton.setEnabled(true);
        relVideoHolder.setEnabled(true);
        txtBufferingVideo.setEnabled(true);
        txtTotalRunTime.setEnabled(true);
        txtCurrentRunTime.setEnabled(true);

        // All three receivers are removed in onDestroy, each in its own try because unregistering
        // a receiver that is not registered throws.
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        socketReceiver = new SocketReceiver();
        registerReceiver(socketReceiver, new IntentFilter(AppCommonValues.SOCKET_INCOMING_CALL));

        volumeBroadcastReceiver = new VolumeBroadcastReceiver();
        // One receiver is registered under two filters; the single unregisterReceiver call in
        // onDestroy removes both registrations.
        registerReceiver(volumeBroadcastReceiver, new IntentFilter("volumechange"));
        registerReceiver(volumeBroadcastReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));

        // Starts the volume bar at the current music level; VolumeBroadcastReceiver keeps it in
        // step afterwards.
        getVolumeComponent();
        // The timer starts before the video exists, which works because its runnable checks
        // isPlaying before touching the views.
        initiateTimerTaskSchedule();

        // code to call webservice for incoming call
        callGetIncomingCallInfoWebservice();

        srfPromoCameraFeed.setSurfaceTextureListener(this);

        setUpVideoPlayBack();

    }

    /**
     * Converts a millisecond position to "mm:ss". For example, 125000 ms gives 125 s, 0 hours, 2
     * minutes and 5 seconds, so "02:05"; any whole hours are taken out of the minutes but never
     * printed.
     */
    private String formatPlayBackDuration(int milliseconds) {
        int seconds = milliseconds / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds / 60) - (hours * 60);
        seconds = seconds - (hours * 3600) - (minutes * 60);
        return String.format("%02d:%02d", minutes, seconds);
    }

    // method to show the existing volume of the system on the volume Seek Bar
    private void getVolumeComponent() {

        // Uses STREAM_MUSIC, the same stream that the video and the stored level use.
        rcpVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // method to store the volume of the system on this page
    private void getStreamVolumeComponent() {
        // Called from onStop, so the level the user left this page with is the one restored on the
        // next onResume or video setup.
        if(audioManager != null) {
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if(tinyDB != null) {
                Log.e("StreamVolume", "GetVolumeLevel: " + String.valueOf(volumeLevel));
                tinyDB.putInt(AppCommonValues._SETVOLUMELEVEL, volumeLevel);
            }
        }
    }

    // method to give back the previous stored volume of the system on this page
    private void setStreamVolumeComponent() {
        // Falls back to the current level as the default, so the first run changes nothing.
        if(audioManager != null) {
            if (tinyDB != null) {
                // Until a level has been stored, the current one stays.
                int volume = tinyDB.getInt(AppCommonValues._SETVOLUMELEVEL, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                Log.e("StreamVolume", "SetVolumeLevel: " + String.valueOf(volume));
                // FLAG_PLAY_SOUND makes the system play its volume-change tone when the level is
                // set.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    /**
     * Schedules a task on a Timer background thread that hands the UI update back to the main
     * thread with runOnUiThread, because the views may be changed only there.
     */
    private void initiateTimerTaskSchedule() {

        timer = new Timer();

        runnable = new Runnable() {

            @Override
            public void run() {

                // Only updates while playing, so a paused or finished video keeps the time label
                // and bar it last showed.
                if(vidPlayVideo.isPlaying()) {
                    txtCurrentRunTime.setText(formatPlayBackDuration(vidPlayVideo.getCurrentPosition()));
                    rcpVideoBar.setProgress(vidPlayVideo.getCurrentPosition());
                }
            }
        };

        timerTask = new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(runnable);

            }
        };

        // Runs at once and then every 1000 ms, with both the label and the bar in milliseconds of
        // video time.
        timer.scheduleAtFixedRate(timerTask, 0, 1000); //executes every one second

    }

    /**
     * Restores the saved volume every time the page comes back. If playback was paused, by onPause
     * or by a tap on the video, it seeks to the saved position and builds a new Timer, because a
     * cancelled java.util.Timer throws if asked to schedule again.
     */
    protected void onResume() {
        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
        AppCommonValues.preCallActivity = true;
        setStreamVolumeComponent();

        if(isPaused) {
            isPaused = false;

            // Only seeks and does not call start, so after a return the video stays paused until
            // the play button is pressed.
            vidPlayVideo.seekTo(stopPosition);
            txtCurrentRunTime.setText(formatPlayBackDuration(stopPosition));
            rcpVideoBar.setProgress(stopPosition);
            stopPosition = 0;

            // A new Timer and TimerTask are needed here, because onPause or the tap handler
            // cancelled the old ones.
            timer = new Timer();

            timerTask = new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(runnable);

                }
            };

            timer.scheduleAtFixedRate(timerTask, 0, 1000); //executes every one second

        }
    }

    @Override
    protected void onPause() {
        // Saves the position and stops the timer only when the video is playing; otherwise
        // isPaused stays as it was and onResume skips the restore.
        if(vidPlayVideo.isPlaying()) {
            stopPosition = vidPlayVideo.getCurrentPosition();
            isPaused = true;

            timer.cancel();
            if(!timerTask.cancel())
                timerTask.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the music volume on every stop, and setStreamVolumeComponent reapplies it on
        // return.
        getStreamVolumeComponent();
    }

    /**
     * Loads the bundled video, restores the saved volume, hides the stock controls and wires the
     * tap, play, prepared, error and completion listeners. Any exception during setup is only
     * printed, leaving the page without video but otherwise running.
     */
    private void setUpVideoPlayBack() {
        try {
            // The video is read from this app's own package through an android.resource URI that
            // carries a numeric resource id.
            String uri = "android.resource://" + getPackageName() + "/2131558400";
            vidPlayVideo.setVideoURI(Uri.parse(uri));

            frmPlayButton.setVisibility(View.VISIBLE);

            try {
                // Has its own try, so a volume failure still lets the video load.
                int volume = tinyDB.getInt(AppCommonValues._SETVOLUMELEVEL, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                Log.e("StreamVolume", "SetVolumeLevel: " + String.valueOf(volume));
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The MediaController is attached but kept GONE, so the layout's own seek bar, time
            // labels and play button are the only playback controls.
            MediaController mediaController = new MediaController(this, false);

            mediaController.setAnchorView(vidPlayVideo);
            mediaController.setVisibility(View.GONE);

            vidPlayVideo.setMediaController(mediaController);

            vidPlayVideo.start();

            // Runs once the player can report a duration: it hides the buffering text, sets
            // isvideoPrepared (which enables tap-to-pause), stops playback if it had begun and
            // sets the total time and bar range.
            vidPlayVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    txtBufferingVideo.setVisibility(View.GONE);
                    isvideoPrepared = true;

                    if (vidPlayVideo.isPlaying()) {
                        vidPlayVideo.stopPlayback();
                    }

                    frmPlayButton.setVisibility(View.GONE);

                    // Both the label and the bar use the duration in milliseconds; for a 95000 ms
                    // clip the label reads "01:35" and the bar max is 95000, so timer ticks map
                    // straight onto it.
                    txtTotalRunTime.setText(formatPlayBackDuration(mediaPlayer.getDuration()));
                    txtCurrentRunTime.setText("00:00");

                    rcpVideoBar.setMax(mediaPlayer.getDuration());

                }
            });

            // Shows the error text in the buffering label and hides the play button.
            vidPlayVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                    txtBufferingVideo.setText(getResources().getString(R.string.errorvideo));
                    frmPlayButton.setVisibility(View.GONE);
                    // Returning false leaves the error to the VideoView's own handling after this
                    // listener.
                    return false;
                }
            });

            // Tapping the video area pauses only after preparation, because before it
            // isvideoPrepared is false and getCurrentPosition has nothing to report. It saves the
            // position, stops the progress timer and shows the play button.
            relVideoHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isvideoPrepared) {

                        isPaused = true;

                        frmPlayButton.setVisibility(View.VISIBLE);

                        stopPosition = vidPlayVideo.getCurrentPosition();

                        timer.cancel();
                        if(!timerTask.cancel())
                            timerTask.cancel();

                        vidPlayVideo.pause();
                    }

                }
            });

            // Resumes from stopPosition, then replaces the timer: the old one is cancelled first,
            // so two timers never update the bar at once.
            frmPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    frmPlayButton.setVisibility(View.GONE);

                    isPaused = false;

                    vidPlayVideo.seekTo(stopPosition);
                    vidPlayVideo.start();
                    txtCurrentRunTime.setText(formatPlayBackDuration(stopPosition));
                    rcpVideoBar.setProgress(stopPosition);
                    stopPosition = 0;

                    timer.cancel();
                    timer = new Timer();

                    timerTask = new TimerTask() {
                        @Override
                        public void run() {

                            runOnUiThread(runnable);

                        }
                    };

                    timer.scheduleAtFixedRate(timerTask, 0, 1000); //executes every one second

                    isVideoPaused = false;

                }
            });

            // At the end of the clip the label is set to the full duration and the play button
            // returns; the timer keeps running, but its runnable updates nothing while the video
            // is not playing.
            vidPlayVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    txtCurrentRunTime.setText(formatPlayBackDuration(vidPlayVideo.getDuration()));
                    frmPlayButton.setVisibility(View.VISIBLE);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the call-info request asynchronously and turns the reply into a CallInitiatedModel and
     * a screen state. AppCommonValues.userModel and loginModel must be non-null before this runs,
     * or building the request throws.
     */
    private void callGetIncomingCallInfoWebservice() {
        GetIncomingCallInfo_API api = RetrofitClient.getObject(this).create(GetIncomingCallInfo_API.class);

        // AppCommonValues.callId is sent with each request, and a reply replaces it, so retries
        // carry the id the server last returned.
        IncomingCallInfoRequest request = new IncomingCallInfoRequest(AppCommonValues.topicName, AppCommonValues.languageName, AppCommonValues.userModel.getCustId(),
                AppCommonValues.loginModel.getDeviceBrand(), AppCommonValues.loginModel.getDeviceOS(), Build.DEVICE, AppCommonValues.loginModel.getImeiNo(),
                "ANDROID", AppCommonValues.callTypeName, AppCommonValues.callId);

        Log.e("IncomingRequest", AppCommonValues.topicName + "English" + AppCommonValues.userModel.getCustId() + AppCommonValues.loginModel.getDeviceBrand()
                + AppCommonValues.loginModel.getDeviceOS() + Build.DEVICE + AppCommonValues.loginModel.getImeiNo() + "ANDROID"
                + AppCommonValues.callTypeName + AppCommonValues.callId);

        // Retrofit delivers onResponse and onFailure on the main thread, so they may touch views
        // directly.
        api.getIncomingCallInfoResponse(request).enqueue(new Callback<IncomingCallInfoResponse>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<IncomingCallInfoResponse> call, retrofit2.Response<IncomingCallInfoResponse> response) {
                // A reply that comes after the screen was left, and cleaned up, starts nothing.
                if (isFinishing()) {
                    return;
                }

                Log.e("Success" + String.valueOf(response.code()), "Block" + response.code());

                Log.e("IncomingCallInfo", "Response: " + (response.body() != null ? response.body().getCallId() : null));

                // Counted before the body is examined, so a reply with no body uses up an attempt
                // just as a not-initiated status does.
                globalCallCounter++;
                Log.e("GlobalCallCounter", String.valueOf(globalCallCounter));

                // A null body, as Retrofit gives for any non-2xx reply, retries in five seconds
                // while attempts remain and otherwise shows the no-agent dialog.
                if(response.body() == null) {
                    if(globalCallCounter < AppCommonValues.MAX_CALL_ATTEMPT) {
                        Logger.e(PreCallWaitActivity.this, TAG, "remaining attempt in one go: " + globalCallCounter, AppCommonValues.LOG_FILE_PATH);
                        callGetIncomingCallInfoWebserviceAfterDelay();
                    }
                    else {
                        Logger.e(PreCallWaitActivity.this, TAG, "exhausted attempt allowed at one go, showing no agent dialog", AppCommonValues.LOG_FILE_PATH);
                        showNoAgentAlertDialog();
                    }
                }

                else {

                    CallInitiatedModel callInitiatedModel = new CallInitiatedModel();

                    callInitiatedModel.setCallId(response.body().getCallId());
                    callInitiatedModel.setCategory(response.body().getCategory());
                    callInitiatedModel.setCustomerId(response.body().getCustomerId());

                    // Copied into the shared callId, so the next request and later screens use the
                    // id the server assigned.
                    if (response.body().getCallId().equalsIgnoreCase("")) {
                        AppCommonValues.callId = "";
                    } else {
                        AppCommonValues.callId = response.body().getCallId();
                    }
                    Log.e("CallId", AppCommonValues.callId);

                    // Matched with contains(), so any status that includes one of these markers
                    // picks that branch.
                    if (response.body().getStatus().contains(AppCommonValues.CALL_NOT_INITIATED)) {
                        callInitiatedModel.setStatus(response.body().getStatus());
                        callInitiatedModel.setAgentName("");
                    } else if (response.body().getStatus().contains(AppCommonValues.CAll_SERVER_ON_DOWNTIME)) {
                        // status format: serverIsOnDownTime#<details>
                        callInitiatedModel.setAgentName("");
                        // Expects the status to carry a '#': "<status>#<message>" keeps the first
                        // part as the status and stores the second for display, and a status
                        // without '#' throws at index 1.
                        AppCommonValues.CALL_BETWEEN_TIME = response.body().getStatus().split("#")[1];
                        callInitiatedModel.setStatus(response.body().getStatus().split("#")[0]);
                    } else if (response.body().getStatus().contains("ServiceTimeIsOver")) {
                        callInitiatedModel.setAgentName("");
                        // Same split as the downtime branch, with the message stored in
                        // serviceTimeIsOver for makeCallBetweenDialogAppearForThirtySeconds.
                        AppCommonValues.serviceTimeIsOver = response.body().getStatus().split("#")[1];
                        callInitiatedModel.setStatus(response.body().getStatus().split("#")[0]);
                    }
                    else {

                        try {
                            Log.e("initiated call response", response.body().getStatus());
                            // Splits on the literal "||" (escaped, because split takes a regex).
                            // "Initiated||<name>" gives status "Initiated" and that name; with no
                            // "||" the status keeps the whole string and index 1 throws into the
                            // catch below.
                            String[] initiatedString = response.body().getStatus().split("\\|\\|");
                            Log.e("initiated call response initiatedString===", initiatedString.toString());
                            callInitiatedModel.setStatus(initiatedString[0]);
                            Log.e("initiated call response getStatus()===", callInitiatedModel.getStatus());
                            callInitiatedModel.setAgentName(initiatedString[1]);
                            Log.e("initiated call response  AgentName()==", callInitiatedModel.getAgentName());
                            //For "Initiated||agentName"

                        }
                        catch (Exception e) {
                            Log.e("initiated call response", response.body().getStatus());
                            // The status was already set before the failing index, so only the
                            // agent name falls back to empty.
                            callInitiatedModel.setAgentName("");

                        }
                        // Token, resource id and agent login id are copied only in this branch,
                        // the one that can lead to an actual call.
                        callInitiatedModel.setUrl(response.body().getToken());
                        callInitiatedModel.setResourceId(response.body().getResourceId());
                        callInitiatedModel.setAgentId(response.body().getAgentLoginId());

                    }

                    Logger.e(PreCallWaitActivity.this, TAG, "Call Status: " + callInitiatedModel.getStatus(), AppCommonValues.LOG_FILE_PATH);
                    Logger.e(PreCallWaitActivity.this, TAG, "Call id: " + callInitiatedModel.getCallId(), AppCommonValues.LOG_FILE_PATH);
                    Logger.e(PreCallWaitActivity.this, TAG, "Agent name: " + callInitiatedModel.getAgentName(), AppCommonValues.LOG_FILE_PATH);

                    // Dispatch uses exact, case-insensitive matches: not-initiated retries or
                    // gives up, downtime and service-over show their messages, and anything else
                    // counts as routed to an agent.
                    if (response.body().getStatus().equalsIgnoreCase(AppCommonValues.CALL_NOT_INITIATED)) {
                        if (globalCallCounter < AppCommonValues.MAX_CALL_ATTEMPT)
                            callGetIncomingCallInfoWebserviceAfterDelay();
                        else {
                            showNoAgentAlertDialog();
                        }
                    } else if (callInitiatedModel.getStatus().equalsIgnoreCase(AppCommonValues.CAll_SERVER_ON_DOWNTIME)) {
                        makeDownTimeProgressDialogAppearForThirtySeconds(AppCommonValues.CALL_BETWEEN_TIME);
                    } else if (callInitiatedModel.getStatus().equalsIgnoreCase("ServiceTimeIsOver")) {
                        makeCallBetweenDialogAppearForThirtySeconds(AppCommonValues.serviceTimeIsOver);
                    } else {
                        // Only the routed branch publishes the model; SocketReceiver later reads
                        // its call id when the agent picks up.
                        AppCommonValues.callInitiatedModel = callInitiatedModel;
                        makeProgressDialogAppearForThirtySeconds(callInitiatedModel.getAgentName());
                    }
                }
            }

            @Override
            public void onFailure(Call<IncomingCallInfoResponse> call, Throwable t) {
                // A transport failure opens the no-agent dialog at once, without a retry and
                // without raising globalCallCounter.
                Log.e("Failure", "Block");
                if (isFinishing()) {
                    return;
                }
                showNoAgentAlertDialog();
            }
        });
    }

    /**
     * Each call creates a new Handler on the calling (main) thread and overwrites continueHandler
     * and continueRunnable, so preCallPageCleanUp can cancel only the most recently scheduled
     * retry.
     */
    public void callGetIncomingCallInfoWebserviceAfterDelay() {
        continueHandler = new Handler();
        continueRunnable = new Runnable() {
            @Override
            public void run() {
                continueHandler.removeCallbacks(continueRunnable);
                callGetIncomingCallInfoWebservice();
            }
        };
        // Five-second pause between attempts.
        continueHandler.postDelayed(continueRunnable, 5 * 1000);
    }

    /**
     * Expands or collapses the extra controls by looking at which icon the menu shows; collapsing
     * also stops and releases a running level meter, so no recorder stays open behind hidden
     * controls.
     */
    @OnClick(R.id.imgPreCallMenu)
    public void onMenuOptionClicked() {

        if(imgPreCallMenu.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.morehorizontal).getConstantState()) {

            imgPreCallMenu.setImageResource(R.drawable.morevertical);

            imgViewAudioLevel.setVisibility(View.VISIBLE);
            imgMuteCamera.setVisibility(View.VISIBLE);
            imgToggleCamera.setVisibility(View.VISIBLE);

        }

        else {

            imgPreCallMenu.setImageResource(R.drawable.morehorizontal);

            imgToggleCamera.setVisibility(View.GONE);
            imgMuteCamera.setVisibility(View.GONE);
            imgViewAudioLevel.setVisibility(View.GONE);

            // Only a non-null sampler is stopped, so collapsing with the meter off just hides the
            // icons.
            if(recordingSampler != null) {
                recordingSampler.stopRecording();
                recordingSampler.release();
                recordingSampler = null;
                vsAudioLevel.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Flips the shared facing flag, then reopens the camera with that facing. The flag is static,
     * so the choice also governs which camera onSurfaceTextureAvailable opens on the next visit.
     */
    @OnClick(R.id.imgToggleCamera)
    public void onToggleCameraClicked() {

        Logger.e(this, TAG, "camera toggled", AppCommonValues.LOG_FILE_PATH);

        // Must change before toggleAndStartCamera, which reads the flag to choose the camera.
        if(AppCommonValues.isFrontCamera)               // assign camera id to be front or back
            AppCommonValues.isFrontCamera = false;
        else
            AppCommonValues.isFrontCamera = true;

        // With no camera of the chosen facing, or one that fails to open, the screen stays and
        // says so.
        try {
            toggleAndStartCamera();                     // toggle and start camera again
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PreCallWaitActivity.this, getString(R.string.cameraerror), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hides or shows the preview view and the placeholder; the camera itself is not touched here.
     */
    @OnClick(R.id.imgMuteCamera)
    public void onMuteCameraClicked() {

        Logger.e(this, TAG, "camera mute toggled", AppCommonValues.LOG_FILE_PATH);

        if(imgMuteCamera.getDrawable().getConstantState() == (getResources().getDrawable(R.drawable.dontshowvideo)).getConstantState()) {

            imgMuteCamera.setImageResource(R.drawable.showvideo);
            srfPromoCameraFeed.setVisibility(View.GONE);
            linNoPreview.setVisibility(View.VISIBLE);

        }

        else {

            imgMuteCamera.setImageResource(R.drawable.dontshowvideo);
            srfPromoCameraFeed.setVisibility(View.VISIBLE);
            linNoPreview.setVisibility(View.GONE);

        }

    }

    /**
     * A first tap creates a sampler with a 200 ms interval, links it to the meter and starts
     * recording. A tap while recording stops, releases and clears it. A sampler that exists but is
     * not recording gets a warning toast and the meter hides, but the object is kept.
     */
    @OnClick(R.id.imgViewAudioLevel)
    public void onAudioLevelViewClicked() {

        Logger.e(this, TAG, "Audio level check toggled", AppCommonValues.LOG_FILE_PATH);

        try {
            if(recordingSampler != null) {
                if (recordingSampler.isRecording()) {
                    recordingSampler.stopRecording();
                    recordingSampler.release();
                    recordingSampler = null;
                    vsAudioLevel.setVisibility(View.GONE);
                    imgViewAudioLevel.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(PreCallWaitActivity.this, getResources().getString(R.string.audiorecordproblem), Toast.LENGTH_SHORT).show();
                    vsAudioLevel.setVisibility(View.GONE);
                    imgViewAudioLevel.setVisibility(View.VISIBLE);
                }
            }

            else {
                // The volume callback is left empty; the meter receives its data through link()
                // instead.
                recordingSampler = new RecordingSampler();
                recordingSampler.setVolumeListener(new RecordingSampler.CalculateVolumeListener() {
                    @Override
                    public void onCalculateVolume(int volume) {
                    }
                });
                // Interval in milliseconds between volume samples.
                recordingSampler.setSamplingInterval(200);
                recordingSampler.link(vsAudioLevel);
                recordingSampler.startRecording();
                imgViewAudioLevel.setVisibility(View.GONE);
                vsAudioLevel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same toggle as onAudioLevelViewClicked, except that a sampler started from here samples
     * every 50 ms instead of 200 ms.
     */
    @OnClick(R.id.vsAudioLevel)
    public void onVisualizerViewClicked() {

        Logger.e(this, TAG, "Visualizerview toggled", AppCommonValues.LOG_FILE_PATH);

        try {
        if (recordingSampler != null) {
            if (recordingSampler.isRecording()) {
                recordingSampler.stopRecording();
                recordingSampler.release();
                recordingSampler = null;
                vsAudioLevel.setVisibility(View.GONE);
                imgViewAudioLevel.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(PreCallWaitActivity.this, getResources().getString(R.string.audiorecordproblem), Toast.LENGTH_SHORT).show();
                vsAudioLevel.setVisibility(View.GONE);
                imgViewAudioLevel.setVisibility(View.VISIBLE);
            }
        } else {
            recordingSampler = new RecordingSampler();
            recordingSampler.setVolumeListener(new RecordingSampler.CalculateVolumeListener() {
                @Override
                public void onCalculateVolume(int volume) {
                }
            });
            recordingSampler.setSamplingInterval(50);
            recordingSampler.link(vsAudioLevel);
            recordingSampler.startRecording();
            imgViewAudioLevel.setVisibility(View.GONE);
            vsAudioLevel.setVisibility(View.VISIBLE);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared callId is cleared before onBackPressed runs, so it stays empty even if the user
     * then answers No in the warning dialog.
     */
    @OnClick(R.id.imgEndPreCall)
    public void endPrecallPage() {
        AppCommonValues.callId = "";
        onBackPressed();
    }

    /**
     * Each step has its own try, so a null or already released camera only prints a stack trace;
     * mCamera ends as null, so later calls can see that no camera is held.
     */
    private void stopCamera() {
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mCamera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mCamera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the static handle lets the next surface or toggle start from no camera.
        mCamera = null;
    }

    /*
     *   method to show final warning prompt when precall page is about to exit
     *   shown only in case of initiated call
     * */
    private void showCallEndWarningDialog() {

        // Any earlier MaterialDialog is closed first, so only this prompt is showing.
        dismissCommonDialog();

        commonDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.app_name))
                .content(getString(R.string.suretoendinitiatedcall))
                .positiveText(getString(R.string.yes))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // On Yes, reports the call as missed through a new MyGuestJoinNew instance
                        // and then leaves through the normal exit path.
                        new MyGuestJoinNew().endCallResponse(AppCommonValues.CALL_MISSED);
                        normalPreCallWaitPageEndProcedure();
                    }
                })
                .negativeText(getString(R.string.no))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();

        commonDialog.show();
    }

    /*
    *   normal precall page exit procedure without any prompt
    **/
    private void normalPreCallWaitPageEndProcedure() {              // method to finish the activity
        // Collapsing the menu through performClick runs onMenuOptionClicked, which also stops a
        // running level meter before the page closes.
        try {                                                       // collapse the menu options if they are expanded

            if(imgPreCallMenu.getDrawable().getConstantState() == (getResources().getDrawable(R.drawable.morevertical)).getConstantState()) {

                imgPreCallMenu.performClick();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears busy before cleanup and finish, so the app no longer treats the customer as in
        // the call flow.
        AppCommonValues.isBusy = false;

        preCallPageCleanUp();

        finish();
        overridePendingTransition(0, R.anim.fadeout);
    }

    /*
    * When back button is pressed on pre call page
    * showing final warning before exit if call was initiated in some way
    * and normal page exit in case of no call in progress
    * */
    @Override
    public void onBackPressed() {

        // prgPickUp is visible only between a routing message appearing and its 30-second timer
        // firing, so the warning is asked for only in that window; after the timer hides the
        // spinner, back exits at once.
        if(prgPickUp.getVisibility() == View.VISIBLE) {         // show a warning prompt to user in case of an initiated call
            showCallEndWarningDialog();
        }

        else {
            // case of emergency callback pop up where there is no other window and page exit just happen
            normalPreCallWaitPageEndProcedure();
        }

    }

    /*
    * For cleaning all the
    * objects which needed to reset at the end of the call
    * */
    private void preCallPageCleanUp() {
        // Stops pending callbacks, the video and the level meter. Each step sits in its own try
        // because the handlers and the sampler may still be null, and a call with nothing left to
        // release only prints the caught exceptions. It runs from the normal exit, from onDestroy
        // and on agent pick-up, so it can run more than once.
        AppCommonValues.callId = "";
        try {
            pickUpHandler.removeCallbacks(pickUpRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            continueHandler.removeCallbacks(continueRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            vidPlayVideo.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            recordingSampler.stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            recordingSampler.release();
            recordingSampler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The camera is released first, so it is freed even if a later step throws.
        stopCamera();

        try {
            pickUpHandler.removeCallbacks(pickUpRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(socketReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(volumeBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        preCallPageCleanUp();

        super.onDestroy();
    }

    /**
     * Sets the preview rotation from the open camera's mounting angle and the display rotation.
     * For a front camera mounted at 270 on a display at ROTATION_90, (270 + 90) % 360 = 0, then
     * (360 - 0) % 360 = 0. For a back camera mounted at 90 on a display at ROTATION_0, (90 - 0 +
     * 360) % 360 = 90.
     */
    private void setDisplayOrientation() {

        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(openCameraId, info);

        int currentOrientation = getDeviceCurrentOrientation(this), degrees = 0;

        switch (currentOrientation) {

            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;

        }

        // Front cameras add the display rotation and then mirror the result; back cameras subtract
        // it, with +360 keeping the value from going negative.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {                                                                                                      // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }

        mCamera.setDisplayOrientation(result);

    }

    /**
     * Returns the Surface.ROTATION_* constant (0 to 3), not degrees; setDisplayOrientation turns
     * it into degrees, with ROTATION_0 left at 0.
     */
    public int getDeviceCurrentOrientation(Context mContext) {

        int orientation = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();

        Logger.e(this, TAG, "Current orientation: " + orientation, AppCommonValues.LOG_FILE_PATH);

        return orientation;

    }

    /**
     * Scans every camera, opening each one whose facing matches AppCommonValues.isFrontCamera. If
     * opening by index throws, it falls back to the no-argument Camera.open() without changing
     * openCameraId. Then it sets the orientation, attaches the texture and starts the preview. If
     * no camera opened, the null handle throws and the outer catch only prints it.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = surface;
        try {
            cameraInfo = new Camera.CameraInfo();

            cameraCount = Camera.getNumberOfCameras();

            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {

                Camera.getCameraInfo(camIdx, cameraInfo);

                if (AppCommonValues.isFrontCamera) {

                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                        try {

                            mCamera = Camera.open(camIdx);
                            openCameraId = camIdx;

                        } catch (RuntimeException e) {
                            try {
                                mCamera = Camera.open();

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(PreCallWaitActivity.this, getString(R.string.cameraerror), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        AppCommonValues.isFrontCamera = false;

                        try {

                            mCamera = Camera.open(camIdx);
                            openCameraId = camIdx;

                        } catch (RuntimeException e) {
                            try {
                                mCamera = Camera.open();

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(PreCallWaitActivity.this, getString(R.string.cameraerror), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            try {
                setDisplayOrientation();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mCamera.setPreviewTexture(surface);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Stops and releases the camera when the surface goes away; returning true tells the
     * TextureView that it may release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mCamera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Releases the current camera and opens the first one... the loop has no break, so each camera
     * with the chosen facing is opened in turn before orientation, texture and preview are set.
     * Nothing here catches exceptions, so a failed open, a missing camera or a surface that never
     * became available (cameraCount still 0, mCamera null) throws to onToggleCameraClicked, which
     * shows the camera error toast.
     */
    private void toggleAndStartCamera() {

        stopCamera();

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {

            Camera.getCameraInfo(camIdx, cameraInfo);

            if (AppCommonValues.isFrontCamera) {

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                        mCamera = Camera.open(camIdx);
                        openCameraId = camIdx;

                }
            }

            else {

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {

                        mCamera = Camera.open(camIdx);
                        openCameraId = camIdx;

                }

            }

        }

        setDisplayOrientation();


        Camera.Parameters parameters = mCamera.getParameters();
        parameters.getPreviewSize();

        try {
            mCamera.setPreviewTexture(surface);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PreCallWaitActivity.this, getString(R.string.cameraerror), Toast.LENGTH_SHORT).show();
        }

        mCamera.startPreview();

    }

    /*
    * Will be called when incoming call webservice responds as
    * after serveral times of calling out when the call object gets initiated
    * */
    @Override
    public void onGettingIncomingCallInfo(CallInitiatedModel callInitiatedModel) {

        // Applies the same attempt counting and status dispatch as onResponse, starting from an
        // already built model. It also pauses the video when attempts run out or an agent is
        // assigned. Unlike onResponse, it does not check isFinishing first.
        globalCallCounter++;
        Log.e("GlobalCallCounter", String.valueOf(globalCallCounter));

        if (callInitiatedModel == null) {
            if (globalCallCounter < AppCommonValues.MAX_CALL_ATTEMPT) {
                Logger.e(this, TAG, "remaining attempt in one go: " + globalCallCounter, AppCommonValues.LOG_FILE_PATH);
                callGetIncomingCallInfoWebserviceAfterDelay();
            }
            else {
                Logger.e(this, TAG, "exhausted attempt allowed at one go, showing no agent dialog", AppCommonValues.LOG_FILE_PATH);
                showNoAgentAlertDialog();
            }
        }

        else {

            Logger.e(this, TAG, "Call Status: " + callInitiatedModel.getStatus(), AppCommonValues.LOG_FILE_PATH);
            Logger.e(this, TAG, "Call id: " + callInitiatedModel.getCallId(), AppCommonValues.LOG_FILE_PATH);
            Logger.e(this, TAG, "Agent name: " + callInitiatedModel.getAgentName(), AppCommonValues.LOG_FILE_PATH);

            if (callInitiatedModel.getStatus().equalsIgnoreCase(AppCommonValues.CALL_NOT_INITIATED)) {
                if (globalCallCounter < AppCommonValues.MAX_CALL_ATTEMPT) {
                    callGetIncomingCallInfoWebserviceAfterDelay();
                }

                else {
                    try {
                        vidPlayVideo.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showNoAgentAlertDialog();
                }
            } else if (callInitiatedModel.getStatus().equalsIgnoreCase(AppCommonValues.CAll_SERVER_ON_DOWNTIME)) {
                makeDownTimeProgressDialogAppearForThirtySeconds(AppCommonValues.CALL_BETWEEN_TIME);
            } else if (callInitiatedModel.getStatus().equalsIgnoreCase("ServiceTimeIsOver")) {
                makeCallBetweenDialogAppearForThirtySeconds(AppCommonValues.serviceTimeIsOver);
            } else {
                AppCommonValues.callInitiatedModel = callInitiatedModel;
                makeProgressDialogAppearForThirtySeconds(callInitiatedModel.getAgentName());
                try {
                    vidPlayVideo.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the service-hours message with the spinner, then after 30000 ms hides the spinner and
     * replaces the text with the taking-too-long string. pickUpHandler and pickUpRunnable are
     * replaced on each call, so cleanup can remove only the latest one.
     */
    private void makeCallBetweenDialogAppearForThirtySeconds(String serviceTimeIsOver) {
        Log.e("serviceTimeIsOver===", serviceTimeIsOver);
        txtYourCallWillBe.setVisibility(View.GONE);
        txtWeSimplyFyInsurance.setVisibility(View.GONE);
        txtCallRoutedTo.setText(serviceTimeIsOver);
        linInitiated.setVisibility(View.VISIBLE);
        txtCallRoutedTo.setVisibility(View.VISIBLE);
        prgPickUp.setVisibility(View.VISIBLE);
        pickUpHandler = new Handler();
        pickUpRunnable = new Runnable() {
            @Override
            public void run() {
                pickUpHandler.removeCallbacks(pickUpRunnable);

                txtCallRoutedTo.setVisibility(View.GONE);
                prgPickUp.setVisibility(View.GONE);

                txtCallRoutedTo.setText(getString(R.string.takingtoolong));
                txtCallRoutedTo.setVisibility(View.VISIBLE);
            }
        };
        pickUpHandler.postDelayed(pickUpRunnable, 30000);
    }
    
    /**
     * Same 30-second display as the service-hours version, showing the downtime text taken from
     * the status after '#'.
     */
    @SuppressLint("LongLogTag")
    private void makeDownTimeProgressDialogAppearForThirtySeconds(String downTimeMessage) {
        Log.e("cAll_server_on_downtime===", downTimeMessage);
        txtYourCallWillBe.setVisibility(View.GONE);
        txtWeSimplyFyInsurance.setVisibility(View.GONE);
        txtCallRoutedTo.setText(downTimeMessage);
        linInitiated.setVisibility(View.VISIBLE);
        txtCallRoutedTo.setVisibility(View.VISIBLE);
        prgPickUp.setVisibility(View.VISIBLE);
        pickUpHandler = new Handler();
        pickUpRunnable = new Runnable() {
            @Override
            public void run() {
                pickUpHandler.removeCallbacks(pickUpRunnable);

                txtCallRoutedTo.setVisibility(View.GONE);
                prgPickUp.setVisibility(View.GONE);

                txtCallRoutedTo.setText(getString(R.string.takingtoolong));
                txtCallRoutedTo.setVisibility(View.VISIBLE);
            }
        };
        pickUpHandler.postDelayed(pickUpRunnable, 30000);
    }

    /*
    * When after incoming call webservice called, the destination is ready
    * and agent name and text boxes get filled
    * */
    private void makeProgressDialogAppearForThirtySeconds(String agentName) {
        // Shows the routed-to string followed directly by the agent name; with an empty name, as
        // when the status had no "||", only the prefix appears. The same 30-second timeout then
        // swaps in the taking-too-long text and hides the spinner, which also ends the back-button
        // prompt.
        txtYourCallWillBe.setVisibility(View.GONE);
        txtWeSimplyFyInsurance.setVisibility(View.GONE);
        txtCallRoutedTo.setText(getString(R.string.yourcallhasbeenroutedto) + agentName);
        linInitiated.setVisibility(View.VISIBLE);
        txtCallRoutedTo.setVisibility(View.VISIBLE);
        prgPickUp.setVisibility(View.VISIBLE);
        pickUpHandler = new Handler();
        pickUpRunnable = new Runnable() {
            @Override
            public void run() {
                pickUpHandler.removeCallbacks(pickUpRunnable);

                txtCallRoutedTo.setVisibility(View.GONE);
                prgPickUp.setVisibility(View.GONE);

                txtCallRoutedTo.setText(getString(R.string.takingtoolong));
                txtCallRoutedTo.setVisibility(View.VISIBLE);
            }
        };
        pickUpHandler.postDelayed(pickUpRunnable, 30 * 1000);
    }

    /*
    * Show alert dialog in case of no agent available
    * */
    private void showNoAgentAlertDialog() {

        // Builds a non-cancelable custom dialog, so the user must pick a button. It is skipped
        // when the activity is finishing, and any exception is only logged. The button's label
        // chooses what redial does: with DIAL_CALL_TRY at 2, for example, the first two dialogs
        // offer redial and the third, after two presses, offers Schedule.
        try {
            dismissCommonDialog();

            if(!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final View view = getLayoutInflater().inflate(R.layout.dialog_no_agent, null);
                final AppCompatButton btnNoAgentOk = view.findViewById(R.id.btnNoAgentOk);
                final AppCompatButton btnNoAgentRedial = view.findViewById(R.id.btnNoAgentRedial);
                builder.setView(view);
                noAgentDialog = builder.create();
                noAgentDialog.setCancelable(false);
                noAgentDialog.setCanceledOnTouchOutside(false);
                noAgentDialog.show();

                // Threshold check on presses made before this dialog; the press that reaches the
                // threshold takes effect on the next dialog.
                if(callNoCounter >= AppCommonValues.DIAL_CALL_TRY) {
                    btnNoAgentRedial.setText("Schedule");
                    btnNoAgentRedial.setTextSize(12);
                }

                btnNoAgentOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noAgentDialog.dismiss();
                        AppCommonValues.callId = "";
                        AppCommonValues.isBusy = false;

                        Logger.e(PreCallWaitActivity.this, TAG, "No agent page ok button pressed", AppCommonValues.LOG_FILE_PATH);
                        // Leaves without preCallPageCleanUp; the receivers, camera and timer are
                        // released in onDestroy instead.
                        createMissedCallNotification();
                        finish();
                        overridePendingTransition(0, R.anim.fadeout);
                    }
                });

                btnNoAgentRedial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raised even when Schedule is pressed, and the Schedule branch then sets
                        // it straight back to 0.
                        callNoCounter++;
                        noAgentDialog.dismiss();
                        // The Schedule branch moves to ScheduleCallActivity; the other branch
                        // restarts the video and the request cycle on this page.
                        if(btnNoAgentRedial.getText().equals("Schedule")) {
                            Log.e("schedule", "block");
                            callNoCounter = 0;
                            Intent intent = new Intent(PreCallWaitActivity.this, ScheduleCallActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }

                        else {
                            Log.e("redial", "block");
                            Logger.e(PreCallWaitActivity.this, TAG, "No agent page redial button pressed", AppCommonValues.LOG_FILE_PATH);

                            try {
                                vidPlayVideo.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A redial gets a full set of MAX_CALL_ATTEMPT attempts again.
                            globalCallCounter = 0;
                            callGetIncomingCallInfoWebservice();
                        }

                    }
                });
            }
        }
        catch (Exception e) {
            Log.e("Exception", e.toString());
        }

    }

    /**
     * commonDialog is null until the first MaterialDialog is built; the try turns that
     * NullPointerException into a printed trace.
     */
    private void dismissCommonDialog() {
        try {
            if (commonDialog.isShowing())
                commonDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * If one does NOT redial to the available agent from this page, then missed call is created
    * */
    private void createMissedCallNotification() {

        // Uses the fixed id 123, so a new missed-call notice replaces any earlier one instead of
        // stacking; tapping it opens NotificationActivity, and auto-cancel removes it after the
        // tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(PreCallWaitActivity.this, NotificationActivity.class), 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PreCallWaitActivity.this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.notification))
                .setContentText(getString(R.string.notificationcontent))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setColor(Color.parseColor("#00000000"))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.notificationcontent)));

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mNotificationManager.notify(123, mBuilder.build());

    }

    /*
    * Shown when the agent misses the call
    * */
    private void showNotPickedUpByAgentDialog() {

        // Closes any other MaterialDialog, then shows a non-cancelable notice whose OK clears
        // callId and busy, posts the missed-call notification and closes the page.
        dismissCommonDialog();

        try {
            commonDialog = new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.app_name))
                    .content(getResources().getString(R.string.notpickedupbyagent))
                    .positiveText(getResources().getString(R.string.ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            AppCommonValues.callId = "";
                            AppCommonValues.isBusy = false;

                            Logger.e(PreCallWaitActivity.this, TAG, "Agent has missed the call", AppCommonValues.LOG_FILE_PATH);
                            createMissedCallNotification();

                            finish();
                            overridePendingTransition(0, R.anim.fadeout);
                        }
                    })
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build();

            commonDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports pick-up to the server without waiting: both the reply code and a failure are only
     * logged, and a null id sends nothing.
     */
    public void notifyCallReceivedByCustomer(final String callId) {
        CallReceivedByCustomer_API api = RetrofitClient.getObject(this).create(CallReceivedByCustomer_API.class);
        if(callId != null) {
            final retrofit2.Call<Void> callReceivedByCustomer = api.notifyCallReceivedByCustomer(new CallReceivedByCustomerInfoRequest(callId));

            callReceivedByCustomer.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {
                    Log.e("CallReceivedByCustomer", "ResponseCode: " + String.valueOf(response.code()) + "\tCallId: " + callId);
                }

                @Override
                public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                    Log.e("CallReceivedByCustomer", "ExceptionCause: " + t.getMessage());

                }
            });
        }

        else {
            Log.e("CallReceivedByCustomer", "CallId Null");
        }
    }

    /**
     * Keeps the volume bar in step with the music stream for both registered actions, whatever
     * changed the level.
     */
    public class VolumeBroadcastReceiver extends BroadcastReceiver {                // broadcastreceiver which will broadcast on volume change of the system by any means
        @Override
        public void onReceive(Context context, Intent intent) {
            rcpVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Reacts only to a disconnected state, by closing any MaterialDialog and leaving the page; a
     * connected state does nothing. Because this broadcast is sticky, registering in onCreate can
     * deliver the current state at once.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (netInfo != null && netInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {

                } else if (netInfo != null && netInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {

                    dismissCommonDialog();
                    Logger.e(PreCallWaitActivity.this, TAG, "network connection lost on precallwait page", AppCommonValues.LOG_FILE_PATH);
                    Toast.makeText(PreCallWaitActivity.this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                    AppCommonValues.isBusy = false;
                    finish();
                    overridePendingTransition(0, R.anim.fadeout);
                }

            }
        }
    }

    /**
     * Reads the status string stored under the same key as the action name; a broadcast without
     * that extra throws a NullPointerException on equalsIgnoreCase. Statuses matching neither
     * constant are ignored.
     */
    public class SocketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String call_status = intent.getStringExtra(AppCommonValues.SOCKET_INCOMING_CALL);

            if(call_status.equalsIgnoreCase(AppCommonValues.SOCKET_AGENT_PICKED_UP_CALL)) {

                Logger.e(PreCallWaitActivity.this, TAG, "socket for agent picking up the call", AppCommonValues.LOG_FILE_PATH);
                // On pick-up the preview is torn down before the server notice and the screen
                // change.
                stopCamera();

                try {
                    // callInitiatedModel is set only after a routed reply, so an earlier pick-up
                    // throws here, and the exception is only logged.
                    notifyCallReceivedByCustomer(AppCommonValues.callInitiatedModel.getCallId());
                } catch (Exception e) {
                    Log.e("InNotifyCallReceiver", "ExceptionCause: " + e.getMessage());
                }

                try {
                    txtCallRoutedTo.setVisibility(View.GONE);
                    prgPickUp.setVisibility(View.GONE);
                    linInitiated.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try{
                    vidPlayVideo.stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                stopCamera();

                preCallPageCleanUp();

                final Handler mHandler = new Handler();
                // The 100 ms delay lets the teardown above finish on the main thread before
                // MyGuestJoinNew starts and this page finishes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacks(this);

                        try {
                            pickUpHandler.removeCallbacks(pickUpRunnable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        startActivity(new Intent(PreCallWaitActivity.this, MyGuestJoinNew.class));
                        finish();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                    }
                }, 100);
            }

            else if(call_status.equalsIgnoreCase(AppCommonValues.SOCKET_AGENT_MISSED_THE_CALL)) {

                // On a miss the routing views are hidden first, so the spinner no longer triggers
                // the back-button prompt, and then the agent-missed dialog is shown.
                Logger.e(PreCallWaitActivity.this, TAG, "socket for agent missing the call", AppCommonValues.LOG_FILE_PATH);

                try {
                    txtCallRoutedTo.setVisibility(View.GONE);
                    prgPickUp.setVisibility(View.GONE);
                    linInitiated.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showNotPickedUpByAgentDialog();
            }
        }
    }
}
