/*
 * Keeps a screen-off receiver alive for as long as the service lives and tears down call state
 * when the screen turns off or the app's task is removed. onCreate registers PhoneUnlockedReceiver
 * for user-present and screen-off broadcasts, and onDestroy unregisters it. On screen off the
 * receiver stops any pre-call video and ends an active conference as CALL_ENDED. Four seconds
 * later, on Lollipop and above, it reopens DashboardActivity with a CloseApp extra. onTaskRemoved
 * ends a conference the same way and then stops each of the two services that is listed as
 * running.
 */
package com.bratelor.connect.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bratelor.connect.activities.DashboardActivity;
import com.bratelor.connect.activities.PreCallWaitActivity;
import com.bratelor.connect.common.AppCommonValues;
import com.torleTo.vidyosample.MyGuestJoinNew;

public class AppIsAliveService extends Service {

    PhoneUnlockedReceiver phoneUnlockedReceiver;
    /**
     * Replaced on each screen-off; runnables posted through an earlier instance still run.
     */
    Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        phoneUnlockedReceiver = new PhoneUnlockedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // SCREEN_OFF is delivered only to receivers registered in code, as here, not to receivers
        // declared in the manifest.
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(phoneUnlockedReceiver, intentFilter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Compares the fully qualified class name with each running service the system reports and
     * returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public class PhoneUnlockedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                try {
                    // The flag is cleared before the cast, so a failing cast still leaves it false
                    // and the video stop is not retried.
                    if (AppCommonValues.preCallActivity) {
                        AppCommonValues.preCallActivity = false;
                        // The pre-call screen is the shared context while it is shown; any
                        // exception is caught so the call teardown below still runs.
                        ((PreCallWaitActivity) AppCommonValues.mContext).vidPlayVideo.stopPlayback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is cleared before the call ends, so a later screen-off or task removal
                // does not end the same call again.
                if (AppCommonValues.activeConference) {
                    AppCommonValues.activeConference = false;
                    MyGuestJoinNew myGuestJoinNew = new MyGuestJoinNew();
                    myGuestJoinNew.endCallResponse(AppCommonValues.CALL_ENDED);
                }


                handler = new Handler();
                // Runs 4000 ms after the screen turns off. Below Lollipop nothing is launched.
                // CLEAR_TOP removes the screens above an existing DashboardActivity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent i = new Intent(AppCommonValues.mContext, DashboardActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("CloseApp", true);
                            // A service may start a screen only into a task (targetSdk 28).
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Log.e("Close App", "Send");
                            startActivity(i);
                        }
                    }
                }, 4000);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "AppIsAlive");
        // Pairs with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(phoneUnlockedReceiver);
    }

    /**
     * Called when the user removes the app's task. The conference is ended before the services are
     * stopped, and stopping this service leads to onDestroy, which unregisters the receiver.
     * Exceptions from the service lookup or stop calls are only logged.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("onTaskRemoved", "...");

        if (AppCommonValues.activeConference) {
            AppCommonValues.activeConference = false;
            MyGuestJoinNew myGuestJoinNew = new MyGuestJoinNew();
            myGuestJoinNew.endCallResponse(AppCommonValues.CALL_ENDED);
        }

        try {
            if (isMyServiceRunning(ApolloService.class)) {
                stopService(new Intent(AppCommonValues.mContext, ApolloService.class));
            }

            if (isMyServiceRunning(AppIsAliveService.class)) {
                stopService(new Intent(AppCommonValues.mContext, AppIsAliveService.class));
            }
        } catch (Exception e) {
            Log.e("onDestroy_4", e.toString());
        }
    }

}
