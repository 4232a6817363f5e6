/*
 * Keeps a static registry from an int request code to a weakly held DataProvider, so one screen
 * can publish its small-video list and a player screen can find it with the same code. The first
 * provider added for a code is kept; getDataProvider returns null if nothing was added or the
 * provider has since been garbage collected. deleteDataProvider frees the code so it can be
 * registered again.
 */
package com.calbedor.main.article.smallvideo.play;

import android.util.SparseArray;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.net.core.ResponseListener;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc   : 小视频列表数据共享池
 * </pre>
 */

public class SmallVideoDataSharer {

    /**
     * Contract for a list owner: hand over its current data, load further pages into the given
     * listener, drop that listener, and accept position syncs and item deletions from the player.
     */
    public interface DataProvider {
        SmallVideoListResult obtainData();
        void loadMore(ResponseListener<SmallVideoListResult> listener);
        void releaseDataShareResponseListener();
        void syncSmallVideoPosition(int position);
        void deleteItem(SmallVideoEntity mSmallVideoEntity);
    }

    /**
     * Created lazily on the first add. The weak references mean the registry does not keep a
     * provider alive on its own.
     */
    private static SparseArray<WeakReference<DataProvider>> dataProviderWeakHashMap;

    public static void addDataProvider(int requestCode,DataProvider dataProvider) {
        if (dataProvider == null){
            return;
        }
        if(dataProviderWeakHashMap == null) {
            dataProviderWeakHashMap = new SparseArray<WeakReference<DataProvider>>(4);
        }
        // An existing entry is kept even if its referent has been cleared, so a second add with
        // the same code does nothing until deleteDataProvider removes it.
        WeakReference<DataProvider> dataProviderRef = dataProviderWeakHashMap.get(requestCode);
        if (dataProviderRef == null) {
            dataProviderRef = new WeakReference<>(dataProvider);
            dataProviderWeakHashMap.put(requestCode,dataProviderRef);
        }
    }

    public static DataProvider getDataProvider(int requestCode){
        DataProvider dataProvider = null;
        if(dataProviderWeakHashMap == null) {
            return dataProvider;
        }
        WeakReference<DataProvider> dataProviderRef = dataProviderWeakHashMap.get(requestCode);
        if (dataProviderRef != null) {
            dataProvider = dataProviderRef.get();
        }
        return dataProvider;
    }

    public static void deleteDataProvider(int requestCode) {
        if(dataProviderWeakHashMap == null) {
            return;
        }
        dataProviderWeakHashMap.remove(requestCode);
    }
}
