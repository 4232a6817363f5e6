/*
 * A process-wide singleton that forwards list scroll events to at most one registered
 * ScrollStateObserver. The holder class creates the instance on the first getInstance call.
 * Registering replaces any previous observer, and unregistering clears whichever observer is set.
 */
package com.calbedor.main.article.listener;

import android.widget.AbsListView;

public class ScrollStateObserable {

    private ScrollStateObserver mScrollStateObServer;

    private ScrollStateObserable() {
    }

    private static class ScrollStateObserableHodler {
        private static final ScrollStateObserable INSTANCE = new ScrollStateObserable();
    }

    public static ScrollStateObserable getInstance() {
        return ScrollStateObserable.ScrollStateObserableHodler.INSTANCE;
    }


    /**
     * 注册监听
     * @param observer
     */
    public void registerObserve(ScrollStateObserver observer){
        this.mScrollStateObServer = observer;
    }

    /**
     * 取消监听
     */
    public void unRegisterObserve(){
        this.mScrollStateObServer = null;
    }

    /**
     * 发生滚动
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    public void notifyOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
    	// Exceptions thrown by the observer are caught and printed, so they never reach the scroll
    	// callback that calls this.
    	try {
			if(mScrollStateObServer != null){
				mScrollStateObServer.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 滚动监听器
     * @param view
     * @param scrollState
     */
    public void notifyNnScrollStateChanged(AbsListView view, int scrollState){
    	// Same catch as notifyOnScroll: an observer failure is printed instead of propagating.
    	try {
			if(mScrollStateObServer != null){
				mScrollStateObServer.onScrollStateChanged(view,scrollState);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
