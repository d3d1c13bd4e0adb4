/*
 * Central static store shared by the whole app. Fixed values such as preference keys, socket event
 * names, call status strings, font paths, addresses and timing values sit beside mutable session
 * state, such as login and mute flags, the language and topic lists, the user and login models,
 * the socket and the current activity. Every field is static, so any class can read or change this
 * state directly. The values last until the process ends or logOutClearances resets part of them.
 * Small helpers cover vibration, an OK-only error dialog, a connectivity check, two date
 * formatters and the logout cleanup.
 */
package com.bratelor.connect.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.models.CallInitiatedModel;
import com.bratelor.connect.models.LoginModel;
import com.bratelor.connect.models.UserModel;
import com.bratelor.connect.utils.Logger;
import com.bratelor.connect.utils.SocketClass;
import com.bratelor.connect.utils.TinyDB;
import com.socket.SocketLibrary;
import com.mibevo.MibevoClient.Connector.Connector;

import io.socket.client.Socket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AppCommonValues {
    public static final String _pageTag = "pageTag";
    /**
     * This is the preference key that logOutClearances writes back as true after wiping the stored
     * values.
     */
    public static final String _ISFIRSTRUNTAG = "isFirstRun";
    public static final String _SETVOLUMELEVEL = "setVolumeLevel";
    public static final String _aboutUsPage = "aboutus";
    public static final String _callbackPage = "callback";
    public static final String _contactPage = "contact";
    public static final String _opensansBold = "fonts/opensans.bold.ttf";
    public static final String _opensansLight = "fonts/opensans.light.ttf";
    public static final String _opensansRegular = "fonts/opensans.regular.ttf";
    public static final String _contactUsUrl = "http://insurer.example/customer-insurance-services.aspx";
    public static final String _aboutUsUrl = "http://insurer.example/aboutus.aspx";
    public static final int _INTROPAGE = 1;
    public static final int _LOGINPAGE = 2;
    public static final int _DASHBOARDPAGE = 3;
    public static final int _MINPASSCHARACTER = 4;
    /**
     * The vibration length in milliseconds that vibrateForSpecificDuration passes to the vibrator.
     */
    public static final int _VIBRATIONTIME = 60;
    public static final int _REDIRECTDELAY = 1200;
    /**
     * A pipe-separated list of accepted file extensions. Its first nine entries are the same image
     * types that FileAdapter shows with an image icon.
     */
    public static String MIME_TYPES = "gif|jpg|jpeg|png|bmp|tiff|webp|rif|exif|txt|docx|doc|xls|xlsx|rtf|pdf|ppt|pptx";

    public static String USERNAME = "userName";
    public static String PHONENO = "phoneNo";
    public static String EMAILID = "emailId";
    public static String CUSTOMERID = "customerId";
    public static String DOB = "dob";
    public static String IMEINO = "imeiNo";
    public static String BRANCHADDRESS = "branchAddress";
    public static String ADVISORCODE = "advisorCode";
    public static String SUBINITIATIVECODE = "subInitiativeCode";
    public static String CUSTID = "custId";
    public static String LANGUAGELIST = "languageList";
    public static String TOPICLIST = "topicList";
    public static String INVALIDCREDENTIALS = "Unauthorized User";
    public static String FAULTSTRING = "faultstring";
    public static String PLEASEPROVIDEALLINPUTS = "please provide all input";
    public static String DEVICEBRAND = "deviceBrand";
    public static String DEVICEOS = "deviceOS";
    public static String LOGINSUCCESSFUL = "true";
    public static String SUCCESS = "success";
    public static String LOGINSTATUS = "loginStatus";
    public static String ERROR = "error";
    public static String UPLOAD_SUCCESS = "Uploaded SuccessFully";

    public static String APOLLO_LOG_DIR_NAME = "ApolloMunich";
    public static String APP_LOG_FILES = "App_Level_Log";
    public static String MIBEVO_LOG_FILES = "Mibevo_Level_Log";

    public static String SOCKET_INCOMING_CALL = "incoming_call";
    public static String SOCKET_AGENT_PICKED_UP_CALL = "Agent_pickup_the_call";
    public static String SOCKET_AGENT_MISSED_THE_CALL = "Agent_missed_a_call";
    /**
     * This concatenates to "schedule_call|Agent_missed_a_call", putting a prefix and a pipe in
     * front of the missed-call event name.
     */
    public static String SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT = "schedule_call|" + SOCKET_AGENT_MISSED_THE_CALL;
    public static String SOCKET_FILE_UPLOAD = "file_sent";
    public static final String SOCKET_LOGIN_SUCCESS = "login_success";
    public static String SOCKET_SCHEDULE_CALL = "scheduleCall";
    public static String SOCKET_FORCE_LOGOUT = "forceLogout";
    public static String SOCKET_HANGUP = "hangup_call";
    public static String SOCKET_HOLD_CALL = "HOLD";
    public static String SOCKET_UNHOLD_CALL = "UNHOLD";
    public static String SOCKET_END_HOLD_CALL = "endHoldCall";
    public static String SOCKET_CHAT = "chat";
    public static String SOCKET_HOLD_UNHOLD_CALL = "holdunhold_call";


    public static String CALL_ENDED = "ended";
    public static String CALL_ABANDONED = "ABANDONED";
    public static String CALL_DROPPED = "dropped";

    /**
     * At the scale given in the trailing comment, 30000 is thirty seconds.
     */
    public static int HOLD_EXHAUSTION_TIME_PERIOD = 30000; // 1000 = 1 second
    public static final String HOST_NAME = "prod.mibevo.io";
    public static final String _FINAL_LOG_LEVEL = "fatal error warning debug@App info@AppEmcpClient debug@LmiApp debug@AppGui info@AppGui";
    public static final String CALL_NOT_INITIATED = "Not Initiated";
    public static final String ADMIN = "siteAdministrator701";
    public static int TIME_OUT = 15000;

    public static String CALL_BETWEEN_TIME = "";
    public static String CALL_MISSED = "missed";

    public static double UPLOAD_FILE_MAX_SIZE = 5.0;

    public static String WSDL_URL = "https://app-server.example";
    public static String SOCKET_URL = "https://app-server.example:3000";
    public static String BANDWIDTH_TEST_URL = "https://connect.insurer.example/31120037-5mb.jpg";

    /**
     * These are mutable session flags. logOutClearances leaves them untouched, so they keep their
     * values across a logout within the same process.
     */
    public static boolean isUserLoginSuccessful = false;
    public static boolean isVideoOnMute = false;
    public static boolean preMutedCamera = false;
    public static boolean onPause = false;
    public static int chatWhenOnHoldCounter = 0;
    public static boolean isInHold = false;
    public static boolean isBusy = false;

    /**
     * These lists are null until assigned elsewhere. logOutClearances empties languageList and
     * topicList in place but not callTypeList, and a null list there only causes an exception that
     * is caught and printed.
     */
    public static ArrayList<String> languageList;
    public static ArrayList<String> topicList;
    public static ArrayList<String> callTypeList;
    public static String languageName = "English";
    public static String topicName = "";
    public static String callTypeName = "";
    public static String strSenderUri = "";

    public static UserModel userModel;
    /**
     * vibrateForSpecificDuration has a parameter with this same name, which hides this static
     * field inside that method.
     */
    public static Context mContext;
    public static Vibrator vibrator;
    /**
     * The logger instance is fetched once, when the class is first loaded.
     */
    public static Logger logger = Logger.getInstance();
    public static Connector mibevoConnector = null;
    public static Boolean allMute = false;
    public static Boolean activeConference = false;
    public static Boolean preCallActivity = false;
    public static Boolean publish = false;
    public static SocketLibrary socketLibrary;
    /**
     * logOutClearances sets this to -1.
     */
    public static long loginTimestamp;
    public static LoginModel loginModel;
    public static Activity currentActivity;

    public static boolean isMicOnMute = false;
    public static boolean isSpeakerOnMute = false;
    public static String lastFilePath = "";
    public static String LOG_DIR = "";
    public static String LOG_FILE_PATH = "";
    public static String callId = "";
    public static boolean isPrivate = false;
    public static boolean isFrontCamera = true;

    /**
     * logOutClearances disconnects and then closes this socket.
     */
    public static Socket _commonSocket;
    public static SocketClass socketClass;
    public static String serviceTimeIsOver = "";
    public static final String CAll_SERVER_ON_DOWNTIME = "serverIsOnDownTime";
    public static final int MAX_CALL_ATTEMPT = 6;
    public static final int DIAL_CALL_TRY = 3;

    public static CallInitiatedModel callInitiatedModel;

    /**
     * Looks up the vibrator service from the given context on every call, stores it in the static
     * vibrator field and vibrates for _VIBRATIONTIME, which is 60 milliseconds.
     */
    public static void vibrateForSpecificDuration(Context mContext) {
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(_VIBRATIONTIME);
    }

    // function for showing dialog in few of activities
    public static void showErrorDialog(Context context, String message) {
        // The title comes from the app_name string and the single OK button dismisses the dialog.
        // Because of cancelable(true), a back press or an outside tap can also close it.
        new MaterialDialog.Builder(context).title(context.getResources().getString(R.string.app_name)).content(message).positiveText(context.getResources().getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).cancelable(true).build().show();
    }

    /*
* It will return true if mobile internet is enabled else false
* also checking associated with any Wifi or not.
*/
    public static boolean isNetworkAvailable(Context context) {
        boolean isWifiEnabled = false;
        boolean isMobileNetworkEnabled = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the system reports is checked by its type name, WIFI or MOBILE, ignoring
        // case. One connected entry of either type is enough to make the result true.
        NetworkInfo[] networkInfos = connectivityManager
                .getAllNetworkInfo();
        try {
            for (NetworkInfo netInfo : networkInfos) {
                if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                    if (netInfo.isConnected())
                        isWifiEnabled = true;
                if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (netInfo.isConnected())
                        isMobileNetworkEnabled = true;
            }
        } catch (Exception ex) {
            // An exception during the scan is printed, and the flags gathered up to that point
            // decide the result.
            ex.printStackTrace();
        }
        return (isMobileNetworkEnabled || isWifiEnabled);
    }


    /**
     * The Long is passed to format as a Number, which SimpleDateFormat treats as epoch
     * milliseconds. The pattern produces the day, the short month name, the year, the 24-hour time
     * and the am/pm marker in parentheses, all in the default locale.
     */
    public static String getModifiedDateTimeString(Long timestamp) {
        SimpleDateFormat modified = new SimpleDateFormat(
                "dd, MMM yyyy HH:mm:ss(a)");
        return modified.format(timestamp);
    }

    public static String getFormattedDateTimeForChat() {
        Calendar calendar = Calendar.getInstance();
        // The current time is formatted on a 12-hour clock with an am/pm marker, in the default
        // locale.
        String tempDate = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a").format(calendar.getTime());
        // If the marker comes out lowercase, it is rewritten as AM or PM. The am check runs first,
        // so a string containing both would only have am changed.
        if (tempDate.contains("am"))
            tempDate = tempDate.replace("am", "AM");
        else if (tempDate.contains("pm"))
            tempDate = tempDate.replaceAll("pm", "PM");
        return tempDate;
    }

    /**
     * Removes the stored session: it wipes TinyDB, restores the first-run flag, drops both models,
     * empties the language and topic lists and shuts the socket. Each step has its own try block,
     * so a failure in one step, such as a null list or socket, does not skip the steps after it.
     */
    public static void logOutClearances(Context context) {
        TinyDB tinyDB = new TinyDB(context);
        try {
            tinyDB.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This must come after clear, which would otherwise erase it.
            tinyDB.putBoolean(_ISFIRSTRUNTAG, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            userModel = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            loginModel = null;
        } catch (Exception e) {
        }
        try {
            languageList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            topicList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // disconnect runs before close. If the socket was never assigned, the resulting
            // exception is caught and printed.
            _commonSocket.disconnect();
            _commonSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These two resets sit outside any try block, so they always run once the steps above have
        // finished.
        AppCommonValues.loginTimestamp = -1;

        LOG_FILE_PATH = "";
    }

}
