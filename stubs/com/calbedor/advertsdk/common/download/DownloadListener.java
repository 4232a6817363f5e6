// Stand-in for the maker's advertsdk DownloadListener: hears a download.
package com.calbedor.advertsdk.common.download;

public interface DownloadListener {
}
