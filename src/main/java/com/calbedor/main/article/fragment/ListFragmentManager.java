/*
 * Turns navigation tab descriptions into the fragment shown for each channel, and reads which
 * navigation channels the user has picked. generateFragment first sends channel id 10400 to the
 * auto show group. Any other tab is dispatched on its type and then on its value, through
 * createCommonFragment and its article and video helpers. Type, value, scheme and isbi are then
 * copied into the fragment's arguments. isCreateFragmentFromPlugin and isServiceTab are separate
 * static checks on the same type/value pairs. The navigation config methods filter the full
 * channel list from AppConfigDb by a key string saved through SpHelper, and position looks up a
 * channel name in that filtered result.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.commonlib.tools.DES3Utils;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.main.article.fragment.autoshow.AutoShowGroupFragment;
import com.calbedor.main.article.fragment.industry.IndustryGroupFragment;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.newenergy.EnergyChannelFragment;
import com.calbedor.main.article.platform.fragment.ArticlePlatformListFragment;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoGroupFragment;
import com.calbedor.main.article.video.CommonVideoListFragment;
import com.calbedor.mainlib.business.db.AppConfigDb;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListFragmentManager {
    /**
     * Key under which SpHelper holds the user's chosen channels as comma-separated "type-sid"
     * keys, the same form mapKey builds.
     */
    private static final String CONFIGURATION = "article_navigation_configuration";
    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static ListFragmentManager instance;

    private ListFragmentManager() {
    }

    public static ListFragmentManager getInstance() {
        if (null == instance) {
            instance = new ListFragmentManager();
        }
        return instance;
    }

    /**
     * Returns a route string for tabs whose fragment is opened from elsewhere, or null when the
     * tab is built here. Type is checked first, then value: type 1 with 320, 118 or 100; type 2
     * with 320 or 400; type 5 with 117; type 110 with 1. The same value can give different routes
     * under different types, and type 1 with value 400 matches no branch and returns null.
     */
    public static String isCreateFragmentFromPlugin(TabEntity tabEntity) {
        String scheme = null;
        if (tabEntity.type == 1) {
            switch (tabEntity.value) {
                case "320":
                    scheme = "autohome://discovery/service";
                    break;
                case "118":
                    scheme = "autohomefragment://articleplatform";
                    break;
                case "100":
                    scheme = "autohomefragment://travel";
                    break;
            }
        } else if (tabEntity.type == 2) {
            if (tabEntity.value.equals("320")) {
                scheme = "autohome://reputation/reputationchanel?subviewmode=1&from=101";
            } else if (tabEntity.value.equals("400")) {
                scheme = "autohomefragment://carfriend/circlesquare";
            }
        } else if (tabEntity.type == 5) {
            if (tabEntity.value.equals("117")) {
                scheme = "autohomefragment://liveshow/liveshowlist";
            }
        } else if (tabEntity.type == 110) {
            if (tabEntity.value.equals("1")) {
                scheme = "autohomefragment://attention/feed";
            }
        }
        return scheme;
    }

    /**
     * True only for type 1 with value 320, the same pair isCreateFragmentFromPlugin maps for type
     * 1; a null tab gives false.
     */
    public static boolean isServiceTab(TabEntity tabEntity) {
        boolean isServiceTab = false;
        if (tabEntity != null) {
            if (tabEntity.type == 1 && "320".equals(tabEntity.value)) {
                isServiceTab = true;
            } else {
                isServiceTab = false;
            }
        }
        return isServiceTab;
    }

    /**
     * 非游戏列表中的频道
     */
    public BaseFragment generateFragment(TabEntity tabEntity) {
        return generateFragment(tabEntity, false);
    }

    /**
     * Returns null when the tab is null, has an empty value or has type Integer.MIN_VALUE;
     * otherwise it builds a fragment and fills its arguments. isFromGameList only matters for
     * article value 201.
     */
    public BaseFragment generateFragment(TabEntity tabEntity, boolean isFromGameList) {
        BaseFragment fragment = null;
        if (tabEntity != null && !TextUtils.isEmpty(tabEntity.value) && tabEntity.type != Integer.MIN_VALUE) {
            Bundle bundle = new Bundle();
            // Channel id 10400 wins over type and value and always yields AutoShowGroupFragment.
            if(tabEntity.channelid == 10400){
                fragment = new AutoShowGroupFragment();
            }else{
                fragment = createCommonFragment(tabEntity, isFromGameList);
            }
            // The int type is stored as a string, so 1 becomes "1", and the scheme is stored under
            // the key "title".
            bundle.putString("type", "" + tabEntity.type);
            bundle.putString("value", tabEntity.value);
            bundle.putString("title", tabEntity.scheme);
            bundle.putInt("isbi", tabEntity.isbi);
            // Arguments the fragment already carries are kept, and these four keys are added over
            // them with putAll; setArguments is used only when there are none.
            if(fragment.getArguments() != null){
                fragment.getArguments().putAll(bundle);
            }else{
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    /**
     * Dispatches on tab type: 2 goes to the video helper, 10 to an embedded browser page, 50 to
     * OriginalGroupFragment, and 1 and every other type go to the article helper.
     */
    private BaseFragment createCommonFragment(TabEntity tabEntity, boolean isFromGameList) {
        Fragment fragment = null;
        switch (tabEntity.type) {
            case 2:
                fragment = generateVideoFragment(tabEntity);
                break;
            case 1:
                fragment = generateArticleFragment(tabEntity, isFromGameList);
                break;
            case 10:
                // Type 10 shows tabEntity.scheme as a web page, and the browser is given the tab
                // tag, the scheme and the current city and province from LocationHelper.
                fragment = new ArticleCommonBrowerFragment();
                ArticleCommonBrowerFragment browerFragment = (ArticleCommonBrowerFragment)fragment;
                browerFragment.setBrowserTypeTag(tabEntity.getTag(),tabEntity.scheme,true);
                browerFragment.setmCurrentCityId(LocationHelper.getInstance().getCurrentCityId()).setmCurrentProvinceId(LocationHelper.getInstance().getCurrentProvinceId())
                        .setmCurrentCityName(LocationHelper.getInstance().getCurrentCityName());

                // Supplies the browser's value encoder. The bytes are encrypted by DES3Utils and
                // Base64 encoded without line breaks, then made URL-safe: + becomes -, / becomes
                // _, and = padding is dropped, so "ab+c/d==" becomes "ab-c_d". A null encryption
                // result gives the empty string.
                browerFragment.setSecretImpl(new CommonBrowserFragment.SecretInterface() {
                    @Override
                    public String secret(String originValue) {
                       byte[] originValuebt = DES3Utils.encryptMode(originValue.getBytes());
                        String mSecretStr ="";
                        if(originValuebt!=null){
                            mSecretStr =  Base64.encodeToString(originValuebt,Base64.NO_WRAP);
                            if(!TextUtils.isEmpty(mSecretStr)){
                                mSecretStr=mSecretStr.replace("+", "-").replace("/", "_").replace("=","");
                            }
                        }
                        return mSecretStr;
                    }
                });
                browerFragment.setLoadUrl(tabEntity.scheme);
                break;
            case 50:
                fragment = new OriginalGroupFragment();
                break;
            default:
                fragment = generateArticleFragment(tabEntity, isFromGameList);
                break;
        }
        return (BaseFragment) fragment;
    }

    /**
     * Matches the trimmed value, so " 205 " still selects NewSeletedFragment, and unlisted values
     * get ArticleListFragment.
     */
    private BaseFragment generateArticleFragment(TabEntity tabEntity, boolean isFromGameList) {
        String value = tabEntity.value.trim();
        BaseFragment fragment;
        switch (value) {
            case "2":// 报价
                fragment = new QuotationListFragment();
                break;
            case "205":
                fragment = new NewSeletedFragment();
                break;
            case "107":
                fragment = new EnergyChannelFragment();
                break;
            case "119":
                fragment = new IndustryGroupFragment();
                break;
            case "0":
                fragment = new FirstIntelligentListNewUIFragment();
                break;
            case "118":// 用户原创（平台）
                fragment = new ArticlePlatformListFragment();
                break;
            // The only value that depends on isFromGameList: the flat PictureListFragment inside
            // game lists, and PictureGroupFragment everywhere else.
            case "201":
                if (isFromGameList) {
                    fragment = new PictureListFragment();
                } else {
                    fragment = new PictureGroupFragment();
                }
                break;
            default:
                fragment = new ArticleListFragment();
                break;
        }
        return fragment;
    }

    /**
     * Matches the value as it is, without trimming; values other than 0, 220, 1 and 116 get
     * CommonVideoListFragment.
     */
    private BaseFragment generateVideoFragment(TabEntity tabEntity) {
        BaseFragment fragment;
        switch (tabEntity.value) {
            case "0":
                fragment = new VideoGroupFragment();
                break;
            case "220":
                fragment = new TopicGroupFragment();
                break;
            case "1":
                fragment = new OriginalListFragment();
                break;
            case "116":
                fragment = new SmallVideoGroupFragment();
                break;
            default:
                fragment = new CommonVideoListFragment();
                break;
        }
        return fragment;
    }

    /**
     * 视频子列表：每个视频分类一个 VideoListFragment（type 2，id 为分类值），装进 host 的 ViewPager；
     * pageLimit 为预加载的页数。
     */
    public void generateVideoFragmentsFromConfig(Fragment host, AHViewPager viewPager, List<TabEntity> tabList, int pageLimit) {
        // Titles and fragments are filled in the same loop, so index i in both lists stands for
        // the same tab when the adapter receives them.
        List<String> titles = new ArrayList<>();
        List<BaseFragment> fragments = new ArrayList<>();
        for (TabEntity tab : tabList) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            bundle.putString("id", tab.value);
            bundle.putString("articleTitle", tab.name);
            VideoListFragment fragment = new VideoListFragment();
            fragment.setArguments(bundle);
            titles.add(tab.name);
            fragments.add(fragment);
        }
        viewPager.setOffscreenPageLimit(pageLimit);
        // The host's child fragment manager is used, so the video pages are nested inside host.
        viewPager.setAdapter(new BaseFragmentPagerAdapter(host.getChildFragmentManager(), titles, fragments));
    }

    /**
     * Trims both parts before joining them, e.g. type " 1 " and sid "12" give "1-12".
     */
    private String mapKey(ChooseEntity entity) {
        StringBuffer sbf = new StringBuffer();
        sbf.append(entity.getType().trim()).append("-").append(entity.getSid().trim());
        return sbf.toString();
    }

    /**
     * Returns the chosen channels in the order of the saved keys, or the full list when nothing is
     * saved. A key that matches no entity is skipped, and pieces are not trimmed, so in "1-3, 1-1"
     * the second key matches nothing. Example: saved "1-3,1-1" over entities 1-1, 1-2, 1-3 yields
     * [1-3, 1-1].
     */
    public List<ChooseEntity> loadCurrentNavigationConfig() {
        List<ChooseEntity> temp = new ArrayList<ChooseEntity>();
        List<ChooseEntity> allConfigList = loadAllNavigationConfig();
        String sp = SpHelper.getString(CONFIGURATION, null);
        if (sp != null) {
            String[] spArray = sp.split(",");
            for (String ss : spArray) {
                for (ChooseEntity entity : allConfigList) {
                    if (ss.equals(mapKey(entity))) {
                        temp.add(entity);
                    }
                }
            }
            // Once any string is saved only matched entities remain, so a saved empty string
            // yields an empty list, not the full one.
            allConfigList = temp;
        }
        return allConfigList;
    }

    public List<ChooseEntity> loadAllNavigationConfig() {
        return AppConfigDb.getInstance().getConfig("newstype", 1);
    }

    /**
     * Reloads the current config on every call and returns the index of the first channel whose
     * trimmed name equals the trimmed title, or -1.
     */
    public int position(String title) {
        List<ChooseEntity> currentNavigationConfig = loadCurrentNavigationConfig();
        int position = -1;
        for (int i = 0; i < currentNavigationConfig.size(); i++) {
            if(currentNavigationConfig.get(i).getName().trim().equals(title.trim())){
                position = i;
                break;
            }
        }
        return position ;
    }
}
