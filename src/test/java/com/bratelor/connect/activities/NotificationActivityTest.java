/*
 * One Robolectric test of the missed-call notice screen: the screen shows the notification title
 * and content strings, and both its OK button and back close it. A second instance is built for
 * back because the first is already finishing.
 */
package com.bratelor.connect.activities;

import com.bratelor.connect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bratelor.connect.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void showsTheMissedCallAndOkOrBackCloseIt() {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(screen.getString(R.string.notification), screen.txtNotificationHeader.getText().toString());
        assertEquals(screen.getString(R.string.notificationcontent), screen.txtNotificationContent.getText().toString());

        click(screen.btnApolloNotiOk);
        assertTrue(screen.isFinishing());

        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
