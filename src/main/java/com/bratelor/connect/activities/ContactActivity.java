/*
 * Shows a static contact screen and points the shared AppCommonValues.mContext and currentActivity
 * at itself on creation and on every resume.
 */
package com.bratelor.connect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;

public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
    }

    @Override
    protected void onResume() {
        // Set again on resume because other activities, such as AboutActivity, overwrite these
        // fields in their own onCreate and onResume.
        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
    }

    // The web page link of the layout opens this page in WebViewActivity.
    public void onWebPageLinkClicked(View view) {
        startActivity(new Intent(this, WebViewActivity.class).putExtra(AppCommonValues._pageTag, AppCommonValues._contactPage));
    }

    @Override
    public void onBackPressed() {
        // The exit fades out, with no animation for the screen revealed beneath.
        finish();
        overridePendingTransition(0, R.anim.fadeout);
    }

}
