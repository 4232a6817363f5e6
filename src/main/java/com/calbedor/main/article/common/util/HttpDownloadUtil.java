package com.calbedor.main.article.common.util;

/**
 * 与 util.HttpDownloadUtil 相同(downFileForStream)。
 */
public class HttpDownloadUtil extends com.calbedor.main.article.util.HttpDownloadUtil {
}
