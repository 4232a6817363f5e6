/*
 * Switches advert cards between visible and invisible as the screen shown inside each landing page
 * changes. Cards register under the hash code of their view or card. For each page name, the
 * observer remembers the hash code of the current UI. On a change it hides the old card and shows
 * the new one, but only while the parent page is resumed. onResume and onPause with a page name
 * toggle that parent state and show or hide that page's current card.
 */
package com.calbedor.main.article.advert.view.adv.observer;

import android.util.SparseArray;

import com.calbedor.main.article.advert.facade.AdvertBaseFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 按落地页记录当前界面，切换广告卡片的可见状态
 */
public class AdvertUIObserver {
    private static AdvertUIObserver instance;
    // 当前落地页名称
    private String mCurrentActivityName;
    /**key: 落地页名称; value: 落地页内这里设置的可见界面who's hashcode
     */
    private Map<String, Integer> mCurrentUIHashCode;
    private SparseArray<AdvertBaseFacade> advertUIMap;
    private boolean isParentVisible;
    private AdvertUIObserver(){
        mCurrentUIHashCode = new HashMap<>();
        mCurrentActivityName = "";
        advertUIMap = new SparseArray<>();
    }

    public static AdvertUIObserver getInstance(){
        if(instance == null) {
            instance = new AdvertUIObserver();
        }
        return instance;
    }

    /**调用setCurrentUI(who)前必须调用该方法**/
    public void setCurrentUI(Object who, String activityname){
        mCurrentActivityName = activityname;
        if(who != null) {
            setCurrentUI(who.hashCode());
        }
    }

    /**
     * 让 AdvertUIObserver 拿到当前最新的 UI
     * hashc: 某个View 或者 某个界面 或者 tab等的hashcode
     */
    public void setCurrentUI(int hashc){
        // Null is checked first, so the unboxing comparison never sees a missing entry. Example:
        // stored 111, new 222, parent visible: card 111 turns invisible and 222 visible, and a
        // repeated 222 changes nothing.
        if((mCurrentUIHashCode.get(mCurrentActivityName) == null
            || mCurrentUIHashCode.get(mCurrentActivityName) != hashc)
                && isParentVisible){
            onPause(mCurrentUIHashCode.get(mCurrentActivityName));
            onResume(hashc);
        }
        // Recorded even while the parent is paused, so the next onResume(activityname) shows this
        // UI.
        mCurrentUIHashCode.put(mCurrentActivityName, hashc);
    }

    private void onResume(Integer who) {
        if(who!= null) {
            AdvertBaseFacade advertBaseFacade = advertUIMap.get(who);
            if (advertBaseFacade != null) {
                advertBaseFacade.visible();
            }
        }
    }

    private void onPause(Integer who) {
        if(who!= null) {
            AdvertBaseFacade advertBaseFacade = advertUIMap.get(who);
            if (advertBaseFacade != null) {
                advertBaseFacade.invisible();
            }
        }
    }

    /** activityname: 落地页名称 **/
    public void onResume(String activityname){
        // This parent flag is shared by all pages, not kept per page.
        isParentVisible = true;
        onResume(mCurrentUIHashCode.get(activityname));
    }

    public void onPause(String activityname){
        isParentVisible = false;
        onPause(mCurrentUIHashCode.get(activityname));
    }

    /** who: 某个View 或者 某个卡片 */
    public void registerUI(Object who, AdvertBaseFacade baseFacade){
        if(who != null){
            // Keyed by hash code only, so two objects with equal hash codes share one slot and the
            // later registration wins.
            advertUIMap.put(who.hashCode(), baseFacade);
        }
    }

    /** who: 某个View 或者 某个卡片 */
    public void unRegisterUI(Object who){
        if(who != null){
            advertUIMap.remove(who.hashCode());
        }

    }
}
