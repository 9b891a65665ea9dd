/*
 * Shows a page passed in by the starting Intent, either as a web page or, when the type extra is
 * "Img" in any letter case, as a single image wrapped in generated HTML. onCreate reads the extras
 * into fields and must set webView and type before calling loadPage. loadPage installs a client
 * that shows the loading dialog on each page start and hides it on finish. A Google Form
 * submission is caught by its formResponse URL and replaced with the thank-you layout.
 */
package com.torvonia.apps.pencils99.CommonFiles.Web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvonia.apps.pencils99.R;

public class MainWebView extends AppCompatActivity {
    WebView webView;
    String url, title;
    Intent intent;
    MaterialDialog loadingDialog;
    /**
     * Overwritten in onCreate by the type extra, which is null when absent; the null check in
     * loadPage then picks web mode.
     */
    String type = "non";

    public void loadPage(String url) {

        loadingDialog = new MaterialDialog.Builder(this).content("loading...").progress(true, 0).show();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageStarted shows the dialog again for every navigation, so this hides it only
                // if it is still up.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            // For avoiding page redirection after google form  submitting..
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                if (url != null && url.endsWith("formResponse")) {
                    // Swaps the whole activity content, so the WebView leaves the screen and
                    // findViewById below searches the thank_you layout.
                    MainWebView.this.setContentView(R.layout.thank_you);
                    TextView thanksView = (TextView) findViewById(R.id.thanksText);
                    thanksView.setText("Thanks for your support!");
                }
                super.onPageStarted(view, url, favicon);
            }

            // Keeps form response pages from being loaded
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.endsWith("formResponse")) {
                    return true;
                }

                // False lets the WebView load any other link itself.
                return false;
            }
        });

        if (type != null && type.equalsIgnoreCase("Img")) {
            // In image mode the field this.url is used as a path after the host prefix, and the
            // image is scaled to the page width.
            // The setting "pencils99.drive" points the image host at another server.
            String html = "<html><head></head><body><img src=" + System.getProperty("pencils99.drive", "https://www.googledrive.com/host/") + this.url + " width=100%></body></html>";
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            webView.loadDataWithBaseURL("x-data://base", html, "text/html", "UTF-8", null);
        } else {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Uses the parameter; onCreate passes the url field, so both modes start from the same
            // extra.
            webView.loadUrl(url);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.mainWebView);
        intent = getIntent();
        url = intent.getStringExtra("mainWebUrl");
        title = intent.getStringExtra("positionName");
        type = intent.getStringExtra("type");
        setTitle(title);
        loadPage(url);
    }
}
