/*
 * Shows the signed-in user's profile details, read from static fields on AppCommonValues, and
 * handles logout. The logout button opens a confirmation dialog. Confirming sends a logout request
 * through Retrofit, built from the stored login data. The status string in the reply selects an
 * error dialog or, on success, stops ApolloService if it is running, clears the session through
 * logOutClearances and replaces this screen with LoginActivity. onLogoutCompleted applies the same
 * status handling to a status delivered through LogoutInterface. AppCommonValues.mContext is
 * pointed at this activity in both onCreate and onResume.
 */
package com.bratelor.connect.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.callbackinterfaces.LogoutInterface;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.bratelor.connect.interfaces.Logout_API;
import com.bratelor.connect.models.requests.LogoutRequest;
import com.bratelor.connect.models.responses.CommonResponse;
import com.bratelor.connect.services.ApolloService;
import com.bratelor.connect.utils.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends AppCompatActivity implements LogoutInterface {


    /**
     * Reset to false on a successful logout in both the callback path and onLogoutCompleted.
     */
    private boolean isLogFileAlreadyCreated = false;
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.txtSettingsName)
    CustomRegularTextView txtSettingsName;
    @BindView(R.id.txtDisplayMobileNumber)
    CustomRegularTextView txtDisplayMobileNumber;
    @BindView(R.id.txtDisplayCityName)
    CustomRegularTextView txtDisplayCityName;
    @BindView(R.id.txtDisplayEmail)
    CustomRegularTextView txtDisplayEmail;
    @BindView(R.id.btnSettingsLogout)
    AppCompatButton btnSettingsLogout;

    @BindView(R.id.txtVersionCode)
    CustomRegularTextView txtVersionCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView, because binding searches the window's views by id.
        ButterKnife.bind(this);
        AppCommonValues.mContext = this;
        // Requires AppCommonValues.userModel to be loaded before this screen opens; a null model
        // throws here.
        txtSettingsName.setText(AppCommonValues.userModel.getName());
        txtDisplayMobileNumber.setText(AppCommonValues.userModel.getPhoneNo());
        txtDisplayCityName.setText(AppCommonValues.userModel.getBranchAddress());
        txtDisplayEmail.setText(AppCommonValues.userModel.getEmailId());
        txtVersionCode.setText("V1.1.7");


    }

    @Override
    protected void onResume() {
        super.onResume();
        AppCommonValues.mContext = this;
    }

    /**
     * Click is wired through the view binding, so repeated quick taps open one dialog.
     */
    @OnClick(R.id.btnSettingsLogout)
    public void onSettingsLogoutButtonClicked() {
        // The positive button dismisses the dialog and starts the logout call. The negative button
        // only dismisses.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.logout))
                .content(getResources().getString(R.string.logoutcontent))
                .positiveText(getResources().getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                        Logout_API logout_api = RetrofitClient.getObject(SettingsActivity.this).create(Logout_API.class);
                        // Request fields come from AppCommonValues.loginModel (advisor code,
                        // sub-initiative code and date of birth), so that model must still be set
                        // when the user confirms.
                        Call<CommonResponse> call = logout_api.getLogoutResponse(new LogoutRequest(AppCommonValues.loginModel.getAdvisorCode(),
                                AppCommonValues.loginModel.getSubInitiativeCode(), AppCommonValues.loginModel.getDob()));

                        // enqueue runs the call off the main thread; on Android, Retrofit delivers
                        // the callbacks on the main thread, so dialogs and activity calls inside
                        // are allowed.
                        call.enqueue(new Callback<CommonResponse>() {
                            @Override
                            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                                // Status is compared case-insensitively in order: empty (or no
                                // body or status, as an HTTP error gives), FAULTSTRING, ERROR,
                                // SUCCESS. A status that matches none of the four shows nothing
                                // and leaves the user on this screen.
                                if (response.body() == null || response.body().getStatus() == null || response.body().getStatus().equalsIgnoreCase("")) {
                                    AppCommonValues.showErrorDialog(SettingsActivity.this, getResources().getString(R.string.somethingwentwrong));

                                } else if (response.body().getStatus().equalsIgnoreCase(AppCommonValues.FAULTSTRING)) {
                                    AppCommonValues.showErrorDialog(SettingsActivity.this, getResources().getString(R.string.fault));

                                } else if (response.body().getStatus().equalsIgnoreCase(AppCommonValues.ERROR)) {
                                    AppCommonValues.showErrorDialog(SettingsActivity.this, getResources().getString(R.string.somethingwentwrong));

                                } else if (response.body().getStatus().equalsIgnoreCase(AppCommonValues.SUCCESS)) {

                                    isLogFileAlreadyCreated = false;

                                    // stopService is called only when the running-services list
                                    // reports ApolloService.
                                    if (isServiceRunning(ApolloService.class)) {
                                        stopService(new Intent(SettingsActivity.this, ApolloService.class));
                                    }

                                    // Session data is cleared before LoginActivity starts, and
                                    // this activity is finished afterwards in startLoginActivity.
                                    AppCommonValues.logOutClearances(SettingsActivity.this);
                                    startLoginActivity();

                                }

                            }

                            @Override
                            public void onFailure(Call<CommonResponse> call, Throwable t) {
                                AppCommonValues.showErrorDialog(SettingsActivity.this, getResources().getString(R.string.somethingwentwrong));
                            }
                        });

                    }
                }).negativeText(getResources().getString(R.string.cancel)).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).build().show();
    }


    /**
     * Finishes directly instead of calling super, so it can set the exit transition: no enter
     * animation (0) and a fade-out for this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.fadeout);
    }


    /**
     * Compares the service's fully qualified class name with each running service's component
     * class name. Integer.MAX_VALUE removes any limit on how many entries are returned. Any
     * exception is printed and the method returns false.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {

        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {

                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same status mapping as the network callback. status must be non-null because
     * equalsIgnoreCase is called on it.
     */
    @Override
    public void onLogoutCompleted(String status) {
        if (status.equalsIgnoreCase("")) {
            AppCommonValues.showErrorDialog(this, getResources().getString(R.string.somethingwentwrong));

        } else if (status.equalsIgnoreCase(AppCommonValues.FAULTSTRING)) {
            AppCommonValues.showErrorDialog(this, getResources().getString(R.string.fault));

        } else if (status.equalsIgnoreCase(AppCommonValues.ERROR)) {
            AppCommonValues.showErrorDialog(this, getResources().getString(R.string.somethingwentwrong));

        } else if (status.equalsIgnoreCase(AppCommonValues.SUCCESS)) {

            isLogFileAlreadyCreated = false;

            if (isServiceRunning(ApolloService.class)) {
                stopService(new Intent(SettingsActivity.this, ApolloService.class));
            }

            AppCommonValues.logOutClearances(this);
            startLoginActivity();

        }


    }

    /**
     * Finishing after startActivity removes this screen from the back stack, so Back from the
     * login screen cannot return to a logged-out settings page.
     */
    private void startLoginActivity() {
        startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
