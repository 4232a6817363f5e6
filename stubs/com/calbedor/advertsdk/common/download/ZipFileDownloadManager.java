// Stand-in for the maker's advertsdk ZipFileDownloadManager: downloads the zip file of an H5 ad.
package com.calbedor.advertsdk.common.download;

public class ZipFileDownloadManager {
}
