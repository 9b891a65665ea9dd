/*
 * Handles one admission step's link in one of three ways. https links load in an in-app WebView.
 * Links containing ".pdf" open in an outside app after the user confirms. Any other link goes
 * straight to an outside app. onCreate reads the link, index and title from the intent and calls
 * openUrl, which installs the WebView client before choosing a route. Only the https route keeps
 * this screen open; the other routes finish it after starting the outside app or closing the
 * dialog.
 */
package com.torvonia.apps.pencils99.Admission.AdmissionProcess;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torvonia.apps.pencils99.R;

public class ProcessInfo extends AppCompatActivity {
    String mainUrl,positionName;
    String position;
    String url;
    Intent intent;
    WebView webView;
    int positionIndex;
    /**
     * The link is stored in url, which the dialog callback reads later. The progress dialog is
     * final so that the client can close it when the page finishes loading.
     */
    public void openUrl(String mainUrl) {
        url=mainUrl;
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The client is installed on every route, even though only the https route loads anything
        // into the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the whole screen with the error layout, so the WebView is no longer
                // visible.
                setContentView(R.layout.internet_error);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load https links itself. Links with any other
                // scheme are sent to an outside app, and returning true stops the WebView from
                // loading them.
                if (url == null || url.startsWith("https"))
                    return false;
                else {
                    try {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ex) {
                        // No installed app handles the link, so the tap opens nothing.
                    }
                    return true;
                }
            }
        });

        if(url.startsWith("https")) {
            progressDialog.setMessage("Loading..Please wait.");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            WebSettings webSettings = webView.getSettings();
            // JavaScript and zoom are turned on before loadUrl so that the first page load already
            // uses them.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webView.loadUrl(url);
            return;
        }
        else{
            // ".pdf" anywhere in the link counts, not only at the end.
            if(url.contains(".pdf")){
                new MaterialDialog.Builder(this)
                        .title("Download PDF")
                        .content("PDF will be downloaded from Government website through your browser.\n\nTo view this file you will need a PDF reader.\n\nDo you want to continue?")
                        .positiveText("Yes")
                        .negativeText("No")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                Log.d("innerURL", "" + url);
                                // Either button ends the screen, because the dismiss listener also
                                // calls finish when the dialog closes.
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                finish();
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        })
                        .show();
            }
            else{
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_info);
        webView =findViewById(R.id.processWebView);
        intent = getIntent();
        mainUrl = intent.getStringExtra("mainUrl");
        position = intent.getStringExtra("position");
        positionName = intent.getStringExtra("positionName");
        // position must be an integer string; a missing or non-numeric extra throws
        // NumberFormatException here.
        positionIndex = Integer.parseInt(position);
        setTitle(positionName);
        openUrl(mainUrl);

    }


}
