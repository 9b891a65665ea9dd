/*
 * Shows one image in a WebView. onCreate reads the URL and title from the launching Intent, wraps
 * the URL in an HTML img tag kept in html; loadPage then sets up the WebView and loads that
 * markup. A progress dialog stays up from the load call until the WebViewClient reports the page
 * finished or the screen is destroyed. Any http or https link tapped inside the page goes to an
 * outside app instead of loading in place.
 */
package com.torvonia.apps.pencils99.Career;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvonia.apps.pencils99.MainActivity;
import com.torvonia.apps.pencils99.R;

public class CareerWebView extends AppCompatActivity {

    WebView webView;
    String webUrl, title;
    Intent intent;
    String html;
    ProgressDialog progressDialog;

    public void loadPage(String url) {
        progressDialog = new ProgressDialog(this);
        // The client is set before loadDataWithBaseURL so that onPageFinished is seen and the
        // dialog below is dismissed. Without it the dialog, which an outside touch can't cancel,
        // would stay up.
        webView.setWebViewClient(new WebViewClient() {

            @Override

            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the URL itself. Anything not
                // starting with http, including a null URL, returns false and loads in place.
                if (url != null && url.startsWith("http")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });

        progressDialog.setMessage("Loading..Please wait.");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL("x-data://base", html, "text/html", "UTF-8", null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = (WebView) findViewById(R.id.mainWebView);
        intent = getIntent();
        webUrl = intent.getStringExtra("mainWebUrl");
        title = intent.getStringExtra("positionName");
        this.setTitle(title);
        // htmlEncode escapes quotes and angle brackets so the URL can't end the src attribute. A
        // missing extra becomes the text null through String.valueOf.
        html = "<html><head></head><body><img src=\"" + TextUtils.htmlEncode(String.valueOf(webUrl)) + "\"></body></html>";

        loadPage(webUrl);

    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.removeItem(R.id.action_home);
        menu.removeItem(R.id.search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            case R.id.action_home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
