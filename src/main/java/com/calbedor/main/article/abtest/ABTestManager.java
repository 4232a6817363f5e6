/*
 * Caches A/B test versions per experiment variable and offers yes/no checks built on them. init()
 * loads six variables from AHABTesting into mVersionMap; getVersion and the is* checks read only
 * that map, so before init they see null and return false. obtainVersion and obtainVersionSync
 * skip the map and ask AHABTesting on every call without storing the result. is4x3ByGray stands
 * apart: it reads a stored flag once and keeps it in a static field.
 */
package com.calbedor.main.article.abtest;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.main.article.util.SPUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/////////////////////////////////////////
/**
 * AB测试管理类....
 */
public class ABTestManager {

    /**
     * Created lazily by the synchronized getInstance; every static helper reaches the map through
     * it.
     */
    private static ABTestManager mInstance;
    private static boolean isDebug = false;
    /**
     * -1 means not yet read. After the first is4x3ByGray call it holds 1 or 0 and is never read
     * again, so a later SPUtil change is not seen until the process restarts.
     */
    private static int flag4x3ByGray = -1;
    /**
     * Maps a variable name to its version; filled by initVersionMap and read by getVersion.
     */
    private Map<String, String> mVersionMap = new HashMap<>();

    private ABTestManager() {
    }

    public synchronized static ABTestManager getInstance() {
        if (mInstance == null) {
            mInstance = new ABTestManager();
        }
        return mInstance;
    }

    // 预先加载AB变量
    public static void init() {
        getInstance().initVersionMap();
    }

    private void initVersionMap() {

        String TopickPKVersion = AHABTesting.get().getTestVersionWithVariable(ArticleABTestConst.ABTEST_TOPICK_PK);
        mVersionMap.put(ArticleABTestConst.ABTEST_TOPICK_PK, TopickPKVersion);

        String Card4X3Version = AHABTesting.get().getTestVersionWithVariable(ArticleABTestConst.ABTEST_4X3);
        mVersionMap.put(ArticleABTestConst.ABTEST_4X3, Card4X3Version);

        String adLoading = AHABTesting.get().getTestVersionWithVariable(ArticleABTestConst.AD_LOADING);
        mVersionMap.put(ArticleABTestConst.AD_LOADING, adLoading);

        String smallVideoComment = AHABTesting.get().getTestVersionWithVariable(ArticleABTestConst.ABTEST_SMALLVIDEO_COMMENT);
        mVersionMap.put(ArticleABTestConst.ABTEST_SMALLVIDEO_COMMENT, smallVideoComment);

        String carAnalysisVersion = AHABTesting.get().getTestVersionWithVariable(ArticleABTestConst.CAR_ANALYSIS);
        mVersionMap.put(ArticleABTestConst.CAR_ANALYSIS, carAnalysisVersion);

        // SMALL_VIDEO alone uses the Sync lookup; the other five variables use
        // getTestVersionWithVariable.
        String mySmallVideoVersion = AHABTesting.get().getTestVersionWithVariableSync(ArticleABTestConst.SMALL_VIDEO);
        mVersionMap.put(ArticleABTestConst.SMALL_VIDEO, mySmallVideoVersion);


        Log.i("xxc", "initVersionMap: " + new Gson().toJson(mVersionMap));
    }

    ///////////////////////////////////////////////////////////////
    private String initCache(String abvariable) {
        String abVersion = "";
        if (TextUtils.isEmpty(abvariable)) {
            return abVersion;
        }
        abVersion = AHABTesting.get().getTestVersionWithVariable(abvariable);
        mVersionMap.put(abvariable, abVersion);
        return abVersion;
    }

    ///////////////////////////////////////////////////////////////
    //判断是否是B 组优化.广告Laoding优化
    public static boolean isADLoadingOptimization() {
        String ver = getVersion(ArticleABTestConst.AD_LOADING);
        // The match is exact and case-sensitive: a cached "B" gives true, while "b", "A" or a
        // never-loaded variable (null) give false.
        return !TextUtils.isEmpty(ver) && ver.equals("B");
    }

    //判断小视频是否隐藏评论框
    public static boolean isHideSmallVideoCommentEdit() {
        String version = getVersion(ArticleABTestConst.ABTEST_SMALLVIDEO_COMMENT);
        return (!TextUtils.isEmpty(version)) && version.equals("hide");
    }

    //文章页车辆信息识别
    public static boolean isShowCarAnalysis() {
        String abVal = getVersion(ArticleABTestConst.CAR_ANALYSIS);
        return !TextUtils.isEmpty(abVal) && abVal.equals("B");
    }

    /**
     * 文章页小视频开关AB
     */
    public static boolean isShowSmallVideo() {
        String abVal = getVersion(ArticleABTestConst.SMALL_VIDEO);
        return !TextUtils.isEmpty(abVal) && abVal.equals("show");
    }

    /**
     * Returns null for an empty name or for a variable that init() never loaded; it never queries
     * AHABTesting itself.
     */
    public static String getVersion(String variable) {
        if (TextUtils.isEmpty(variable)) {
            return null;
        }
        return getInstance().mVersionMap.get(variable);
    }


    /**
     * 在需要的时候直接获取ab版本
     */
    public static String obtainVersionSync(String abvariable) {
        // An empty name gives "" here, unlike getVersion's null, and the result is not cached in
        // mVersionMap.
        if (TextUtils.isEmpty(abvariable)) {
            return "";
        }
        return AHABTesting.get().getTestVersionWithVariableSync(abvariable);
    }

    /**
     * 在需要的时候直接获取ab版本
     */
    public static String obtainVersion(String abvariable) {
        if (TextUtils.isEmpty(abvariable)) {
            return "";
        }
        return AHABTesting.get().getTestVersionWithVariable(abvariable);
    }


    /**
     * 4:3模式是否管控
     */
    public static boolean is4x3ByGray() {
        // If SPUtil returns true on the first call, 1 is stored and true is returned; if it
        // returns false, 0 is stored and every later call returns false.
        if (flag4x3ByGray == -1) {
            flag4x3ByGray = SPUtil.get4x3ByGrayControll() ? 1 : 0;
        }
        if (flag4x3ByGray != 1) {
            return false;
        }
        return true;
    }


}
