/*
 * Collects an advisor code, a sub-initiative code and a birth date, checks that none is blank, and
 * sends them with device details to a login endpoint. When the returned status matches
 * LOGINSUCCESSFUL, it stores the user data in static AppCommonValues fields and in TinyDB, then
 * replaces itself with DashboardActivity. The READ_PHONE_STATE flow started in onCreate decides
 * when the login card is shown, because the request carries the device id read through
 * TelephonyManager. One LoginModel created in onCreate is filled on every valid submit and later
 * shared by reference through AppCommonValues.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.callbackinterfaces.LoginInterface;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.bratelor.connect.interfaces.Login_API;
import com.bratelor.connect.models.LoginModel;
import com.bratelor.connect.models.UserModel;
import com.bratelor.connect.models.requests.LoginRequest;
import com.bratelor.connect.models.responses.LoginResponse;
import com.bratelor.connect.services.AppIsAliveService;
import com.bratelor.connect.utils.RetrofitClient;
import com.bratelor.connect.utils.TinyDB;
import com.socket.SocketLibrary;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, LoginInterface {

    //Fields of LoginActivity
    LoginModel loginModel;
    SocketLibrary socketLibrary;
    /**
     * Request code for the READ_PHONE_STATE prompt. This activity requests only this one
     * permission, so onRequestPermissionsResult reads grantResults[0] without matching the code.
     */
    final int readPhoneStatePermissionCode = 1;

    //Binding List for Login Activity
    @BindView(R.id.linLoginDatePicker)
    LinearLayout linLoginDatePicker;
    @BindView(R.id.btnLogin)
    AppCompatButton btnLogin;
    @BindView(R.id.edtAdvisorCode)
    EditText edtAdvisorCode;
    @BindView(R.id.edtSubInitiativeCode)
    EditText edtSubInitiativeCode;
    @BindView(R.id.txtLoginDate)
    TextView txtLoginDate;
    @BindView(R.id.cardLogin)
    CardView cardLogin;
    @BindView(R.id.txtRefresh)
    CustomRegularTextView txtRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Points the shared static context and current activity at this instance. onResume repeats
        // this so both fields follow this screen back to the foreground after another activity has
        // replaced them.
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
        // This only toggles visibility or starts the permission prompt. On API 23 and above the
        // card is made visible only once the permission is granted.
        checkReadPhoneStatePermission();
        loginModel = new LoginModel();
        // The fields are blanked before the watchers below are attached. Because of that, the
        // initial empty text does not paint the error background.
        edtAdvisorCode.setText("");
        edtSubInitiativeCode.setText("");
        txtLoginDate.setText("");

        edtAdvisorCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit that leaves the field empty switches it to the error background, and
                // any text restores the normal one. Spaces count as text here, unlike the trimmed
                // check in onLoginButtonClicked.
                if(edtAdvisorCode.getText().toString().length()<=0){
                    edtAdvisorCode.setBackground(getResources().getDrawable(R.drawable.loginedittexterror));
                } else {
                    edtAdvisorCode.setBackground(getResources().getDrawable(R.drawable.loginedittextnotselected));
                }
            }
        });

        edtSubInitiativeCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(edtSubInitiativeCode.getText().toString().length()<=0){
                    edtSubInitiativeCode.setBackground(getResources().getDrawable(R.drawable.loginedittexterror));
                } else {
                    edtSubInitiativeCode.setBackground(getResources().getDrawable(R.drawable.loginedittextnotselected));
                }
            }
        });

        txtLoginDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(txtLoginDate.getText().toString().length()<=0){
                    txtLoginDate.setBackground(getResources().getDrawable(R.drawable.loginedittexterror));
                } else {
                    // The date field's normal look is dateofbirthbackground rather than the
                    // edit-text drawable, the same choice the submit check makes.
                    txtLoginDate.setBackground(getResources().getDrawable(R.drawable.dateofbirthbackground));
                }
            }
        });


        // Opening the login screen stops AppIsAliveService if it is running. Any failure is only
        // logged, so the screen still finishes loading.
        try{
            if(isServiceRunning(AppIsAliveService.class)){
                Log.e("StopService", "AppIsAliveService Stopped Called");
                stopService(new Intent(this,AppIsAliveService.class));
            }
        }catch (Exception e){
            Log.e("", "ExceptionCause: "+e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;

    }

    private boolean isReadPhoneStatePermissionGiven(){
        return ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void checkReadPhoneStatePermission(){
        // Below API 23, permissions are granted at install time, so the form is shown straight
        // away.
        if(Build.VERSION.SDK_INT >= 23){
            if(isReadPhoneStatePermissionGiven()){
                cardLogin.setVisibility(View.VISIBLE);
                txtRefresh.setVisibility(View.GONE);
            } else {
                requestReadPhoneStatePermission();
            }
        } else {
            cardLogin.setVisibility(View.VISIBLE);
            txtRefresh.setVisibility(View.GONE);
        }
    }

    private void requestReadPhoneStatePermission(){
        // The answer arrives later in onRequestPermissionsResult. Until then the card keeps
        // whatever visibility it already had.
        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, readPhoneStatePermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request delivers no results
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            cardLogin.setVisibility(View.VISIBLE);
            txtRefresh.setVisibility(View.GONE);
        } else {
            // A denial shows a dialog that cannot be dismissed by back or by an outside touch. Its
            // only button opens this app's system details page, where the user can grant the
            // permission by hand.
            new MaterialDialog.Builder(this).title(getResources().getString(R.string.app_name)).content(getResources().getString(R.string.readphonestatepermisson)).positiveText(getResources().getString(R.string.ok)).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    Intent intent=new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.fromParts("package", getPackageName(), null));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The refresh link appears once the user has been sent to settings. Tapping it
                    // recreates the activity, which runs the permission check in onCreate again.
                    txtRefresh.setVisibility(View.VISIBLE);
                }
            }).cancelable(false).canceledOnTouchOutside(false).build().show();
        }
    }

    @OnClick(R.id.txtRefresh)
    public void onRefreshClicked(){
        // Clearing the model does no harm, because recreate() runs onCreate again and that assigns
        // a fresh LoginModel.
        loginModel=null;
        recreate();
    }

    @OnClick(R.id.linLoginDatePicker)
    public void onDateLinearLayoutClicked(){

        Calendar now = Calendar.getInstance();

        // The picker opens 18 years before today on the current month and day. If today is D/M/Y,
        // it starts at D/M/(Y-18), and setMaxDate stops any future date from being chosen.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR) - 18,
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        dpd.setMaxDate(now);
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
        dpd.setCancelColor(getResources().getColor(R.color.colorAccent));
        dpd.setCancelText("Cancel");
        dpd.setOkText("OK");
        dpd.setOkColor(getResources().getColor(R.color.colorPrimary));
        dpd.setTitle("Select Birth Date");
        dpd.setCancelable(true);
        // This activity is the picker's listener, so the chosen date comes back through onDateSet.
        dpd.show(getFragmentManager(), "Select Date");
    }

    @OnClick(R.id.btnLogin)
    public void onLoginButtonClicked(){
        // All three inputs are trimmed, so a field holding only spaces counts as empty and fails
        // the check below.
        String advisorCode=edtAdvisorCode.getText().toString().trim();
        String subInitiativeCode=edtSubInitiativeCode.getText().toString().trim();
        String dob=txtLoginDate.getText().toString().trim();

        // If any field is blank, each field is repainted on its own. Focus requests run in order,
        // so focus ends on the last blank one. For example, with both the advisor code and the
        // date blank, focus ends on the date picker row.
        if(advisorCode.equalsIgnoreCase("") || subInitiativeCode.equalsIgnoreCase("") || dob.equalsIgnoreCase("")){
            if(advisorCode.equalsIgnoreCase("")){
                edtAdvisorCode.setBackground(getResources().getDrawable(R.drawable.loginedittexterror));
                edtAdvisorCode.requestFocus();
            } else{
                edtAdvisorCode.setBackground(getResources().getDrawable(R.drawable.loginedittextnotselected));
            }

            if(subInitiativeCode.equalsIgnoreCase("")){
                edtSubInitiativeCode.setBackground(getResources().getDrawable(R.drawable.loginedittexterror));
                edtSubInitiativeCode.requestFocus();
            } else{
                edtSubInitiativeCode.setBackground(getResources().getDrawable(R.drawable.loginedittextnotselected));
            }

            if(dob.equalsIgnoreCase("")){
                txtLoginDate.setBackground(getResources().getDrawable(R.drawable.loginedittexterror));
                linLoginDatePicker.requestFocus();
            } else{
                txtLoginDate.setBackground(getResources().getDrawable(R.drawable.dateofbirthbackground));
            }

        } else {
            // The network check comes before the model is touched. An offline tap therefore leaves
            // loginModel unchanged and only shows a toast.
            if(AppCommonValues.isNetworkAvailable(this)){
                loginModel.setAdvisorCode(advisorCode);
                loginModel.setSubInitiativeCode(subInitiativeCode);
                loginModel.setDob(dob);
                loginModel.setDeviceBrand(Build.MANUFACTURER);
                loginModel.setDeviceOS("Android");
                // getDeviceId relies on the READ_PHONE_STATE permission that onCreate's flow asks
                // for.
                loginModel.setImeiNo(getImeiNumber());
                // The same loginModel is reused across attempts. Each valid tap overwrites all six
                // fields before the request is built from them.
                startLoginProcedure();
            } else{
                Toast.makeText(this,getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String getImeiNumber(){
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
       return telephonyManager.getDeviceId();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Builds dd/MM/yyyy with zero-padding and shifts the zero-based month up by one. For
        // example, year 1990, monthOfYear 0 and day 5 give "05/01/1990".
        String date = ((dayOfMonth <= 9) ? "0"+dayOfMonth: dayOfMonth)
                + "/" + (((monthOfYear + 1) <= 9) ? "0"+(monthOfYear + 1): (monthOfYear + 1))+ "/" + year;
        txtLoginDate.setText(date);
    }

    private void startLoginProcedure(){


            Login_API login_api=RetrofitClient.getObject(LoginActivity.this).create(Login_API.class);
            // The request is built from the model's current values at this moment, so later edits
            // to the form do not change a call already in flight.
            LoginRequest loginRequest=new LoginRequest(loginModel.getAdvisorCode(),loginModel.getSubInitiativeCode(),
                    loginModel.getDob(),loginModel.getDeviceBrand(),loginModel.getDeviceOS(),
                    loginModel.getImeiNo());



            Call<LoginResponse> call=login_api.getLoginResponse(loginRequest);
            // The call runs asynchronously, and the result is handled later in onResponse or
            // onFailure. The button takes no tap until a reply that keeps this screen open, so
            // one login is sent at a time and loginModel holds what it sent.
            btnLogin.setClickable(false);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    Log.e("Success","Entered"+response.code());

                    // Only HTTP 200 reaches the body. Any other status code, like a transport
                    // failure in onFailure, shows the generic error dialog.
                    if(response.code()==200){
                        Log.e("Login Status",response.body().getLoginStatus());

                        // Only the LOGINSUCCESSFUL status moves on. Any other status text from the
                        // server is shown word for word in an error dialog.
                        if(response.body().getLoginStatus().equalsIgnoreCase(AppCommonValues.LOGINSUCCESSFUL)){

                            // New objects replace the user model and both lists, so no entries
                            // from an earlier login remain in them.
                            AppCommonValues.userModel=new UserModel();
                            AppCommonValues.languageList=new ArrayList<>();
                            AppCommonValues.topicList=new ArrayList<>();

                            AppCommonValues.userModel.setLoginStatus(response.body().getLoginStatus());
                            AppCommonValues.userModel.setBranchAddress(response.body().getBranchAddress());
                            AppCommonValues.userModel.setCustId(response.body().getCustId());
                            AppCommonValues.userModel.setCustomerId(response.body().getCustomerId());


                            // The language list arrives as one string separated by tildes. For
                            // example, "English~Hindi" becomes two entries, and a string with no
                            // tilde becomes a single entry.
                            String[] languages=response.body().getLanguageList().toString().split("~");
                            for(int i=0;i<languages.length;i++){
                                AppCommonValues.languageList.add(languages[i]);
                            }
                            Log.e("ProblemListPair","...HashMap "+response.body().getProblemListPair());
                            HashMap<Long,String> problemListPair=response.body().getProblemListPair();
                            Log.e("Map",String.valueOf(problemListPair));
                            // Only the map's values become topics and the Long keys are dropped.
                            // The order follows HashMap iteration, not key order.
                            Collection<String> problemListPairValues=problemListPair.values();
                            AppCommonValues.topicList=new ArrayList<String>(problemListPairValues);
                            Log.e("LoginActivity","TopicList"+AppCommonValues.topicList);

                            AppCommonValues.userModel.setName(response.body().getName());
                            AppCommonValues.userModel.setEmailId(response.body().getEmailId());
                            AppCommonValues.userModel.setPhoneNo(response.body().getPhoneNo());

                            // Order matters here. saveDataInTinyDb reads
                            // AppCommonValues.loginModel, which saveUserCredentials sets, and
                            // startDashBoardActivity finishes this activity, so it must come last.
                            saveUserCredentials();
                            saveDataInTinyDb();
                            startDashBoardActivity();

                        } else {
                            btnLogin.setClickable(true);
                            AppCommonValues.showErrorDialog(LoginActivity.this,response.body().getLoginStatus());
                        }
                    }else{
                        btnLogin.setClickable(true);
                        AppCommonValues.showErrorDialog(LoginActivity.this,getResources().getString(R.string.somethingwentwrong));

                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    Log.e("Failure","Entered");
                    btnLogin.setClickable(true);
                    AppCommonValues.showErrorDialog(LoginActivity.this,getResources().getString(R.string.somethingwentwrong));
                }
            });

    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so back from the login
        // screen never returns to an earlier screen.
        moveTaskToBack(true);
    }

    /**
     * Records the login time and publishes this activity's loginModel by reference. Later changes
     * to the field's object are therefore also seen through AppCommonValues.loginModel.
     */
    private void saveUserCredentials(){
        AppCommonValues.loginTimestamp=System.currentTimeMillis();
        AppCommonValues.loginModel=loginModel;
    }

    /**
     * Persists every login and user field plus both lists. Values are read from the
     * AppCommonValues statics, not from the response, so those statics must already be filled.
     */
    private void saveDataInTinyDb(){
        TinyDB tinyDB=new TinyDB(LoginActivity.this);
        tinyDB.putString(AppCommonValues.ADVISORCODE,AppCommonValues.loginModel.getAdvisorCode());
        tinyDB.putString(AppCommonValues.SUBINITIATIVECODE,AppCommonValues.loginModel.getSubInitiativeCode());
        tinyDB.putString(AppCommonValues.DOB,AppCommonValues.loginModel.getDob());
        tinyDB.putString(AppCommonValues.USERNAME,AppCommonValues.userModel.getName());
        tinyDB.putString(AppCommonValues.BRANCHADDRESS,AppCommonValues.userModel.getBranchAddress());
        tinyDB.putString(AppCommonValues.CUSTID,AppCommonValues.userModel.getCustId());
        tinyDB.putString(AppCommonValues.CUSTOMERID,AppCommonValues.userModel.getCustomerId());
        tinyDB.putString(AppCommonValues.LOGINSTATUS,AppCommonValues.userModel.getLoginStatus());
        tinyDB.putString(AppCommonValues.DEVICEBRAND,AppCommonValues.loginModel.getDeviceBrand());
        tinyDB.putString(AppCommonValues.DEVICEOS,AppCommonValues.loginModel.getDeviceOS());
        tinyDB.putString(AppCommonValues.IMEINO,AppCommonValues.loginModel.getImeiNo());
        tinyDB.putString(AppCommonValues.EMAILID,AppCommonValues.userModel.getEmailId());
        tinyDB.putString(AppCommonValues.PHONENO,AppCommonValues.userModel.getPhoneNo());
        tinyDB.putListString(AppCommonValues.LANGUAGELIST,AppCommonValues.languageList);
        tinyDB.putListString(AppCommonValues.TOPICLIST,AppCommonValues.topicList);
    }

    private void startDashBoardActivity(){
        // finish() runs after the dashboard starts, so back from the dashboard cannot land on this
        // form. The fade pair replaces the default transition.
        Intent dashBoardActivityIntent = new Intent(LoginActivity.this,DashboardActivity.class);
        startActivity(dashBoardActivityIntent);
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        finish();
    }

    /**
     * Compares fully qualified class names against every running service the system reports. Any
     * exception is printed and treated as not running.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onLoginServiceCompleted(String status) {
        if(status.equalsIgnoreCase(AppCommonValues.FAULTSTRING)){
            AppCommonValues.showErrorDialog(LoginActivity.this,getResources().getString(R.string.fault));
        } else if(status.equalsIgnoreCase(AppCommonValues.INVALIDCREDENTIALS)){
            AppCommonValues.showErrorDialog(LoginActivity.this,getResources().getString(R.string.wronglogincredentials));
        } else if(status.equalsIgnoreCase(AppCommonValues.PLEASEPROVIDEALLINPUTS)){
            AppCommonValues.showErrorDialog(LoginActivity.this,getResources().getString(R.string.allinputsrequired));
        } else if(status.equalsIgnoreCase(AppCommonValues.LOGINSUCCESSFUL)){
            saveUserCredentials();
            saveDataInTinyDb();
            startDashBoardActivity();
        } else {
            AppCommonValues.showErrorDialog(LoginActivity.this,getResources().getString(R.string.somethingwentwrong));
        }

    }
}
