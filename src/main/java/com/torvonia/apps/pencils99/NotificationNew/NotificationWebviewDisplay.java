/*
 * Shows one notification's page in a scroll-observing web view, with the launching intent's title
 * as the bar title and its source line as a tappable caption. onCreate reads the three extras,
 * then loadPage installs a client that shows a progress dialog on every page start and dismisses
 * it on finish. A URL ending in formResponse counts as a submitted form: following it as a link
 * closes the screen with a thank-you toast, and a page start on such a URL swaps in a thank-you
 * layout. The options menu builds a plain-text share message from the same extras.
 */
package com.torvonia.apps.pencils99.NotificationNew;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvonia.apps.pencils99.R;

public class NotificationWebviewDisplay extends AppCompatActivity{

    /**
     * Intent extras: webUrl is the page address, and source is a caption that may be the text
     * "null" or "-".
     */
    String webUrl;
    String notificationTitle;
    String source;
    Button actionButton;
    MaterialDialog progressDialog;
    Intent intent;
    ObservableWebview webView;
    TextView detailsText;
    /**
     * Selects the mode in loadPage; the starting value "non" means the page is loaded by URL.
     */
    String displayMode = "non";
    ActionBar actionBar;

    public void loadPage(String mainWebUrl) {
        // The dialog is built here so that onPageStarted and onPageFinished, which run later,
        // always find it non-null.
        progressDialog = new MaterialDialog.Builder(this).content("loading...").progress(true,0).show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every start shows this one dialog and every finish dismisses it, so redirects
                // reuse a single dialog instead of stacking several.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.setCancelable(false);
                progressDialog.show();
                // A form response page replaces the whole content view, so the web view is no
                // longer on screen after this.
                if (url != null && url.endsWith("formResponse")) {
                    setContentView(R.layout.thank_you);
                    TextView thanksText = (TextView) findViewById(R.id.thanksText);
                    thanksText.setText("Thanks for your support!");
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the response from loading and the activity closes;
                // returning false lets every other link load in the same web view.
                if (url != null && url.endsWith("formResponse")) {
                    Toast.makeText(NotificationWebviewDisplay.this, "Thanks for your support!", Toast.LENGTH_SHORT).show();
                    finish();
                    return true;
                }
                return false;
            }
        });

        // Image mode wraps webUrl, not the mainWebUrl argument, in a full-width img tag and
        // enables zoom so the image can be enlarged.
        if (displayMode != null && displayMode.equalsIgnoreCase("Img")) {

            String webViewHTML = "<html><head></head><body><img src=https://www.googledrive.com/host/"+webUrl+" width=100%></body></html>";
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webView.loadDataWithBaseURL("x-data://base", webViewHTML, "text/html", "UTF-8", null);
        } else {
            // JavaScript is also enabled in the plain URL mode.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(mainWebUrl);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_webview_display);
        webView = (ObservableWebview) findViewById(R.id.mainWebView);
        detailsText = (TextView)findViewById(R.id.selectionDetails);

         // These zoom settings apply to both modes; the image branch sets them again.
         WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        actionButton = (Button) findViewById(R.id.button);
        intent = getIntent();
        webUrl = intent.getStringExtra("mainWebUrl");
        notificationTitle = intent.getStringExtra("notification");
        source = intent.getStringExtra("source");


        // loadPage must run after webView is found, because it installs the client on it.
        loadPage(webUrl);

        Log.d("rrr..", "NotificationWebviewDisplay.java webvieUUU " + webUrl);

        // source must be non-null, since equalsIgnoreCase is called on it directly. The caption
        // text is still set even when the view is hidden.
        if (source.equalsIgnoreCase("null")||source.equalsIgnoreCase("-")){
            detailsText.setVisibility(View.GONE);
        }
        detailsText.setText(source);
        detailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the caption opens webUrl in an outside browser rather than in the web
                // view.
                Uri uriUrl = Uri.parse(webUrl);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        actionBar = getSupportActionBar();
        actionBar.setTitle(notificationTitle);

    }

    @Override
    protected void onDestroy() {
        // A page still loading leaves the dialog showing; it goes with the screen
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_for_notification, menu);
        // The share item is removed right after inflation, so the menu shows only the resource's
        // other items.
        menu.removeItem(R.id.share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.setType("text/plain");
                String shareSub = notificationTitle;
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                String packageName = this.getPackageName();
                // A source of "null" leaves the source line out; otherwise it sits between the
                // title and the URL. Both messages end with a store listing address built from the
                // package name.
                if (source.equalsIgnoreCase("null")){
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, notificationTitle+ "\n"+webUrl+ "\n\nApp for Students across Maharashtra. Having details on admission process, courses and institute, college cut off, career paths, hangouts and offers!\n\nhttps://play.google.com/store/apps/details?id="+packageName);
                }
                else {shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, notificationTitle+ "\n"+source+ "\n"+webUrl+ "\n\nApp for Students across Maharashtra. Having details on admission process,courses and institute, college cut off, career paths, hangouts and offers!\n\nhttps://play.google.com/store/apps/details?id="+packageName);}

                this.startActivity(shareIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
