/*
 * Group page for the picture section. It gives the base group fragment a
 * PictureGroupFragmentPagerAdapter, nav request type 3 and no focus banner. It reports tab clicks
 * and holds the header advert item that OriginalSubListFragmentPullAdvertWrapper-style callers set
 * through setHeaderAdItemData. In onCreate it first tells VisitPathTracer about the creation. When
 * the home activity's memory optimization flag is on, it then starts a startup timing record
 * before the base onCreate runs.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.PictureGroupFragmentPagerAdapter;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StartupRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class PictureGroupFragment extends BaseGroupFragment implements GroupFragmentContract.HeaderHasAdHolder {
    /**
     * Static join-point descriptor for onCreate. It is filled once by ajc$preClinit from the
     * static initializer and passed to VisitPathTracer on every onCreate.
     */
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;
    public static boolean isFirstLoadData = true;
    /**
     * Static flag read by recordLog, which records type "1" when it is set and "0" otherwise.
     * recordLog clears it after reading, so only the next record made with the optimization on
     * sees it.
     */
    public static boolean isHadRecycled = false;
    private PictureGroupFragmentPagerAdapter adapter;
    private AdvertItemBean mAdvertItemBean;

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("PictureGroupFragment.java", PictureGroupFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.PictureGroupFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 50);
    }

    protected int obtainNavRequestType() {
        return 3;
    }

    protected boolean showFocusBanner() {
        return false;
    }

    public void resetRefreshedState() {
    }

    static {
        ajc$preClinit();
    }

    /**
     * The tracer is notified before the startup record starts, and both happen before
     * super.onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        VisitPathTracer.aspectOf().onFragmentCreateBefore(Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState));
        if (ArticleHomeActivity.isUseMemoryOptimization) {
            recordLog();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Every StartupRecordHelper call is keyed by this instance's hashCode, which ties the init,
     * the report proxy, the start time and the name and type fields to one record. The finished
     * record is reported through LogUtil.reportLog with ids 188000 and 188010.
     */
    private void recordLog() {
        StartupRecordHelper.initStartupRecorder(hashCode());
        StartupRecordHelper.setReportProxy(hashCode(), new StartupRecorder.ReportProxy() {
            public void onReport(JSONObject json) {
                LogUtil.reportLog(188000, 188010, "", json);
            }
        });
        StartupRecordHelper.recordStart(hashCode(), "openTime");
        StartupRecordHelper.recordUserDefined(hashCode(), "name", "图片");
        StartupRecordHelper.recordUserDefined(hashCode(), "type", isHadRecycled ? "1" : "0");
        if (isHadRecycled) {
            isHadRecycled = false;
        }
    }

    protected void onTabItemClick(int position, View v, ViewGroup parent) {
        // position indexes mTabList directly, while the click stat gets position + 1, so the first
        // tab reports 1.
        if (this.adapter != null && !CollectionUtils.isEmpty(this.adapter.mTabList)) {
            TabEntity tabEntity = this.adapter.mTabList.get(position);
            PVHomeUtil.pvPicNativeBarClick(tabEntity.type, tabEntity.value, position + 1);
        }
    }

    /**
     * The adapter is kept in a field so onTabItemClick can read its tab list; mActivity is cast to
     * ArticleHomeActivity.
     */
    protected BaseGroupFragmentAsyncPagerAdapter obtainPagerAdapter() {
        this.adapter = new PictureGroupFragmentPagerAdapter((ArticleHomeActivity) this.mActivity, getChildFragmentManager());
        return this.adapter;
    }

    public AdvertItemBean getHeaderAdItemData() {
        return this.mAdvertItemBean;
    }

    public void setHeaderAdItemData(AdvertItemBean adItemData) {
        this.mAdvertItemBean = adItemData;
    }
}
