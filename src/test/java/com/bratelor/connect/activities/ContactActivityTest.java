/*
 * Runs the contact screen through setup and checks three things: its text is shown, its link
 * starts the web page screen with the contact page tag, and back finishes it.
 */
package com.bratelor.connect.activities;

import android.content.Intent;
import android.view.View;

import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void showsItsTextOpensItsWebPageAndClosesWithBack() {
        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Any view whose text contains the contact string counts as a match, so exactly one match
        // means the text is not shown twice.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.contacttext), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        screen.findViewById(R.id.txtWebPageLink).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppCommonValues._contactPage, next.getStringExtra(AppCommonValues._pageTag));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
