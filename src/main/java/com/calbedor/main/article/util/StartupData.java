/*
 * Holds two separate key-to-value maps of startup timing records, chosen by the type constant.
 */
package com.calbedor.main.article.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动耗时数据：TYPE_HOOK 为页面打点记录的值，TYPE_AUTO 为自动记录的值，按 key(t1..t9) 存取。
 */
public class StartupData {

    public static final int TYPE_HOOK = 1;
    public static final int TYPE_AUTO = 2;

    /**
     * Backed by a HashMap, so putRecord with a repeated key replaces the earlier value.
     */
    private final Map<String, Object> mHook = new HashMap<>();
    private final Map<String, Object> mAuto = new HashMap<>();

    public void putRecord(int type, String key, Object value) {
        (type == TYPE_AUTO ? mAuto : mHook).put(key, value);
    }

    public Object getRecord(int type, String key) {
        // As in putRecord, any type other than TYPE_AUTO selects the hook map. An absent key
        // returns null.
        return (type == TYPE_AUTO ? mAuto : mHook).get(key);
    }
}
