/*
 * Static helpers for navigation tabs. A tab tag is the string "type-value" built by getTabTag, and
 * most predicates here compare a tag, type, value or scheme against combinations from the nested
 * TYPE and VALUE tables. Other helpers pick the entrance grid column count from screen width and
 * find or remove a tab in a list by tag. None of the helpers keep state, but isNewH5 can rewrite
 * the scheme of the entity it is given.
 */
package com.calbedor.main.article.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class NavHelper {

    /**
     * The screen width in dp is widthPixels / density, truncated. Below 360 dp it uses 3 columns,
     * otherwise 4, and a null context also gives 4. For example, 1080 px at density 3.0 is 360 dp
     * and gives 4, while 1080 px at density 3.5 is 308 dp and gives 3.
     */
    public static int obtainNavEntranceColumnCount(Context context) {
        int defaultCount = 4;
        if (context == null) {
            return defaultCount;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
        if (widthDp < 360) {
            defaultCount = 3;
        }
        return defaultCount;
    }

    /**
     * Every entity gets the same default drawable, and the argument is not read.
     */
    public static int obtainNavIcon(TabEntity entity) {
        return R.drawable.item_icon_navigation_default;
    }

    /**
     * 汽车公告Tab 的 tag(5-117)
     */
    public static String getBulletinTabTag() {
        // Yields "5-117".
        return getTabTag(TYPE.BULLETIN, VALUE.BULLETIN);
    }

    public static boolean isBulletinTab(TabEntity tabEntity) {
        return tabEntity != null && isBulletinTab(tabEntity.getTag());
    }

    /**
     * 是否是汽车公告Tab  99-117  999-117  5-117
     *
     * @param tag
     * @return
     */
    public static boolean isBulletinTab(String tag) {
        // TextUtils.isEmpty also covers null, so tag.equals is never called on a null tag.
        return !TextUtils.isEmpty(tag) && (tag.equals(getTabTag(TYPE.NATIVE, VALUE.BULLETIN))
                || tag.equals(getTabTag(TYPE.RN, VALUE.BULLETIN))
                || tag.equals(getTabTag(TYPE.BULLETIN, VALUE.BULLETIN)));
    }

    /**
     * 是否首位tab
     *
     * @param tag
     * @return
     */
    public static boolean isFirstTab(String tag) {
        // Only the tag "1-0" (ARTICLE with LATEST) counts as the first tab.
        return !TextUtils.isEmpty(tag) && tag.equals(getTabTag(TYPE.ARTICLE, VALUE.LATEST));
    }

    /***
     * 是否需要走广告
     * @param tag
     * @return
     */
    public static boolean isNeedShowHeaderAd(String tag) {
        // The matching tags are "1-0", "2-0", "50-0", "2-116", "1-107", "1-201" and "2-220";
        // VALUE.VIDEO is "0", so the ORIGINAL case builds "50-0".
        return !TextUtils.isEmpty(tag) && (tag.equals(getTabTag(TYPE.ARTICLE, VALUE.LATEST))
                ||tag.equals(getTabTag(TYPE.VIDEO, VALUE.VIDEO)) || tag.equals(getTabTag(TYPE.ORIGINAL, VALUE.VIDEO))
                || tag.equals(getTabTag(TYPE.VIDEO, VALUE.SHORT_VIDEO))
                || tag.equals(getTabTag(TYPE.ARTICLE, VALUE.NEWENERGY))
                || tag.equals(getTabTag(TYPE.ARTICLE, VALUE.PICTURE))
                || tag.equals(getTabTag(TYPE.VIDEO, VALUE.TOPIC)));
    }

    /***
     * 新能源的Tab
     * @return
     */
    public static String getNewEnergyTabTag() {
        // Yields "1-107".
        return getTabTag(TYPE.ARTICLE, VALUE.NEWENERGY);
    }

    /**
     * Example: getTabTag(TYPE.VIDEO, VALUE.SHORT_VIDEO) gives "2-116". Several VALUE names share
     * one string, so differently named pairs can produce the same tag.
     */
    public static String getTabTag(int type, String value) {
        return type + "-" + value;
    }

    /**
     * 移除列表中第一个tag匹配的Tab
     */
    public static List<TabEntity> checkTabList(List<TabEntity> list, String delTabTag) {
        // The list is changed in place and the same reference is returned, so it must support
        // Iterator.remove. Only the first match is removed, because the loop breaks after it. A
        // null or empty list, or an empty tag, returns the input untouched.
        if (!CollectionUtils.isEmpty(list) && !TextUtils.isEmpty(delTabTag)) {
            Iterator<TabEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                TabEntity item = iterator.next();
                if (delTabTag.equals(item.getTag())) {
                    iterator.remove();
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Checks only the scheme prefix. isTypeH5 below checks only the type code (10).
     */
    public static boolean isH5(TabEntity entity) {
        return entity != null && !TextUtils.isEmpty(entity.scheme)
                && entity.scheme.startsWith("autohome://insidebrowser?");
    }

    public static boolean isTypeH5(TabEntity entity) {
        return entity != null && entity.type == TYPE.BROWSER;
    }

    /**
     * 是否H5 Tab, 类型为H5但scheme不是内置浏览器时补全scheme
     */
    public static boolean isNewH5(TabEntity entity) {
        if (entity == null) {
            return false;
        }
        if (TextUtils.isEmpty(entity.scheme)) {
            return entity.type == TYPE.BROWSER;
        }
        if (entity.scheme.startsWith("autohome://insidebrowser?")) {
            return true;
        }
        if (entity.type == TYPE.BROWSER) {
            entity.scheme = "autohome://insidebrowser?url=" + entity.scheme;
            return true;
        }
        return false;
    }

    public static boolean isRN(TabEntity entity) {
        // True only for type 999.
        return entity != null && entity.type == TYPE.RN;
    }

    public static boolean isCreateWithScheme(TabEntity entity) {
        // True only for type 99.
        return entity != null && entity.type == TYPE.NATIVE;
    }

    public static TabEntity obtainTab(List<TabEntity> tabEntities, String tabTag) {
        // Scans in order and returns the first entity whose tag equals tabTag, skipping null
        // elements. It returns null for an empty list, an empty tag or no match.
        if (CollectionUtils.isEmpty(tabEntities) || TextUtils.isEmpty(tabTag)) {
            return null;
        }
        int size = tabEntities.size();
        for (int i = 0; i < size; i++) {
            TabEntity entity = tabEntities.get(i);
            if (entity != null && tabTag.equals(entity.getTag())) {
                return entity;
            }
        }
        return null;
    }

    public static boolean isVideoTab(String tag) {
        // Matches only "2-0".
        return !TextUtils.isEmpty(tag) && tag.equals(getTabTag(TYPE.VIDEO, VALUE.VIDEO));
    }

    public static boolean isAttentionTab(TabEntity entity) {
        // Either type 110 or type 999 qualifies, but the value must be "1". Calling equals on the
        // constant means a null value gives false.
        return entity != null && (TYPE.ATTENTION == entity.type || TYPE.RN == entity.type)
                && VALUE.ATTENTION.equals(entity.value);
    }


    /**
     * Numeric type codes that form the first half of a tag. Some share a number, such as ARTICLE
     * and AUTO_SHOW_SUB_TAB_INTERVIEW (both 1).
     */
    public static class TYPE {

        public static final int ARTICLE = 1;
        public static final int VIDEO = 2;
        public static final int BULLETIN = 5;   // 汽车公告
        public static final int CAR = 101;      // 牌系频道
        public static final int AUTO_SHOW = 30;      // 车展
        public static final int RN = 999;

        public static final int ATTENTION = 110;

        public static final int ORIGINAL = 50;
        public static final int NATIVE = 99;            // scheme nativeview
        public static final int BROWSER = 10;           // scheme h5

        public static final int SEARCH = 20;

        public static final int AUTO_SHOW_SUB_TAB_INTERVIEW = 1;

        public static final int MORE = -1;

        public static final int ARTICLE_CAR = 1010;
    }

    public static class CHANEL {
        public static final int AUTO_SHOW = 10400;            // 车展的chanel值
    }


    /**
     * String codes that form the second half of a tag. Many repeat ("0" is ALL, VIDEO, LATEST,
     * BUY_CAR and ORIGINAL), so a value only has meaning together with the type it is paired with.
     */
    public static class VALUE {

        // type == 1 ARTICLE_NEWS
        public static final String TRAVELS = "100";             // 旅游
        public static final String AHARTICLE = "100";
        public static final String KOUBEI = "320";
        public static final String CULTURE = "97";
        public static final String SHOPPING = "60";
        public static final String DOUBLE11 = "90";
        public static final String ASSISENT = "400";            // 车友
        public static final String TECHNOLOGY = "102";         // 科技
        public static final String NEWENERGY = "107";           // 新能源
        public static final String SERVICE = "320";             // 服务
        public static final String LOCATION = "550";
        public static final String CULTURE_AND_REFIT = "97107";
        public static final String BULLETIN = "117";            // 汽车公告

        public static final String ORIGINAL_SUB_TAB_INDUSTRY = "207";     // 原创二级Tab中的行业号

        public static final String INDUSTRY = "119";       // 品牌行业号

        public static final String ALL = "0";
        public static final String NEWS = "1";              // 咨询
        public static final String QUOTATION = "2";
        public static final String EVALUATE = "3";
        public static final String PICTURE = "201";         // 图片tab
        public static final String SELECTED = "205";        // 精选tab
        public static final String VIDEO = "0";
        public static final String ATTENTION = "1";         // 关注
        public static final String SPEC_VIDEO = "21";
        public static final String TOPIC = "220";           // 话题
        public static final String SERIES_NEWS = "10";      // 车系新闻
        public static final String SERIES_VIDEO = "11";     // 车系视频
        public static final String SUB_TAB_LIVE = "101";

        // type == 2
        public static final String SHORT_VIDEO = "116";      // 小视频

        public static final String CAR = "82";

        // type == 101
        public static final String CAR_PIC = "2";
        public static final String CAR_EVALUATING = "10002";
        public static final String CAR_FRIEND = "400";

        // 游戏栏目品牌行业号
        public static final String GAME_NEWS = "1";
        public static final String GAME_CHEJIAHAO = "2";
        public static final String GAME_VIDEO = "3";
        public static final String GAME_LIVE = "4";

        // type == 30  车展
        public static final String AUTO_SHOW_SUB_TAB_LIVE = "4";
        public static final String AUTO_SHOW_SUB_TAB_SMALL_VIDEO = "5";
        public static final String AUTO_SHOW_SUB_TAB_INTERVIEW = "8";

        /**车库头部相关*/
        public static final String LATEST = "0";               //   最新

        public static final String BUY_CAR = "0";
        public static final String CAR_ALL = "10000";
        public static final String CAR_DETAIL = "99";
        public static final String CAR_ARTICLE = "10001";
        public static final String UCHUANG = "118";         // 用户原创
        public static final String MORE = "-1";             // 查看更多


        /**原创*/
        public static final String ORIGINAL = "0";
        /**原创视频*/
        public static final String ORIGINAL_VIDEO = "1";
        /**搜索*/
        public static final String SEARCH = "4";

    }
}
