/*
 * Shows a form for booking a call: language, topic and call type come from three anchored
 * dropdowns, and the date and time come from picker dialogs. Every dropdown dismissal, picker
 * result and date or time text change runs the same check, which makes the schedule button
 * clickable only when all five fields hold a value. Pressing the button sends a
 * ScheduleCallRequest through Retrofit. On a reply, the form is cleared, a result dialog is shown
 * and the activity finishes seven seconds later. Shared state such as the current context, the
 * call type name, the busy flag and the user model lives in static fields of AppCommonValues.
 */
package com.bratelor.connect.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratelor.connect.R;
import com.bratelor.connect.callbackinterfaces.ScheduleACallInterface;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.bratelor.connect.interfaces.ScheduleCall_API;
import com.bratelor.connect.models.requests.ScheduleCallRequest;
import com.bratelor.connect.models.responses.CommonResponse;
import com.bratelor.connect.utils.Logger;
import com.bratelor.connect.utils.RetrofitClient;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the date and time picker listener and as the ScheduleACallInterface receiver, so results
 * from those dialogs and callbacks come back into this instance.
 */
public class ScheduleCallActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener , ScheduleACallInterface{

    private final String TAG = "SchedulePage";
    @BindView(R.id.linScheduleDatePicker)
    LinearLayout linScheduleDatePicker;
    @BindView(R.id.txtScheduleDate)
    TextView txtScheduleDate;
    @BindView(R.id.btnScheduleCall)
    AppCompatButton btnScheduleCall;
    @BindView(R.id.linScheduleSelectLanguage)
    LinearLayout linScheduleSelectLanguage;
    @BindView(R.id.linScheduleSelectTopic)
    LinearLayout linScheduleSelectTopic;
    /**
     * Popup windows are built in code rather than bound, so they exist only after the create
     * methods in onCreate have run; the click handlers assume that.
     */
    ListPopupWindow lstLanguageList;
    ListPopupWindow lstTopicList;
    @BindView(R.id.txtInputWarning)
    TextView txtInputWarning;
    @BindView(R.id.imgScheduleLanguageArrow)
    ImageView imgScheduleLanguageArrow;
    @BindView(R.id.imgScheduleTopicArrow)
    ImageView imgScheduleTopicArrow;
    @BindView(R.id.txtScheduleLanguageName)
    CustomRegularTextView txtScheduleLanguageName;
    @BindView(R.id.txtScheduleTopicName)
    CustomRegularTextView txtScheduleTopicName;
    @BindView(R.id.linScheduleTimePicker)
    LinearLayout linScheduleTimePicker;
    @BindView(R.id.txtScheduleTime)
    TextView txtScheduleTime;

    @BindView(R.id.linScheduleSelectCallType)
    LinearLayout linScheduleSelectCallType;
    @BindView(R.id.txtScheduleCallType)
    CustomRegularTextView txtScheduleCallType;
    @BindView(R.id.imgScheduleCallTypeArrow)
    ImageView imgScheduleCallTypeArrow;
    ListPopupWindow lstCallTypeList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedulecall);
        ButterKnife.bind(this);
        // Points the shared static context at this screen so helpers in AppCommonValues use it;
        // onResume sets it again when returning from another screen.
        AppCommonValues.mContext = this;
        // The call type list is rebuilt on every create, so repeated launches never add duplicate
        // entries. The first entry's text is also matched in scheduleButtonPressed.
        AppCommonValues.callTypeList = new ArrayList<>();
        AppCommonValues.callTypeList.add("Video chat call");
        AppCommonValues.callTypeList.add("Audio text chat call");
        // ButterKnife's bind attaches click listeners, and attaching a listener makes a view
        // clickable, so the button is turned off again here until validation passes.
        btnScheduleCall.setClickable(false);
        createLanguageListPopUp();
        createTopicListPoUp();
        createCallTypeListPopUp();
        addWatcherOnBothTextViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen may have replaced the shared context while this one was hidden, so it is
        // restored on each resume.
        AppCommonValues.mContext = this;
    }

    /**
     * Builds the language dropdown from AppCommonValues.languageList as it stands at that moment,
     * so the list must already hold its entries before this activity is created.
     */
    private void createLanguageListPopUp(){
        lstLanguageList = new ListPopupWindow(this);
        lstLanguageList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AppCommonValues.languageList));
        lstLanguageList.setAnchorView(linScheduleSelectLanguage);
        lstLanguageList.setWidth(ListPopupWindow.WRAP_CONTENT);
        lstLanguageList.setHeight(ListPopupWindow.WRAP_CONTENT);
        lstLanguageList.setModal(true);
        // The clicked position indexes the same list that backs the adapter, so the shown text and
        // the list entry always match.
        lstLanguageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtScheduleLanguageName.setText(AppCommonValues.languageList.get(position));
                lstLanguageList.dismiss();
            }
        });
        // Runs on every dismissal, whether after a pick or after a tap outside the modal popup.
        // The arrow is reset and the button state is rechecked either way.
        lstLanguageList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgScheduleLanguageArrow.setImageResource(R.drawable.downarrow);
                checkValidationsToDetermineButtonEnablingStatus();
            }
        });
    }

    /**
     * Same construction as the language popup, backed by AppCommonValues.topicList and anchored to
     * the topic row.
     */
    private void createTopicListPoUp(){
        lstTopicList = new ListPopupWindow(this);
        lstTopicList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AppCommonValues.topicList));
        lstTopicList.setAnchorView(linScheduleSelectTopic);
        lstTopicList.setWidth(ListPopupWindow.WRAP_CONTENT);
        lstTopicList.setHeight(ListPopupWindow.WRAP_CONTENT);
        lstTopicList.setModal(true);
        lstTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtScheduleTopicName.setText(AppCommonValues.topicList.get(position));
                lstTopicList.dismiss();
            }
        });
        lstTopicList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgScheduleTopicArrow.setImageResource(R.drawable.downarrow);
                checkValidationsToDetermineButtonEnablingStatus();
            }
        });
    }

    /**
     * Same construction again, backed by the two-entry call type list filled in onCreate.
     */
    private void createCallTypeListPopUp(){
        lstCallTypeList = new ListPopupWindow(this);
        lstCallTypeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AppCommonValues.callTypeList));
        lstCallTypeList.setAnchorView(linScheduleSelectCallType);
        lstCallTypeList.setWidth(ListPopupWindow.WRAP_CONTENT);
        lstCallTypeList.setHeight(ListPopupWindow.WRAP_CONTENT);
        lstCallTypeList.setModal(true);
        lstCallTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtScheduleCallType.setText(AppCommonValues.callTypeList.get(position));
                lstCallTypeList.dismiss();
            }
        });
        lstCallTypeList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgScheduleCallTypeArrow.setImageResource(R.drawable.downarrow);
                checkValidationsToDetermineButtonEnablingStatus();
            }
        });
    }

    /**
     * Watches the date and time labels so that clearing either one, for example the reset after a
     * server reply, disables the button straight away.
     */
    private void addWatcherOnBothTextViews(){
        txtScheduleDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An empty label disables the button without checking the other fields, which
                // gives the same result as the else branch of the full check. Any other text
                // defers to checkValidationsToDetermineButtonEnablingStatus.
                if(txtScheduleDate.getText().toString().equalsIgnoreCase("")){
                    btnScheduleCall.setClickable(false);
                    btnScheduleCall.setBackgroundColor(ContextCompat.getColor(ScheduleCallActivity.this, R.color.disabledcolor));
                    txtInputWarning.setTextColor(getResources().getColor(R.color.apollored));
                }else {
                    checkValidationsToDetermineButtonEnablingStatus();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtScheduleTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if(txtScheduleTime.getText().toString().equalsIgnoreCase("")){
                    btnScheduleCall.setClickable(false);
                    btnScheduleCall.setBackgroundColor(ContextCompat.getColor(ScheduleCallActivity.this, R.color.disabledcolor));
                    txtInputWarning.setTextColor(getResources().getColor(R.color.apollored));
                }else {
                    checkValidationsToDetermineButtonEnablingStatus();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * The isShowing guard stops a second show call and a wrong arrow state if the row is tapped
     * while the popup is open. The arrow switches to down again in the dismiss listener.
     */
    @OnClick(R.id.linScheduleSelectCallType)
    public void onScheduleCallTypeClicked() {
        if(!lstCallTypeList.isShowing()) {
            lstCallTypeList.show();
            imgScheduleCallTypeArrow.setImageResource(R.drawable.uparrow);
        }
    }

    @OnClick(R.id.linScheduleSelectLanguage)
    public void onScheduleLanguageLayoutClicked() {
        if(!lstLanguageList.isShowing()) {
            lstLanguageList.show();
            imgScheduleLanguageArrow.setImageResource(R.drawable.uparrow);
        }
    }

    @OnClick(R.id.linScheduleSelectTopic)
    public void onScheduleTopicLayoutClicked() {
        if(!lstTopicList.isShowing()) {
            lstTopicList.show();
            imgScheduleTopicArrow.setImageResource(R.drawable.uparrow);
        }
    }

    /**
     * Opens a date picker that starts on today.
     */
    @OnClick(R.id.linScheduleDatePicker)
    public void onScheduleDatePicked() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(ScheduleCallActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Passing the same calendar as the minimum keeps earlier days from being picked.
        dpd.setMinDate(calendar);
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
        dpd.setCancelColor(getResources().getColor(R.color.colorAccent));
        dpd.setCancelText("Cancel");
        dpd.setOkText("OK");
        dpd.setOkColor(getResources().getColor(R.color.colorPrimary));
        dpd.setTitle("Schedule Date");
        dpd.setCancelable(true);
        dpd.show(getFragmentManager(), "Select Date");
    }

    /**
     * Formats the picked date as day/month/year with two-digit day and month. The picker's month
     * is zero-based, so one is added. For example, dayOfMonth 5 and monthOfYear 0 produce "05/01/"
     * followed by the year.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The month string set here is always replaced by one of the branches below.
        String day = ""+dayOfMonth;
        String month = ""+monthOfYear;

        if(dayOfMonth<=9)
            day = "0"+dayOfMonth;
        // The check is against 8 because zero-based 8 becomes 9 after adding one, the last month
        // that needs a leading zero; 9 becomes "10".
        if(monthOfYear<=8)
            month = "0"+(monthOfYear+1);
        else
            month = ""+(monthOfYear+1);
        txtScheduleDate.setText(day + "/" + month + "/" + year);
        checkValidationsToDetermineButtonEnablingStatus();
    }

    /**
     * Opens a time picker set to the current hour and minute. The false argument selects
     * twelve-hour display in the dialog.
     */
    @OnClick(R.id.linScheduleTimePicker)
    public void onScheduleTimePicker(){
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                ScheduleCallActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        tpd.setVersion(TimePickerDialog.Version.VERSION_1);
        tpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
        tpd.setCancelColor(getResources().getColor(R.color.colorAccent));
        tpd.setCancelText("Cancel");
        tpd.setOkText("OK");
        tpd.setOkColor(getResources().getColor(R.color.colorPrimary));
        tpd.setTitle("Schedule Time");
        tpd.setCancelable(true);
        // The earliest selectable time is the current time of day, taken when the dialog opens,
        // unless a later day has been picked.
        String date = txtScheduleDate.getText().toString();
        if (date.equals("") || date.equals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(calendar.getTime())))
            tpd.setMinTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        tpd.show(getFragmentManager(), "Select Time");
    }

    /**
     * Writes hour and minute as plain integers, with the hour in 24-hour form and no zero padding,
     * so 14 and 5 appear as "14:5". The server receives this string as it is.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        txtScheduleTime.setText(hourOfDay + ":" + minute);
        checkValidationsToDetermineButtonEnablingStatus();
    }

    /**
     * Can only fire once validation has made the button clickable, so all five fields hold user
     * choices at this point.
     */
    @OnClick(R.id.btnScheduleCall)
    public void scheduleButtonPressed(){

        Logger.e(this, TAG, "Schedule button has been pressed", AppCommonValues.LOG_FILE_PATH);
        // With no network, only a toast is shown and no request is built.
        if(AppCommonValues.isNetworkAvailable(this)) {
            // Maps the shown call type to the value the server receives: the exact text "Video
            // chat call" becomes "UnMute" and anything else becomes "Mute". The result is kept in
            // a shared static field.
            if(txtScheduleCallType.getText().toString().equalsIgnoreCase("Video chat call")){
                AppCommonValues.callTypeName = "UnMute";
            }else {
                AppCommonValues.callTypeName = "Mute";
            }
            // The request takes the customer id from the shared user model, plus the trimmed date,
            // time, topic and language texts and the mapped call type, in the order the
            // constructor expects.
            ScheduleCall_API api = RetrofitClient.getObject(this).create(ScheduleCall_API.class);
            ScheduleCallRequest scheduleCallRequest = new ScheduleCallRequest(
                    AppCommonValues.userModel.getCustId(),
                    txtScheduleDate.getText().toString().trim(),
                    txtScheduleTime.getText().toString().trim(),
                    txtScheduleTopicName.getText().toString().trim(),
                    txtScheduleLanguageName.getText().toString().trim(),
                    AppCommonValues.callTypeName);
            Log.e("Schedule Request", AppCommonValues.userModel.getCustId()+txtScheduleDate.getText().toString().trim()+txtScheduleTime.getText().toString().trim()+txtScheduleTopicName.getText().toString().trim()+txtScheduleLanguageName.getText().toString().trim()+AppCommonValues.callTypeName);
            Call<CommonResponse> call = api.getScheduleCallResponse(scheduleCallRequest);

            // enqueue runs the call off the main thread and delivers onResponse or onFailure back
            // on it, so the view updates inside them are allowed.
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    // An HTTP error has no body and is a failure like one of transport.
                    if (response.body() == null) {
                        onFailure(call, null);
                        return;
                    }
                    Log.e("Success"+response.body().getStatus(), "Block" + response.code());
                    Logger.e(ScheduleCallActivity.this, TAG, "Schedule done status: " + response.body().getStatus(), AppCommonValues.LOG_FILE_PATH);
                    // A status equal to AppCommonValues.SUCCESS, ignoring case, shows the success
                    // text with the chosen date and time. Any other status, or none, shows the
                    // failure text. Both branches clear the shared busy flag.
                    if(AppCommonValues.SUCCESS.equalsIgnoreCase(response.body().getStatus())) {
                        AppCommonValues.isBusy = false;
                        AppCommonValues.showErrorDialog(ScheduleCallActivity.this, getString(R.string.schedulesuccessful) + " " + txtScheduleDate.getText().toString() + " at " + txtScheduleTime.getText().toString().trim());
                    } else {
                        AppCommonValues.isBusy = false;
                        AppCommonValues.showErrorDialog(ScheduleCallActivity.this, getString(R.string.schedulefailed));
                    }

                    // The form is cleared only after the dialog text has been built from the date
                    // and time. Clearing the date fires its watcher, which disables the button
                    // before another press can happen.
                    txtScheduleDate.setText("");
                    txtScheduleTime.setText("");
                    txtScheduleLanguageName.setText(getString(R.string.select));
                    txtScheduleTopicName.setText(getString(R.string.select));
                    txtScheduleCallType.setText(getString(R.string.select));


                    // Closes the screen seven seconds after any server reply, whether it succeeded
                    // or not, leaving time to read the dialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },7000);


                }

                // A transport failure only shows the failure dialog. The form, the busy flag and
                // the activity stay as they are, so the user can press again.
                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    Log.e("Failure", "Block");
                    AppCommonValues.showErrorDialog(ScheduleCallActivity.this, getString(R.string.schedulefailed));
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The single rule behind the button state: all three dropdown labels must differ from the
     * select placeholder, compared ignoring case, and the date and time labels must be non-empty.
     */
    private void checkValidationsToDetermineButtonEnablingStatus(){
        if(!txtScheduleLanguageName.getText().toString().equalsIgnoreCase(getString(R.string.select))
                &&!txtScheduleTopicName.getText().toString().equalsIgnoreCase(getString(R.string.select))
                &&!txtScheduleDate.getText().toString().equalsIgnoreCase("")
                &&!txtScheduleTime.getText().toString().equalsIgnoreCase("")
                &&!txtScheduleCallType.getText().toString().equalsIgnoreCase(getString(R.string.select))){
            btnScheduleCall.setClickable(true);
            // The enabled look uses the button_state drawable and the disabled look uses a flat
            // color. The warning text changes color to match each state.
            btnScheduleCall.setBackground(ContextCompat.getDrawable(ScheduleCallActivity.this, R.drawable.button_state));
            txtInputWarning.setTextColor(getResources().getColor(R.color.sel21darker));
        } else {
            btnScheduleCall.setClickable(false);
            btnScheduleCall.setBackgroundColor(ContextCompat.getColor(ScheduleCallActivity.this, R.color.disabledcolor));
            txtInputWarning.setTextColor(getResources().getColor(R.color.apollored));
        }

    }

    /**
     * A ScheduleACallInterface callback that shows the same success or failure dialog as the
     * Retrofit reply. Unlike that path, it leaves the busy flag and the call type label alone and
     * does not close the activity.
     */
    @Override
    public void onScheduleResponseRetrieved(boolean success) {

        Logger.e(this, TAG, "Schedule done status: " + success, AppCommonValues.LOG_FILE_PATH);
        if(success) {
            AppCommonValues.showErrorDialog(this, getString(R.string.schedulesuccessful) + " " + txtScheduleDate.getText().toString() + " at " + txtScheduleTime.getText().toString().trim());
        } else {
            AppCommonValues.showErrorDialog(this, getString(R.string.schedulefailed));
        }

        // Resets the date, time, language and topic fields. The date and time watchers then
        // disable the button.
        txtScheduleDate.setText("");
        txtScheduleTime.setText("");
        txtScheduleLanguageName.setText(getString(R.string.select));
        txtScheduleTopicName.setText(getString(R.string.select));

    }
}
