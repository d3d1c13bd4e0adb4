/*
 * Runs the ringing screen for an incoming scheduled call, from the first ring until the user
 * accepts, declines or the call ends remotely. onCreate raises the volume, starts the default
 * ringtone, shows the agent name and registers two receivers: one for connectivity loss and one
 * for socket events that end the call. Accept and decline stop the ring and report the choice to
 * the server without waiting for it. Accept then walks through the camera, microphone and storage
 * permissions one at a time before opening MyGuestJoinNew. The screen shares state with the rest
 * of the app through the static fields of AppCommonValues, chiefly isBusy, mContext,
 * currentActivity and callInitiatedModel.
 */
package com.bratelor.connect.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.bratelor.connect.interfaces.CallDeclinedByCustomer_API;
import com.bratelor.connect.interfaces.CallReceivedByCustomer_API;
import com.bratelor.connect.models.requests.CallReceivedByCustomerInfoRequest;
import com.bratelor.connect.utils.RetrofitClient;
import com.torleTo.vidyosample.MyGuestJoinNew;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomingCallActivity extends AppCompatActivity {
    @BindView(R.id.txtScheduleAgentName)
    CustomRegularTextView txtScheduleAgentName;
    @BindView(R.id.imgDeclineScheduleCall)
    ImageView imgDeclineScheduleCall;
    @BindView(R.id.imgAcceptScheduleCall)
    ImageView imgAcceptScheduleCall;
    @BindView(R.id.relCallCapturer)
    RelativeLayout relCallCapturer;

    /**
     * These request codes also serve as the return values of areAllPermissionsGranted, which the
     * switch in onAcceptScheduleCallPressed matches.
     */
    final int CAMERAPERMISSION = 1;
    final int MICPERMISSION = 2;
    final int EXTERNALSTORAGEPERMISSION = 3;
    private final String TAG = "IncomingCall";
    /**
     * Both receivers are built with the activity, registered in onCreate and unregistered in
     * onDestroy.
     */
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    private SocketReceiver socketReceiver = new SocketReceiver();

    /**
     * Stays null until playRingToneSound succeeds, and is set back to null after each stop.
     */
    Ringtone ringTone;

    /**
     * Set by the first accept, so the permission grants that re-enter it do not report it again.
     */
    boolean acceptReported;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomingcall);
        ButterKnife.bind(this);

        // Makes the app-wide context and current-activity pointers refer to this screen. onResume
        // sets them again so they point here whenever the screen returns to the front.
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;

        // The volume is raised before playback starts so that the ring begins at full level.
        setRingerStreamSoundFull();
        playRingToneSound();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // callInitiatedModel must already be set before this activity starts, because a null model
        // throws here and onCreate does not complete.
        txtScheduleAgentName.setText("Agent: " + AppCommonValues.callInitiatedModel.getAgentName());

        //region network receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        //endregion

        //region schedule call missed by agent / hangup receiver
        IntentFilter intentFilter = new IntentFilter();
        // Both socket actions go to one receiver, which tells them apart by an extras key rather
        // than by the action.
        intentFilter.addAction(AppCommonValues.SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT);
        intentFilter.addAction(AppCommonValues.SOCKET_HANGUP);
        registerReceiver(socketReceiver, intentFilter);
        //endregion

        AppCommonValues.isBusy = true;
    }

    /**
     * Any failure, such as getRingtone returning null when no default ringtone is available, is
     * caught and printed. ringTone can then stay null and the screen stays silent.
     */
    private void playRingToneSound() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringTone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            ringTone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the device-wide media and ring streams to their maximum volume. The flag value 0 means
     * no volume UI is shown, and nothing here restores the earlier levels.
     */
    private void setRingerStreamSoundFull() {
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxMediaVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxMediaVolume, 0);
        int maxRingTone = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
        mgr.setStreamVolume(AudioManager.STREAM_RING, maxRingTone, 0);
    }

    /**
     * Runs on decline, accept, socket events and onDestroy, so it can run several times. After the
     * first call ringTone is null, and the resulting NullPointerException is caught, so a repeated
     * call only prints a stack trace.
     */
    private void stopRingToneSound() {
        try {
            ringTone.stop();
            ringTone = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
    }

    @OnClick(R.id.imgDeclineScheduleCall)
    public void onDeclineScheduleCallPressed() {
         // The ring is stopped first so it ends even if any of the reporting steps below throw.
         stopRingToneSound();

         try {
             // Wrapped in try so that a null callInitiatedModel or a Retrofit setup error cannot
             // stop the decline from ending the call and closing the screen.
             notifyCallDeclinedByCustomer(AppCommonValues.callInitiatedModel.getCallId());
         } catch (Exception e) {
             Log.e("InNotifySchdlCallDec", "ExceptionCause: " + e.getMessage());
         }

         new MyGuestJoinNew().endCallResponse(AppCommonValues.CALL_ENDED);

        AppCommonValues.isBusy = false;
        // Writes to the log file at LOG_FILE_PATH as well as the logger's own output.
        AppCommonValues.logger.e(this, TAG, "incoming scheduled call was declined by advisor", AppCommonValues.LOG_FILE_PATH);
        finish();
    }

    /**
     * Reports acceptance once and then checks permissions before continuing. For example, if
     * camera and microphone are both missing, the first tap asks for CAMERA, the grant calls
     * performClick and re-enters here, which asks for RECORD_AUDIO, and after that grant the third
     * entry finds nothing missing and proceeds.
     */
    @OnClick(R.id.imgAcceptScheduleCall)
    public void onAcceptScheduleCallPressed() {
        stopRingToneSound();
        boolean firstAccept = !acceptReported;
        acceptReported = true;

        try {
            if (firstAccept)
                notifyCallReceivedByCustomer(AppCommonValues.callInitiatedModel.getCallId());
        } catch (Exception e) {
            Log.e("InNotifySchdlCallRec", "ExceptionCause: " + e.getMessage());
        }

        if (firstAccept)
            AppCommonValues.logger.e(this, TAG, "incoming scheduled call was accepted by advisor", AppCommonValues.LOG_FILE_PATH);
        // Before Android M, permissions are granted at install time, so the checks are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A return value not covered here cannot occur, because areAllPermissionsGranted only
            // returns 0 to 3.
            switch (areAllPermissionsGranted()) {
                case 0:
                    proceedToNextPage();
                    break;

                case CAMERAPERMISSION:
                    requestPermission(CAMERAPERMISSION);
                    break;

                case MICPERMISSION:
                    requestPermission(MICPERMISSION);
                    break;

                case EXTERNALSTORAGEPERMISSION:
                    requestPermission(EXTERNALSTORAGEPERMISSION);
                    break;
            }

        } else {
            proceedToNextPage();
        }
    }

    /**
     * Hides the ringing layout and opens MyGuestJoinNew to join the call.
     */
    private void proceedToNextPage() {
        relCallCapturer.setVisibility(View.GONE);
        AppCommonValues.isBusy = true;
        Intent mIntent = new Intent(this, MyGuestJoinNew.class);
        startActivity(mIntent);
        finish();
        // Called after finish and startActivity so that the fade animations replace the default
        // transition into the call screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the ring on every exit path, including the network-loss finish, which does not
        // stop it itself. Leaving while it still rings (network loss, back) also ends the busy
        // state; only the way into the call hides the ringing layout and stays busy.
        stopRingToneSound();
        if (relCallCapturer.getVisibility() == View.VISIBLE) {
            AppCommonValues.isBusy = false;
        }

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Each call is guarded separately so that one failure does not skip the
            // other.
            unregisterReceiver(networkReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            unregisterReceiver(socketReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the screen with a toast once the network reports DISCONNECTED. A CONNECTED state and
     * any other state are ignored.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                } else if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                    AppCommonValues.logger.e(IncomingCallActivity.this, TAG, "network connection lost when in incoming call page", AppCommonValues.LOG_FILE_PATH);
                    Toast.makeText(IncomingCallActivity.this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * Handles the agent-side end of the call, whether the agent missed the call or hung up. It
     * stops the ring, hides the layout and clears isBusy before it looks at the extras.
     */
    public class SocketReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            stopRingToneSound();
            relCallCapturer.setVisibility(View.GONE);
            AppCommonValues.isBusy = false;

            Bundle bundle = intent.getExtras();
            // The branch is chosen by which key the extras contain. If they contain neither key,
            // no dialog is shown and the screen stays open with its layout hidden.
            if (bundle.containsKey(AppCommonValues.SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT)) {
                // The dialog cannot be cancelled, so the user can only leave through OK, which
                // dismisses the dialog and finishes the activity.
                new MaterialDialog.Builder(IncomingCallActivity.this)
                        .title(getString(R.string.app_name))
                        .content(getString(R.string.sorryscheduleagentmissed))
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .positiveText(getString(R.string.ok))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .build()
                        .show();
            } else if (bundle.containsKey(AppCommonValues.SOCKET_HANGUP)) {
                new MaterialDialog.Builder(IncomingCallActivity.this)
                        .title(getString(R.string.app_name))
                        .content(getString(R.string.sorryscheduleagentended))
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .positiveText(getString(R.string.ok))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .build()
                        .show();
            }

        }
    }

    /**
     * Sends the accept notice asynchronously with enqueue. The response code or failure is only
     * logged, so the accept flow never waits for the server or depends on its answer. A null
     * callId skips the request and only logs.
     */
    public void notifyCallReceivedByCustomer(String callId) {
       final CallReceivedByCustomer_API mCallReceivedByCustomer_api = RetrofitClient.getObject(this).create(CallReceivedByCustomer_API.class);
       if(callId != null) {
           mCallReceivedByCustomer_api.notifyCallReceivedByCustomer(new CallReceivedByCustomerInfoRequest(callId)).enqueue(new Callback<Void>() {
               @Override
               public void onResponse(Call<Void> call, Response<Void> response) {
                   Log.e("SchdlCallReceivedByCust", "ResponseCode: " + String.valueOf(response.code()) + "\tCallId: " + callId);
               }

               @Override
               public void onFailure(Call<Void> call, Throwable t) {
                   Log.e("SchdlCallReceivedByCust", "ExceptionCause: " + t.getMessage());
               }
           });
       } else {
           Log.e("SchdlCallReceivedByCust", "CallId Null");
       }
    }

    /**
     * Works like notifyCallReceivedByCustomer against the decline endpoint and reuses the same
     * request type to carry the call id.
     */
    public void notifyCallDeclinedByCustomer(String callId) {
        final CallDeclinedByCustomer_API mCallDeclinedByCustomer_api = RetrofitClient.getObject(this).create(CallDeclinedByCustomer_API.class);
        if(callId != null) {
            mCallDeclinedByCustomer_api.notifyCallDeclinedByCustomer(new CallReceivedByCustomerInfoRequest(callId)).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    Log.e("SchdlCallDeclinedByCust", "ResponseCode: " + String.valueOf(response.code()) + "\tCallId: " + callId);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e("SchdlCallDeclinedByCust", "ExceptionCause: " + t.getMessage());
                }
            });
        } else {
            Log.e("SchdlCallDeclinedByCust", "CallId Null");
        }
    }

    /**
     * Returns the request code of the first missing permission, checked in the order camera,
     * microphone, storage, or 0 when all three are granted. For example, with camera granted and
     * microphone missing it returns 2 and never checks storage.
     */
    private int areAllPermissionsGranted() {
        if (!isCameraPermissionGranted()) {
            return CAMERAPERMISSION;
        } else if (!isRecordPermissionGranted()) {
            return MICPERMISSION;
        } else if (!isStoragePermissionGranted()) {
            return EXTERNALSTORAGEPERMISSION;
        } else {
            return 0;
        }
    }

    private boolean isCameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isRecordPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for exactly one permission per request, and the request code identifies which one in
     * onRequestPermissionsResult.
     */
    private void requestPermission(int permissionId) {
        switch (permissionId) {
            case CAMERAPERMISSION:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERAPERMISSION);
                break;

            case MICPERMISSION:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MICPERMISSION);
                break;

            case EXTERNALSTORAGEPERMISSION:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNALSTORAGEPERMISSION);
                break;
        }
    }

    /**
     * A grant re-enters the accept flow by clicking the accept button in code, so the next missing
     * permission is requested or the call proceeds. A denial shows the settings dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERAPERMISSION: {
                // Index 0 is the only result because each request names a single permission; an
                // interrupted request has none and counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imgAcceptScheduleCall.performClick();
                } else {
                    showPermissionError();
                }
            }
            break;

            case MICPERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imgAcceptScheduleCall.performClick();
                } else {
                    showPermissionError();
                }
            }
            break;

            case EXTERNALSTORAGEPERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imgAcceptScheduleCall.performClick();
                } else {
                    showPermissionError();
                }
            }
            break;
        }
    }

    /**
     * OK opens this app's system settings page so the user can grant permissions there. The
     * ringing screen stays open, so the user can tap accept again afterwards.
     */
    private void showPermissionError() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.app_name))
                .content(getResources().getString(R.string.thesepermissionsarerequired))
                .positiveText(getResources().getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        //region goto app info
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        // Needed because the settings screen is started from a dialog callback as
                        // a separate task.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        //endregion
                    }
                })
                .build()
                .show();

    }
}
