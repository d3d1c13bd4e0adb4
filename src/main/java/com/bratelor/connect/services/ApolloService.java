/*
 * Runs a started, unbound service that opens the app's socket on start and turns each incoming
 * socket message into app actions. onStartCommand puts fresh SocketLibrary and SocketClass objects
 * into AppCommonValues and opens the socket for the current user with this service as listener.
 * onReceive then reads the message's "msg" text and tests it against each event marker in turn, so
 * one message can trigger several branches. A match becomes a package-scoped broadcast through the
 * shared AppCommonValues.mContext, a screen change, or a call-ending request, while toasts go
 * through a main-thread handler. Branches read the shared statics mContext, userModel and
 * callInitiatedModel, and a null one throws and ends the handling of that message in the
 * catch-all.
 */
package com.bratelor.connect.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.bratelor.connect.activities.AboutActivity;
import com.bratelor.connect.activities.CheckBandwidthActivity;
import com.bratelor.connect.activities.ContactActivity;
import com.bratelor.connect.activities.DashboardActivity;
import com.bratelor.connect.activities.FeedbackActivity;
import com.bratelor.connect.activities.IncomingCallActivity;
import com.bratelor.connect.activities.LoginActivity;
import com.bratelor.connect.activities.ScheduleCallActivity;
import com.bratelor.connect.activities.SettingsActivity;
import com.bratelor.connect.activities.ThankYouActivity;
import com.bratelor.connect.activities.WebViewActivity;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.models.CallInitiatedModel;
import com.bratelor.connect.models.FileModel;
import com.bratelor.connect.utils.SocketClass;
import com.socket.SocketLibrary;
import com.socket.SocketListener;
import com.torleTo.vidyosample.MyGuestJoinNew;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ApolloService extends Service implements SocketListener {

    private String SERVICE_TAG = "apollo service";
    private String SOCKET_TAG = "socket message";

    /**
     * Returns null, so clients cannot bind; the service runs only through startService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start replaces any socket objects already held in AppCommonValues before it connects.
     * Any exception, such as a null userModel, is only printed. START_NOT_STICKY tells the system
     * not to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(SERVICE_TAG, "apollo service started");
        try {
            AppCommonValues.socketLibrary = new SocketLibrary();
            AppCommonValues.socketClass = new SocketClass();

            // The socket is keyed on userModel.getCustId(), and incoming events come back to
            // onReceive on this object.
            AppCommonValues._commonSocket = AppCommonValues.socketLibrary.startSocket(AppCommonValues.SOCKET_URL, AppCommonValues.userModel.getCustId(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(SERVICE_TAG, "running service killed");
    }

    /**
     * Called by the socket library with an event name and a JSON payload. Every branch below is an
     * independent if, checked in order. An exception in one branch skips all later branches for
     * that message and is only printed.
     */
    @Override
    public void onReceive(String event, JSONObject message) {
        Log.e(SOCKET_TAG, message.toString());
        Log.e(SOCKET_TAG, event);
        try {

            // getString throws JSONException when "msg" is absent, so such a message triggers no
            // branch at all, not even the chat one.
            String response = message.getString("msg");
            Log.e("message===", response);

            // Chat is routed by event name, not by msg content, and the sender comes from the
            // "nick" key. A missing nick throws before the broadcast is sent.
            if (event.equalsIgnoreCase("private-chat") || event.equalsIgnoreCase("group-chat")) {

                Intent intent = new Intent(AppCommonValues.SOCKET_CHAT);//Action identifier
                // setPackage limits delivery to this app's own receivers.
                intent.setPackage(AppCommonValues.mContext.getPackageName());
                intent.putExtra("senderId", message.getString("nick"));
                intent.putExtra("chatMsg", message.getString("msg"));
                intent.putExtra("event", event);
                AppCommonValues.mContext.sendBroadcast(intent);
            }

            // Markers are matched with contains, so they may appear anywhere in msg. The split
            // regex escapes '|' because it is regex alternation. For msg "<marker>|42" the extra
            // is "42"; a msg with no '|' throws at index 1 and is caught below.
            if (response.contains(AppCommonValues.SOCKET_INCOMING_CALL)) {

                String[] strSocketMsg = response.split("\\|");
                Intent intent = new Intent();
                intent.setAction(AppCommonValues.SOCKET_INCOMING_CALL);
                intent.setPackage(AppCommonValues.mContext.getPackageName());
                intent.putExtra(AppCommonValues.SOCKET_INCOMING_CALL, strSocketMsg[1]);
                AppCommonValues.mContext.sendBroadcast(intent);

            }

            // Same pattern as the incoming-call branch: the text after the first '|' is forwarded
            // under the hold/unhold action.
            if (response.contains(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL)) {
                String[] strSocketMsg = response.split("\\|");
                Intent intent = new Intent();
                intent.setAction(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL);
                intent.setPackage(AppCommonValues.mContext.getPackageName());
                intent.putExtra(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL, strSocketMsg[1]);
                AppCommonValues.mContext.sendBroadcast(intent);
            }

            // Acts only when the second '|' field equals the current call id, ignoring case, so a
            // hangup for another call is logged and dropped. The extra carries the first field,
            // not the id. If callInitiatedModel is null, the log call on the next line throws and
            // the message is abandoned.
            if (response.contains(AppCommonValues.SOCKET_HANGUP)) {

                Log.e("InsideHangUpSocket", "Socket Hang Up");
                Log.e("CallId", "" + AppCommonValues.callInitiatedModel.getCallId());
                String[] strSocketMsg = response.split("\\|");
                Log.e("RequiredMessage", "" + strSocketMsg[1]);
                if (strSocketMsg[1].equalsIgnoreCase(AppCommonValues.callInitiatedModel.getCallId())) {
                    Intent intent = new Intent();
                    intent.setAction(AppCommonValues.SOCKET_HANGUP);
                    intent.setPackage(AppCommonValues.mContext.getPackageName());
                    intent.putExtra(AppCommonValues.SOCKET_HANGUP, strSocketMsg[0]);
                    AppCommonValues.mContext.sendBroadcast(intent);
                } else {
                    Log.e("doom", "different");
                }
            }

            // Expects name|fileName|encodedPath; the path is URL-decoded as UTF-8, and the
            // extension is what follows fileName's last dot, e.g. "report.pdf" gives "pdf".
            if (response.contains(AppCommonValues.SOCKET_FILE_UPLOAD)) {
                String[] strSocketMsg = response.split("\\|");
                Log.e("filefullstill", strSocketMsg[1] + strSocketMsg[2]);
                FileModel fileModel = new FileModel();
                // URLDecoder also turns '+' into a space, so "my+file%2Fa" decodes to "my file/a".
                fileModel.setFilePath(URLDecoder.decode(strSocketMsg[2], "UTF-8"));
                fileModel.setFileName(strSocketMsg[1]);
                // "a.b.pdf" yields "pdf", and a name without a dot has no extension.
                int lastDot = strSocketMsg[1].lastIndexOf('.');
                String fileExtension = lastDot < 0 ? "" : strSocketMsg[1].substring(lastDot + 1);
                Log.e("Fullname" + strSocketMsg[1], "Extension" + fileExtension);
                fileModel.setFileExtension(fileExtension);
                Intent intent = new Intent();
                intent.setAction(AppCommonValues.SOCKET_FILE_UPLOAD);
                intent.setPackage(AppCommonValues.mContext.getPackageName());
                intent.putExtra(AppCommonValues.SOCKET_FILE_UPLOAD, fileModel);
                AppCommonValues.mContext.sendBroadcast(intent);

            }

            // After the split on '#', index 0 holds the text before the first '#', where the
            // marker sits, so the fields start at index 1. A message with fewer than seven parts
            // throws at an index and the call is ignored.
            if (response.contains(AppCommonValues.SOCKET_SCHEDULE_CALL)) {

                Log.e("schedule", "schedule call received");
                // event SCHEDULE_CALL msg:URL#resourceid#callid#agentname#agentid#calltype

                String[] strSocketMsg = response.split("#");

                final CallInitiatedModel callInitiatedModel = new CallInitiatedModel();
                callInitiatedModel.setUrl(strSocketMsg[1]);
                callInitiatedModel.setResourceId(strSocketMsg[2]);
                callInitiatedModel.setCallId(strSocketMsg[3]);
                callInitiatedModel.setAgentName(strSocketMsg[4]);
                callInitiatedModel.setAgentId(strSocketMsg[5]);
                // The message carries no category or status, so category is left blank and status
                // is set to "initiated"; the customer id comes from the logged-in userModel.
                callInitiatedModel.setCategory("");
                callInitiatedModel.setCustomerId(AppCommonValues.userModel.getCustomerId());
                callInitiatedModel.setStatus("initiated");
                callInitiatedModel.setCallType(strSocketMsg[6]);


                // When busy, the new call is refused with CALL_ABANDONED against its own id, and
                // the current callInitiatedModel is kept.
                if (AppCommonValues.isBusy) {
                    Log.e("new call id", callInitiatedModel.getCallId());
                    Log.e("old call id", AppCommonValues.callInitiatedModel.getCallId());
                    // An activity can only be built on a looper thread, and this runs on the socket's.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyGuestJoinNew myGuestJoinNew = new MyGuestJoinNew();
                            myGuestJoinNew.endCallResponse(callInitiatedModel.getCallId(), AppCommonValues.CALL_ABANDONED);
                        }
                    });
                    Log.e("schedule call", "schedule call was abandoned because of busy status");
                } else {
                    // Only a call that is not refused becomes the shared current call, before any
                    // screen change; it stays set even when the call is then reported missed.
                    AppCommonValues.callInitiatedModel = callInitiatedModel;
                    // The incoming-call screen is shown only when the shared context is one of
                    // these six screens; on any other screen the call is reported missed instead.
                    if (AppCommonValues.mContext instanceof DashboardActivity ||
                            AppCommonValues.mContext instanceof ScheduleCallActivity ||
                            AppCommonValues.mContext instanceof WebViewActivity ||
                            AppCommonValues.mContext instanceof CheckBandwidthActivity ||
                            AppCommonValues.mContext instanceof FeedbackActivity ||
                            AppCommonValues.mContext instanceof ThankYouActivity) {

                        // callType "UnMute" clears preMutedCamera and "Mute" sets it, both
                        // ignoring case; any other value leaves the previous setting unchanged.
                        if (callInitiatedModel.getCallType().equalsIgnoreCase("UnMute")) {

                            AppCommonValues.preMutedCamera = false;

                        } else if (callInitiatedModel.getCallType().equalsIgnoreCase("Mute")) {

                            AppCommonValues.preMutedCamera = true;
                        }

                        Log.e("schedule call", "schedule call not busy - else part");
                        // Every branch except the dashboard one finishes the current screen before
                        // it starts IncomingCallActivity, so pressing back does not return to it.
                        // The dashboard stays under the new screen.
                        if (AppCommonValues.mContext instanceof DashboardActivity) {
                            Log.e("scheudle call", "dashboard activty");
                            AppCommonValues.mContext.startActivity(new Intent(AppCommonValues.mContext, IncomingCallActivity.class));
                        } else if (AppCommonValues.mContext instanceof ScheduleCallActivity) {
                            Log.e("scheudle call", "schedule activity");
                            ((ScheduleCallActivity) AppCommonValues.mContext).finish();
                            AppCommonValues.mContext.startActivity(new Intent(AppCommonValues.mContext, IncomingCallActivity.class));
                        } else if (AppCommonValues.mContext instanceof WebViewActivity) {
                            Log.e("scheudle call", "webview activity");
                            ((WebViewActivity) AppCommonValues.mContext).finish();
                            AppCommonValues.mContext.startActivity(new Intent(AppCommonValues.mContext, IncomingCallActivity.class));
                        } else if (AppCommonValues.mContext instanceof CheckBandwidthActivity) {
                            Log.e("scheudle call", "check bandwidth activity");
                            ((CheckBandwidthActivity) AppCommonValues.mContext).finish();
                            AppCommonValues.mContext.startActivity(new Intent(AppCommonValues.mContext, IncomingCallActivity.class));
                        } else if (AppCommonValues.mContext instanceof FeedbackActivity) {
                            Log.e("scheudle call", "feedback activity");
                            ((FeedbackActivity) AppCommonValues.mContext).finish();
                            AppCommonValues.mContext.startActivity(new Intent(AppCommonValues.mContext, IncomingCallActivity.class));
                        } else if (AppCommonValues.mContext instanceof ThankYouActivity) {
                            Log.e("scheudle call", "thankyouactivity");
                            ((ThankYouActivity) AppCommonValues.mContext).finish();
                            AppCommonValues.mContext.startActivity(new Intent(AppCommonValues.mContext, IncomingCallActivity.class));
                        } else if (AppCommonValues.mContext instanceof SettingsActivity) {

                            Log.e("schedule call", "settings activity");
                            ((SettingsActivity) AppCommonValues.mContext).finish();
                            AppCommonValues.mContext.startActivity(new Intent(AppCommonValues.mContext, IncomingCallActivity.class));

                        } else if (AppCommonValues.mContext instanceof AboutActivity) {

                            Log.e("schedule call", "about us activity");
                            ((AboutActivity) AppCommonValues.mContext).finish();
                            AppCommonValues.mContext.startActivity(new Intent(AppCommonValues.mContext, IncomingCallActivity.class));

                        } else if (AppCommonValues.mContext instanceof ContactActivity) {

                            Log.e("schedule call", "contact us activity");
                            ((ContactActivity) AppCommonValues.mContext).finish();
                            AppCommonValues.mContext.startActivity(new Intent(AppCommonValues.mContext, IncomingCallActivity.class));

                        }

                    } else {
                        Log.e("scheudle call", "missed...some different situation");

                        // Outside those screens the call is ended as missed on the main thread,
                        // using the endCallResponse overload that takes no call id.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MyGuestJoinNew myGuestJoinNew = new MyGuestJoinNew();
                                myGuestJoinNew.endCallResponse(AppCommonValues.CALL_MISSED);
                            }
                        });
                    }
                }

            }

            // arg2 = 2 makes the handler show the missed-by-agent toast. obtainMessage leaves arg1
            // at 0, so the logout toast does not appear. The broadcast follows only when the
            // incoming-call screen is the shared context.
            if (response.contains(AppCommonValues.SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT)) {
                Log.e("SocketScheduleCall", "SocketScheduleCallMissedByAgent");
                Message msg = handler.obtainMessage();
                msg.arg2 = 2;
                handler.sendMessage(msg);
                if (AppCommonValues.mContext instanceof IncomingCallActivity) {
                    Intent intent = new Intent();
                    intent.setAction(AppCommonValues.SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT);
                    intent.setPackage(AppCommonValues.mContext.getPackageName());
                    intent.putExtra(AppCommonValues.SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT, AppCommonValues.SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT);
                    AppCommonValues.mContext.sendBroadcast(intent);
                }
            }

            // arg1 = 1 queues the duplicate-login toast. The socket is removed on both paths.
            // During a conference the screen is told by broadcast. Otherwise LoginActivity starts
            // as the root of a new task, and CLEAR_TASK, which needs NEW_TASK, wipes the existing
            // back stack.
            if (response.contains(AppCommonValues.SOCKET_FORCE_LOGOUT)) {
                Message msg = handler.obtainMessage();
                msg.arg1 = 1;
                handler.sendMessage(msg);
                if (AppCommonValues.activeConference) {
                    Intent intent = new Intent();
                    AppCommonValues.socketClass.removeStocket();
                    intent.setAction(AppCommonValues.SOCKET_FORCE_LOGOUT);
                    intent.setPackage(AppCommonValues.mContext.getPackageName());
                    intent.putExtra(AppCommonValues.SOCKET_FORCE_LOGOUT, AppCommonValues.SOCKET_FORCE_LOGOUT);
                    AppCommonValues.mContext.sendBroadcast(intent);
                } else {
                    AppCommonValues.socketClass.removeStocket();
                    Intent lastActivity = new Intent(AppCommonValues.mContext, LoginActivity.class);
                    lastActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lastActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    lastActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    AppCommonValues.mContext.startActivity(lastActivity);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created with no looper argument while the service is constructed on the main thread, so it
     * posts to the main thread, where toasts and activity work are allowed. arg1 and arg2 are
     * checked separately, so a single message could show both toasts.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == 1) {
                Toast.makeText(AppCommonValues.mContext, "Another user has logged in with same Credentials", Toast.LENGTH_LONG).show();
            }

            if (msg.arg2 == 2) {
                Toast.makeText(AppCommonValues.mContext, "Sorry, the agent has missed the scheduled call. We are extremely sorry for any inconvenience caused.", Toast.LENGTH_LONG).show();
            }
        }
    };

}
