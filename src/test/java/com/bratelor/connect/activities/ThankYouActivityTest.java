/*
 * Checks that ThankYouActivity finishes both when its close button is clicked and when back is
 * pressed, and that pressing back starts no other screen.
 */
package com.bratelor.connect.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bratelor.connect.AppTestSupport.click;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThankYouActivityTest {

    @Test
    public void closeAndBackCloseTheScreen() {
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        click(thanks.btnCloseThankYou);
        assertTrue(thanks.isFinishing());
        // A second, freshly set-up activity is used for the back path, because the first one is
        // already finishing after the click.
        ThankYouActivity back = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
    }
}
