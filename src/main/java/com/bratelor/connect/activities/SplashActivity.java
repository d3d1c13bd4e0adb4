/*
 * Runs the app's entry screen: three views animate in one after another, and the end of the last
 * one decides where the user goes next. A first run goes to the intro and stores a flag. Missing
 * saved credentials go to login. Otherwise the user goes to the dashboard, either straight away
 * from cached data when offline, or after a background login with the saved details. All state is
 * shared through static fields of AppCommonValues (context, models and lists), and TinyDB is the
 * persistent copy. Every route except a successful login passes through a delayed Handler that
 * finishes this screen.
 */
package com.bratelor.connect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratelor.connect.R;
import com.bratelor.connect.callbackinterfaces.LoginInterface;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.interfaces.Login_API;
import com.bratelor.connect.models.LoginModel;
import com.bratelor.connect.models.UserModel;
import com.bratelor.connect.models.requests.LoginRequest;
import com.bratelor.connect.models.responses.LoginResponse;
import com.bratelor.connect.utils.RetrofitClient;
import com.bratelor.connect.utils.TinyDB;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The LoginInterface callback at the end handles statuses the same way as the Retrofit callback,
 * but it only persists the current globals and navigates; it parses no response fields.
 */
public class SplashActivity extends AppCompatActivity implements LoginInterface {

    /**
     * Three views that play in sequence, each made visible when its own animation starts.
     */
    @BindView(R.id.txtCompanyName)
    TextView txtCompanyName;
    @BindView(R.id.txtLetsUncomplicate)
    TextView txtLetsUncomplicate;
    @BindView(R.id.linPresentingWhat)
    LinearLayout linPresentingWhat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Points the shared context fields at this screen; onResume repeats it because the other
        // activities overwrite the same fields.
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;

        // Starts the chain; each animation's end callback launches the next step.
        playAnimation(txtCompanyName, R.anim.expandfromleft);

    }

    @Override
    protected void onResume() {

        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;

    }

    private void playAnimation(final View view, int anim_type) {

        Animation animation = AnimationUtils.loadAnimation(SplashActivity.this, anim_type);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Views are compared by reference, so the order is company name, then the tagline,
                // then linPresentingWhat; the end of any view other than the first two leads to
                // routing.
                if (view == txtCompanyName) {
                    playAnimation(txtLetsUncomplicate, R.anim.down_from_top);
                } else if (view == txtLetsUncomplicate) {
                    playAnimation(linPresentingWhat, R.anim.justfadein);
                } else {
                    readWhetherFirstTimeOrNot();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void readWhetherFirstTimeOrNot() {

        TinyDB tinyDB = new TinyDB(SplashActivity.this);
        // The flag is written as true before redirecting, so the intro is shown only on a start
        // where the flag still reads false.
        if (!tinyDB.getBoolean(AppCommonValues._ISFIRSTRUNTAG)) {

            tinyDB.putBoolean(AppCommonValues._ISFIRSTRUNTAG, true);
            reDirectToNextPageAferADelay(AppCommonValues._INTROPAGE);

        } else {

            // An empty saved advisor code or date of birth means there are no usable credentials,
            // and either one alone sends the user to login.
            if (tinyDB.getString(AppCommonValues.ADVISORCODE).equalsIgnoreCase("") ||
                    tinyDB.getString(AppCommonValues.DOB).equalsIgnoreCase("")) {

                reDirectToNextPageAferADelay(AppCommonValues._LOGINPAGE);

            } else {   //Hidden Login with saved Credentials

                // Offline: no login is attempted, and the dashboard route rebuilds everything from
                // TinyDB.
                if (!AppCommonValues.isNetworkAvailable(SplashActivity.this)) {
                    reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);
                } else {
                    makeAHiddenLoginWithSavedCredentials();
                }
            }
        }
    }

    /**
     * Re-sends the saved login details. A known error string still leads to the cached
     * dashboard. Only a LOGINSUCCESSFUL status refreshes the globals and the cache.
     * Any other status code, an unmatched status, or a network failure also leads to the cached
     * dashboard.
     */
    private void makeAHiddenLoginWithSavedCredentials() {

        // The login model must be rebuilt from storage first, because the request below reads its
        // fields from AppCommonValues.loginModel.
        TinyDB tinyDB = new TinyDB(SplashActivity.this);
        makeLoginModelFromSavedDb(tinyDB);
        Login_API apiInterface = RetrofitClient.getObject(SplashActivity.this).create(Login_API.class);
        LoginRequest loginRequest = new LoginRequest(AppCommonValues.loginModel.getAdvisorCode(),
                AppCommonValues.loginModel.getSubInitiativeCode(),
                AppCommonValues.loginModel.getDob(),
                AppCommonValues.loginModel.getDeviceBrand(),
                AppCommonValues.loginModel.getDeviceOS(),
                AppCommonValues.loginModel.getImeiNo());

        retrofit2.Call<LoginResponse> call = apiInterface.getLoginResponse(loginRequest);
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                // Any HTTP code other than 200 falls through to the cached dashboard, the same as
                // every status except LOGINSUCCESSFUL.
                if (response.code() == 200) {

                    if (response.body().getLoginStatus().equalsIgnoreCase(AppCommonValues.FAULTSTRING)) {


                        reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);


                    } else if (response.body().getLoginStatus().equalsIgnoreCase(AppCommonValues.INVALIDCREDENTIALS)) {

                        reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);

                    } else if (response.body().getLoginStatus().equalsIgnoreCase(AppCommonValues.PLEASEPROVIDEALLINPUTS)) {


                        reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);


                    } else if (response.body().getLoginStatus().equalsIgnoreCase(AppCommonValues.LOGINSUCCESSFUL)) {

                        // Fresh objects replace the previous globals, so nothing from an earlier
                        // session mixes with this response.
                        AppCommonValues.userModel = new UserModel();
                        AppCommonValues.languageList = new ArrayList<>();
                        AppCommonValues.topicList = new ArrayList<>();

                        AppCommonValues.userModel.setLoginStatus(response.body().getLoginStatus());
                        AppCommonValues.userModel.setBranchAddress(response.body().getBranchAddress());
                        AppCommonValues.userModel.setCustId(response.body().getCustId());
                        AppCommonValues.userModel.setCustomerId(response.body().getCustomerId());
                        // The language list arrives as one "~"-separated string, for example
                        // "A~B~C" becomes three entries; String.split drops trailing empty pieces,
                        // so "A~B~" gives two.
                        String[] separated = response.body().getLanguageList().toString().split("~");

                        for (int i =0;i<separated.length;i++){
                            AppCommonValues.languageList.add(separated[i]);
                        }

                        Log.e("ProblemListPair", "...HashMap " + response.body().getProblemListPair());

                        HashMap<Long, String> myMap = response.body().getProblemListPair();

                        Log.e("Map", String.valueOf(myMap));

                        // Only the map's values are kept as topics, and their order follows
                        // HashMap iteration order rather than key order; the Long keys are
                        // discarded.
                        AppCommonValues.topicList = new ArrayList<>(myMap.values());

                        Log.e("SplashActivity","TopicList"+AppCommonValues.topicList);

                        AppCommonValues.userModel.setName(response.body().getName());
                        AppCommonValues.userModel.setEmailId(response.body().getEmailId());
                        AppCommonValues.userModel.setPhoneNo(response.body().getPhoneNo());
                        // The timestamp is recorded, the new data is written to TinyDB, and then
                        // the dashboard opens at once, without the redirect delay.
                        saveUserCredentials();
                        saveDataInTinyDb();
                        startDashBoardActivity();

                    } else {

                        reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);

                    }
                } else {

                    reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

                // A network failure also falls back to the cached dashboard, so the user is never
                // sent to login from this path.
                reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);

            }
        });

    }

    /**
     * Rebuilds the shared user model from the keys that saveDataInTinyDb writes.
     */
    private void makeUserModelFromSavedDb(TinyDB tinyDB) {

        AppCommonValues.userModel = new UserModel();
        AppCommonValues.userModel.setName(tinyDB.getString(AppCommonValues.USERNAME));
        AppCommonValues.userModel.setBranchAddress(tinyDB.getString(AppCommonValues.BRANCHADDRESS));
        AppCommonValues.userModel.setCustId(tinyDB.getString(AppCommonValues.CUSTID));
        AppCommonValues.userModel.setCustomerId(tinyDB.getString(AppCommonValues.CUSTOMERID));
        AppCommonValues.userModel.setLoginStatus(tinyDB.getString(AppCommonValues.LOGINSTATUS));
        AppCommonValues.userModel.setEmailId(tinyDB.getString(AppCommonValues.EMAILID));
        AppCommonValues.userModel.setPhoneNo(tinyDB.getString(AppCommonValues.PHONENO));

    }

    /**
     * Rebuilds the shared login model, which is both the source of the hidden login request and
     * the data persisted after it.
     */
    private void makeLoginModelFromSavedDb(TinyDB tinyDB) {

        AppCommonValues.loginModel = new LoginModel();
        AppCommonValues.loginModel.setAdvisorCode(tinyDB.getString(AppCommonValues.ADVISORCODE));
        AppCommonValues.loginModel.setSubInitiativeCode(tinyDB.getString(AppCommonValues.SUBINITIATIVECODE));
        AppCommonValues.loginModel.setDeviceBrand(tinyDB.getString(AppCommonValues.DEVICEBRAND));
        AppCommonValues.loginModel.setDeviceOS(tinyDB.getString(AppCommonValues.DEVICEOS));
        AppCommonValues.loginModel.setDob(tinyDB.getString(AppCommonValues.DOB));
        AppCommonValues.loginModel.setImeiNo(tinyDB.getString(AppCommonValues.IMEINO));

    }

    /**
     * Replaces both shared lists with the stored lists.
     */
    private void makeLanguageAndTopicListFromSavedDb(TinyDB tinyDB) {

        AppCommonValues.languageList = new ArrayList<>();
        AppCommonValues.topicList = new ArrayList<>();

        AppCommonValues.languageList = tinyDB.getListString(AppCommonValues.LANGUAGELIST);
        AppCommonValues.topicList = tinyDB.getListString(AppCommonValues.TOPICLIST);

    }


    /**
     * Routes after _REDIRECTDELAY ms. _INTROPAGE opens the intro, _LOGINPAGE opens login, and
     * _DASHBOARDPAGE loads the cached user, login and list data and then opens the dashboard. Any
     * other value starts nothing but still finishes the splash screen.
     */
    private void reDirectToNextPageAferADelay(final int whichPage) {

        // A Handler built without a Looper posts to the calling thread; the callers here are
        // animation and Retrofit callbacks, which Android delivers on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                switch (whichPage) {
                    case AppCommonValues._INTROPAGE:

                        startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                        break;

                    case AppCommonValues._LOGINPAGE:

                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        break;

                    case AppCommonValues._DASHBOARDPAGE:

                        // All three cached parts are loaded before the dashboard starts, so it
                        // finds the globals filled whether the user came from the offline route or
                        // from a failed hidden login.
                        TinyDB tinyDB = new TinyDB(SplashActivity.this);
                        makeUserModelFromSavedDb(tinyDB);
                        makeLoginModelFromSavedDb(tinyDB);
                        makeLanguageAndTopicListFromSavedDb(tinyDB);
                        startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
                        break;

                    default:

                        break;

                }

                // Runs for every case, including the default, so the splash screen is always
                // finished once the delay passes.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();

            }
        }, AppCommonValues._REDIRECTDELAY);
    }

    /**
     * Records only the current time in milliseconds in a shared field; nothing is written to
     * storage here.
     */
    private void saveUserCredentials() {
        AppCommonValues.loginTimestamp = System.currentTimeMillis();

    }

    /**
     * Writes back every key that the three make...FromSavedDb methods read, so a later offline
     * start rebuilds the same state; both shared models must be non-null when this runs.
     */
    private void saveDataInTinyDb() {

        TinyDB tinyDB = new TinyDB(SplashActivity.this);
        tinyDB.putString(AppCommonValues.ADVISORCODE, AppCommonValues.loginModel.getAdvisorCode());
        tinyDB.putString(AppCommonValues.SUBINITIATIVECODE, AppCommonValues.loginModel.getSubInitiativeCode());
        tinyDB.putString(AppCommonValues.DOB, AppCommonValues.loginModel.getDob());
        tinyDB.putString(AppCommonValues.USERNAME, AppCommonValues.userModel.getName());
        tinyDB.putString(AppCommonValues.BRANCHADDRESS, AppCommonValues.userModel.getBranchAddress());
        tinyDB.putString(AppCommonValues.CUSTID, AppCommonValues.userModel.getCustId());
        tinyDB.putString(AppCommonValues.CUSTOMERID, AppCommonValues.userModel.getCustomerId());
        tinyDB.putString(AppCommonValues.LOGINSTATUS, AppCommonValues.userModel.getLoginStatus());
        tinyDB.putString(AppCommonValues.DEVICEBRAND, AppCommonValues.loginModel.getDeviceBrand());
        tinyDB.putString(AppCommonValues.DEVICEOS, AppCommonValues.loginModel.getDeviceOS());
        tinyDB.putString(AppCommonValues.IMEINO, AppCommonValues.loginModel.getImeiNo());
        tinyDB.putString(AppCommonValues.EMAILID,AppCommonValues.userModel.getEmailId());
        tinyDB.putString(AppCommonValues.PHONENO,AppCommonValues.userModel.getPhoneNo());
        tinyDB.putListString(AppCommonValues.LANGUAGELIST,AppCommonValues.languageList);
        tinyDB.putListString(AppCommonValues.TOPICLIST,AppCommonValues.topicList);
    }

    /**
     * Opens the dashboard immediately and finishes the splash screen, with the same fade
     * transition as the delayed route.
     */
    private void startDashBoardActivity() {
        startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    @Override
    public void onLoginServiceCompleted(String response) {

        // Any status other than LOGINSUCCESSFUL leads to the cached dashboard after the redirect
        // delay.
        if (response.equalsIgnoreCase(AppCommonValues.FAULTSTRING)) {

            reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);

        } else if (response.equalsIgnoreCase(AppCommonValues.INVALIDCREDENTIALS)) {

            reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);

        } else if (response.equalsIgnoreCase(AppCommonValues.PLEASEPROVIDEALLINPUTS)) {

            reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);

        } else if (response.equalsIgnoreCase(AppCommonValues.LOGINSUCCESSFUL)) {

            // Success persists whatever is currently in the shared models and lists; this method
            // sets none of them itself.
            saveUserCredentials();
            saveDataInTinyDb();
            startDashBoardActivity();

        } else {

            reDirectToNextPageAferADelay(AppCommonValues._DASHBOARDPAGE);

        }

    }
}
