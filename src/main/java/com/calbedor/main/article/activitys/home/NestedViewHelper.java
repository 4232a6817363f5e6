/*
 * Passes home-screen events between the host and its child fragments through
 * AHScrollEventObserver, using hash codes as addresses and -1 as none. The notify methods build a
 * JSON message from an event name in HomeActivityProxy.Constants plus a params object.
 * sendNestedMessage wraps the message in an AHEvent that carries sendCode and posts it under
 * notifyCode. A fragment registers under its own hashCode and accepts only events whose sendCode
 * matches its current activity's hashCode. It then gets the raw event, plus typed ChildCallback
 * calls for three event names. The older overloads adapt to ChildCallback, and unregistering
 * removes the entry by the same key.
 */
package com.calbedor.main.article.activitys.home;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver;

import org.json.JSONException;
import org.json.JSONObject;

public class NestedViewHelper {

    /**
     * -1 stands for no object: every notify method sends nothing and returns false when either
     * code is -1.
     */
    public static int getCode(Object object) {
        return object == null ? -1 : object.hashCode();
    }

    /**
     * 通知首页子视图当前是否能够下拉刷新
     */
    public static boolean notifyCanRefresh(int sendCode, int notifyCode, boolean refresh) {
        // Each notify method follows this pattern: it builds the event and params, hands them to
        // sendNestedMessage, and returns false if a code is -1 or JSON building throws. For
        // example, notifyCanRefresh(s, n, true) sends HOME_CAN_PULL_REF with refreshable 1 and the
        // current time.
        boolean success = false;
        if (sendCode != -1 && notifyCode != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(HomeActivityProxy.Constants.KEY_EVENT, HomeActivityProxy.Constants.EVENT_HOME_CAN_PULL_REF);
                JSONObject params = new JSONObject();
                params.put(HomeActivityProxy.Constants.KEY_REFRESHABLE,
                        refresh ? 1 : 0);
                params.put(HomeActivityProxy.Constants.KEY_TIMESTAMP, System.currentTimeMillis());
                jsonObject.put(HomeActivityProxy.Constants.KEY_PARAMS, params);
                success = sendNestedMessage(sendCode, notifyCode, jsonObject.toString());
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public static boolean notifyStartRefreshing(int sendCode, int notifyCode, boolean manual) {
        boolean success = false;
        if (sendCode != -1 && notifyCode != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(HomeActivityProxy.Constants.KEY_EVENT, HomeActivityProxy.Constants.EVENT_HOME_SHOW_PULL_REF_VIEW);
                JSONObject params = new JSONObject();
                params.put(HomeActivityProxy.Constants.KEY_MANUAL,
                        manual ? 1 : 0);
                params.put(HomeActivityProxy.Constants.KEY_TIMESTAMP, System.currentTimeMillis());
                jsonObject.put(HomeActivityProxy.Constants.KEY_PARAMS, params);
                success = sendNestedMessage(sendCode, notifyCode, jsonObject.toString());
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public static boolean notifyRefreshCompleted(int sendCode, int notifyCode) {
        boolean success = false;
        if (sendCode != -1 && notifyCode != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The request-finish event carries an empty params object, with no timestamp.
                jsonObject.put(HomeActivityProxy.Constants.KEY_EVENT, HomeActivityProxy.Constants.EVENT_HOME_SUB_VC_REQUEST_FINISH);
                JSONObject params = new JSONObject();
                jsonObject.put(HomeActivityProxy.Constants.KEY_PARAMS, params);
                success = sendNestedMessage(sendCode, notifyCode, jsonObject.toString());
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * 前往刷新第一个频道
     */
    public static boolean notifyRefresh(int sendCode, int notifyCode, boolean manual) {
        boolean success = false;
        if (sendCode != -1 && notifyCode != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(HomeActivityProxy.Constants.KEY_EVENT, HomeActivityProxy.Constants.EVENT_HOME_FW_PULL_REF);
                JSONObject params = new JSONObject();
                params.put(HomeActivityProxy.Constants.KEY_MANUAL,
                        manual ? 1 : 0);
                params.put(HomeActivityProxy.Constants.KEY_TIMESTAMP, System.currentTimeMillis());
                jsonObject.put(HomeActivityProxy.Constants.KEY_PARAMS, params);
                success = sendNestedMessage(sendCode, notifyCode, jsonObject.toString());
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * 展开/折叠广告位置
     */
    public static boolean notifyUnfold(int sendCode, int notifyCode, boolean unfold) {
        boolean success = false;
        if (sendCode != -1 && notifyCode != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(HomeActivityProxy.Constants.KEY_EVENT, HomeActivityProxy.Constants.EVENT_HOME_FW_UNFOLD);
                JSONObject params = new JSONObject();
                params.put(HomeActivityProxy.Constants.KEY_UNFOLD,
                        unfold ? 0 : 1);
                params.put(HomeActivityProxy.Constants.KEY_TIMESTAMP,
                        System.currentTimeMillis());
                // Every unfold message carries the fixed string "1" under KEY_ZHIBO; the receiver
                // here does not read it.
                params.put(HomeActivityProxy.Constants.KEY_ZHIBO, "1");
                jsonObject.put(HomeActivityProxy.Constants.KEY_PARAMS, params);
                success = sendNestedMessage(sendCode, notifyCode, jsonObject
                        .toString());
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * @param showFocus true：显示焦点图false：隐藏焦点图
     */
    public static boolean notifyFocusShow(int sendCode, int notifyCode,
                                          boolean showFocus) {
        boolean success = false;
        if (sendCode != -1 && notifyCode != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(HomeActivityProxy.Constants.KEY_EVENT, HomeActivityProxy.Constants.EVENT_HOME_FW_FOCUS);
                JSONObject params = new JSONObject();
                params.put(HomeActivityProxy.Constants.KEY_FOCUS_SHOW,
                        showFocus ? 1 : 0);
                params.put(HomeActivityProxy.Constants.KEY_TIMESTAMP, System.currentTimeMillis());
                jsonObject.put(HomeActivityProxy.Constants.KEY_PARAMS, params);
                success = sendNestedMessage(sendCode, notifyCode, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    private static boolean sendNestedMessage(int sendCode, int notifyCode, String message) {
        // Repeats the -1 check the callers already made; true means only that the event was handed
        // to AHScrollEventObserver.notify, not that any listener received it.
        boolean needNotify = sendCode != -1
                && notifyCode != -1;
        if (needNotify) {
            AHScrollEventObserver.AHEvent event = new AHScrollEventObserver.AHEvent();
            event.sendCode = sendCode;
            event.message = message;
            // notifyCode is the observer key; registerNestedScrollViewListener registers each
            // fragment under fragment.hashCode().
            AHScrollEventObserver.notify(notifyCode, event);
        }
        return needNotify;
    }

    public static void registerNestedScrollViewListener(final Fragment fragment, final ChildCallback callback) {
        // A null fragment or a null callback registers nothing.
        if (fragment != null && callback != null) {
            AHScrollEventObserver.register(fragment.hashCode(), new AHScrollEventObserver.ScrollEventListener() {
                @Override
                public void handleEvent(AHScrollEventObserver.AHEvent event) {
                    // Null events and empty messages are dropped.
                    if (event != null && !TextUtils.isEmpty(event.message)) {
                        // An event counts only if its sendCode equals the hash code of the
                        // fragment's current activity, so a detached fragment drops everything and
                        // senders pass getCode(activity) as sendCode.
                        boolean isAttached = fragment.getActivity() != null
                                && fragment.getActivity().hashCode() == event.sendCode;
                        if (isAttached) {
                            // Every accepted event reaches onReceiveEvent first, including events
                            // with no typed callback and messages that then fail to parse.
                            callback.onReceiveEvent(event); // 原数据回调
                            try {
                                JSONObject jsonObject = new JSONObject(event.message);
                                String eventName = jsonObject.optString(HomeActivityProxy.Constants.KEY_EVENT);
                                JSONObject params = jsonObject.optJSONObject(HomeActivityProxy.Constants.KEY_PARAMS);
                                // Only the pull-refresh, unfold and focus events get typed
                                // callbacks; the can-pull, show-pull-view and request-finish
                                // events reach only onReceiveEvent. A missing params object yields
                                // false.
                                if (HomeActivityProxy.Constants.EVENT_HOME_FW_PULL_REF.equals(eventName)) {
                                    callback.onRefresh(params != null && params.optInt(HomeActivityProxy.Constants.KEY_MANUAL) == 1);
                                } else if (HomeActivityProxy.Constants.EVENT_HOME_FW_UNFOLD.equals(eventName)) {
                                    callback.onNestedStickTop(params != null && params.optInt(HomeActivityProxy.Constants.KEY_UNFOLD) == 1);
                                } else if (HomeActivityProxy.Constants.EVENT_HOME_FW_FOCUS.equals(eventName)) {
                                    callback.onNestedFocusShow(params != null && params.optInt(HomeActivityProxy.Constants.KEY_FOCUS_SHOW) == 1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Older form used by some channels: the host's stick-top changes arrive as onScrollChanged
     * (command 1 = stuck to the top, 0 = not; this host sends no scroll offset, so top is 0).
     */
    public static void registerNestedScrollViewListener(final Fragment fragment, final NestedScrollViewReceiver receiver) {
        // A null receiver registers nothing, and the delegated overload skips a null fragment.
        if (receiver == null) {
            return;
        }
        registerNestedScrollViewListener(fragment, new ChildCallback() {
            @Override
            public void onReceiveEvent(AHScrollEventObserver.AHEvent event) {
            }

            @Override
            public void onRefresh(boolean manual) {
            }

            @Override
            public void onNestedFocusShow(boolean show) {
            }

            @Override
            public void onNestedStickTop(boolean stickTop) {
                // Only stick-top changes reach the receiver; refresh, focus and raw events end in
                // the empty methods above.
                receiver.onScrollChanged(stickTop ? 1 : 0, 0, stickTop);
            }
        });
    }

    /**
     * Older form that listens for the host's scroll state; this host sends no scroll-state event,
     * so the fragment is only registered (and unregistered as usual).
     */
    public static void registerNestedScrollViewListener(final Fragment fragment, final NestedScrollViewCallback callback) {
        // The callback is only null-checked and never called, but the fragment is still
        // registered, so unregistering works the same way.
        if (callback == null) {
            return;
        }
        registerNestedScrollViewListener(fragment, new NestedScrollViewReceiver() {
            @Override
            public void onScrollChanged(int command, int top, boolean isStick) {
            }
        });
    }

    /**
     * Removes the listener under the same fragment.hashCode() key used at registration; a null
     * fragment is ignored.
     */
    public static void unRegisterNestedScrollViewListener(Fragment fragment) {
        if (fragment != null)
            AHScrollEventObserver.unregister(fragment.hashCode());
    }

    public interface NestedScrollViewReceiver {
        void onScrollChanged(int command, int top, boolean isStick);
    }

    public interface NestedScrollViewCallback {
        void onScrollStateChanged(int state);
    }

    public interface ChildCallback {

        /**
         * Receives the raw event for every message that passes the empty-message and sendCode
         * checks.
         */
        void onReceiveEvent(AHScrollEventObserver.AHEvent event);

        /**
         * 下拉刷新
         */
        void onRefresh(boolean manual);

        /**
         * 广告焦点图显隐
         */
        void onNestedFocusShow(boolean show);

        /**
         * 广告是否粘顶
         */
        void onNestedStickTop(boolean stickTop);
    }

}
