/*
 * Gets a device location fix and, when the located city differs from the city the app currently
 * uses, offers a dialog to switch to it. initLocationClient attaches a callback to the map
 * location instance and then starts a high-accuracy request. The callback forwards the result to
 * the caller's listener, decides whether to prompt, and stops locating. Accepting the dialog
 * copies the current province and city from LocationHelper into DataCache and into the chosen-city
 * fields, then reports them through onClickOK. The SpHelper switch flag, set once the dialog is
 * shown, keeps later fixes from prompting again.
 */
package com.calbedor.main.article.advert.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.map.AHLocation;
import com.calbedor.mainlib.common.map.AHMapLocationFactory;
import com.calbedor.mainlib.common.map.IAHMapLocation;
import com.calbedor.mainlib.common.map.ILocationOKListener;

public class LocationHandler {
    private Activity mActivity;
    private ILocationListener mILocationListener;
    private IAHMapLocation mIahMapLocation;
    /**
     * Last dialog shown, kept so that a new prompt or dismissLocationPrompt can close it.
     */
    private AHCustomDialog mDialogRef;
    private Fragment mFragment;

    public LocationHandler(Activity context, ILocationListener listener) {
        super();
        this.mILocationListener = listener;
        this.mActivity = context;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void initLocationClient() {
        mIahMapLocation = AHMapLocationFactory.getLocationInstance(String.valueOf(mActivity.hashCode()), true, ArticleApplication.getContext());
        mIahMapLocation.initLocation(new ILocationOKListener() {
            @Override
            public void onError(AHLocation ahLocation) {
                mILocationListener.onError(ahLocation);
                // Locating is stopped after an error as well as after a result, rather than being
                // left running.
                stopLocating();
            }

            @Override
            public void onComplete(AHLocation ahLocation) {
                mILocationListener.onComplete(ahLocation);
                String cCityName = ahLocation.getCity();
                // Every 市 character is removed, so a located name ending in it can be compared
                // with a stored name that lacks it.
                if (cCityName.contains("市")) {
                    cCityName = cCityName.replace("市", "");
                }
                String myCityName = DataCache.getMycityname();
                popLocationPrompt(cCityName, myCityName);
                stopLocating();
            }
        });
        // The request is issued only after initLocation, so the callback is already attached when
        // a result arrives.
        startLocating();
    }

    /**
     * 定位，切换城市提示
     */
    public void popLocationPrompt(String locationCityName, String curCityName) {
        boolean isVisible;
        // The prompt is allowed only while the activity is alive and, when it sits in a fragment,
        // while the fragment's user-visible hint is true. With no fragment, the activity check
        // alone decides.
        if((mActivity != null && !mActivity.isFinishing())
            && (mFragment == null || mFragment!= null && mFragment.getUserVisibleHint())) {
            isVisible = true;
        }else {
            isVisible = false;
        }
        // Example: a located "Shanghai" with current "Beijing" and the flag unset shows the
        // dialog, while "Beijing" with "Beijing" does not. Because the test uses contains, a
        // current name that is a substring of the located one also suppresses the dialog.
        if(isVisible&&!TextUtils.isEmpty(locationCityName) && !TextUtils.isEmpty(curCityName)
                && !locationCityName.contains(curCityName)
                && !SpHelper.getIsSwitchFlag()) {
            // Closes any earlier prompt so that only one dialog is on screen.
            dismissLocationPrompt();

            String title = "提示";
            String content = "当前城市为" + curCityName + "，是否切换为" + locationCityName + "？";
            String leftButton = "取消";
            String rightButton = "确定";
            ViewUtils.PromptListener listener = new LocationPrompt();

            mDialogRef = ViewUtils.showDialogPrompt(
                    mActivity, title, content, leftButton, rightButton, listener);

            // The flag is set as soon as the dialog is shown, so it appears at most once while the
            // flag stays true, whether the user accepts or cancels.
            SpHelper.setIsSwitchedFlag(true);
        }
    }

    public void dismissLocationPrompt() {
        if (mDialogRef != null && mDialogRef.isShowing()) {
            mDialogRef.dismiss();
        }
    }

    public void startLocating() {
        // 初始化定位
        mIahMapLocation = AHMapLocationFactory.getLocationInstance(String.valueOf(mActivity.hashCode()), true, ArticleApplication.getContext());
        mIahMapLocation.setHightAccuracyMode(true);
        mIahMapLocation.locationRequest();
    }

    private void stopLocating() {
        // Null when neither initLocationClient nor startLocating has run.
        if(mIahMapLocation != null) {
            mIahMapLocation.locationStop();
        }
    }

    // 切换城市
    private class LocationPrompt implements ViewUtils.PromptListener {

        @Override
        public void onClick(ViewUtils.CLICK_LISTENER clickID) {
            switch (clickID) {
                // Only the right button acts; any other click falls to default and leaves every
                // setting unchanged.
                case RITHT:
                    if(mILocationListener != null) {
                        // The switch uses LocationHelper's current values, not the name shown in
                        // the dialog text.
                        String curProvinceId = LocationHelper.getInstance().getCurrentProvinceId(false);
                        String curProvinceName = LocationHelper.getInstance().getCurrentProvinceName(false);
                        String curCityIdStr = LocationHelper.getInstance().getCurrentCityId(false);
                        String curCityName = LocationHelper.getInstance().getCurrentCityName(false);

                        if(!TextUtils.isEmpty(curCityIdStr) && !TextUtils.isEmpty(curCityName)) {
                            // A city id that yields -1 aborts the switch, leaving every cache
                            // untouched.
                            int curCityId = StringUtil.getInt(curCityIdStr,-1);
                            if(curCityId != -1) {
                                DataCache.setMyProvinceId(curProvinceId);
                                DataCache.setMycityname(curCityName);
                                DataCache.setMycityid(curCityId);

                                //修改已选择城市名称,
                                LocationHelper.getInstance().setChoseCityId(curCityIdStr);
                                LocationHelper.getInstance().setChoseCityName(curCityName);
                                LocationHelper.getInstance().setChoseProvinceId(curProvinceId);
                                // Falls back to the city name when no province name is known.
                                LocationHelper.getInstance().setChoseProvinceName(
                                        TextUtils.isEmpty(curProvinceName) ? curCityName : curProvinceName);
                                mILocationListener.onClickOK(curCityId, curCityName);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Releases the location instance; safe to call before any instance exists.
     */
    public void locationRelease() {
        if(mIahMapLocation != null) {
            mIahMapLocation.locationRelease();
        }
    }

    /**
     * Adds the confirm callback to the location result callbacks, so one listener receives the
     * fix, the error and the switch.
     */
    public interface ILocationListener extends ILocationOKListener {
        void onClickOK(int cityId, String cityName);
    }

}
