/*
 * A singleton holding at most one UIStateObserver and passing lifecycle state changes to it.
 * Registering replaces the previous observer.
 */
package com.calbedor.main.article.listener;

/**
 * 生命周期观察者
 */
public class UIStateObserable {

    private UIStateObserable(){}

    private static class UIStateListenerHolder {

        private final static UIStateObserable INSTANCE = new UIStateObserable();
    }

    public final static UIStateObserable getInstance() {
        return UIStateListenerHolder.INSTANCE;
    }

    /**
     * Public, so callers can also assign it directly without going through registered.
     */
    public UIStateObserver mUIStateObserve;

    /**
     * 注册监听器
     * @param uiStateListener
     */
    public void registered(UIStateObserver uiStateListener){
        this.mUIStateObserve = uiStateListener;
    }

    /**
     * Ignores its argument and clears whatever observer is registered, even one registered by
     * another caller.
     */
    public void unregistered(UIStateObserver uiStateListener){
        this.mUIStateObserve = null;
    }

    public void notifyUISateChange(UIStateObserver.UIStateType uiStateType){
    	// Observer exceptions are caught and printed, so a failing observer does not reach the
    	// notifying caller.
    	try {
			if(mUIStateObserve != null){
				mUIStateObserve.UIStateChanage(uiStateType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
