/*
 * Shows a thank-you screen whose close button and back key both log the action and close the
 * screen with a fade-out.
 */
package com.bratelor.connect.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;

public class ThankYouActivity extends AppCompatActivity {

    private final String TAG = "ThankYou";

    @BindView(R.id.btnCloseThankYou)
    AppCompatButton btnCloseThankYou;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);

        ButterKnife.bind(this);

        // Keeps the shared context fields pointing at this screen, as the other activities do for
        // themselves.
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;

    }

    @Override
    protected void onResume() {

        super.onResume();
        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;

    }

    @OnClick(R.id.btnCloseThankYou)
    public void onCloseButtonClicked() {

        AppCommonValues.logger.e(ThankYouActivity.this, TAG, "Thank you close button pressed", AppCommonValues.LOG_FILE_PATH);
        finish();
        // An enter animation of 0 means the screen underneath appears without animation while this
        // one fades out.
        overridePendingTransition(0, R.anim.fadeout);

    }

    @Override
    public void onBackPressed() {

        AppCommonValues.logger.e(ThankYouActivity.this, TAG, "back button pressed", AppCommonValues.LOG_FILE_PATH);
        // Back reuses the close handler instead of calling super, so both paths finish with the
        // same fade-out and logging.
        onCloseButtonClicked();

    }
}
