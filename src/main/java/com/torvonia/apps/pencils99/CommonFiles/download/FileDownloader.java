package com.torvonia.apps.pencils99.CommonFiles.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file to the target path in a background thread while showing a progress dialog,
 * then dismisses the dialog and notifies the listener.
 */
public class FileDownloader extends AsyncTask {
    String logTag = "download.java";
    Context context;
    String targetPath;
    DownloadListener listener;
    MaterialDialog progressDialog;
    String storageRoot;

    public FileDownloader(Context context, String targetPath, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
        this.targetPath = targetPath;
        storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    protected String downloadFile(String... targetUrl) {
        InputStream input = null;
        OutputStream output = null;
        try {
            int count;
            URL url = new URL(targetUrl[0]);
            Log.d(logTag, "doInBg: " + System.currentTimeMillis());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // setDoOutput(true) makes HttpURLConnection send a body-capable request even though
            // the method is set to GET.
            connection.setDoOutput(true);
            connection.connect();
            int fileLength = connection.getContentLength();
            // input stream to read file - with 8k buffer
            input = new BufferedInputStream(url.openStream(), 8192);

            File file = new File(targetPath);
            // An existing file at the target path is never overwritten; the download is skipped
            // and only logged.
            if (!file.exists()) {
                // output stream to write file
                output = new FileOutputStream(targetPath);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the server sent the length....
                    if (fileLength > 0) publishProgress(new String[]{String.valueOf((int) (total * 100 / fileLength))});
                    output.write(data, 0, count);
                    Log.d("rrr...FILE", " 100% Done ");
                }

                output.flush();

                // closing streams
                output.close();
                input.close();
                // Both paths return null; a failed download leaves no file at the target path,
                // so the listener tells success from failure by whether the file exists.
                return null;
            } else {
                Log.d("rrr...File", "File is modified please delete old to download new!");
            }

        } catch (Exception e) {
            Log.e("rrr...Error: ", "" + e);
            // No partial file is left at the target path, so a later run downloads it again
            if (output != null) {
                new File(targetPath).delete();
            }
        } finally {
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadFile((String) params[0]);
    }


    protected void onDownloadComplete(String target) {
        progressDialog.dismiss();
        Log.d(logTag, "rrr..Post: " + System.currentTimeMillis());
        // Passes targetPath, not the argument, since doInBackground always returns null.
        listener.onDownloaded(targetPath);
    }

    @Override
    protected void onPostExecute(Object o) {
        onDownloadComplete((String) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(logTag, "Pre: " + System.currentTimeMillis());
        // Dialog uses a 0 to 100 progress bar, matching the percent strings from publishProgress.
        progressDialog = new MaterialDialog.Builder(context).content("Downloading Please wait...").cancelable(false).progress(false, 100, false).show();
    }

    protected void updateProgress(String... progress) {
        // Receives the percent string built in downloadFile.
        progressDialog.setProgress(Integer.parseInt(progress[0]));
        Log.d(logTag, "Progress: " + System.currentTimeMillis());
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((String[]) values);
    }
}
