/*
 * Static entry points for navigation requests, all backed by the shared NavigationRequestQueue.
 * obtainNavigation and updateNavigationFromMorePage both enqueue the request for the worker
 * thread, while the two cache methods run on the caller's thread.
 */
package com.calbedor.main.article.navigation;

public class NavigationPresenter {

    public static void obtainNavigation(NavigationRequest request) {
        NavigationRequestQueue.getDefaultReqQueue().addRequest(request);
    }

    public static void updateNavigationFromMorePage(NavigationRequest request) {
        NavigationRequestQueue.getDefaultReqQueue().addRequest(request);
    }

    public static void obtainNavigationCacheSync(NavigationRequest request) {
        NavigationRequestQueue.getDefaultReqQueue().obtainNavigationCacheSync(request);
    }

    public static String obtainNavigationCacheSync(String type) {
        return NavigationRequestQueue.getDefaultReqQueue().obtainNavigationCacheSync(type);
    }

}
