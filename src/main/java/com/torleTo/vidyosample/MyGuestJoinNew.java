package com.torleTo.vidyosample;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratelor.connect.R;
import com.bratelor.connect.adapters.ChatAdapter;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.interfaces.EndCall_API;
import com.bratelor.connect.models.FileModel;
import com.bratelor.connect.models.requests.EndCallRequest;
import com.bratelor.connect.models.responses.CommonResponse;
import com.bratelor.connect.utils.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Video call screen: joins the conference through the shared connector, with its menu, chat and
 * received files.
 */
public class MyGuestJoinNew extends AppCompatActivity {

    /**
     * Shared with HoldActivity, so chat lines shown here also show there.
     */
    public static ChatAdapter chatAdapter;
    /**
     * Recipients offered for chat: Everyone, then each participant id.
     */
    public static ArrayAdapter<String> userChatAdapter;
    public static ArrayList<String> listOfUsersId = new ArrayList<>();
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
    RelativeLayout relativeLayout01;
    @BindView(R.id.relVidTextChatLayout)
    RelativeLayout relVidTextChatLayout;
    @BindView(R.id.frameNoVideoCall)
    FrameLayout frameNoVideoCall;

    private final String TAG = "MyGuestJoinNew";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        ButterKnife.bind(this);
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
    }

    @OnClick(R.id.imgConferenceMenuView)
    void onConferenceMenuClicked() {
        linConferenceMenuLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.imgVidCallChat)
    void onVidTextChatButtonClicked() {
        relVidTextChatLayout.setVisibility(relVidTextChatLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Tells the server how the current call ended. Services and other screens call it on an
     * instance that never started, so it goes through AppCommonValues.mContext, not this screen.
     */
    public void endCallResponse(String status) {
        EndCall_API apiInterface = RetrofitClient.getObject(AppCommonValues.mContext).create(EndCall_API.class);
        EndCallRequest endCallRequest = new EndCallRequest(AppCommonValues.callInitiatedModel.getCallId(), status);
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
