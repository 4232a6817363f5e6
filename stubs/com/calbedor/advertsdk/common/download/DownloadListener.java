// Stand-in for the maker's advertsdk DownloadListener: hears a download (url, local path, status; 146 = done and unpacked).
package com.calbedor.advertsdk.common.download;

public interface DownloadListener {
    void onDownloadProgress(String url, String localPath, int status);
}
