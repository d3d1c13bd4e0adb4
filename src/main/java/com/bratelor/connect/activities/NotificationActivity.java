/*
 * Shows a notification heading and body under a collapsing toolbar whose title shows the app name
 * only while the bar is fully collapsed. The OK button and back both close the screen with a
 * fade-out. It registers itself in AppCommonValues on create and on resume, like the other
 * activities.
 */
package com.bratelor.connect.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CustomBoldTextView;
import com.bratelor.connect.customviews.CustomRegularTextView;

public class NotificationActivity extends AppCompatActivity {

    //Binding List for Notification Activity
    @BindView(R.id.btnApolloNotiOk)
    AppCompatButton btnApolloNotiOk;
    @BindView(R.id.appNotiBarLayout)
    AppBarLayout appNotiBarLayout;
    @BindView(R.id.collapNotiBarLayout)
    CollapsingToolbarLayout collapNotiBarLayout;
    @BindView(R.id.txtNotificationHeader)
    CustomBoldTextView txtNotificationHeader;
    @BindView(R.id.txtNotificationContent)
    CustomRegularTextView txtNotificationContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
        trackScrollAndChangeTitleText();
    }

    private void trackScrollAndChangeTitleText(){
        appNotiBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // State kept in the listener: isShow records whether the app name is currently set,
            // and scrollRange caches the bar's total scroll distance.
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback, when layout is done, and then reused.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the range when collapsed. For
                // example, with a range of 300, an offset of -300 sums to 0 and shows the app
                // name.
                if (scrollRange + verticalOffset == 0) {
                    collapNotiBarLayout.setTitle(getResources().getString(R.string.app_name));
                    isShow = true;
                } else if (isShow) {
                    collapNotiBarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;
    }

    @OnClick(R.id.btnApolloNotiOk)
    public void onNotificationOkButtonClicked(){
        finish();
        // Applied right after finish(). The screen underneath appears without an animation while
        // this one fades out.
        overridePendingTransition(0,R.anim.fadeout);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0,R.anim.fadeout);
    }
}
