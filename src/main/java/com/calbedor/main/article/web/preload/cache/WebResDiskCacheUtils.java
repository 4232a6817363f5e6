/*
 * Keeps a disk cache of text content for article pages. addCache writes the data to a named file
 * under a base directory and records that file's path in an in-memory map keyed by the hash of the
 * caller's key. After each successful write the whole map is saved as JSON to a file named
 * cacheMap, and it is reloaded when the singleton is created, so getCache and checkIsCached keep
 * working across restarts. Initialization picks the base directory, falling back first to external
 * storage and then to the app cache directory.
 */
package com.calbedor.main.article.web.preload.cache;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.util.MD5Utils;
import com.calbedor.main.article.util.StorageUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 单独产生的文章详页内容磁盘缓存
 */
public class WebResDiskCacheUtils {
    private Context context;
    private static volatile WebResDiskCacheUtils webResDiskCacheUtils = null;
    private static final String TAG = WebResDiskCacheUtils.class.getName();
    /**
     * Maps MD5Utils.md5 of a caller's key to the full path of its cached file; several keys can
     * point at the same path when callers reuse a fileName.
     */
    private HashMap<String, String> cacheMap;
    /**
     * Set once in initDiskCache; every data file and the cacheMap index file sit directly under
     * it.
     */
    private String basePath;
    private Gson gson;


    /**
     * Creates the instance lazily on first call; the constructor reads and parses the index file
     * on the calling thread.
     */
    public static synchronized WebResDiskCacheUtils getInstance() {
        if (webResDiskCacheUtils == null) {
            synchronized (WebResDiskCacheUtils.class) {
                webResDiskCacheUtils = new WebResDiskCacheUtils();
            }
        }
        return webResDiskCacheUtils;
    }

    public WebResDiskCacheUtils() {
        context = PluginContext.getInstance().getContext();
        initDiskCache();
    }

    private void initDiskCache() {
        // If the storage helper returns null, the same relative path is built directly under
        // external storage.
        File cacheDir = StorageUtils.getOwnCacheDirectory(PluginContext.getInstance().context, "/autohomemain/article_res");
        if (cacheDir == null) {
            String mImageLoaderDir = Environment.getExternalStorageDirectory().getPath() + "/autohomemain/article_res";
            cacheDir =  new File(mImageLoaderDir);
        }
        try {
            // Resolving the canonical path can throw IOException; basePath then falls back to the
            // app's internal cache directory, and cacheMap may still be null.
            basePath = cacheDir.getCanonicalPath();
            cacheMap = new HashMap<>();
            gson = new Gson();
            String json = getCacheJson();
            if (!TextUtils.isEmpty(json)) {
                cacheMap.putAll(toMap(json));
            }
        } catch (IOException e) {
            e.printStackTrace();
            basePath = context.getCacheDir() + File.separator;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            basePath = context.getCacheDir() + File.separator;
        } finally {
            // Guarantees a non-null map for later lookups, even when the canonical path lookup
            // threw before the map was created.
            if (cacheMap == null) {
                cacheMap = new HashMap<>();
            }
        }
    }

    /**
     * 判断该key对应的内容是否已经缓存到了disk
     * @param key
     * @return
     */
    public boolean checkIsCached(String key) {
        boolean result = false;
        // Opens the file only to prove it is readable and closes it at once; true means getCache
        // returned a stream.
        InputStream cached = getCache(key);
        if (cached != null) {
            result = true;
            try {
                cached.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 添加至磁盘缓存
     *
     * @param key      唯一标识（url或eid）
     * @param data     缓存内容
     * @param fileName 文件名
     * @return
     */
    public boolean addCache(@NonNull String key, @NonNull String data, @NonNull String fileName) {
        boolean result = false;
        //设置url的md5为key
        key = MD5Utils.md5(key);
        InputStream stream = new ByteArrayInputStream(data.getBytes());
        // The file is named by fileName, not by key, so two keys given the same fileName share one
        // file and the later write wins.
        String filePath = basePath + "/" + fileName;
        File file = FileUtil.writeFileFromInput(filePath, stream);
        // The map entry is recorded and the index rewritten only after the data file is written; a
        // failed write returns false and leaves the map unchanged.
        if (file != null) {
            try {
                cacheMap.put(key, filePath);
                // Rewrites the entire index file each time, so the cost grows with the number of
                // entries.
                saveMap(cacheMap);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 读取数据
     *
     * @param key
     * @return
     */
    public InputStream getCache(@NonNull String key) {
        //设置url的md5为key
        key = MD5Utils.md5(key);
        String filePath = cacheMap.get(key);
        // An unknown key gives null without touching the disk.
        return (filePath != null) ? FileUtil.getFileInputStream(context,filePath) : null;
    }

    /**
     * 存储Map
     *
     * @param map
     */
    private void saveMap(HashMap<String, String> map) {
        String jsonString = toJsonStr(map);
        // Skipped when gson is null, since toJsonStr then returns null.
        if (!TextUtils.isEmpty(jsonString)) {
            InputStream stream = new ByteArrayInputStream(jsonString.getBytes());
            FileUtil.writeFileFromInput(basePath + "/" + "cacheMap", stream);
        }
    }

    /**
     * 将Map转为在jsonStr
     *
     * @param map
     * @return
     */
    private String toJsonStr(HashMap<String, String> map) {
        String jsonStr = null;
        if (gson != null) {
            jsonStr = gson.toJson(map);
        }
        return jsonStr;
    }

    /**
     * 将jsonStr转为map
     *
     * @param jsonStr
     * @return
     */
    private HashMap<String, String> toMap(String jsonStr) {
        HashMap<String, String> map = null;
        if (gson != null) {
            map = gson.fromJson(jsonStr, new HashMap<String, String>().getClass());
        }
        return map;
    }

    /**
     * 读取存储Map的json，文件不存在时创建
     *
     * @return
     */
    private String getCacheJson() {
        String cache = null;
        File file;
        try {
            String filePath = basePath + "/" + "cacheMap";
            file = new File(filePath);
            if (file.exists()) {
                cache = FileUtil.getFileContent(filePath);
            } else {
                // A missing index file is created empty and null is returned, so the first run
                // starts with an empty map.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cache;
    }

}
