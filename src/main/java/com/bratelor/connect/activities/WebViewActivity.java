/*
 * Opens an in-app browser screen whose content is chosen by the _pageTag string extra. The contact
 * and about-us tags each load a fixed page and show a loading indicator until that page finishes.
 * The callback tag loads nothing. Back steps through the WebView's history before closing the
 * screen.
 */
package com.bratelor.connect.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.wang.avi.AVLoadingIndicatorView;

public class WebViewActivity extends AppCompatActivity {

    private final String TAG = "WebViewPage";
    /**
     * The page tag read from the intent, compared against the AppCommonValues page constants.
     */
    String whatToOpen;
    @BindView(R.id.toolbarWebPage)
    Toolbar toolbarWebPage;

    @BindView(R.id.webFullContainer)
    WebView webFullContainer;

    @BindView(R.id.aviWebLoading)
    AVLoadingIndicatorView aviWebLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview_common);
        ButterKnife.bind(this);

        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;

        setSupportActionBar(toolbarWebPage);

        // Serves cached content when any is stored, even if it has expired, and uses the network
        // otherwise.
        webFullContainer.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Any exception thrown while reading the tag or setting up the page is only printed, which
        // leaves an empty page on screen.
        try {

            whatToOpen = getIntent().getStringExtra(AppCommonValues._pageTag);

            switch (whatToOpen) {

                // This tag sets up nothing, so the page stays blank and the indicator is never
                // shown.
                case AppCommonValues._callbackPage:


                    break;

                case AppCommonValues._contactPage:

                    openProgressDialog();

                    webFullContainer.loadUrl("http://www.insurer.example/customer-insurance-services.aspx");
                    // The client is attached right after loadUrl in the same main-thread call,
                    // before the load reports finishing, so onPageFinished still reaches it.
                    webFullContainer.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {

                            // Hides the indicator after each finished page load, including links
                            // followed inside the view.
                            dismissProgressDialog();

                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            // Loads tapped links in this same WebView rather than handing them to
                            // another app.
                            view.loadUrl(request.getUrl().toString());
                            return false;
                        }
                    });

                    break;

                case AppCommonValues._aboutUsPage:

                    openProgressDialog();

                    webFullContainer.loadUrl("http://www.insurer.example/aboutus.aspx");
                    // Same setup as the contact page, but with the about-us address.
                    webFullContainer.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {

                            dismissProgressDialog();

                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            view.loadUrl(request.getUrl().toString());
                            return false;
                        }
                    });

                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void openProgressDialog() {

        aviWebLoading.show();

    }

    /**
     * Hiding is wrapped in a try, so a failure here cannot stop the page callback.
     */
    private void dismissProgressDialog() {

        try {
            aviWebLoading.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        AppCommonValues.mContext = this;
        AppCommonValues.currentActivity = this;

    }

    @Override
    public void onBackPressed() {

        // Walks back through the pages opened inside the view, and closes the screen only when
        // there is no history left.
        if (webFullContainer.canGoBack()) {

            AppCommonValues.logger.e(WebViewActivity.this, TAG, "Backing webview", AppCommonValues.LOG_FILE_PATH);

            webFullContainer.goBack();

        } else {

            AppCommonValues.logger.e(WebViewActivity.this, TAG, "ending webview page", AppCommonValues.LOG_FILE_PATH);

            finish();
            // No enter animation; the closing screen fades out.
            overridePendingTransition(0, R.anim.fadeout);

        }

    }
}
