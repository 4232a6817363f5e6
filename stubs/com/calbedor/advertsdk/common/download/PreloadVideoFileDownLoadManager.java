// Stand-in for the maker's advertsdk PreloadVideoFileDownLoadManager: downloads the video of an ad ahead of time.
package com.calbedor.advertsdk.common.download;

public class PreloadVideoFileDownLoadManager {
}
