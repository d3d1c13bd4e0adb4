/*
 * The dashboard screen where a signed-in user picks a language, a topic and a call type from three
 * dropdown popups, then presses Connect to start a call. The Connect button is enabled only once
 * the selections read something other than the "select" text. Pressing Connect checks the camera,
 * microphone and storage permissions one at a time and re-clicks itself after each grant. Once all
 * are granted it creates the session log file (once per login), writes log lines, and copies the
 * choices into the static fields of AppCommonValues. It then opens PreCallWaitActivity and resets
 * the selections. The screen also starts two background services, opens the other screens, and
 * handles logout through a Retrofit call that clears the session and returns to LoginActivity.
 */
package com.bratelor.connect.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.callbackinterfaces.LogoutInterface;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CustomLightTextView;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.bratelor.connect.interfaces.Logout_API;
import com.bratelor.connect.models.requests.LogoutRequest;
import com.bratelor.connect.models.responses.CommonResponse;
import com.bratelor.connect.services.ApolloService;
import com.bratelor.connect.services.AppIsAliveService;
import com.bratelor.connect.utils.RetrofitClient;
import com.michael.easydialog.EasyDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LogoutInterface so a logout status can also arrive through onLogoutCompleted, which
 * reacts the same way as the inline Retrofit callback in showLogoutAlertDialog.
 */
public class DashboardActivity extends AppCompatActivity implements LogoutInterface
{

    //region Variables

    //Components
    @BindView(R.id.txtDashboardUserName)
    CustomRegularTextView txtDashboardUserName;
    @BindView(R.id.txtBranchAddress)
    CustomLightTextView txtBranchAddress;
    @BindView(R.id.linSelectLanguage)
    LinearLayout linSelectLanguage;
    @BindView(R.id.linAdvisorDetails)
    LinearLayout linAdvisorDetails;
    @BindView(R.id.imgLanguageArrow)
    ImageView imgLanguageArrow;
    @BindView(R.id.linCheckBandwidth)
    LinearLayout linCheckBandwidth;
    @BindView(R.id.linScheduleCall)
    LinearLayout linScheduleCall;
    @BindView(R.id.linAboutUs)
    LinearLayout linAboutUs;
    @BindView(R.id.linSelectTopic)
    LinearLayout linSelectTopic;
    @BindView(R.id.imgTopicArrow)
    ImageView imgTopicArrow;
    @BindView(R.id.linSelecCallType)
    LinearLayout linSelecCallType;
    @BindView(R.id.txtCallType)
    CustomRegularTextView txtCallType;
    @BindView(R.id.txtLanguageName)
    CustomRegularTextView txtLanguageName;
    @BindView(R.id.txtTopicName)
    CustomRegularTextView txtTopicName;
    @BindView(R.id.btnDashboardConnect)
    AppCompatButton btnDashboardConnect;
    @BindView(R.id.toolbarDashBoard)
    Toolbar toolbarDashBoard;
    /**
     * Kept as a field so the click listeners inside the About popup can dismiss the same dialog
     * that onAboutUsClicked showed.
     */
    EasyDialog easyDialog;
    //ListPopUp
    ListPopupWindow lstLanguageWindow;
    /**
     * The three popups are built once in initializeUiComponents and reused on every tap, so the
     * click handlers below assume they are non-null.
     */
    ListPopupWindow lstCallTypeWindow;
    ListPopupWindow lstTopicWindow;
    //Permission Variables
    final int CAMERAPERMISSION = 1;
    /**
     * These codes do double duty: they are the request codes passed to the system and the values
     * that areAllPermissionsGranted returns and requestPermission matches.
     */
    final int MICPERMISSION = 2;
    final int EXTERNALSTORAGEPERMISSION = 3;
    /**
     * Set on every Connect press, including the automatic re-clicks after a permission grant, and
     * written to the session log by dumpDashboardLogs.
     */
    private long connectButtonPressTime;
    private final String TAG = "Dashboard";
    /**
     * Ensures one log file per login session: proceedToNextPage sets it before creating the file,
     * and a successful logout clears it so the next session gets a fresh file.
     */
    private boolean isLogFileAlreadyCreated = false;

    //endregion

    //region Activity Overridden Methods

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Started before the layout is set. Calling startService on a service that is already
        // running does not create a second instance; the running service just receives the intent
        // again.
        startSocketService();
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        // Static references that the rest of the app reads as the current context. onResume sets
        // them again so they point back here whenever the user returns to the dashboard.
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
        setSupportActionBar(toolbarDashBoard);
        // Rebuilt on every onCreate. The text "Video chat call" is compared literally in
        // proceedToNextPage, so renaming an entry means changing both places.
        AppCommonValues.callTypeList = new ArrayList<String>();
        AppCommonValues.callTypeList.add("Video chat call");
        AppCommonValues.callTypeList.add("Audio text chat call");
        // Must run after callTypeList is assigned, because populateCallTypeListPopUpWindow binds
        // its adapter to that list.
        initializeUiComponents();
        if (getIntent().getExtras() != null)
        {
            // A launching intent with CloseApp=true makes the dashboard finish itself. getIntent
            // keeps returning that same intent, so onResume repeats the check.
            if (getIntent().getExtras().getBoolean("CloseApp", false))
            {
                Log.e("Close App", "Received");
                finish();
            }
        }

    }

    /**
     * Starts ApolloService and AppIsAliveService. Any exception from startService is printed and
     * swallowed so that onCreate can still build the screen.
     */
    public void startSocketService()
    {
        try
        {
            startService(new Intent(DashboardActivity.this, ApolloService.class));
            startService(new Intent(DashboardActivity.this, AppIsAliveService.class));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
        if (getIntent().getExtras() != null)
        {
            if (getIntent().getExtras().getBoolean("CloseApp", false))
            {
                Log.e("Close App", "Received");
                finish();
            }
        }
        // The same three-field rule as the popup dismiss listeners. After proceedToNextPage resets
        // all three to the select text, returning to this screen disables the button.
        if (txtLanguageName.getText().toString().equalsIgnoreCase(getString(R.string.select)) || txtTopicName.getText().toString().equalsIgnoreCase(getString(R.string.select)) || txtCallType.getText().toString().equalsIgnoreCase(getString(R.string.select)))
        {
            btnDashboardConnect.setBackgroundColor(ContextCompat.getColor(this,R.color.disabledcolor));     //If language or topic is not selected then set button to sleep mode
            btnDashboardConnect.setClickable(false);
        }
        else
        {
            btnDashboardConnect.setBackground(ContextCompat.getDrawable(this,R.drawable.button_state));   //If language and topic selected then active the button
            btnDashboardConnect.setClickable(true);                                     //make it clickable

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    //endregion

    //region  Custom Methods

    private void initializeUiComponents()
    {
        try
        {
            // Needs AppCommonValues.userModel to be populated before this screen opens. If any
            // step throws, the populate calls after it are skipped and only the abnormal-situation
            // toast is shown.
            txtDashboardUserName.setText(AppCommonValues.userModel.getName());
            txtBranchAddress.setText(AppCommonValues.userModel.getBranchAddress());
            txtDashboardUserName.setSelected(true);
            txtBranchAddress.setSelected(true);
            populateLanguageListPopUpWindow();
            populateTopicListPopUpWindow();
            populateCallTypeListPopUpWindow();
            // Connect starts out unclickable; the popup dismiss listeners and onResume turn it on
            // once the choices are made.
            btnDashboardConnect.setClickable(false);
        }
        catch (Exception e)
        {
            Log.e("Exception", e.toString());
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.abnormalsituation), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the call-type dropdown anchored under linSelecCallType. Picking a row copies its text
     * into txtCallType, and closing the popup recomputes whether Connect is enabled.
     */
    private void populateCallTypeListPopUpWindow()
    {
        lstCallTypeWindow = new ListPopupWindow(this);
        // The adapter shows AppCommonValues.callTypeList directly, so the row position in the
        // click handler indexes the same list.
        lstCallTypeWindow.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AppCommonValues.callTypeList));
        lstCallTypeWindow.setAnchorView(linSelecCallType);
        lstCallTypeWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        lstCallTypeWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // While it is modal, the popup takes all touch and key input until it is dismissed.
        lstCallTypeWindow.setModal(true);
        lstCallTypeWindow.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> p, View v, int pos, long id)
            {
                txtCallType.setText(AppCommonValues.callTypeList.get(pos));
                lstCallTypeWindow.dismiss();
            }
        });
        // Dismiss fires both after a row is picked and when the popup is cancelled without a pick,
        // so the enable state is always re-evaluated when it closes.
        lstCallTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                imgTopicArrow.setImageResource(R.drawable.downarrow);
                // All three fields must differ from the select text. For example, language
                // "Hindi", topic chosen and call type still "select" leaves Connect disabled.
                if (txtLanguageName.getText().toString().equalsIgnoreCase(getString(R.string.select)) || txtTopicName.getText().toString().equalsIgnoreCase(getString(R.string.select)) || txtCallType.getText().toString().equalsIgnoreCase(getString(R.string.select)))
                {
                    btnDashboardConnect.setClickable(false);
                    btnDashboardConnect.setBackgroundColor(ContextCompat.getColor(DashboardActivity.this, R.color.disabledcolor));     //If language or topic is not selected then set button to sleep mode
                }
                else
                {
                    btnDashboardConnect.setClickable(true);
                    btnDashboardConnect.setBackground(ContextCompat.getDrawable(DashboardActivity.this, R.drawable.button_state));
                }
            }
        });
    }

    /**
     * Same pattern as the call-type popup, but for AppCommonValues.languageList and
     * txtLanguageName, anchored under linSelectLanguage.
     */
    private void populateLanguageListPopUpWindow()
    {
        lstLanguageWindow = new ListPopupWindow(this);
        lstLanguageWindow.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AppCommonValues.languageList));
        lstLanguageWindow.setAnchorView(linSelectLanguage);
        lstLanguageWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        lstLanguageWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        lstLanguageWindow.setModal(true);
        lstLanguageWindow.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> p, View v, int pos, long id)
            {
                txtLanguageName.setText(AppCommonValues.languageList.get(pos));
                lstLanguageWindow.dismiss();
            }
        });

        // Resets the language arrow and re-applies the three-field rule for enabling Connect every
        // time this popup closes.
        lstLanguageWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                imgLanguageArrow.setImageResource(R.drawable.downarrow);
                if (txtLanguageName.getText().toString().equalsIgnoreCase(getString(R.string.select)) || txtTopicName.getText().toString().equalsIgnoreCase(getString(R.string.select)) || txtCallType.getText().toString().equalsIgnoreCase(getString(R.string.select)))
                {
                    btnDashboardConnect.setClickable(false);
                    btnDashboardConnect.setBackgroundColor(ContextCompat.getColor(DashboardActivity.this, R.color.disabledcolor));     //If language or topic is not selected then set button to sleep mode
                }
                else
                {
                    btnDashboardConnect.setClickable(true);
                    btnDashboardConnect.setBackground(ContextCompat.getDrawable(DashboardActivity.this, R.drawable.button_state));
                }
            }
        });
    }

    /**
     * Same pattern for AppCommonValues.topicList and txtTopicName, anchored under linSelectTopic.
     */
    private void populateTopicListPopUpWindow()
    {
        lstTopicWindow = new ListPopupWindow(this);
        lstTopicWindow.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AppCommonValues.topicList));
        lstTopicWindow.setAnchorView(linSelectTopic);
        lstTopicWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        lstTopicWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        lstTopicWindow.setModal(true);
        lstTopicWindow.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> p, View v, int pos, long id)
            {
                txtTopicName.setText(AppCommonValues.topicList.get(pos));
                lstTopicWindow.dismiss();
            }
        });
        // Resets the topic arrow and re-applies the same three-field enable rule when the topic
        // popup closes.
        lstTopicWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                imgTopicArrow.setImageResource(R.drawable.downarrow);
                if (txtLanguageName.getText().toString().equalsIgnoreCase(getString(R.string.select)) || txtTopicName.getText().toString().equalsIgnoreCase(getString(R.string.select)) || txtCallType.getText().toString().equalsIgnoreCase(getString(R.string.select)))
                {
                    btnDashboardConnect.setClickable(false);
                    btnDashboardConnect.setBackgroundColor(ContextCompat.getColor(DashboardActivity.this, R.color.disabledcolor));     //If language or topic is not selected then set button to sleep mode
                }
                else
                {
                    btnDashboardConnect.setClickable(true);
                    btnDashboardConnect.setBackground(ContextCompat.getDrawable(DashboardActivity.this, R.drawable.button_state));
                }
            }
        });
    }

    //endregion

    //region Click Events

    @OnClick(R.id.linSelectLanguage)
    public void onLanguageSelectionLayoutClicked()
    {
        // The isShowing guard stops a second tap from re-showing an open popup. The arrow flips up
        // here and the dismiss listener flips it back down.
        if (!lstLanguageWindow.isShowing())
        {
            lstLanguageWindow.show();
            imgLanguageArrow.setImageResource(R.drawable.uparrow);
        }
    }

    @OnClick(R.id.linSelectTopic)
    public void onTopicSelectionLayoutClicked()
    {
        if (!lstTopicWindow.isShowing())
        {
            lstTopicWindow.show();
            imgTopicArrow.setImageResource(R.drawable.uparrow);
        }
    }

    @OnClick(R.id.linSelecCallType)
    public void onCallTypeSelectedLayoutClicked()
    {
        if (!lstCallTypeWindow.isShowing())
        {
            lstCallTypeWindow.show();
            imgTopicArrow.setImageResource(R.drawable.uparrow);

        }
    }

    /**
     * Connect flow: record the press time, then on API 23+ check permissions, requesting the first
     * missing one or moving on to proceedToNextPage. Below API 23 it goes straight on, because
     * permissions were granted at install time.
     */
    @OnClick(R.id.btnDashboardConnect)
    public void onConnectButtonClick()
    {
        connectButtonPressTime = System.currentTimeMillis();
        // Only the topic text is checked here. Whether the button can be pressed at all is
        // controlled by its clickable state, set in onResume and the dismiss listeners.
        if (!txtTopicName.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select)))
        {
            if (Build.VERSION.SDK_INT >= 23)
            {
                // Worked trace: camera granted and microphone denied returns 2, so only
                // RECORD_AUDIO is requested. After it is granted, onRequestPermissionsResult
                // clicks again and this switch then checks storage.
                switch (areAllPermissionsGranted())
                {
                    case 0:
                        //All permissions are granted
                        proceedToNextPage();
                        break;
                    case CAMERAPERMISSION:
                        //Camera permission is not granted
                        requestPermission(CAMERAPERMISSION);
                        break;
                    case MICPERMISSION:
                        //Microphone permission is not granted
                        requestPermission(MICPERMISSION);
                        break;
                    case EXTERNALSTORAGEPERMISSION:
                        //External storage permission is not granted
                        requestPermission(EXTERNALSTORAGEPERMISSION);
                        break;
                }
            }
            else
            {
                proceedToNextPage();
            }
        }
    }

    @OnClick(R.id.linAdvisorDetails)
    public void onAdvisorDetailsLayoutClicked()
    {
        startActivity(new Intent(DashboardActivity.this, SettingsActivity.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Returns the first missing permission in the fixed order camera, microphone, storage, or 0
     * when all are granted, so at most one system prompt is shown per press.
     */
    private int areAllPermissionsGranted()
    {
        if (!isCameraPermissionGranted())
        {
            return CAMERAPERMISSION;

        }
        if (!isRecordPermissionGranted())
        {
            return MICPERMISSION;
        }
        if (!isStoragePermissionGranted())
        {
            return EXTERNALSTORAGEPERMISSION;
        }
        return 0;
    }

    /**
     * Each of these checks wraps ContextCompat.checkSelfPermission for one manifest permission and
     * compares the result with PERMISSION_GRANTED.
     */
    private boolean isCameraPermissionGranted()
    {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isRecordPermissionGranted()
    {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isStoragePermissionGranted()
    {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for a single permission per call. The request code equals the case value, so the result
     * handler can tell which prompt answered.
     */
    private void requestPermission(int permission)
    {
        switch (permission)
        {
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
     * Each request carries one permission, so grantResults[0] is its answer. An empty array, which
     * happens when the prompt is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case CAMERAPERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // performClick re-enters onConnectButtonClick, which re-runs the checks and
                    // either asks for the next missing permission or proceeds.
                    btnDashboardConnect.performClick();
                }
                else
                {
                    showPermissionError();
                }
                break;
            case MICPERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    btnDashboardConnect.performClick();
                }
                else
                {
                    showPermissionError();
                }
                break;
            case EXTERNALSTORAGEPERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    btnDashboardConnect.performClick();
                }
                else
                {
                    showPermissionError();
                }
                break;
        }
    }

    /**
     * Shown after any denial. Pressing OK opens this app's system details page, where the user can
     * grant the permissions by hand; it is started with FLAG_ACTIVITY_NEW_TASK.
     */
    private void showPermissionError()
    {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.app_name))
                .content(getResources().getString(R.string.thesepermissionsarerequired))
                .positiveText(getResources().getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override

                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        dialog.dismiss();
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }).build().show();
    }

    /**
     * Writes four lines to the file at AppCommonValues.LOG_FILE_PATH. proceedToNextPage calls it
     * only after the session log file has been created, so the path is set for the first session.
     */
    private void dumpDashboardLogs()
    {
        // Logging dashboard logs
        AppCommonValues.logger.e(this, TAG, "user logged in at " + AppCommonValues.getModifiedDateTimeString(AppCommonValues.loginTimestamp), AppCommonValues.LOG_FILE_PATH);
        AppCommonValues.logger.e(this, TAG, "user selected calling criteria " + txtTopicName.getText().toString(), AppCommonValues.LOG_FILE_PATH);
        AppCommonValues.logger.e(this, TAG, "connect button press time " + AppCommonValues.getModifiedDateTimeString(connectButtonPressTime), AppCommonValues.LOG_FILE_PATH);
        AppCommonValues.logger.e(this, TAG, "starting pre call wait page activity now", AppCommonValues.LOG_FILE_PATH);
    }

    /**
     * Does nothing but show a toast when there is no network. Otherwise it prepares logging,
     * publishes the choices, opens the pre-call screen and clears the form.
     */
    private void proceedToNextPage()
    {
        if (AppCommonValues.isNetworkAvailable(this))
        {
            // The flag is set before the directory and file are created, so a failed creation is
            // not retried until the next logout.
            if (!isLogFileAlreadyCreated)
            {
                isLogFileAlreadyCreated = true;
                createMainApplicationLogDir();
            }
            dumpDashboardLogs();    // dumping dashboard logs here
            // The choices are stored in shared static fields before the next activity starts.
            AppCommonValues.topicName = txtTopicName.getText().toString();
            AppCommonValues.languageName = txtLanguageName.getText().toString();
            // Case-insensitive exact match. Any other value, such as "Audio text chat call", maps
            // to "Mute" with the camera pre-muted.
            if (txtCallType.getText().toString().equalsIgnoreCase("Video chat call"))
            {
                AppCommonValues.callTypeName = "UnMute";
                AppCommonValues.preMutedCamera = false;
            }
            else
            {
                AppCommonValues.preMutedCamera = true;
                AppCommonValues.callTypeName = "Mute";
            }
            startActivity(new Intent(DashboardActivity.this, PreCallWaitActivity.class));
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            // Resetting all three fields makes onResume disable Connect when the user comes back
            // to this screen.
            txtLanguageName.setText(getResources().getString(R.string.select));
            txtTopicName.setText(getResources().getString(R.string.select));
            txtCallType.setText(getResources().getString(R.string.select));
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.linCheckBandwidth)
    public void onBandwidthLayoutClicked()
    {
        //By calling the below method we can test our bandwidth
        startActivity(new Intent(DashboardActivity.this, CheckBandwidthActivity.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }


    @OnClick(R.id.linAboutUs)
    public void onAboutUsClicked()
    {
        //Dropdown style
        View view = getLayoutInflater().inflate(R.layout.dialog_aboutus_selector, null);


        // A pop-out dialog anchored to linAboutUs. Touching outside it or pressing back dismisses
        // it.
        easyDialog = new EasyDialog(DashboardActivity.this)
                .setLayout(view)
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setLocationByAttachedView(linAboutUs)
                .setGravity(0)
                .setAnimationTranslationShow(0, 1000, -600f, 100f, -50f, 50f, 0f)
                .setAnimationAlphaShow(1000, 0.3f, 1.0f)
                .setAnimationTranslationDismiss(0, 400, -50f, 800f)
                .setAnimationAlphaDismiss(500, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setCancelable(true)
                .setMatchParent(false)
                .show();

        // These views are looked up in the inflated popup layout, not in the activity's own
        // layout.
        CustomRegularTextView txtContact = view.findViewById(R.id.txtContactApolloMunich);

        CustomRegularTextView txtAbout = view.findViewById(R.id.txtAboutApolloMunich);

        txtContact.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup is dismissed before navigating so it does not stay attached to this
                // activity.
                easyDialog.dismiss();
                //Redirect contact activity
                Intent intent = new Intent(DashboardActivity.this, ContactActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        txtAbout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                easyDialog.dismiss();
                Intent intent = new Intent(DashboardActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.linScheduleCall)
    public void onScheduleCallClicked()
    {
        startActivity(new Intent(DashboardActivity.this, ScheduleCallActivity.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    public void onBackPressed()
    {
        // Back sends the whole task to the background instead of finishing, so the dashboard and
        // its started services stay alive.
        moveTaskToBack(true);
    }

    //endregion

    //region Menu Inflator
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int selectedItemId = item.getItemId();
        switch (selectedItemId)
        {
            // Logout only opens a confirmation dialog; the actual work happens in its positive
            // callback.
            case R.id.mnuLogout:
                showLogoutAlertDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region LogOut Activity
    private void showLogoutAlertDialog()
    {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.logout))
                .content(getResources().getString(R.string.logoutcontent))
                .positiveText(getResources().getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override

                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        dialog.dismiss();
                        // The logout request is built from the advisor code, sub-initiative code
                        // and date of birth held in AppCommonValues.loginModel.
                        Call<CommonResponse> logout = RetrofitClient.getObject(DashboardActivity.this).create(Logout_API.class).getLogoutResponse(new LogoutRequest(AppCommonValues.loginModel.getAdvisorCode(),AppCommonValues.loginModel.getSubInitiativeCode(),AppCommonValues.loginModel.getDob()));
                        logout.enqueue(new Callback<CommonResponse>()
                        {
                            @Override
                            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
                            {
                                // Only an HTTP 200 response is acted on, and the body's status
                                // string is then matched in this order: empty (or missing),
                                // fault, error, success.
                                if (response.code() == 200)
                                {
                                    Log.e("Response", "Body" + response.body().toString());
                                    if (response.body().getStatus() == null || response.body().getStatus().equalsIgnoreCase(""))
                                    {
                                        AppCommonValues.showErrorDialog(DashboardActivity.this, getResources().getString(R.string.somethingwentwrong));
                                    }
                                    else if (response.body().getStatus().equalsIgnoreCase(AppCommonValues.FAULTSTRING))
                                    {
                                        AppCommonValues.showErrorDialog(DashboardActivity.this, getResources().getString(R.string.fault));
                                    }
                                    else if (response.body().getStatus().equalsIgnoreCase(AppCommonValues.ERROR))
                                        AppCommonValues.showErrorDialog(DashboardActivity.this, getResources().getString(R.string.somethingwentwrong));
                                    else if (response.body().getStatus().equalsIgnoreCase(AppCommonValues.SUCCESS))
                                    {
                                        // On success the log flag is reset, ApolloService is
                                        // stopped if it is found running, the session is cleared
                                        // through logOutClearances, and the login screen replaces
                                        // this one.
                                        isLogFileAlreadyCreated = false;
                                        if(isServiceRunning(ApolloService.class)) {
                                            stopService(new Intent(DashboardActivity.this, ApolloService.class));
                                        }
                                        AppCommonValues.logOutClearances(DashboardActivity.this);
                                        startLoginActivity();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CommonResponse> call, Throwable t)
                            {
                                AppCommonValues.showErrorDialog(DashboardActivity.this, getResources().getString(R.string.somethingwentwrong));
                            }
                        });

                    }
                })
                .negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * get absolute path of the app's external files directory
     *
     * @throws IOException
     */
    private String getAndroidSDcardMemDir() throws IOException
    {
        // Returns the app's external files directory path, creating it if missing, with a trailing
        // slash added.
        File destDir = DashboardActivity.this.getExternalFilesDir(null);
        if (!destDir.exists())
            destDir.mkdirs();

        return destDir.toString() + "/";
    }


    /**
     * get path of cache absolute directory
     *
     * @return :path of cache directory
     * @throws IOException
     */
    private String getAndroidCacheDir() throws IOException
    {
        // Returns the cache directory path with the log directory name appended. That subdirectory
        // is not created here; the later mkdirs creates it along with the log folder.
        File destDir = DashboardActivity.this.getCacheDir();
        if (destDir != null)
        {
            return destDir.toString() + "/" + AppCommonValues.APOLLO_LOG_DIR_NAME + "/";
        }
        else
        {
            return null;
        }
    }

    /**
     * Chooses external storage when it is mounted and the cache directory otherwise. Any exception
     * is swallowed, leaving LOG_DIR unchanged, and file creation is still attempted.
     */
    private void createMainApplicationLogDir()
    {
        try
        {
            String state = Environment.getExternalStorageState();
            if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
                AppCommonValues.LOG_DIR = this.getAndroidSDcardMemDir();
            else
                AppCommonValues.LOG_DIR = this.getAndroidCacheDir();

        }
        catch (Exception e)
        {
        }
        createLogTextFileForThisSession();
    }

    private void createLogTextFileForThisSession()
    {
        try
        {
            // mkdirs creates any missing parent directories, including the cache log directory
            // named in getAndroidCacheDir.
            File mLogFolder = new File(AppCommonValues.LOG_DIR, AppCommonValues.APP_LOG_FILES);
            if (!mLogFolder.exists())
            {
                mLogFolder.mkdirs();
            }
            // The current time in milliseconds in the file name gives each session its own file.
            File mLogFile = new File(mLogFolder, "ApolloMunichLog_" + Calendar.getInstance().getTimeInMillis() + ".txt");
            if (!mLogFile.exists())
                mLogFile.createNewFile();

            // The path is published before the header is written, so the logger has a target even
            // if writing the header fails.
            AppCommonValues.LOG_FILE_PATH = mLogFile.toString();

            // new FileWriter(file) truncates the file, so the header is the first line in every
            // session file.
            FileWriter mFileWriter = new FileWriter(mLogFile);
            mFileWriter.append("[Start of log " + AppCommonValues.getModifiedDateTimeString(System.currentTimeMillis()) + "]----\n\n");
            mFileWriter.flush();
            mFileWriter.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * finish runs right after startActivity so the dashboard is removed and back from the login
     * screen cannot return to it.
     */
    private void startLoginActivity()
    {
        startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Scans the running services for a matching class name. Since Android 8.0 getRunningServices
     * returns only the caller's own services, which is enough for this check; any exception counts
     * as not running.
     */
    private boolean isServiceRunning(Class<?> serviceClass)
    {
        try
        {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            {
                if (serviceClass.getName().equals(service.service.getClassName()))
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same status order and success steps as the inline logout response handler above.
     */
    @Override
    public void onLogoutCompleted(String status)
    {
        if (status.equalsIgnoreCase(""))
        {
            AppCommonValues.showErrorDialog(DashboardActivity.this, getResources().getString(R.string.somethingwentwrong));
        }
        else if (status.equalsIgnoreCase(AppCommonValues.FAULTSTRING))
        {
            AppCommonValues.showErrorDialog(DashboardActivity.this, getResources().getString(R.string.fault));
        }
        else if (status.equalsIgnoreCase(AppCommonValues.ERROR))
            AppCommonValues.showErrorDialog(DashboardActivity.this, getResources().getString(R.string.somethingwentwrong));
        else if (status.equalsIgnoreCase(AppCommonValues.SUCCESS))
        {
            isLogFileAlreadyCreated = false;
            if(isServiceRunning(ApolloService.class)) {
                stopService(new Intent(DashboardActivity.this, ApolloService.class));
            }
            AppCommonValues.logOutClearances(DashboardActivity.this);
            startLoginActivity();
        }
    }
    //endregion

}
