/*
 * Checks that WebViewActivity picks the page to load from its page-tag extra. It keeps its loading
 * indicator visible until the web view client reports the page finished, and it finishes when back
 * is pressed.
 */
package com.bratelor.connect.activities;

import android.content.Intent;
import android.view.View;

import com.bratelor.connect.common.AppCommonValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void eachPageTagLoadsItsPageWithTheIndicatorShownUntilItHasLoaded() {
        // Each row pairs a page tag with the exact URL the activity must load for it, so a new tag
        // needs its URL added here.
        String[][] pages = {{AppCommonValues._aboutUsPage, "http://www.insurer.example/aboutus.aspx"},
                {AppCommonValues._contactPage, "http://www.insurer.example/customer-insurance-services.aspx"}};
        for (String[] tagAndUrl : pages) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                    .putExtra(AppCommonValues._pageTag, tagAndUrl[0]);
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

            assertEquals(tagAndUrl[1], shadowOf(web.webFullContainer).getLastLoadedUrl());
            assertEquals(View.VISIBLE, web.aviWebLoading.getVisibility());
            // Robolectric's web view does not fetch pages, so the test calls the client's
            // page-finished callback itself; that callback is what hides the indicator.
            shadowOf(web.webFullContainer).getWebViewClient().onPageFinished(web.webFullContainer, tagAndUrl[1]);
            assertEquals(View.GONE, web.aviWebLoading.getVisibility());

            web.onBackPressed();
            assertTrue(web.isFinishing());
        }
    }
}
