package com.calbedor.main.article.util;

/**
 * 一次启动耗时记录的上报状态。
 */
public class StartupRecordInfo {
    /** 上报请求已成功 */
    public boolean isSuccess;
}
