/*
 * Runs one call from join to teardown. onCreate resets the shared chat and file lists and
 * registers callReceiver, then builds the connector over the video frame and connects with the
 * token and resource id from AppCommonValues.callInitiatedModel. The connector reports back
 * through onSuccess, onFailure and onDisconnected, while socket broadcasts drive chat, hold and
 * resume, received files, hangup and forced logout. Much of the state sits in static fields here
 * and in AppCommonValues that HoldActivity also uses, so each new instance clears them first.
 * AppCommonValues.callInitiatedModel and userModel have to be set before this screen opens.
 */
package com.torleTo.vidyosample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.activities.FeedbackActivity;
import com.bratelor.connect.activities.HoldActivity;
import com.bratelor.connect.activities.LoginActivity;
import com.bratelor.connect.adapters.ChatAdapter;
import com.bratelor.connect.adapters.FileAdapter;
import com.bratelor.connect.callbackinterfaces.FileUploadInterface;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.interfaces.EndCall_API;
import com.bratelor.connect.interfaces.FileUpload_API;
import com.bratelor.connect.models.ChatModel;
import com.bratelor.connect.models.FileModel;
import com.bratelor.connect.models.requests.EndCallRequest;
import com.bratelor.connect.models.responses.CommonResponse;
import com.bratelor.connect.utils.Logger;
import com.bratelor.connect.utils.RetrofitClient;
import com.mibevo.MibevoClient.Connector.Connector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Video call screen: joins the conference through the shared connector, with its menu, chat and
 * received files. Socket events reach it as ApolloService's broadcasts; every way of ending the
 * call goes through endCall, which opens the feedback screen (or login, on a forced logout).
 */
public class MyGuestJoinNew extends AppCompatActivity implements Connector.IConnect, FileUploadInterface {

    /**
     * Shared with HoldActivity, so chat lines shown here also show there.
     */
    public static ChatAdapter chatAdapter;
    /**
     * Recipients offered for chat: Everyone, then each participant id.
     */
    public static ArrayAdapter<String> userChatAdapter;
    /**
     * Participant ids, without duplicates, that a group chat goes to. addParticipant keeps this
     * list and userChatAdapter in step, with the adapter one entry ahead for Everyone.
     */
    public static ArrayList<String> listOfUsersId = new ArrayList<>();
    /**
     * Files the agent sent during this call, appended by callReceiver; onCreate clears it, so
     * files from an earlier call never show.
     */
    public static ArrayList<FileModel> fileModelList = new ArrayList<>();

    @BindView(R.id.imgConferenceMenuView)
    ImageView imgConferenceMenuView;
    @BindView(R.id.linConferenceMenuLayout)
    LinearLayout linConferenceMenuLayout;
    @BindView(R.id.toggleConnectButton)
    ImageView toggleConnectButton;
    @BindView(R.id.cameraSwitch)
    Button cameraSwitch;
    @BindView(R.id.cameraPrivacyButton)
    ToggleButton cameraPrivacyButton;
    @BindView(R.id.microphonePrivacyButton)
    ToggleButton microphonePrivacyButton;
    @BindView(R.id.speakerPrivacyButton)
    ToggleButton speakerPrivacyButton;
    @BindView(R.id.imgVidCallChat)
    ImageView imgVidCallChat;
    @BindView(R.id.imgVidCallUpload)
    ImageView imgVidCallUpload;
    @BindView(R.id.imgCloseMenu)
    ImageView imgCloseMenu;
    @BindView(R.id.fl_videoFrame)
    RelativeLayout videoFrame;
    @BindView(R.id.relVidTextChatLayout)
    RelativeLayout relVidTextChatLayout;
    @BindView(R.id.frameNoVideoCall)
    FrameLayout frameNoVideoCall;

    TextView txtVidChatRecipient;
    EditText edtVidChatWriting;
    ListView lstVidChat, lstReceivedFiles;
    FileAdapter fileAdapter;
    ListPopupWindow chatNames;
    /**
     * Set by the first end of the call, so the others (and the engine's disconnect report) do nothing.
     */
    boolean callEnded;

    /**
     * Request code that lets onActivityResult tell the file picker's result from any other.
     */
    static final int PICK_FILE_REQUEST = 7;
    private final String TAG = "MyGuestJoinNew";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        // Has to come before any use of the bound views below, which are null until bind.
        ButterKnife.bind(this);
        // Other screens and services reach the front screen and a Context through these statics,
        // e.g. endCallResponse and the hold-screen check in endCall.
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
        txtVidChatRecipient = findViewById(R.id.txtVidChatRecipient);
        edtVidChatWriting = findViewById(R.id.edtVidChatWriting);
        lstVidChat = findViewById(R.id.lstVidChat);
        lstReceivedFiles = findViewById(R.id.rcvReceivedFiles);

        // Each call screen makes a new adapter and replaces the static one, so chat lines from an
        // earlier call are dropped.
        chatAdapter = new ChatAdapter(this, R.layout.right_chat_screen);
        lstVidChat.setAdapter(chatAdapter);
        fileModelList.clear();
        fileAdapter = new FileAdapter(this);
        lstReceivedFiles.setAdapter(fileAdapter);
        // Cleared just before the adapter is rebuilt, so both start in step: the adapter holds
        // Everyone and the list holds nothing.
        listOfUsersId.clear();
        userChatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        userChatAdapter.add(getString(R.string.everyone));
        // The agent is the first recipient. addParticipant skips a null or empty id, so a call
        // without an agent id offers only Everyone.
        addParticipant(AppCommonValues.callInitiatedModel.getAgentId());
        // Chat starts in group mode; showRecipients changes these two values together.
        AppCommonValues.isPrivate = false;
        AppCommonValues.strSenderUri = "";

        IntentFilter filter = new IntentFilter();
        filter.addAction(AppCommonValues.SOCKET_CHAT);
        filter.addAction(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL);
        filter.addAction(AppCommonValues.SOCKET_HANGUP);
        filter.addAction(AppCommonValues.SOCKET_FILE_UPLOAD);
        filter.addAction(AppCommonValues.SOCKET_FORCE_LOGOUT);
        filter.addAction(AppCommonValues.SOCKET_END_HOLD_CALL);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered before connect, so a hangup or logout that arrives while joining still
        // reaches endCall; onDestroy unregisters it.
        registerReceiver(callReceiver, filter);

        // Created before the toggles get their listener, because setChecked below fires
        // applyPrivacy when it changes the state, and applyPrivacy calls the connector.
        AppCommonValues.mibevoConnector = new Connector(videoFrame);
        CompoundButton.OnCheckedChangeListener privacyListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyPrivacy();
            }
        };
        // The same listener is set on all three toggles. Any change reapplies all three privacies,
        // so the order in which toggles change does not matter.
        cameraPrivacyButton.setOnCheckedChangeListener(privacyListener);
        microphonePrivacyButton.setOnCheckedChangeListener(privacyListener);
        speakerPrivacyButton.setOnCheckedChangeListener(privacyListener);
        // An audio call starts with the camera private.
        cameraPrivacyButton.setChecked(AppCommonValues.preMutedCamera);
        setClickListeners();

        // Joins with the host name, the call's token, the customer's display name and the resource
        // id. The outcome arrives through onSuccess, onFailure or onDisconnected.
        AppCommonValues.mibevoConnector.connect(AppCommonValues.HOST_NAME, AppCommonValues.callInitiatedModel.getUrl(),
                AppCommonValues.userModel.getName(), AppCommonValues.callInitiatedModel.getResourceId(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restored on every resume, because other screens such as the hold screen point these
        // statics at themselves while they are in front.
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
    }

    private void setClickListeners() {
        imgCloseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linConferenceMenuLayout.setVisibility(View.GONE);
            }
        });
        cameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCommonValues.mibevoConnector.cycleCamera();
            }
        });
        toggleConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hanging up from the menu takes the same path as the agent's hangup and ends on
                // the feedback screen.
                endCall(false);
            }
        });
        imgVidCallUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any type is offered here; uploadFile filters by extension afterwards.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_FILE_REQUEST);
            }
        });
        txtVidChatRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRecipients();
            }
        });
        findViewById(R.id.imgVidChatSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChat();
            }
        });
    }

    @OnClick(R.id.imgConferenceMenuView)
    void onConferenceMenuClicked() {
        linConferenceMenuLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.imgVidCallChat)
    void onVidTextChatButtonClicked() {
        // The menu's chat icon both opens and closes the chat panel.
        relVidTextChatLayout.setVisibility(relVidTextChatLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the connector's privacy from the three toggles; a private camera shows the no-video frame.
     */
    private void applyPrivacy() {
        // Reads all three toggles rather than only the one that changed, so the unhold branch can
        // resync everything with a single call.
        AppCommonValues.mibevoConnector.setCameraPrivacy(cameraPrivacyButton.isChecked());
        AppCommonValues.mibevoConnector.setMicrophonePrivacy(microphonePrivacyButton.isChecked());
        AppCommonValues.mibevoConnector.setSpeakerPrivacy(speakerPrivacyButton.isChecked());
        frameNoVideoCall.setVisibility(cameraPrivacyButton.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess() {
        // Marks a live conference for code that checks this flag; endCall clears it.
        AppCommonValues.activeConference = true;
        Logger.e(this, TAG, "joined the conference", AppCommonValues.LOG_FILE_PATH);
    }

    @Override
    public void onFailure(String reason) {
        Logger.e(this, TAG, "connect failed: " + reason, AppCommonValues.LOG_FILE_PATH);
        Toast.makeText(this, getString(R.string.couldnotconnect), Toast.LENGTH_SHORT).show();
        // A failed join ends the call like a hangup: the server is told CALL_ENDED and the
        // feedback screen opens.
        endCall(false);
    }

    @Override
    public void onDisconnected(String reason) {
        Logger.e(this, TAG, "disconnected: " + reason, AppCommonValues.LOG_FILE_PATH);
        // When this disconnect was caused by endCall's own disconnect, callEnded is already set
        // and this call does nothing.
        endCall(false);
    }

    private void addParticipant(String userId) {
        // Null, empty and repeated ids are dropped, so each sender appears once in the recipient
        // list however many lines they send.
        if (userId != null && !userId.isEmpty() && !listOfUsersId.contains(userId)) {
            listOfUsersId.add(userId);
            userChatAdapter.add(userId);
        }
    }

    private void showRecipients() {
        // Builds a new popup on each tap, anchored to the recipient label and as wide as it.
        chatNames = new ListPopupWindow(this);
        chatNames.setAnchorView(txtVidChatRecipient);
        chatNames.setAdapter(userChatAdapter);
        chatNames.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        chatNames.setWidth(txtVidChatRecipient.getWidth());
        chatNames.setModal(true);
        chatNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String recipient = parent.getItemAtPosition(position).toString();
                // Any pick other than Everyone, compared ignoring case, makes chat private to that
                // id; picking Everyone clears the target.
                AppCommonValues.isPrivate = !recipient.equalsIgnoreCase(getString(R.string.everyone));
                AppCommonValues.strSenderUri = AppCommonValues.isPrivate ? recipient : "";
                txtVidChatRecipient.setText(recipient);
                chatNames.dismiss();
            }
        });
        chatNames.show();
    }

    /**
     * Sends to the chosen recipient, or to every participant, and shows the line on the right.
     */
    private void sendChat() {
        String message = edtVidChatWriting.getText().toString().trim();
        // The text is trimmed first, so a message of spaces only is refused as empty.
        if (message.isEmpty()) {
            Toast.makeText(this, getString(R.string.nomessage), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (AppCommonValues.isPrivate) {
                // Private chat goes to the id picked in the popup. Group chat goes to every id in
                // listOfUsersId, which never holds the Everyone label.
                AppCommonValues.socketClass.sendPrivateChat(AppCommonValues.strSenderUri, message);
            } else {
                AppCommonValues.socketClass.sendGroupChat(listOfUsersId, message);
            }
            // Shown only when the send call returned without throwing. If it throws, the text
            // stays in the box and nothing is added.
            chatAdapter.add(new ChatModel(true, AppCommonValues.getFormattedDateTimeForChat(), AppCommonValues.userModel.getName(), message));
            edtVidChatWriting.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, is ignored.
        if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadFile(data.getData());
        }
    }

    /**
     * Uploads the picked file if its extension is one of MIME_TYPES and it holds at most
     * UPLOAD_FILE_MAX_SIZE MB.
     */
    private void uploadFile(Uri uri) {
        // Falls back on the last Uri path segment; for content Uris the provider's DISPLAY_NAME
        // replaces it when the query returns a row.
        String fileName = String.valueOf(uri.getLastPathSegment());
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) fileName = cursor.getString(0);
                cursor.close();
            }
        }
        // Without a dot, lastIndexOf gives -1 and this yields the whole name, which is why the
        // check below also tests for a dot; e.g. "Report.PDF" gives "pdf".
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        // MIME_TYPES is used as a regular expression that has to match the whole extension.
        if (!fileName.contains(".") || !extension.matches(AppCommonValues.MIME_TYPES)) {
            Toast.makeText(this, getString(R.string.filenotallowed), Toast.LENGTH_SHORT).show();
            return;
        }
        // UPLOAD_FILE_MAX_SIZE is in megabytes; e.g. 5 gives 5242880 bytes.
        long maxBytes = (long) (AppCommonValues.UPLOAD_FILE_MAX_SIZE * 1024 * 1024);
        // The loop stops once more than maxBytes have been collected, so an oversized file costs
        // at most one buffer beyond the limit in memory, not its full size.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            while (bytes.size() <= maxBytes && (read = in.read(buffer)) != -1) bytes.write(buffer, 0, read);
        } catch (IOException | RuntimeException e) {
            // A file that cannot be opened or read is reported like a failed upload.
            onFileUploadCompleted(false);
            return;
        }
        // Only a size strictly over the limit is refused; a file of exactly maxBytes is accepted.
        if (bytes.size() > maxBytes) {
            Toast.makeText(this, getString(R.string.filetoolarge, AppCommonValues.UPLOAD_FILE_MAX_SIZE), Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole file is sent as raw bytes in a multipart part named "file", with the display
        // name as its file name.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes.toByteArray());
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, body);
        FileUpload_API apiInterface = RetrofitClient.getObject(this).create(FileUpload_API.class);
        // The result is delivered on the main thread through RetrofitClient's executor, which is
        // what lets onFileUploadCompleted show a Toast.
        apiInterface.getUploadFileResponse(part, AppCommonValues.callInitiatedModel.getCallId(), AppCommonValues.userModel.getName(), fileName)
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // Success needs a body whose status equals UPLOAD_SUCCESS, ignoring case;
                        // an error reply without a body counts as a failure.
                        onFileUploadCompleted(response.body() != null && AppCommonValues.UPLOAD_SUCCESS.equalsIgnoreCase(response.body().getStatus()));
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        onFileUploadCompleted(false);
                    }
                });
    }

    @Override
    public void onFileUploadCompleted(boolean result) {
        Toast.makeText(this, getString(result ? R.string.fileuploaded : R.string.fileuploadfailed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It asks first, only OK ends the call, and cancel keeps the
        // call running.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.app_name))
                .content(getString(R.string.endconference))
                .positiveText(getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        endCall(false);
                    }
                })
                .negativeText(getString(R.string.cancel))
                .build().show();
    }

    /**
     * Leaves the conference, tells the server, clears the call state and opens the feedback screen,
     * or, on a forced logout, the login screen with the session cleared.
     */
    void endCall(boolean toLogin) {
        if (callEnded) return;
        callEnded = true;
        // Disconnect comes first, so any onDisconnected it triggers finds callEnded already set.
        AppCommonValues.mibevoConnector.disconnect();
        // Reports CALL_ENDED on every path into endCall, failed joins and lost network included.
        endCallResponse(AppCommonValues.CALL_ENDED);
        AppCommonValues.activeConference = false;
        AppCommonValues.isBusy = false;
        AppCommonValues.isInHold = false;
        // When the hold screen is in front, it is closed as well, so the next screen does not open
        // behind it.
        if (AppCommonValues.currentActivity instanceof HoldActivity) AppCommonValues.currentActivity.finish();
        Intent next = new Intent(this, FeedbackActivity.class);
        if (toLogin) {
            // Clears the saved session before opening login. The flags drop every screen of the
            // task, so back cannot return into the call.
            AppCommonValues.logOutClearances(this);
            next = new Intent(this, LoginActivity.class);
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(next);
        finish();
        // The fade is applied after finish, matching the transition used by the other screens.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AppCommonValues.SOCKET_CHAT)) {
                // A sender becomes a chat recipient the first time they write, so the user can
                // reply to them privately.
                String senderId = intent.getStringExtra("senderId");
                addParticipant(senderId);
                chatAdapter.add(new ChatModel(false, AppCommonValues.getFormattedDateTimeForChat(), senderId, intent.getStringExtra("chatMsg")));
                // Lines that come while the hold screen's chat is closed count as unread there.
                if (AppCommonValues.isInHold && HoldActivity.relHoldChatContainer != null
                        && HoldActivity.relHoldChatContainer.getVisibility() != View.VISIBLE) {
                    // This counter is shared with the hold screen, which shows it in its unread
                    // badge.
                    AppCommonValues.chatWhenOnHoldCounter++;
                    HoldActivity.txtUnreadMessages.setText(String.valueOf(AppCommonValues.chatWhenOnHoldCounter));
                    HoldActivity.linUnreadChatLayout.setVisibility(View.VISIBLE);
                }
            } else if (action.equals(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL)) {
                // The extra holds the hold or unhold word. Any value other than SOCKET_HOLD_CALL,
                // null included, takes the unhold branch.
                if (AppCommonValues.SOCKET_HOLD_CALL.equalsIgnoreCase(intent.getStringExtra(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL))) {
                    AppCommonValues.isInHold = true;
                    // All three privacies are set on the connector directly, not through the
                    // toggles, so the toggles keep their pre-hold state until unhold resets them.
                    AppCommonValues.mibevoConnector.setSpeakerPrivacy(true);
                    AppCommonValues.mibevoConnector.setMicrophonePrivacy(true);
                    AppCommonValues.mibevoConnector.setCameraPrivacy(true);
                    startActivity(new Intent(MyGuestJoinNew.this, HoldActivity.class));
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                } else {
                    // The hold screen restores the privacy as it closes, but for a video call only;
                    // the toggles follow what it leaves: all off, the camera of an audio call private.
                    AppCommonValues.isInHold = false;
                    speakerPrivacyButton.setChecked(false);
                    microphonePrivacyButton.setChecked(false);
                    cameraPrivacyButton.setChecked(AppCommonValues.preMutedCamera);
                    applyPrivacy();
                }
            } else if (action.equals(AppCommonValues.SOCKET_FILE_UPLOAD)) {
                // The FileModel arrives under the action name as its key, and fileAdapter redraws
                // after the shared list grows.
                fileModelList.add((FileModel) intent.getSerializableExtra(AppCommonValues.SOCKET_FILE_UPLOAD));
                fileAdapter.notifyDataSetChanged();
            } else if (action.equals(AppCommonValues.SOCKET_FORCE_LOGOUT)) {
                endCall(true);
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Only a DISCONNECTED state ends the call; other states reported by this broadcast
                // are ignored.
                if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                    Toast.makeText(MyGuestJoinNew.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                    endCall(false);
                }
            } else {
                // the agent's hang-up, or the end call of the hold screen
                endCall(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        try {
            // Wrapped because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(callReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Tells the server how the current call ended. Services and other screens call it on an
     * instance that never started, so it goes through AppCommonValues.mContext, not this screen.
     */
    public void endCallResponse(String status) {
        // The pre-call screen may end a wait that never got a call: there is nothing to report then.
        if (AppCommonValues.callInitiatedModel == null) {
            return;
        }
        endCallResponse(AppCommonValues.callInitiatedModel.getCallId(), status);
    }

    /** Tells the server how the call with this id ended. */
    public void endCallResponse(String callId, String status) {
        EndCall_API apiInterface = RetrofitClient.getObject(AppCommonValues.mContext).create(EndCall_API.class);
        EndCallRequest endCallRequest = new EndCallRequest(callId, status);
        // The outcome is only logged, and the caller gets no result back.
        apiInterface.getEndCallResponse(endCallRequest).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                Log.e(TAG, "endCallResponse " + response.code());
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Log.e(TAG, "endCallResponse failed " + t.getMessage());
            }
        });
    }
}
