/*
 * Gets FileDownloader's target path once the download task ends.
 */
package com.torvonia.apps.pencils99.CommonFiles.download;

public interface DownloadListener {
    public void onDownloaded(String file);
}
