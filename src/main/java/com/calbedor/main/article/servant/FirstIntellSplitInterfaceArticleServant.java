/*
 * Builds the home feed article list request, sends it through getData from the BaseServant parent,
 * and turns each JSON reply into a NewArticleDataResult. The HttpOnlyJsonChecker set in the
 * constructor screens every reply for returncode and message fields before parsing. parse reads
 * the result object, merges stored sugar and headline data from SPUtil unless the url is
 * "DATA_CACHE" while the network is up, then sends each card either down the CardFactory path or
 * the older NewCardEntityFactory path. The instance fields hold the read policy, the caching flag
 * used by parseDataMakeCache, and a one-shot flag for the direct host swap.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.OperationCardEntity;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.homepage.IntellDataProcessUtils;
import com.calbedor.main.article.react.ReactInstanceManagerCreator;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.business.cardbox.operate.factory.CardFactory;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.switchcoltrol.Switch4Festival818;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.ums.UmsAgent;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstIntellSplitInterfaceArticleServant extends BaseServant<NewArticleDataResult> {
    private static final String TAG = "splite_interface_servent";

    /**
     * Stays null until setReadCachePoliy is called, so getReadPolicy returns null for a fresh
     * instance.
     */
    private AHBaseServant.ReadCachePolicy mReadCache;
    /**
     * Only reaches ParseResult when the parsed list is non-empty; an empty list always passes
     * false instead.
     */
    private boolean mAddCache = true;
    /**
     * Cleared only when the host swap actually happens, so if the conditions fail on the first
     * call, a later call from the same instance can still make the swap.
     */
    private boolean isFirst = true;

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCache;
    }

    public void setReadCachePoliy(AHBaseServant.ReadCachePolicy policy, boolean addCache) {
        // A null policy maps to ReadNetOnly, so after this call getReadPolicy never returns null.
        mReadCache = (policy == null) ? AHBaseServant.ReadCachePolicy.ReadNetOnly : policy;
        mAddCache = addCache;
    }

    public String getCacheKey() {
        // A constant, so every instance of this servant reads and writes the same cache slot.
        return "homerecommend_new_data";
    }

    public FirstIntellSplitInterfaceArticleServant() {
        // Installed here so the checker runs on replies for both request methods.
        setDataChecker(new HttpOnlyJsonChecker());
    }

    public void requestListData(int op, int isRestart, String subjectId, ResponseListener<NewArticleDataResult> responseListener, int showfocusimg, int pageSize, String bsdata, int ratio) {
        String ab_test = "android_homepagechangestyle,new;android_homepagechangedata_new,new;android_homepage_request_change,new;android_homepage_change_style_threechannel,new;";
        String url_shouye_intell = "https://news.app.calbedor.com.cn/shouye_v10.0.0/news/shouye.ashx";
        // All four conditions must hold together; when they do, the named host in the url is
        // replaced with the stored direct IP, and getHeaders keeps sending the named host.
        if (isFirst && ArticleHomeActivity.isFeedrequestInterface && !TextUtils.isEmpty(SPUtil.getShouyeDirectHostIp()) && url_shouye_intell.contains("news.app.calbedor.com.cn")) {
            url_shouye_intell = url_shouye_intell.replace("news.app.calbedor.com.cn", SPUtil.getShouyeDirectHostIp());
            isFirst = false;
        }
        // appendQueryParameter encodes each value and adds parameters in the order written; idfa
        // and gaid are always sent empty, and ints are turned into text with String.valueOf or
        // string concatenation.
        final Uri.Builder builder = Uri.parse(url_shouye_intell).buildUpon();
        builder.appendQueryParameter("pm", "2")
                .appendQueryParameter("cityid", CommonUtils.obtainCurrentCityId())
                .appendQueryParameter("usercityid", CommonUtils.obtainUserCityId())
                .appendQueryParameter("newstype", String.valueOf(0))
                .appendQueryParameter("subjectids", subjectId)
                .appendQueryParameter("bi", "1")
                .appendQueryParameter("showfocusimg", String.valueOf(showfocusimg))
                .appendQueryParameter("bsdata", bsdata)
                .appendQueryParameter("ratio", String.valueOf(ratio))
                .appendQueryParameter("uid", obtainUserId())
                .appendQueryParameter("devid", DeviceHelper.getIMEI())
                .appendQueryParameter("op", "" + op)
                .appendQueryParameter("net", "" + NetUtils.getNetWorkType())
                .appendQueryParameter("gps", obtainGPS())
                .appendQueryParameter("isonline", "" + SpHelper.getOperatorCardState())
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("restart", String.valueOf(isRestart))
                .appendQueryParameter("channel", AHBaseApplication.getInstance().getUMSChannelValue())
                .appendQueryParameter("pagesize", String.valueOf(pageSize))
                .appendQueryParameter("idfa", "")
                .appendQueryParameter("os_version", DeviceHelper.getOSVersion())
                .appendQueryParameter("gaid", "")
                .appendQueryParameter("rnversion", ReactInstanceManagerCreator.getInstance().getArticleRNVision())
                .appendQueryParameter("abtest", ab_test)
                .appendQueryParameter("uuid", UmsAgent.getAHUUID(AHBaseApplication.getInstance()))
                .appendQueryParameter("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2")
                .appendQueryParameter("is818", Switch4Festival818.isSwitchOn() ? "1" : "0");

        // The string returned by getCurrentUrl, not the built one, is what gets logged and
        // requested.
        String url = HttpHttpsManager.getInstance().getCurrentUrl(builder.build().toString());
        LogUtil.e(TAG, "智能推荐文章列表请求地址：" + url);
        getData(url, responseListener);
    }

    /**
     * Pins the Host header to the named host, so a request sent to the direct IP still names that
     * host to the server under HTTP.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Host", "news.app.calbedor.com.cn");
        return headers;
    }

    private String obtainCityId() {
        // An empty or null city id becomes "0", so callers always get a non-empty string.
        String cityId = LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }
        return cityId;
    }

    private String obtainUserId() {
        // Stays empty when no user is logged in, so the uid parameter is then sent blank.
        String userId = "";
        if (UserHelper.getUser() != null) {
            userId = "" + UserHelper.getUser().getUserId();
        }
        return userId;
    }

    private String obtainGPS() {
        String longitude = LocationHelper.getInstance().getCurrentLongitude();
        String latitude = LocationHelper.getInstance().getCurrentLatitude();
        // Joins longitude first, then latitude, with a comma; for example "116.4" and "39.9" give
        // "116.4,39.9", and String.format writes a null value as "null".
        return String.format("%s,%s", longitude, latitude);
    }

    /**
     * 容错模式下请求文章列表
     */
    public void requestCompatibilityListData(final int op, final int isRestart, final String subjectId, final ResponseListener<NewArticleDataResult> responseListener, final int showfocusimg, final int pageSize, final int ratio, final String lastTime) {
        // The request goes out only when getSyncCity calls back, and it uses the city id that the
        // callback supplies rather than CommonUtils.obtainCurrentCityId.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String id, String cityName) {
                String ab_test = "android_homepagechangestyle,new;android_homepagechangedata_new,new;android_homepage_request_change,new;";
                // Compared with requestListData this path adds lasttime, uses a different path
                // with fewer parameters and a shorter abtest string, and skips both the host swap
                // and getCurrentUrl.
                final Uri.Builder builder = Uri.parse("https://news.app.calbedor.com.cn/default_v10.0.0/news/shouye.ashx").buildUpon();
                builder.appendQueryParameter("pm", "2")
                        .appendQueryParameter("cityid", id)
                        .appendQueryParameter("subjectids", subjectId)
                        .appendQueryParameter("bi", "1")
                        .appendQueryParameter("showfocusimg", String.valueOf(showfocusimg))
                        .appendQueryParameter("op", "" + op)
                        .appendQueryParameter("isonline", "" + SpHelper.getOperatorCardState())
                        .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                        .appendQueryParameter("restart", String.valueOf(isRestart))
                        .appendQueryParameter("ratio", String.valueOf(ratio))
                        .appendQueryParameter("pagesize", String.valueOf(pageSize))
                        .appendQueryParameter("lasttime", lastTime)
                        .appendQueryParameter("abtest", ab_test);
                LogUtil.e(TAG, "容错模式列表请求地址：" + builder.build().toString());
                getData(builder.build().toString(), responseListener);
            }
        });
    }

    public ParseResult parseDataMakeCache(String cacheData) throws Exception {
        LogUtil.e(TAG, "智能推荐文章列表请求结果：" + cacheData);
        // getUrl supplies the url of the request being parsed, so a "DATA_CACHE" url selects the
        // lighter parse path described in parse.
        NewArticleDataResult articleData = parse(cacheData, getUrl());
        // Only a reply with a non-empty resourceList carries mAddCache; a null result, null list
        // or empty list passes false.
        if (articleData != null && articleData.newlist != null && !CollectionUtils.isEmpty(articleData.newlist.resourceList)) {
            return new ParseResult(this, articleData, mAddCache);
        } else {
            return new ParseResult(this, articleData, false);
        }
    }

    public static NewArticleDataResult parse(String json, String url) throws Exception {
        // Passes isLocalData as false, so a cached headline can be placed at the top of the list.
        return parse(json, url, false);
    }

    public static NewArticleDataResult parse(String json, String url, boolean isLocalData) throws Exception {
        NewArticleDataResult articleData = new NewArticleDataResult();
        // For example, url "DATA_CACHE" with the network available gives true and skips both
        // stored merges below; offline, or with any other url, the sugar and headline data from
        // SPUtil are merged in.
        boolean isInit = NetUtils.isAvailable() && "DATA_CACHE".equals(url);
        JSONObject js = new JSONObject(json);
        // getInt throws a JSONException when returncode is missing or not numeric, and that
        // exception leaves parse through its throws clause.
        int code = js.getInt("returncode");
        articleData.returnCode = code;
        if (code == 0 && js.has("result")) {
            JSONObject jsonData = js.getJSONObject("result");
            // rowcount is required here, since getInt throws when it is absent, while the fields
            // read after it fall back to defaults when missing.
            articleData.newlist.Total = jsonData.getInt("rowcount");
            if (jsonData.has("pagecount")) {
                articleData.newlist.pageCount = jsonData.getInt("pagecount");
            }
            if (jsonData.has("searchhotword")) {
                articleData.searchhotword = jsonData.getString("searchhotword");
            }
            // optBoolean gives false when isloadmore is absent, so paging stops unless the server
            // asks for more.
            articleData.setLoadMore(jsonData.optBoolean("isloadmore"));
            articleData.newslistpvid = jsonData.optString("newslistpvid");
            articleData.newslistupcount = jsonData.optInt("newslistupcount");
            if (jsonData.has("mode")) {
                articleData.mode = jsonData.optInt("mode");
            }
            if (jsonData.has("bsdata")) {
                articleData.bsdata = jsonData.optString("bsdata");
            }
            if (jsonData.has("ratio")) {
                articleData.ratio = jsonData.optInt("ratio");
            }
            if (jsonData.has("toastmsg")) {
                articleData.toastmsg = jsonData.optString("toastmsg");
            }

            if (jsonData.has("isrecommenddata")) {
                articleData.isrecommenddata = jsonData.optBoolean("isrecommenddata");
            }

            // 合并缓存中的sugar等数据
            if (!isInit) {
                // The stored questionnaire JSON is parsed as "DATA_CACHE", and its sugar data,
                // scenes, icons, modules, banners and position 38 entry are copied onto this
                // result.
                String json2 = SPUtil.getSugerQuestionnaire(AHBaseApplication.getContext());
                NewArticleDataResult articleData2 = SugerQuestionnaireServant.parse(json2, "DATA_CACHE");
                if (articleData2 != null && articleData2.sugarData != null) {
                    articleData.sugarData = articleData2.sugarData;
                }

                if (articleData2 != null && articleData2.rcmscenes != null) {
                    articleData.rcmscenes = articleData2.rcmscenes;
                }

                String userCustomSugar = SPUtil.getUserCustomSugarData(AHBaseApplication.getInstance());
                List<SugarEntity> customSugarEntities = SugarEntity.parseArray(userCustomSugar);
                // User custom sugar wins over the stored sugar entities; on the first run after an
                // update, the custom list is first passed through filterAllPictureForSugar and
                // saved.
                if (!CollectionUtils.isEmpty(customSugarEntities)) {
                    if (AHBaseApplication.getInstance() != null && SPUtil.isFirstUpdateInstall(AHBaseApplication.getInstance())) {
                        customSugarEntities = filterAllPictureForSugar(articleData2.sugarEntities, customSugarEntities);
                        // The update flag is cleared before saving, so the replacement in
                        // filterAllPictureForSugar runs only once per update.
                        SPUtil.savedUpdateInstallInfo(AHBaseApplication.getInstance(), false);
                        SugarEntity.saveDataLocal(customSugarEntities);
                    }
                    articleData.sugarEntities = customSugarEntities;
                    articleData.isUserCustomSugarData = true;
                } else if (articleData2 != null && articleData2.sugarEntities != null) {
                    articleData.sugarEntities = articleData2.sugarEntities;
                    articleData.isUserCustomSugarData = false;
                }
                if (articleData2 != null) {
                    articleData.sugarIcons = articleData2.sugarIcons;
                    articleData.sugarModules = articleData2.sugarModules;
                }
                if (articleData2 != null && articleData2.rcmBanners != null && articleData2.rcmBanners.size() > 0) {
                    articleData.rcmBanners = articleData2.rcmBanners;
                }
                if (articleData2 != null && articleData2.newlist != null && articleData2.newlist.position8Map != null && articleData2.newlist.position8Map.size() > 0) {
                    // Only the entry under key 38 is copied from the stored position8Map; other
                    // keys are left as they are.
                    articleData.newlist.position8Map.put(38, articleData2.newlist.position8Map.get(38));
                }
            }

            // getJSONArray throws when newslist is absent, so a reply without it fails parse
            // instead of reaching the empty-list branch.
            JSONArray list = jsonData.getJSONArray("newslist");
            if (list != null && list.length() != 0) {
                //头条
                String id = FocusimgHeadlineinfoServant.getIntellHeadLineId();
                String newid = "";
                NewArticleDataResult articleData1 = null;
                //缓存头条
                if (!isInit) {
                    String json1 = SPUtil.getNewFocusimgHeadline(AHBaseApplication.getContext());
                    articleData1 = FocusimgHeadlineinfoServant.parse(json1, "DATA_CACHE");
                }
                if (articleData1 != null) {
                    if (articleData1.newlist != null) {
                        if (!CollectionUtils.isEmpty(articleData1.newlist.resourceList)) {
                            //判断是不是头条
                            if (articleData1.newlist.resourceList.get(0).isheadline && !isLocalData) {
                                AbsCardEntity bean1 = articleData1.newlist.resourceList.get(0);
                                bean1.pvid = articleData.newslistpvid;
                                newid = bean1.data.id;
                                FocusimgHeadlineinfoServant.setIntellHeadLineId(newid);
                                try {
                                    Gson gson = new Gson();
                                    // A Gson failure is ignored, leaving jsonString as it was on
                                    // the cached bean.
                                    bean1.jsonString = gson.toJson(bean1);
                                } catch (Exception e) {

                                }
                                // 头条放到第1位
                                articleData.newlist.resourceList.add(0, bean1);
                            }
                        }
                    }
                }

                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.getJSONObject(i);
                    // cardtype is parsed from a string, so a non-numeric value throws
                    // NumberFormatException out of parse; types up to getCardTypeCount take
                    // CardFactory and higher types take NewCardEntityFactory.
                    int type = Integer.parseInt(object.getString("cardtype"));
                    // 批量化卡片类型
                    if (type <= CardFactory.getCardTypeCount()) {
                        // 尝试走新通道
                        BaseCardEntity card = CardFactory.getInstance().parseJsonNode(object.toString());
                        // A null card from CardFactory is dropped with nothing logged. Example:
                        // with the headline already at index 0 and a new-path card at i = 0,
                        // min(0, 1) gives 0, so the card lands ahead of the headline.
                        if (card != null) {
                            OperationCardEntity op = new OperationCardEntity(card);
                            op.jsonString = object.toString();
                            op.pvid = articleData.newslistpvid;
                            // The card is placed at index i of the list as it stands now, or at
                            // its end when fewer items were kept so far. That list may already
                            // start with the headline and holds only the cards kept so far.
                            articleData.newlist.resourceList.add(Math.min(i, articleData.newlist.resourceList.size()), op);
                        }
                        // 其他类型走旧通道
                    } else {
                        // newslistpvid is written into the JSON before the factory parses it; the
                        // bean then keeps its own data.pvid when set, else the list pvid.
                        object.put("newslistpvid", articleData.newslistpvid);
                        AbsCardEntity bean = NewCardEntityFactory.parseNewsJson(object, url);
                        if (!TextUtils.isEmpty(bean.data.pvid)) {
                            bean.pvid = bean.data.pvid;
                        } else {
                            bean.pvid = articleData.newslistpvid;
                        }
                        // lastId comes from pageid only when the final item takes the older path;
                        // an empty pageid becomes "0", and when the final item takes CardFactory,
                        // lastId is not set here.
                        if (i == (list.length() - 1) && jsonData.has("pageid")) {
                            String pageId = jsonData.optString("pageid");
                            if (TextUtils.isEmpty(pageId)) {
                                pageId = "0";
                            }
                            articleData.setLastId(pageId);
                        }
                        // Items matching either the old or the new headline id are left out, while
                        // CardFactory cards above get no such check.
                        if (!id.equals(bean.data.id) && !newid.equals(bean.data.id)) {
                            articleData.newlist.resourceList.add(bean);
                        }
                    }
                }

                // insertlist is optional; when it is absent size stays 0 and the loop is skipped.
                JSONArray insertlist = jsonData.optJSONArray("insertlist");
                int size = 0;
                if (insertlist != null) {
                    size = insertlist.length();
                }
                for (int i = 0; i < size; i++) {
                    JSONObject object = insertlist.getJSONObject(i);
                    int type = Integer.parseInt(object.getString("cardtype"));
                    // 批量化卡片类型
                    if (type <= CardFactory.getCardTypeCount()) {
                        // 尝试走新通道
                        BaseCardEntity card = CardFactory.getInstance().parseJsonNode(object.toString());
                        if (card != null) {
                            OperationCardEntity op = new OperationCardEntity(card);
                            // The isinsertdata flag is written into the JSON before jsonString is
                            // taken, so the stored copy carries it as well as the isInsertData
                            // field.
                            object.put("isinsertdata", true);
                            op.jsonString = object.toString();
                            op.pvid = articleData.newslistpvid;
                            op.isInsertData = true;
                            articleData.insertList.add(Math.min(i, articleData.insertList.size()), op);
                        }
                        // 其他类型走旧通道
                    } else {
                        object.put("newslistpvid", articleData.newslistpvid);
                        object.put("isinsertdata", true);
                        AbsCardEntity bean = NewCardEntityFactory.parseNewsJson(object, url);
                        bean.pvid = articleData.newslistpvid;
                        // This runs after the main loop, so when the last insert item also takes
                        // the older path its pageid overwrites any lastId set from newslist.
                        if (i == (insertlist.length() - 1) && jsonData.has("pageid")) {
                            String pageId = jsonData.optString("pageid");
                            if (TextUtils.isEmpty(pageId)) {
                                pageId = "0";
                            }
                            articleData.setLastId(pageId);
                        }
                        if (!id.equals(bean.data.id) && !newid.equals(bean.data.id)) {
                            articleData.insertList.add(bean);
                        }
                    }
                }

                // Only the main resourceList, headline included, is checked for repeats;
                // insertList is not passed in.
                IntellDataProcessUtils.findNewRepeatItemAndReport(articleData.newlist.resourceList);
            } else {
                // An empty newslist replaces resourceList with a new empty LinkedList, so no
                // cached headline is added.
                articleData.newlist.resourceList = new LinkedList<>();
            }
        } else {
            // Reached for a non-zero returncode or a missing result; toastmsg becomes
            // returnMessage, or an empty string when there is no result object, and mode is copied
            // when present.
            JSONObject result = js.optJSONObject("result");
            if (result != null) {
                articleData.returnMessage = result.optString("toastmsg");
            } else {
                articleData.returnMessage = "";
            }
            if (js.has("result")) {
                JSONObject jsonData = js.getJSONObject("result");
                if (jsonData.has("mode")) {
                    articleData.mode = result.optInt("mode");
                }
            }
        }
        return articleData;
    }

    /**
     * 两个列表都不少于5项时，用新数据的最后一项替换自定义数据的最后一项
     */
    private static List<SugarEntity> filterAllPictureForSugar(List<SugarEntity> newSugarEntities, List<SugarEntity> customSugarEntities) {
        // Changes and returns the same custom list. Example: custom size 6 and new size 5 both
        // pass; the custom sixth item is removed and the new fifth appended, so the size stays 6.
        // Any exception is swallowed and the list is returned as it stood.
        try {
            if (!CollectionUtils.isEmpty(newSugarEntities) && newSugarEntities.size() >= 5 && !CollectionUtils.isEmpty(customSugarEntities) && customSugarEntities.size() >= 5) {
                customSugarEntities.remove(customSugarEntities.size() - 1);
                customSugarEntities.add(newSugarEntities.get(newSugarEntities.size() - 1));
            }
        } catch (Exception e) {

        }
        return customSugarEntities;
    }

    /**
     * An inner class, so each instance is bound to its servant; it checks only that the fields are
     * present and never compares returncode with 0.
     */
    class HttpOnlyJsonChecker implements IDataChecker {
        private String TAG = HttpOnlyJsonChecker.class.getSimpleName();

        @Override
        public CheckerResult checkData(String data) {
            CheckerResult result = null;
            com.calbedor.net.dns.util.LogUtil.i(TAG, "check data in checker");
            try {
                JSONObject obj = new JSONObject(data);
                boolean isSuccess = true;
                String msg = "";
                int originCode = -1;
                // A reply without returncode fails with code -1 and a fixed message.
                if (!obj.has("returncode")) {
                    com.calbedor.net.dns.util.LogUtil.w(TAG, "no returncode");
                    isSuccess = false;
                    msg = "data has no 'returncode' param!";
                    result = new CheckerResult(isSuccess, originCode, msg);
                    return result;
                }
                originCode = obj.getInt("returncode");

                // A missing message fails with code -1 even though returncode has already been
                // read.
                if (!obj.has("message")) {
                    com.calbedor.net.dns.util.LogUtil.w(TAG, "no message");
                    isSuccess = false;
                    msg = "data has no 'message' param!";
                    result = new CheckerResult(isSuccess, -1, msg);
                    return result;
                }
                msg = obj.getString("message");

                com.calbedor.net.dns.util.LogUtil.i(TAG, "check success");
                // Success is reported with the server's own returncode and message, so a non-zero
                // code still passes here and is handled later in parse.
                result = new CheckerResult(isSuccess, originCode, msg);

            } catch (JSONException e) {
                // Unparseable JSON, or a returncode that is not an int, gives a failed result with
                // code -1 and the exception message instead of throwing.
                com.calbedor.net.dns.util.LogUtil.e(TAG, "null", e);
                e.printStackTrace();
                result = new CheckerResult(false, -1, e.getMessage());
            }
            return result;
        }
    }
}
