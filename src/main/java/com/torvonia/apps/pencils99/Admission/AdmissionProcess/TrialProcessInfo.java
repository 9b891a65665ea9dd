/*
 * Opens one admission step's link and chooses how by the link's form. https links load in a
 * WebView. Links containing ".pdf" are saved under external storage and opened in a PDF viewer.
 * Anything else is passed to NotificationWebviewDisplay. onCreate trims the link, reads the title,
 * index and stream name from the intent, then calls openUrl. downloadPdf works out a local file
 * name from the link and either reuses an existing file or downloads through FileDownloader;
 * viewPdf finishes this screen before starting the viewer.
 */
package com.torvonia.apps.pencils99.Admission.AdmissionProcess;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torvonia.apps.pencils99.CommonFiles.download.DownloadListener;
import com.torvonia.apps.pencils99.CommonFiles.download.FileDownloader;
import com.torvonia.apps.pencils99.NotificationNew.NotificationWebviewDisplay;
import com.torvonia.apps.pencils99.R;

import java.io.File;

public class TrialProcessInfo extends AppCompatActivity {
    String mainUrl,positionName,sourceName;
    String position;
    String pageUrl;
    Intent intent;
    WebView webView;
    String localPdfPath;
    String fileBaseName;
    String pdfSuffix;
    String pdfLink;
    int positionIndex;

    /**
     * The local file name comes from mainUrl, not pageLink; openUrl passes the same value for
     * both.
     */
    private void downloadPdf(String pageLink) {
        // pdfSuffix is the text after the first "." of ".pdf": "pdf" for a link that ends in
        // ".pdf", or "pdf?x=1" when a query follows it.
        int pdfIndex = mainUrl.indexOf(".pdf");
        pdfSuffix=mainUrl.substring(pdfIndex+1,mainUrl.length());
        Log.d("rrr...hhhhj ",""+pdfSuffix);
        String[] parts = mainUrl.split("/");
        String name1 = parts[0];
        String name2 = parts[1];
        String name3 = parts[2];
        String firstPathSegment = parts[3];
        Log.d("rrr...name1 ",""+name1);
        Log.d("name2",""+name2);
        Log.d("name3",""+name3);
        Log.d("rrr...name4 ",""+firstPathSegment);
        String lastSegmentWord =mainUrl.replaceFirst(".*/(\\w+).*", "$1");
        Log.d("rrr...str ",""+lastSegmentWord);
        fileBaseName=lastSegmentWord+"_"+firstPathSegment;
        Log.d("rrr...madeUp ",""+fileBaseName);
        String separator = File.separator;
        // The "Admission " segment has a trailing space, which ends up in the folder name on disk.
        // Each stream gets its own subfolder named by sourceName.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + separator + "99Pencils" + separator + "Admission "+separator+"TrialProcessInfo"+separator+sourceName;
        File pdfFile = new File(dirPath);
        Log.d("rrr...dataFolder ",""+pdfFile.getAbsolutePath());
        Log.d("rrr...Dir ",""+pdfFile.exists());
        // The result of mkdirs is only logged; if creating the folder fails, the download still
        // goes ahead.
        if (!pdfFile.exists()) {
            boolean folderCreated = pdfFile.mkdirs();
            if (folderCreated) {
                Log.d("rrr...Dir  ", "Folder Created: " + pdfFile.exists());
            } else {
                Log.d("rrr...Dir ", "Folder Created: " + pdfFile.exists());
            }

        }
        Log.d(" rrr...jjj ",""+pageLink);
        localPdfPath=dirPath +separator+ fileBaseName+".pdf";
        File localPdf = new File(localPdfPath);
        // An existing file with the derived name is opened without downloading, so two links that
        // produce the same name open the same file.
        if (!localPdf.exists()) {
            // A link ending in ".pdf" is downloaded as it is. A link that only contains ".pdf",
            // for example with a query after it, is treated as a folder, and the derived name plus
            // ".pdf" is added to its end.
            if (pageLink.endsWith(".pdf")) {
                Log.d("rrr...aaaa ","Ffff");
                localPdfPath=dirPath +separator+ fileBaseName+".pdf";
                pdfLink=pageLink;
                DownloadListener downloadListener = new DownloadListener() {
                    @Override
                    public void onDownloaded(String fileName) {
                        // The callback checks that the file exists on disk and shows a toast when
                        // nothing was written.
                        if (new File(fileName).exists()) {
                            viewPdf(fileName);
                        } else {
                            Toast.makeText(TrialProcessInfo.this, "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                FileDownloader fileDownloader = new FileDownloader(this, localPdfPath, downloadListener);
                fileDownloader.execute(pdfLink);
            } else {
                pdfLink=pageLink+fileBaseName+".pdf";
                Log.d("rrr...ODF Link  ", ""+pdfLink);
                DownloadListener downloadListener = new DownloadListener() {
                    @Override
                    public void onDownloaded(String fileName) {
                        if (new File(fileName).exists()) {
                            viewPdf(fileName);
                        } else {
                            Toast.makeText(TrialProcessInfo.this, "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                FileDownloader fileDownloader = new FileDownloader(this, localPdfPath, downloadListener);
                fileDownloader.execute(pdfLink);
            }
        }
        else{
            viewPdf(localPdfPath);
        }

    }
    private void viewPdf(String path) {
        finish();
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    public void openUrl(String mainUrl) {
        pageUrl=mainUrl;
        final ProgressDialog progressDialog = new ProgressDialog(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                setContentView(R.layout.internet_error);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
        if(mainUrl.startsWith("https")) {
            progressDialog.setMessage("Loading..Please wait..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webView.loadUrl(mainUrl);
            return;
        }
        else{
            if(mainUrl.contains(".pdf")){
                downloadPdf(this.pageUrl);
                Log.d("rrr..urll",""+mainUrl);
            }
            else{
                // Any link that is neither https nor a PDF opens in NotificationWebviewDisplay,
                // with the link given as both the page and the source and the step title as the
                // heading.
                Intent intent = new Intent(this,NotificationWebviewDisplay.class);
                intent.putExtra("mainWebUrl",mainUrl);
                intent.putExtra("notification",positionName);
                intent.putExtra("source",mainUrl);
                startActivity(intent);
                finish();
                Log.d("rrr..mainWebUrl",""+mainUrl);
            }
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_info);
        webView =findViewById(R.id.processWebView);
        intent = getIntent();
        // trim() runs before any routing, so spaces around the sheet cell do not affect the https
        // or ".pdf" tests.
        mainUrl = intent.getStringExtra("mainUrl").trim();
        position = intent.getStringExtra("position");
        positionName = intent.getStringExtra("positionName");
        sourceName=intent.getStringExtra("name");
        Log.d("rrr..webView",""+mainUrl);
        positionIndex = Integer.parseInt(position);
        // Titles of the form "New:<title>" show only the text after the colon.
        if(positionName.startsWith("New:")){
            // split(":") keeps only the piece between the first and second colons:
            // "New:Dates:Final" gives the title "Dates".
            String[] titleParts = positionName.split(":");
            setTitle(titleParts[1]);
        }
        else{
            setTitle(positionName);
        }
        Log.d("rrr..positionName",""+positionName);
        openUrl(mainUrl);
    }
}
