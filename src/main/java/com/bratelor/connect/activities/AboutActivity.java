/*
 * Shows a static about screen and points the shared AppCommonValues.mContext and currentActivity
 * fields at itself when created and on every resume.
 */
package com.bratelor.connect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;

    }

    /**
     * Set again on resume because other activities, such as ContactActivity, overwrite these
     * shared fields in their own onCreate and onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
    }

    // The web page link of the layout opens this page in WebViewActivity.
    public void onWebPageLinkClicked(View view) {
        startActivity(new Intent(this, WebViewActivity.class).putExtra(AppCommonValues._pageTag, AppCommonValues._aboutUsPage));
    }

    @Override
    public void onBackPressed() {
        // Finishing first and then passing 0 as the enter animation gives a plain fade-out exit
        // for this screen.
        finish();
        overridePendingTransition(0, R.anim.fadeout);
    }

}
