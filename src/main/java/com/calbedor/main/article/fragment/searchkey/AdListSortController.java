/*
 * Fills the home header's two search bars with rolling search hints, built from ad entries, from
 * search keywords fetched from the network, or from both merged. showAllAdSearchKey picks the
 * path: a null ad list asks for keywords only, a list of exactly four ads is shown as it is, and
 * any other list is merged with fetched keywords by getSearchKeyList. Each path installs click
 * listeners that report the click and open the search page with a JSON payload, and schedule
 * listeners that report exposure for the entry scrolling into view. The keyword callbacks keep
 * their merged list in mTempSearchWord, which both bars' listeners read by index, and mSearchWord
 * holds the last ad entry that became visible.
 */
package com.calbedor.main.article.fragment.searchkey;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.home.HomeActivityProxy;
import com.calbedor.main.article.bean.result.SearchKey;
import com.calbedor.main.article.bean.result.SearchKeyWordGroup;
import com.calbedor.main.article.bean.result.SearchKeyWordGroups;
import com.calbedor.main.article.bean.result.SearchKeyWordResult;
import com.calbedor.main.article.bean.result.SearchWord;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.servant.ArticleSearchWordsServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.SearchBar;
import com.calbedor.main.article.view.scrollSearchText.ScrollTextLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListSortController {
    /**
     * Used to start the search page; every click listener returns early when it is null or
     * finishing, so clicks do nothing after clearMemory.
     */
    Activity mActivity;
    /**
     * Last ad entry that scrolled into view on a keyword-backed bar; set by the schedule listener
     * in setSearchWord and reset to null when the four-ad path runs or a new keyword request
     * starts.
     */
    private SearchWord mSearchWord;
    /**
     * Created lazily by the first keyword request and reused after that; releaseRes cancels
     * through it and clearMemory drops it, so a later request builds a new one.
     */
    ArticleSearchWordsServant mSearchWordsServant;
    /**
     * Checked in each keyword callback so a result that arrives after the fragment is detached,
     * being removed, or cleared is dropped before it touches the bars.
     */
    BaseFragment baseFragment;

    public AdListSortController(Activity activity,BaseFragment baseFragment) {
        this.mActivity = activity;
        this.baseFragment= baseFragment;
    }

    public SearchWord getmSearchWord() {
        return mSearchWord;
    }

    private final int TYPE_TOP = 0;
    private final int TYPE_NORMOL = 1;

    /**
     * Tells which of the two bars reports exposure: when true only the bar tagged "FRAGMENT" is
     * silenced, when false only the one tagged "TOP" is, so a single bar reports at a time.
     */
    private boolean isNestedStickTop = false;

    public void setNestedStickTop(boolean nestedStickTop) {
        isNestedStickTop = nestedStickTop;
    }

    /**
     * mAction picks the keyword set: 0 requests set 0 and any other value requests set 1.
     */
    public void showAllAdSearchKey(List<AdvertItemBean> beanList, HomeActivityProxy.NewHeaderProxy mHeaderProxy,
                                   int mAction) {
            // No ad data at all, so the bars are filled from keywords alone, or set to default
            // words if that request fails.
            if (beanList == null) {
                showAdLoadFailSearchKey(mAction, mHeaderProxy);
                return;
            }

            // With exactly four ads there is no keyword request, and the header's stored keyword
            // result and the last visible ad are both cleared before the ads fill both bars.
            if (beanList.size() == 4) {
                if (mSearchWord != null) {
                    mSearchWord = null;
                }
                if (mHeaderProxy != null && mHeaderProxy instanceof HomeActivityProxy.NewHeaderProxy) {
                    mHeaderProxy.setSearchKeyWordResult(null);
                    setAdSearchWordHint(mHeaderProxy.getSearchBar(), beanList);
                    setAdSearchWordHint(mHeaderProxy.getTopSearchBar(), beanList);
                }
                return;
            }

            // Every other size, including an empty list, goes through the merge path, which asks
            // for keywords and pads the ads with them.
            adListNeedSearckKeyWord(beanList, mAction, mHeaderProxy);
    }

    /**
     * 设置广告词
     */
    private void setAdSearchWordHint(SearchBar topToolBar, List<AdvertItemBean> beanList) {
        // Either bar can be missing from the header, so each one is checked on its own.
        if (topToolBar == null) {
            return;
        }

        // Sorting changes the caller's list in place, so later readers of beanList also see it
        // ordered by posindex.
        adSearchListSort(beanList);
        final List<String> searchKeyWordList = new ArrayList<>();
        final List<AdvertItemBean> searchKeyClickBeanList = new ArrayList<>();

        // Only ads with a title become hints, and each kept bean is added to a parallel list, so
        // hint i and bean i always refer to the same ad.
        for (AdvertItemBean bean : beanList) {
            if (bean.addata != null && bean.addata.title != null
                    && bean.addata.title.src != null) {
                searchKeyWordList.add(bean.addata.title == null ? "" : bean.addata.title.src);
                searchKeyClickBeanList.add(bean);
            }
        }

        setAdSearchResult(topToolBar, searchKeyWordList, searchKeyClickBeanList);
    }

    private void setAdSearchResult(final SearchBar topToolBar, final List<String> searchKeyWordList,
                                   final List<AdvertItemBean> searchKeyClickBeanList) {
        topToolBar.setPlayData(searchKeyWordList);

        topToolBar.setOnSarchBarTextClickListener(new SearchBar.OnSarchBarTextClickListener() {
            @Override
            public void onClick(int index, String text, boolean isClickSingleSearchWord) {
                // The listener outlives the call that set it, so the activity is checked again on
                // every click.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                String recommendWord = "";
                if (isClickSingleSearchWord) {
                    recommendWord = text;
                }
                // An index with no matching bean opens the search page with no payload instead of
                // failing; for example, index 3 with only three titled ads lands here.
                if (index < 0 || CollectionUtils.isEmpty(searchKeyClickBeanList)
                        || index >= searchKeyClickBeanList.size()) {
                    String searchType = ArticleHomeActivity.isVideoTab ? "2" : "0";
                    ActivityUtils.startSearchActivity(mActivity, searchType, "1", "1", "", recommendWord);
                    PVNewDataHomeUtil.articleSearchPVClick();
                    return;
                }
                AdvertItemBean bean = searchKeyClickBeanList.get(index);
                if(bean!=null&&!CollectionUtils.isEmpty(bean.links)) {
                    // The ad's click links are reported before the search page opens, and only
                    // when the bean has links.
                    AdvertReporter.sendReportOnce(bean.links);
                }
                PVNewDataHomeUtil.articleSearchPVClick();
                String searchType = ArticleHomeActivity.isVideoTab ? "2" : "0";
                if (bean != null && bean.addata != null && bean.addata.title != null
                        && bean.addata.title.src != null) {
                    // The title may hold several words joined by "|", which generSearchJson turns
                    // into one JSON entry per word with empty URLs.
                    ActivityUtils.startSearchActivity(mActivity, searchType, "1", "1", generSearchJson(bean.addata.title.src), recommendWord);
                } else {
                    ActivityUtils.startSearchActivity(mActivity, searchType, "1", "1", generSearchJson(""), recommendWord);
                }
            }
        });
        topToolBar.setOnScheduleTaskListener(new ScrollTextLayout.OnScheduleTaskListener() {
            @Override
            public void onScheduleChange(int playIndex) {
                // Both bars receive schedule ticks; the tag read under R.id.search_bar, together
                // with isNestedStickTop, lets only one of them report exposure.
                if (("TOP".equals(topToolBar.getTag(R.id.search_bar)) && !isNestedStickTop)
                        || ("FRAGMENT".equals(topToolBar.getTag(R.id.search_bar)) && isNestedStickTop)) {
                    return;
                }
                if (playIndex < 0 || CollectionUtils.isEmpty(searchKeyClickBeanList) || playIndex >= searchKeyClickBeanList.size()) {
                    return;
                }

                AdvertItemBean bean = searchKeyClickBeanList.get(playIndex);
                if (bean != null) {
                    // Exposure is reported through the bar's advert container for the bean now
                    // scrolled into view.
                    topToolBar.getAdvertViewContainer().setPVData(bean, 0);
                }
            }
        });
    }

    private void adSearchListSort(List<AdvertItemBean> beanList) {
        Collections.sort(beanList, new Comparator<AdvertItemBean>() {
            @Override
            public int compare(AdvertItemBean o1, AdvertItemBean o2) {
                // Orders ads by posindex, lowest first; for example, posindex 3 against 1 returns
                // 1, so the entry at 1 ends up first, and equal posindex values keep their order
                // because the sort is stable.
                return o1.posindex == o2.posindex ? 0 : (o1.posindex - o2.posindex > 0 ? 1 : -1);
            }
        });
    }

    /**
     * 广告搜索词 点击要用特殊的json格式串
     */
    private String generSearchJson(String src) {
        JSONArray array = new JSONArray();
        // The character class makes "|" a literal separator, so "a|b" yields two keys and gives
        // [{"key":"a","url":""},{"key":"b","url":""}].
        String[] splits = src.split("[|]");
        try {
            for (int i = 0; i < splits.length; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", splits[i]);
                jsonObject.put("url", "");
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    private String generSearchJson(SearchWord lists) {
        JSONArray array = new JSONArray();
        // Keys are split the same way as in the other overload, but here URLs come from the word's
        // urlList.
        String[] splits = lists.key.split("[|]");
        try {
            for (int i = 0; i < splits.length; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", splits[i]);
                //避免索引越界
                if (lists.urlList.size() == splits.length){
                    jsonObject.put("url", lists.urlList.get(i));
                }else{
                    jsonObject.put("url", "");
                }
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * 广点通及搜索通 new加载失败显示默认搜索词
     *
     * @param mAction 新闻 视频区分
     */
    public void showAdLoadFailSearchKey(int mAction, final HomeActivityProxy.NewHeaderProxy mHeaderProxy) {
        // Any earlier visible ad is forgotten before keyword-only hints replace it.
        mSearchWord = null;
        if (mSearchWordsServant == null) {
            mSearchWordsServant = new ArticleSearchWordsServant();
        }
        // ReadNetOnly asks for fresh keywords instead of a cached response.
        mSearchWordsServant.requestAgreementData(mAction == 0 ? 0 : 1, AHBaseServant.ReadCachePolicy.ReadNetOnly, new ResponseListener<SearchKeyWordResult>() {
            @Override
            public void onReceiveData(SearchKeyWordResult searchKeyWordResult, EDataFrom eDataFrom, Object o) {
                if (baseFragment == null || !baseFragment.isAdded() || baseFragment.isRemoving()){
                    return;
                }
                if (searchKeyWordResult == null || mHeaderProxy == null) {
                    return;
                }
                PVHomeUtil.pvSearchRequest(searchKeyWordResult);
                if (mHeaderProxy instanceof HomeActivityProxy.NewHeaderProxy) {
                    //多个搜索位置
                    mTempSearchWord.clear();
                    // The shared list is rebuilt here, before either bar is set, because the click
                    // and schedule listeners installed by setSearchWord read entries from it by
                    // index.
                    getSearchKeyList(searchKeyWordResult, null, searchKeyWordResult.wordGroups, mTempSearchWord);//必须调用 否则mTempSearchWord数据为null点击事件列表为空
                    // The bar from getSearchBar is passed type 1 and the one from getTopSearchBar
                    // type 0, which setSearchWord only logs.
                    setSearchWord(mHeaderProxy.getSearchBar(), searchKeyWordResult, null,1);
                    setSearchWord(mHeaderProxy.getTopSearchBar(), searchKeyWordResult, null ,0);
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                if (mHeaderProxy == null || !(mHeaderProxy instanceof HomeActivityProxy.NewHeaderProxy)) {
                    return;
                }
                // With neither ads nor keywords, both bars fall back to their default words and a
                // click that opens an empty search.
                setDefaultSearchResult(mHeaderProxy.getSearchBar());
                setDefaultSearchResult(mHeaderProxy.getTopSearchBar());
            }
        });
    }

    /**
     * new 加载广告数据成功  设置是否显示广告数据
     */
    private void setAdSearchKeyListUI(List<AdvertItemBean> ad, HomeActivityProxy.NewHeaderProxy mHeaderProxy) {
        // The ad list is either empty or filled at this point; it is never null, since this is
        // only called with the list given to adListNeedSearckKeyWord, which is marked @NonNull.
        if (mHeaderProxy == null || !(mHeaderProxy instanceof HomeActivityProxy.NewHeaderProxy)) {
            return;
        }
        //当没有广告数据的时候  置空广告数据
        if (ad == null || ad.size() <= 0) {
            // An empty ad list has nothing to show, so the bars get default words.
            setDefaultSearchResult(mHeaderProxy.getSearchBar());
            setDefaultSearchResult(mHeaderProxy.getTopSearchBar());
        } else if (ad.size() > 0) {
            setAdSearchWordHint(mHeaderProxy.getSearchBar(), ad);
            setAdSearchWordHint(mHeaderProxy.getTopSearchBar(), ad);
        }
    }

    /**
     * 设置搜索控件默认值
     */
    private void setDefaultSearchResult(final SearchBar searchBar) {
        // Setting a new click listener replaces whatever ad or keyword listener the bar held
        // before.
        searchBar.setDefaultSearchWord();
        searchBar.setOnSarchBarTextClickListener(new SearchBar.OnSarchBarTextClickListener() {
            @Override
            public void onClick(int index, String text, boolean isClickSingleSearchWord) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                String type = ArticleHomeActivity.isVideoTab ? "2" : "0";
                String recomendWord ="";
                if (isClickSingleSearchWord) {
                    recomendWord = text;
                }
                // The default click sends no payload; only the tapped text is passed, and only
                // when a single word was tapped.
                ActivityUtils.startSearchActivity(mActivity, type, "1", "1", "" , recomendWord);
                PVNewDataHomeUtil.articleSearchPVClick();
            }
        });
    }

    /**
     * 广告数不足时请求搜索词，与广告数据合并显示；请求失败时只显示广告数据
     */
    public void adListNeedSearckKeyWord(@NonNull final List<AdvertItemBean> beanList, int mAction, final HomeActivityProxy.NewHeaderProxy mHeaderProxy) {
        // The ad list stays captured by the callbacks, so the ads used for merging are the ones
        // passed in here, in the order they have when the response arrives.
        mSearchWord = null;
        if (mSearchWordsServant == null) {
            mSearchWordsServant = new ArticleSearchWordsServant();
        }
        mSearchWordsServant.requestAgreementData(mAction == 0 ? 0 : 1, AHBaseServant.ReadCachePolicy.ReadNetOnly, new ResponseListener<SearchKeyWordResult>() {
            @Override
            public void onReceiveData(SearchKeyWordResult searchKeyWordResult, EDataFrom eDataFrom, Object o) {
                if (baseFragment == null || !baseFragment.isAdded() || baseFragment.isRemoving()){
                    return;
                }
                if (searchKeyWordResult == null || mHeaderProxy == null) {
                    return;
                }
                PVHomeUtil.pvSearchRequest(searchKeyWordResult);
                if (mHeaderProxy instanceof HomeActivityProxy.NewHeaderProxy) {
                    //多个搜索位置
                    mTempSearchWord.clear();
                    // Same ordering rule as in showAdLoadFailSearchKey: the shared list must be
                    // rebuilt, here with the ads merged in, before the bars' listeners can map a
                    // clicked index to an entry.
                    getSearchKeyList(searchKeyWordResult, beanList, searchKeyWordResult.wordGroups, mTempSearchWord);
                    setSearchWord(mHeaderProxy.getSearchBar(), searchKeyWordResult, beanList,1);
                    setSearchWord(mHeaderProxy.getTopSearchBar(), searchKeyWordResult, beanList,0);
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                LogUtil.d("l", "load failure...");

                if (mHeaderProxy != null && mHeaderProxy instanceof HomeActivityProxy.NewHeaderProxy) {
                    // A failed keyword request still shows the ads alone, or default words when
                    // the ad list is empty.
                    setAdSearchKeyListUI(beanList, mHeaderProxy);
                }
            }
        });
    }

    /**
     * Shared by both bars and by every listener installed in setSearchWord; each successful
     * keyword callback clears and refills it, so clicks made after a later response resolve
     * against the newer list.
     */
    List<SearchWord> mTempSearchWord = new ArrayList<>(4);

    /**
     * 设置搜索词数据
     *
     * @param adBeanList          广告数据
     * @param searchBarType       0顶部 1底部
     */
    private void setSearchWord(final SearchBar searchBar, @NonNull final SearchKeyWordResult searchKeyWordResult,
                               final List<AdvertItemBean> adBeanList,
                               final int searchBarType) {
        // The bar's hints come from a local list built with the same inputs as mTempSearchWord,
        // while its listeners look up clicks and exposure in mTempSearchWord.
        if (searchBar == null) {
            return;
        }
        LogUtil.d("searchKeyWordType===" + searchBarType);
        SearchKeyWordGroups wordGroups = searchKeyWordResult.wordGroups;

        final List<SearchWord> searchKeyList = new ArrayList<SearchWord>(4);

        // Captured for clicks on the whole bar: that path passes this placeholder as the display
        // word instead of the tapped text.
        final String placeholder = searchKeyWordResult.placeholder;//通杀载搜第一词
        getSearchKeyList(searchKeyWordResult, adBeanList, wordGroups, searchKeyList);
        // When neither keywords nor usable ads produce an entry, the bar shows default words
        // instead of an empty rotation.
        if (searchKeyList.size() <= 0) {
            setDefaultSearchResult(searchBar);
        } else {
            final List<String> searchKeyWordList = new ArrayList<>();

            for (SearchWord searchKey : searchKeyList) {
                searchKeyWordList.add(searchKey.key);
            }

            searchBar.setPlayData(searchKeyWordList);

            searchBar.setOnSarchBarTextClickListener(new SearchBar.OnSarchBarTextClickListener() {
                @Override
                public void onClick(int index, String text, boolean isClickSingleSearchWord) {
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    // An empty shared list or a negative index still opens a plain search and
                    // reports a click with no word.
                    if (index < 0 || CollectionUtils.isEmpty(mTempSearchWord)) {
                        PVNewDataHomeUtil.articleSearchPVClick();
                        PVHomeUtil.pvSearchClickNull();
                        String type = ArticleHomeActivity.isVideoTab ? "2" : "0";
                        String recomendWord ="";
                        if (isClickSingleSearchWord) {
                            recomendWord = text;
                        }
                        ActivityUtils.startSearchActivity(mActivity, type, "1", "1", "" , recomendWord);
                        return;
                    }
                    // An index past the shared list does nothing at all, so no search page is
                    // opened.
                    if (index >= mTempSearchWord.size()) {
                        return;
                    }
                    SearchWord word = mTempSearchWord.get(index);
                    // For an ad entry the click report goes to the first ad with links whose
                    // posindex equals the entry's index; keyword entries are reported through
                    // PVHomeUtil instead.
                    if (word.isAd && !CollectionUtils.isEmpty(adBeanList)) {
                        for (AdvertItemBean adbean : adBeanList) {
                            if (adbean != null && !CollectionUtils.isEmpty(adbean.links) &&
                                    adbean.posindex == word.index) {
                                AdvertReporter.sendReportOnce(adbean.links);
                                break;
                            }
                        }
                    } else {
                        PVHomeUtil.pvSearchClick(mTempSearchWord.get(index));
                    }
                    PVNewDataHomeUtil.articleSearchPVClick();
                    String type = ArticleHomeActivity.isVideoTab ? "2" : "0";
                    if (isClickSingleSearchWord) {
                        //点 圆 搜索-适配文案
                        ActivityUtils.startSearchActivity(mActivity, type, "1", "3", generSearchJson(mTempSearchWord.get(index)),text);
                    } else {
                        //搜索文案
                        ActivityUtils.startSearchActivity(mActivity, type, "1", "3", generSearchJson(mTempSearchWord.get(index)), placeholder);
                    }

                }
            });
            searchBar.setOnScheduleTaskListener(new ScrollTextLayout.OnScheduleTaskListener() {
                @Override
                public void onScheduleChange(int playIndex) {
                    if (("TOP".equals(searchBar.getTag(R.id.search_bar)) && !isNestedStickTop)
                            || ("FRAGMENT".equals(searchBar.getTag(R.id.search_bar)) && isNestedStickTop)) {
                        return;
                    }
                    // The exposure gate is the same as on the ad-only bar, but here every visible
                    // entry, ad or keyword, is reported to PVHomeUtil.
                    if (playIndex < 0 || CollectionUtils.isEmpty(mTempSearchWord) ||
                            playIndex >= mTempSearchWord.size()) {
                        return;
                    }
                    SearchWord searchWord = mTempSearchWord.get(playIndex);
                    PVHomeUtil.pvSearchVisible(searchWord);

                    if (searchWord != null && searchWord.isAd && !CollectionUtils.isEmpty(adBeanList)) {
                        // Only ad entries update mSearchWord; a keyword entry scrolling into view
                        // leaves the last ad in place.
                        mSearchWord = searchWord;
                        for (AdvertItemBean bean : adBeanList) {
                            if (bean!= null && !CollectionUtils.isEmpty(bean.links) &&
                                    bean.posindex == searchWord.index) {
                                searchBar.getAdvertViewContainer().setPVData(bean, 0);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取搜索词列表
     */
    private void getSearchKeyList(SearchKeyWordResult searchKeyWordResult, List<AdvertItemBean> adBeanList,
                                  SearchKeyWordGroups wordGroups, List<SearchWord> searchKeyList) {
        // searchKeyList must arrive empty, because its size decides the padding, the trim to four
        // and the final fallback.
        List<SearchWord> adList = new ArrayList<>();

        //只是显示广点通或其他
        if (wordGroups == null || wordGroups.wordGroupList == null
                || wordGroups.wordGroupList.size() <= 0) {
            // Without keyword groups, only ads with a title become entries, each keeping its first
            // link or an empty URL, and the result is sorted with no cap on its length.
            if (adBeanList != null && adBeanList.size() > 0) {
                for (AdvertItemBean bean : adBeanList) {
                    if (bean.addata != null && bean.addata.title != null
                            && bean.addata.title.src != null) {
                        SearchWord searchKey = new SearchWord();
                        searchKey.index = bean.posindex;
                        searchKey.key = bean.addata.title == null ? "" : bean.addata.title.src;
                        searchKey.urlList.add(bean.links != null && bean.links.size() > 0 ? bean.links.get(0) : "");
                        searchKey.isAd = true;
                        searchKey.areaId = bean.areaid;
                        searchKeyList.add(searchKey);
                    }
                }
                Collections.sort(searchKeyList);
            }
            return;
        }

        //显示多个Postion
        int showKeySize = 4;
        int wordGroupSize = wordGroups.wordGroupList.size();
        List<SearchWord> groupKeyList = new ArrayList<>();

        for (int i = 0; i < wordGroupSize; i++) {
            SearchKeyWordGroup wordGroup = wordGroups.wordGroupList.get(i);
            if (wordGroup == null || wordGroup.searchKeyList == null || wordGroup.searchKeyList.size() <= 0) {
                continue;
            }
            // Each group becomes one entry whose key joins its non-empty keys with "|", while
            // urlList takes one URL for every key, so a group with an empty key ends up with more
            // URLs than words and its click payload falls back to empty URLs.
            String searchKey = sub_seachWords(wordGroup.searchKeyList);
            SearchWord temp = new SearchWord();
            temp.key = searchKey;
            for(SearchKey searchKey1 : wordGroup.searchKeyList){
                temp.urlList.add(searchKey1.url);
            }
            temp.index = wordGroup.position;
            temp.isAd = false;
            temp.objid = sub_seachObjId(wordGroup.searchKeyList);
            temp.from = searchKeyWordResult.from;
            temp.pvid = searchKeyWordResult.pvid;
            // A group whose keys are all empty gives an empty joined key and is dropped.
            if (!TextUtils.isEmpty(temp.key)) {
                groupKeyList.add(temp);
            }
        }

        if (adBeanList != null && adBeanList.size() > 0) {

            for (AdvertItemBean bean : adBeanList) {
                SearchWord temp = new SearchWord();
                temp.index = bean.posindex;
                if (bean.addata != null && bean.addata.title != null
                        && bean.addata.title.src != null) {
                    temp.key = bean.addata.title == null ? "" : bean.addata.title.src;
                } else {
                    // An ad without a title is kept as a marked slot so that a keyword can take
                    // its place in the ad order.
                    temp.useLessAdData = true;
                }
                if (bean.links != null && bean.links.size() > 0) {
                    temp.urlList.add(TextUtils.isEmpty(bean.links.get(0))?"":bean.links.get(0));
                } else {
                    temp.urlList.add("");
                }
                temp.isAd = true;
                temp.areaId = bean.areaid;
                adList.add(temp);
            }
            Collections.sort(adList);

            Collections.sort(groupKeyList);


            int i = 0;//去掉广点通无广告的index
            int size2 = groupKeyList.size();

            // Walks the sorted ads in order, and each untitled slot takes the next unused keyword.
            // For example, ads at posindex 1, 2 and 3 with no title at 2, and keywords g1, g2 and
            // g3, give ad1, g1, ad3.
            for (SearchWord word : adList) {
                if (word.useLessAdData == true) {
                    //无效广告位用搜索词补位
                    if (i < size2) {
                        searchKeyList.add(groupKeyList.get(i));
                        i++;
                    }
                } else {
                    searchKeyList.add(word);
                }
            }

            // Unused keywords are then appended; the example above grows to ad1, g1, ad3, g2, g3.
            if (searchKeyList.size() < showKeySize) {
                if (i < size2) {
                    int addSize = size2 - i;
                    for (int m = 0; m < addSize; m++) {
                        //显示集合index++

                        if (i < size2) {
                            searchKeyList.add(groupKeyList.get(i));
                            i++;
                        }
                    }
                }
            }
            if (searchKeyList.size() >= showKeySize) {
                // Anything past the fourth entry is cut, so the example ends as ad1, g1, ad3, g2.
                searchKeyList.subList(showKeySize, searchKeyList.size()).clear();
            }

        }

        //搜索词取值 广点通为null
        if (searchKeyList.size() == 0) {
            Collections.sort(groupKeyList);

            searchKeyList.addAll(groupKeyList);
        }
    }

    /**
     * @param list searchKey
     */
    private String sub_seachWords(List<SearchKey> list) {
        StringBuilder searchWords = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i).key;
            if (!TextUtils.isEmpty(key)) {
                // Empty keys are skipped, so keys "a", "" and "b" give "a|b", and a list with only
                // empty keys gives an empty string.
                searchWords.append(list.get(i).key).append("|");
            }
        }
        if (!TextUtils.isEmpty(searchWords.toString()) && searchWords.length() > 0) {
            // Removes the separator left after the last key.
            searchWords = new StringBuilder(searchWords.substring(0, searchWords.length() - 1));
        }
        return searchWords.toString();
    }

    private String sub_seachObjId(List<SearchKey> list) {
        StringBuilder seachObjId = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Every objid is appended, with no skipping of empty ones, so objids 7 and 9 give
            // "7,9" once the trailing comma is removed.
            seachObjId.append( list.get(i).objid + ",");
        }
        if (!TextUtils.isEmpty(seachObjId.toString()) && seachObjId.length() > 0) {
            seachObjId = new StringBuilder(seachObjId.substring(0, seachObjId.length() - 1));
        }
        return seachObjId.toString();
    }

    public void releaseRes() {
        // Cancels through the servant but keeps it, unlike clearMemory, which drops it.
        if (mSearchWordsServant != null) {
            mSearchWordsServant.cancel();
        }
    }

    /**
     * Drops the references held here; afterwards keyword callbacks return at the fragment check
     * and click listeners return at the activity check.
     */
    public void clearMemory(){
        if (mSearchWord != null){
            mSearchWord = null;
        }
        if (mSearchWordsServant != null){
            mSearchWordsServant = null;
        }
        if (mActivity != null){
            mActivity = null;
        }
        if (baseFragment != null){
            baseFragment = null;
        }
    }
}
