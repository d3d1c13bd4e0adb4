/*
 * Drives the call-scheduling screen against a local mock server after a signed-in setup. Each test
 * builds a fresh activity, then fills the form by tapping the three popup lists and calling the
 * date and time callbacks directly, so no picker has to be driven. It then taps the booking button
 * and checks three things: the request body, the dialog or toast shown, and whether the form
 * resets or the screen closes. Server replies are queued before the tap and are consumed in order.
 */
package com.bratelor.connect.activities;

import android.os.Looper;

import com.bratelor.connect.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import static com.bratelor.connect.AppTestSupport.dialogText;
import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.goOffline;
import static com.bratelor.connect.AppTestSupport.signIn;
import static com.bratelor.connect.AppTestSupport.startServer;
import static com.bratelor.connect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleCallActivityTest {

    private MockWebServer server;
    private ScheduleCallActivity schedule;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        signIn();
        schedule = Robolectric.buildActivity(ScheduleCallActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Language, topic and call type as a user picks them from the three popups, then date and time. */
    private void fillIn(int callType) {
        // Each popup is opened by tapping its row before its list is clicked. Language 1 is
        // "Hindi" and topic 0 is "Claims", as the booking test shows.
        click(schedule.linScheduleSelectLanguage);
        schedule.lstLanguageList.performItemClick(1);
        click(schedule.linScheduleSelectTopic);
        schedule.lstTopicList.performItemClick(0);
        click(schedule.linScheduleSelectCallType);
        schedule.lstCallTypeList.performItemClick(callType);
        // The month is zero-based here, so 2 is shown as 03, giving "07/03/2030".
        schedule.onDateSet(null, 2030, 2, 7);
        // The minute is not zero-padded, so 14 and 5 show as "14:5".
        schedule.onTimeSet(null, 14, 5, 0);
    }

    @Test
    public void scheduledCallIsBookedThenTheScreenClosesSevenSecondsLater() throws Exception {
        fillIn(0);
        // Call type 0 shows as "Video chat call", but the request at the next assertion sends it
        // as "UnMute".
        assertEquals("Hindi Claims Video chat call 07/03/2030 14:5", String.join(" ", schedule.txtScheduleLanguageName.getText(),
                schedule.txtScheduleTopicName.getText(), schedule.txtScheduleCallType.getText(),
                schedule.txtScheduleDate.getText(), schedule.txtScheduleTime.getText()));
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));

        click(schedule.btnScheduleCall);

        assertEquals("{\"custId\":\"C100\",\"scheduleDate\":\"07/03/2030\",\"scheduleTime\":\"14:5\",\"topicName\":\"Claims\","
                + "\"languageName\":\"Hindi\",\"callType\":\"UnMute\"}", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(schedule.getString(R.string.schedulesuccessful) + " 07/03/2030 at 14:5", dialogText());
        String select = schedule.getString(R.string.select);
        // The empty date and time are joined first, followed by the space and then the three
        // "select" labels, so every one of the five fields must have been reset.
        assertEquals(" " + select + select + select, schedule.txtScheduleDate.getText() + "" + schedule.txtScheduleTime.getText()
                + " " + schedule.txtScheduleLanguageName.getText() + schedule.txtScheduleTopicName.getText() + schedule.txtScheduleCallType.getText());
        assertFalse(schedule.btnScheduleCall.isClickable());
        // The clock already ran on a little while the tap's and the dialog's animations were drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertFalse(schedule.isFinishing());
        // This brings the total to 7100 ms, just past the seven-second close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void pickersOpenAndTheDatePickerHasNoEarlierDayThanToday() {
        click(schedule.linScheduleTimePicker);
        assertTrue(schedule.getFragmentManager().findFragmentByTag("Select Time").isAdded());
        click(schedule.linScheduleDatePicker);

        DatePickerDialog picker = (DatePickerDialog) schedule.getFragmentManager().findFragmentByTag("Select Date");
        Calendar today = Calendar.getInstance();
        // Only the day and year are compared, so the time of day carried by the minimum date does
        // not matter.
        assertEquals(today.get(Calendar.DAY_OF_YEAR), picker.getMinDate().get(Calendar.DAY_OF_YEAR));
        assertEquals(today.get(Calendar.YEAR), picker.getMinDate().get(Calendar.YEAR));
    }

    @Test
    public void aLaterDayLetsTheTimePickerOfferAnyTimeOfDay() {
        // Month 2 of 2030 is a later day than today, so midnight should not be out of range there.
        schedule.onDateSet(null, 2030, 2, 7);

        click(schedule.linScheduleTimePicker);

        TimePickerDialog picker = (TimePickerDialog) schedule.getFragmentManager().findFragmentByTag("Select Time");
        assertFalse(picker.isOutOfRange(new Timepoint(0, 0, 0)));
    }

    @Test
    public void buttonIsEnabledOnlyWhenAllFiveAreFilled() {
        // With nothing picked the button starts disabled. Here each of the five fields is filled
        // except the call type, and the button must still stay off.
        assertFalse(schedule.btnScheduleCall.isClickable());
        click(schedule.linScheduleSelectLanguage);
        schedule.lstLanguageList.performItemClick(0);
        click(schedule.linScheduleSelectTopic);
        schedule.lstTopicList.performItemClick(0);
        schedule.onDateSet(null, 2030, 9, 10);
        schedule.onTimeSet(null, 9, 30, 0);
        assertEquals("10/10/2030", schedule.txtScheduleDate.getText().toString());
        assertFalse(schedule.btnScheduleCall.isClickable());

        click(schedule.linScheduleSelectCallType);
        schedule.lstCallTypeList.performItemClick(1);
        assertTrue(schedule.btnScheduleCall.isClickable());

        // Clearing the time text alone turns the button off again, so the check follows the
        // field's text and not only the picker callbacks.
        schedule.txtScheduleTime.setText("");
        assertFalse(schedule.btnScheduleCall.isClickable());
    }

    @Test
    public void refusedBookingShowsTheFailureTextAndAudioIsSentAsMute() throws Exception {
        fillIn(1);
        server.enqueue(new MockResponse().setBody("{\"status\":\"error\"}"));

        click(schedule.btnScheduleCall);

        // Call type 1 is sent as "Mute".
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("\"callType\":\"Mute\""));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(schedule.getString(R.string.schedulefailed), dialogText());
        // A refused booking still clears the form, unlike the HTTP and network failures in the
        // next test.
        assertEquals("", schedule.txtScheduleDate.getText().toString());
    }

    @Test
    public void aFailedRequestOrAnHttpErrorShowsTheFailureTextAndKeepsTheForm() throws Exception {
        fillIn(0);
        // The first tap gets the 500 reply and the second tap gets the dropped connection.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        click(schedule.btnScheduleCall);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(schedule.getString(R.string.schedulefailed), dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        click(schedule.btnScheduleCall);
        // The dismissed dialog is still the latest one until a new dialog appears, so waiting only
        // for non-null would return at once.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals(schedule.getString(R.string.schedulefailed), dialogText());
        assertEquals("07/03/2030", schedule.txtScheduleDate.getText().toString());
        assertTrue(schedule.btnScheduleCall.isClickable());
        // Eight seconds is past the seven-second close that a success triggers, and the screen
        // must stay open here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(schedule.isFinishing());
    }

    @Test
    public void withoutNetworkOnlyAToastIsShown() {
        fillIn(0);
        goOffline();

        click(schedule.btnScheduleCall);

        assertEquals(schedule.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        // No request reaches the server when the device is offline.
        assertEquals(0, server.getRequestCount());
    }
}
