/*
 * Shows a hold screen for an ongoing video conference: a count-up timer of time spent on hold, an
 * end-call button, and a chat panel whose button appears only after a fixed delay. onCreate binds
 * views, registers two receivers and starts both Handler tasks. The socket receiver closes the
 * screen when the call is taken off hold, the network receiver closes it on disconnect, and the
 * end-call dialog broadcasts an end action before closing it. Chat reuses adapters and user lists
 * held statically by MyGuestJoinNew. onDestroy removes the callbacks and receivers and, unless the
 * camera was muted beforehand, turns speaker, microphone and camera privacy back off.
 */
package com.bratelor.connect.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CustomBoldTextView;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.bratelor.connect.models.ChatModel;
import com.bratelor.connect.utils.Logger;
import com.torleTo.vidyosample.MyGuestJoinNew;

public class HoldActivity extends AppCompatActivity {
    /**
     * set working views here
     **/
    @BindView(R.id.txtCountUpView)
    CustomBoldTextView txtCountUpView;
    @BindView(R.id.btnHoldEndCall)
    AppCompatButton btnHoldEndCall;
    @BindView(R.id.btnChatHoldCall)
    AppCompatButton btnChatHoldCall;
    @BindView(R.id.edtHoldChatWriting)
    EditText edtHoldChatWriting;
    @BindView(R.id.imgHoldChatSend)
    ImageView imgHoldChatSend;
    @BindView(R.id.listPopUp)
    TextView popUpListTextView;
    /**
     * timer counter declaration
     **/
    int secondCounter = 0;
    /**
     * Handler and Runnable pair that ticks once per second; both are kept as fields so onDestroy
     * can remove the pending callback.
     */
    Handler timerHandler;
    Runnable timerRunnable;
    /**
     * Public static view references, reassigned on every onCreate, so they point at the views of
     * the most recently created instance and can be reached without one.
     */
    public static CustomRegularTextView txtUnreadMessages;
    /**
     * shows the chat button once the hold exhaustion period has passed
     **/
    Handler holdExhaustionHandler;
    /**
     * Posted once in onCreate; when it fires it makes the chat button visible, so the chat panel
     * cannot be opened before the delay passes.
     */
    Runnable holdExhaustionRunnable;

    public static LinearLayout linUnreadChatLayout, linLiveLifeRiskFreeContainer;
    public static RelativeLayout relHoldChatContainer;
    public static ListView lstHoldChatContainer;
    MyGuestJoinNew mg = new MyGuestJoinNew();
    /*
    custom dropdown
    */
    ListPopupWindow chatNames;
    /**
     * Recipient picked from the dropdown, either a user entry or the text Everyone; cleared after
     * each send.
     */
    String sendChatToUser;
    private final String TAG = "HoldActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hold);
        // Binding must follow setContentView so the annotated fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        // Shared globals are pointed at this screen so code that goes through AppCommonValues acts
        // on it; onResume sets them again each time the screen returns to the foreground.
        AppCommonValues.mContext = HoldActivity.this;
        AppCommonValues.currentActivity = HoldActivity.this;
        linUnreadChatLayout = findViewById(R.id.linUnreadChatLayout);
        txtUnreadMessages = findViewById(R.id.txtUnreadMessages);
        linLiveLifeRiskFreeContainer = findViewById(R.id.linLiveLifeRiskFreeContainer);
        relHoldChatContainer = findViewById(R.id.relHoldChatContainer);
        lstHoldChatContainer = findViewById(R.id.lstHoldChatContainer);
        // code to make phone screen on during hold
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both receivers are registered here and unregistered in onDestroy: one on the custom
        // hold/unhold action, the other on connectivity changes.
        registerReceiver(socketReceiver, new IntentFilter(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL));
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        // The chat list shares the adapter owned by MyGuestJoinNew, so messages added there or
        // here show up in the same list.
        lstHoldChatContainer.setAdapter(MyGuestJoinNew.chatAdapter);
        // code to run timer when connection is on hold
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                secondCounter++;
                // Splits elapsed seconds into hours, minutes and seconds; for 3725, hours is 1,
                // remainder 125, minutes 2, seconds 5, shown as 01:02:05.
                int hours = secondCounter / 3600, remainder = secondCounter % 3600, minutes = remainder / 60, seconds = remainder % 60;
                txtCountUpView.setVisibility(View.GONE);
                txtCountUpView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                txtCountUpView.setVisibility(View.VISIBLE);
                // Reposts itself every second, so the loop keeps running until onDestroy removes
                // the callback.
                timerHandler.postDelayed(this, 1000);
            }
        };
        // The first tick runs at once and increments before formatting, so the display starts at
        // 00:00:01.
        timerHandler.post(timerRunnable);
        holdExhaustionHandler = new Handler();
        holdExhaustionRunnable = new Runnable() {
            @Override
            public void run() {
                btnChatHoldCall.setVisibility(View.VISIBLE);
            }
        };
        // The delay comes from AppCommonValues.HOLD_EXHAUSTION_TIME_PERIOD and is read as
        // milliseconds by postDelayed.
        holdExhaustionHandler.postDelayed(holdExhaustionRunnable, AppCommonValues.HOLD_EXHAUSTION_TIME_PERIOD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppCommonValues.mContext = HoldActivity.this;
        AppCommonValues.currentActivity = HoldActivity.this;
    }

    @OnClick(R.id.btnHoldEndCall)
    public void onHoldEndCallButtonClicked() {
        // code to handle end call event when on hold
        new MaterialDialog.Builder(HoldActivity.this)
                .title(getResources().getString(R.string.app_name))
                .content(getResources().getString(R.string.endconference))
                .positiveText(getResources().getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Broadcasts the end action so its listeners can end the call, then closes
                        // this screen with a fade-out exit animation.
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(AppCommonValues.SOCKET_END_HOLD_CALL);
                        sendBroadcast(intent);
                        finish();
                        overridePendingTransition(0, R.anim.fadeout);
                    }
                })
                .negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build().show();

    }

    @OnClick(R.id.btnChatHoldCall)
    public void onChatButtonPressedDuringHold() {
        // Toggles between the info container and the chat panel; opening chat also resets the hold
        // unread counter and hides the unread badge.
        if (linLiveLifeRiskFreeContainer.getVisibility() == View.VISIBLE) {
            AppCommonValues.chatWhenOnHoldCounter = 0;
            txtUnreadMessages.setText("");
            linUnreadChatLayout.setVisibility(View.GONE);
            linLiveLifeRiskFreeContainer.setVisibility(View.GONE);
            relHoldChatContainer.setVisibility(View.VISIBLE);
        } else {
            relHoldChatContainer.setVisibility(View.GONE);
            linLiveLifeRiskFreeContainer.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.listPopUp)
    public void onListPopupTextPressed() {
        setDropDownUserList(popUpListTextView);
    }

    @OnClick(R.id.imgHoldChatSend)
    public void onHoldChantSendImageViewPressed() {
        // Checks in order: text empty after trimming, then no recipient chosen (the label still
        // reads Choose); only then is the message sent.
        String message = edtHoldChatWriting.getText().toString().trim();
        try {
            if (message.equalsIgnoreCase("")) {
                Toast.makeText(this, getString(R.string.nomessage), Toast.LENGTH_SHORT).show();
            } else if (popUpListTextView.getText().toString().equalsIgnoreCase("Choose")) {
                Toast.makeText(getApplicationContext(), "Hey,you did not select any receipent!!", Toast.LENGTH_SHORT).show();
            } else {
                // Any recipient other than Everyone gets a private message; Everyone sends to
                // every id in MyGuestJoinNew.listOfUsersId and clears the private-chat flag and
                // sender.
                if (!sendChatToUser.equalsIgnoreCase("Everyone")) {
                    AppCommonValues.socketClass.sendPrivateChat(sendChatToUser, message);
                } else {
                    AppCommonValues.socketClass.sendGroupChat(MyGuestJoinNew.listOfUsersId, message);
                    AppCommonValues.isPrivate = false;
                    AppCommonValues.strSenderUri = "";
                }
                // The sent message is added locally as an outgoing entry (true) with a timestamp
                // and the current user's name.
                MyGuestJoinNew.chatAdapter.add(new ChatModel(true, AppCommonValues.getFormattedDateTimeForChat(), AppCommonValues.userModel.getName(), message));
                MyGuestJoinNew.chatAdapter.notifyDataSetChanged();
                edtHoldChatWriting.setText("");
                // Resetting the label and recipient means a new recipient must be chosen before
                // the next send.
                popUpListTextView.setText("Choose");
                sendChatToUser = "";
            }
        } catch (Exception e) {
            // Failures while sending are only printed; no message is shown to the user.
            e.printStackTrace();
        }
    }

    /**
     * Builds a new modal popup on each call, anchored to the given label and as wide as it,
     * listing the entries of MyGuestJoinNew.userChatAdapter.
     */
    private void setDropDownUserList(final TextView anchor) {
        Log.e("DropDownList", "Entered");
        chatNames = new ListPopupWindow(this);
        chatNames.setAnchorView(anchor);
        chatNames.setAdapter(MyGuestJoinNew.userChatAdapter);
        chatNames.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        chatNames.setWidth(anchor.getWidth());
        chatNames.setModal(true);
        chatNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen item's toString becomes both the recipient and the label text.
                sendChatToUser = parent.getItemAtPosition(position).toString();
                Log.e("SelectedUserForChat", sendChatToUser.toString());
                popUpListTextView.setText(sendChatToUser);
                chatNames.dismiss();
            }
        });
        chatNames.show();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen; when the chat panel is open it reuses the chat button's
        // click to switch back to the info container, and otherwise it does nothing.
        if (relHoldChatContainer.getVisibility() == View.VISIBLE) {
            btnChatHoldCall.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Each cleanup step sits in its own try, so a failure, such as unregistering a receiver
        // that is not registered, does not skip the steps after it.
        try {
            timerHandler.removeCallbacks(timerRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holdExhaustionHandler.removeCallbacks(holdExhaustionRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(socketReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unless the camera had already been muted before the hold, turns speaker, microphone and
        // camera privacy off on the shared connector as the screen closes.
        if (!AppCommonValues.preMutedCamera) {
            AppCommonValues.mibevoConnector.setSpeakerPrivacy(false);
            AppCommonValues.mibevoConnector.setMicrophonePrivacy(false);
            AppCommonValues.mibevoConnector.setCameraPrivacy(false);
        }
        super.onDestroy();
    }

    /**
     * socketReceiver class for recieving broadcast from sockets
     **/
    private SocketReceiver socketReceiver = new SocketReceiver();

    /**
     * Handles hold state broadcasts; the state is read from an extra keyed by the same constant as
     * the action the receiver is registered for.
     */
    public class SocketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL);
            // Unhold clears the hold flag and unread counter, then closes this screen with a
            // fade-out.
            if (action.equalsIgnoreCase(AppCommonValues.SOCKET_UNHOLD_CALL)) {
                AppCommonValues.isInHold = false;
                AppCommonValues.chatWhenOnHoldCounter = 0;
                finish();
                overridePendingTransition(0, R.anim.fadeout);
            } else if (action.equalsIgnoreCase(AppCommonValues.SOCKET_HANGUP)) {

            }
        }
    }

    /**
     * networkReceiver class for recieving broadcast from connectivity change receiver
     **/
    private NetworkReceiver networkReceiver = new NetworkReceiver();

    /**
     * Closes the hold screen when the network is lost, after writing to the log file and showing a
     * toast.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Only a DISCONNECTED state acts; other states and a missing extra are ignored.
                if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                    Logger.e(HoldActivity.this, "HoldActivity", "network connection lost in hold page", AppCommonValues.LOG_FILE_PATH);
                    Toast.makeText(HoldActivity.this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                    HoldActivity.this.finish();
                }
            }
        }
    }
}
