/*
 * Measures download speed by fetching a fixed remote image on a background thread and showing the
 * rate on a speedometer. The worker reads the stream byte by byte and posts a speed sample to
 * mHandler roughly every 300 ms, then posts a completion message when the stream ends. The handler
 * runs on the UI thread: it moves the needle and keeps the latest rounded value in flagspeed, and
 * on completion shows the whole download's rate as the average, picks a quality label and
 * re-enables the button.
 * A button tap creates the number formatter, so a test must start from the button.
 */
package com.bratelor.connect.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CustomBoldTextView;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.github.anastr.speedviewlib.PointerSpeedometer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CheckBandwidthActivity extends AppCompatActivity {

    /**
     * Both factors divide by 1024, and calculate applies them in turn to bytes per second:
     * 1,048,576 B/s gives kilobits 1024 and megabits 1.
     */
    private static final double KILOBIT_TO_MEGABIT = 1d / 1024d;
    private static final double BYTE_TO_KILOBYTE = 1d / 1024d;
    /**
     * 5,242,880 is 5 × 1024 × 1024; the worker turns the bytes read into a percentage of it.
     */
    private static final int EXPECTED_SIZE_IN_BYTES = 5242880;
    private static final int UPDATE_THRESHOLD = 300;
    @BindView(R.id.btnCheckBandwidth)
    AppCompatButton btnCheckBandwidth;
    @BindView(R.id.pntSpeedoMeter)
    PointerSpeedometer pntSpeedoMeter;
    @BindView(R.id.txtAverageSpeed)
    CustomBoldTextView txtAverageSpeed;
    @BindView(R.id.txtBandwidthCondition)
    CustomRegularTextView txtBandwidthCondition;
    /**
     * Message codes shared by the worker and mHandler: a periodic sample, the connection time,
     * completion and reset.
     */
    private final int MSG_UPDATE_STATUS = 0;
    private final int MSG_UPDATE_CONNECTION_TIME = 1;
    private final int MSG_COMPLETE_STATUS = 2;
    private final int MSG_RESET_STATUS = 3;
    /**
     * Holds the most recent sample rounded to two decimals; at completion it is read again as the
     * displayed average.
     */
    float flagspeed;
    private DecimalFormat mDecimalFormater;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * it is tied to the main looper and may touch views; the worker thread only sends it messages.
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_STATUS:
                    SpeedInfo info = (SpeedInfo) msg.obj;
                    // Formatting with ###.## and parsing back rounds to at most two decimals, e.g.
                    // 488.28125 becomes 488.28. mDecimalFormater is set in the click handler
                    // before the worker starts, with a point as its decimal separator in every
                    // locale, as parseFloat reads it.
                    flagspeed = Float.parseFloat(mDecimalFormater.format(info.kilobits));
                    pntSpeedoMeter.speedTo(flagspeed);
                    // arg1 is the percent of 5,242,880 bytes read so far; at 2,621,440 bytes it is
                    // 50, and the window progress (0 to 10,000) is set to 5,000.
                    setProgress(msg.arg1 * 100);
                    return;
                case MSG_COMPLETE_STATUS:
                    txtAverageSpeed.setVisibility(View.VISIBLE);
                    // The average shown is the completion message's rate over the whole download,
                    // rounded as the samples are and kept in flagspeed.
                    flagspeed = Float.parseFloat(mDecimalFormater.format(((SpeedInfo) msg.obj).kilobits));
                    txtAverageSpeed.setText("Avg. " + flagspeed + " Kb/Sec");
                    pntSpeedoMeter.speedTo(0, 1500);
                    // Quality bands on that value: 0 to 250 is bad, above 250 to 375 is medium,
                    // and above 375 is good.
                    if (flagspeed >= 0 && flagspeed <= 250) {
                        txtBandwidthCondition.setText(getResources().getString(R.string.badbandwidth));
                    } else if (flagspeed > 250 && flagspeed <= 375) {
                        txtBandwidthCondition.setText(getResources().getString(R.string.mediumbandwidth));
                    } else if (flagspeed > 375) {
                        txtBandwidthCondition.setText(getResources().getString(R.string.goodbandwidth));
                    }
                    // The button was disabled when the test started and becomes clickable again
                    // only here, on completion.
                    btnCheckBandwidth.setClickable(true);
                    btnCheckBandwidth.setBackground(getResources().getDrawable(R.drawable.button_state));
                    setProgressBarVisibility(false);
                    return;
                case MSG_RESET_STATUS:
                    // A failed download says so and makes the button usable again for another try.
                    txtBandwidthCondition.setText(getString(R.string.somethingwentwrong));
                    btnCheckBandwidth.setClickable(true);
                    btnCheckBandwidth.setBackground(getResources().getDrawable(R.drawable.button_state));
                    setProgressBarVisibility(false);
                    return;
                // MSG_UPDATE_CONNECTION_TIME has no case, so it goes to the base handler along
                // with any other code.
                default:
                    super.handleMessage(msg);
                    return;
            }
        }
    };
    // Until the first tap, a thread never started: not alive, so the tap starts a worker at once.
    private Thread speedThread = new Thread();
    /**
     * Runs on speedThread. On any exception it prints the error, closes the stream if open,
     * and posts no completion message; a failed download posts the reset message instead. An
     * interrupted worker stops at its next byte and posts nothing more.
     */
    private Runnable mWorker = new Runnable() {

        public void run() {
            InputStream stream = null;
            try {
                long downloadMillis;
                long connectStart = System.currentTimeMillis();
                URL url = new URL(AppCommonValues.BANDWIDTH_TEST_URL);
                URLConnection connection = url.openConnection();
                // Caches are turned off so each run reads the bytes over the network.
                connection.setUseCaches(false);
                long connectionTime = System.currentTimeMillis() - connectStart;
                stream = connection.getInputStream();
                Message m = Message.obtain(mHandler, MSG_UPDATE_CONNECTION_TIME);
                m.arg1 = (int) connectionTime;
                mHandler.sendMessage(m);
                long downloadStart = System.currentTimeMillis();
                int totalRead = 0;
                int intervalRead = 0;
                long intervalTime = System.currentTimeMillis();
                long timeInterval = 0;
                // Reading one byte per call lets the loop check the clock after every byte;
                // totalRead and intervalRead count bytes.
                while (stream.read() != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException();
                    }
                    totalRead++;
                    intervalRead++;
                    // timeInterval is updated at the bottom of the loop, so this test uses the
                    // time measured after the previous byte. Once 300 ms have passed, that
                    // window's bytes become a sample and the window restarts.
                    if (timeInterval >= UPDATE_THRESHOLD) {
                        Message message = Message.obtain(mHandler, MSG_UPDATE_STATUS, calculate(timeInterval, intervalRead));
                        message.arg1 = (int) (((double) totalRead / EXPECTED_SIZE_IN_BYTES) * 100.0d);
                        message.arg2 = totalRead;
                        mHandler.sendMessage(message);
                        intervalTime = System.currentTimeMillis();
                        intervalRead = 0;
                    }
                    timeInterval = System.currentTimeMillis() - intervalTime;
                }
                long downloadTime = System.currentTimeMillis() - downloadStart;
                // A zero duration is replaced by 1 because calculate divides by it, and long
                // division by zero throws ArithmeticException.
                if (downloadTime == 0) {
                    downloadMillis = 1;
                } else {
                    downloadMillis = downloadTime;
                }
                Message lastMessage = Message.obtain(mHandler, MSG_COMPLETE_STATUS, calculate(downloadMillis, totalRead));
                lastMessage.arg1 = totalRead;
                mHandler.sendMessage(lastMessage);
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (!Thread.currentThread().isInterrupted()) {
                    mHandler.sendEmptyMessage(MSG_RESET_STATUS);
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                // Errors not caught above still close the stream and are then rethrown, ending the
                // thread.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                throw th;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bandwidth);
        // Binding must follow setContentView, since it finds the fields' ids in the window's views
        // and fails if they are absent.
        ButterKnife.bind(this);
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
        // Keeps the display awake for the length of a test.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            bindListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        try {
            btnCheckBandwidth.setOnClickListener(new View.OnClickListener() {
                // Each tap builds a fresh formatter and a new worker thread, resets the needle and
                // labels, and disables the button until completion.
                public void onClick(View v) {
                    mDecimalFormater = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                    txtAverageSpeed.setVisibility(View.GONE);
                    pntSpeedoMeter.speedTo(0);
                    txtBandwidthCondition.setText(getResources().getString(R.string.pleasewaitforcheck));
                    btnCheckBandwidth.setBackgroundColor(Color.parseColor("#20880D"));
                    txtBandwidthCondition.setText(getString(R.string.waitbandwidthcheckinprogress));
                    btnCheckBandwidth.setClickable(false);
                    setProgressBarVisibility(false);
                    btnCheckBandwidth.setBackgroundColor(Color.GRAY);
                    // Thread.interrupted() tests and clears the UI thread's own flag. If no worker
                    // is running, a new one starts at once. Otherwise the running one is
                    // interrupted and replaced, and the replacement starts 2 s later.
                    if (!speedThread.isAlive() && !Thread.interrupted()) {
                        try {
                            mHandler.removeCallbacksAndMessages(mWorker);
                            speedThread.interrupt();
                            speedThread = new Thread(mWorker);
                            speedThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mHandler.removeCallbacksAndMessages(mWorker);
                            speedThread.interrupt();
                            speedThread = new Thread(mWorker);
                            final Thread replacement = speedThread;
                            mHandler.postAtTime(new Runnable() {
                                public void run() {
                                    replacement.start();
                                }
                            }, mWorker, SystemClock.uptimeMillis() + 2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bytes per second from a byte count over a time span in milliseconds
    private SpeedInfo calculate(long timeInMillis, long bytes) {
        SpeedInfo info = new SpeedInfo();
        // For example, 150,000 bytes over 300 ms gives 500 × 1000 = 500,000, then kilobits
        // 488.28125 and megabits about 0.477.
        info.downspeed = (double) bytes / timeInMillis * 1000L;
        info.kilobits = BYTE_TO_KILOBYTE * info.downspeed;
        info.megabits = KILOBIT_TO_MEGABIT * info.kilobits;
        return info;
    }

    /**
     * Plain holder passed from the worker to mHandler as Message.obj.
     */
    private static class SpeedInfo {
        public double downspeed = 0.0d;
        public double kilobits = 0.0d;
        public double megabits = 0.0d;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Each cleanup call is wrapped on its own, so a failure in one still lets the other run
        // and super.onDestroy() be reached.
        try {
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            speedThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mHandler.removeCallbacks(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.fadeout);
    }

}
