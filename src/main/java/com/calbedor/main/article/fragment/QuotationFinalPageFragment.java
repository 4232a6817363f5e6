/*
 * Shows a quotation article in a web view built by CommonFinalPageFunction, with a navigation bar,
 * a settings sheet, an error layout and a back-to-top button. The caller passes the article id,
 * pvid, news type and serialize orders through the chained setters before the view is created,
 * because onCreateView builds the page URL from them. The helper's load callbacks drive the error
 * layout and record the page in history. Once the page's script returns its JSON, the callbacks
 * also fill the series ids and start the page-view record. Font, skin and image settings are
 * pushed back into the page through the helper's scripts.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.SettingBottomSheetDialog;
import com.calbedor.main.article.web.CommonFinalPageFunction;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.web.preload.bean.ArticlePageParams;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.webview.view.AHWebView;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 报价页面最后一个展现的webview
 */
public class QuotationFinalPageFragment extends BaseFragment {
    /**
     * Id, type and serialize orders are read only once, in onCreateView, to build mQuotationUrl,
     * so they must be set beforehand.
     */
    private int mNewsId;
    private String mPvid;
    private int mNewsType;
    private String mSerializeOrders;
    private LinearLayout vRootLayout;
    private AHWebView vWebView;
    private String mQuotationUrl;
    private ArticleNavigationBar vNavigation;
    /**
     * 无网络/网页错误错误 点击请求
     */
    private AHErrorLayout vErrorLayout;
    /**
     * 回到顶部btn
     */
    private View vBackToTop;
    private Activity mActivity;
    /**
     * Starts empty and is filled only from the page's article properties, which onJsLoadComplete
     * reads just before building page-view params.
     */
    private String mSeriesids = "";
    private CommonFinalPageFunction mCommonFinalPageFunction;
    /**
     * Created on the first settings click and reused afterwards, so its listeners are attached
     * only once.
     */
    private SettingBottomSheetDialog vSettingDialog = null;
    /**
     * web报错
     */
    private boolean isWebLoadError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept here because initViews, run from onCreateView, hands the activity to
        // CommonFinalPageFunction.
        mActivity = getActivity();
    }


    /**
     * Each put carries its position index, 1 to 7. The result is stored in mPvParams together with
     * the page label, and handlerDataForPv passes it on right afterwards.
     */
    private void createPvParams(int id, String serializeOrders, String pvid, String recommendid) {
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(id), 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        params.put("serial", serializeOrders, 3);
        params.put("pvid", pvid, 4);
        params.put("recommendid", recommendid, 5);
        params.put("seriesid", mSeriesids, 6);
        params.put("pvid2", mPvid, 7);
        mPvParams = params;
        setPvLabel("aritlce_price_article_page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The URL is computed before initViews because initViews hands it to the helper through
        // setUrl.
        View rootView = inflater.inflate(R.layout.quotation_final_page_layout, null);
        ArticlePageParams pageParams = new ArticlePageParams();
        pageParams.setArticleId(mNewsId);
        pageParams.setNewstype(mNewsType);
        pageParams.serializeOrders = mSerializeOrders;
        mQuotationUrl = ArticleRequestManager.makeArticlePageUrl(pageParams);
        initViews(rootView);
        // Offline, the web view is hidden and the error layout shows type 1. Online, the error
        // layout stays visible with type 4 until load progress or completion hides it.
        if (!NetUtils.isAvailable()) {
            vWebView.setVisibility(View.GONE);
            vErrorLayout.setErrorType(1);
            vErrorLayout.setVisibility(View.VISIBLE);
        } else {
            vErrorLayout.setErrorType(4);
            vErrorLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the page's display-mode script on each resume, and is skipped while the helper
        // does not exist yet.
        if (mCommonFinalPageFunction != null) {
            mCommonFinalPageFunction.loadChangeModeCommonJS();
        }
    }

    protected AHErrorLayout getErrorLayout() {
        return vErrorLayout;
    }

    private void handlerDataForPv(JSONObject mJsonObject) {
        // optString gives empty strings for missing keys, so the params are built even when the
        // page omits the serialize orders or the related articles.
        String serialId = mJsonObject.optString("serializeorders");
        JSONObject relatedArticlesJObj;
        String recommendPvId = "", recommendIds = "";
        relatedArticlesJObj = mJsonObject.optJSONObject("relatedarticles");
        if (relatedArticlesJObj != null) {
            recommendPvId = relatedArticlesJObj.optString("pvid");
            recommendIds = relatedArticlesJObj.optString("articlelist");
        }
        createPvParams(mNewsId, serialId, recommendPvId, recommendIds);
        endCurrentDataBeginPv(mPvParams);
    }

    private void initViews(View rootView) {
        vNavigation = (ArticleNavigationBar) rootView.findViewById(R.id.nav_bar);
        vNavigation.init(4);
        vErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.quotation_errorLayout);

        vNavigation.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuotationFinalPageFragment.this.getActivity().finish();
            }
        });

        vNavigation.setRightOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置弹出框
                showMoreSettingDialog();
            }
        });

        vRootLayout = (LinearLayout) rootView.findViewById(R.id.quotation_root_layout);
        mCommonFinalPageFunction = new CommonFinalPageFunction(mActivity);
        vWebView = mCommonFinalPageFunction.initWebView(false);
        // Runs before every frame of the web view, so the back-to-top button follows the scroll
        // position without a scroll listener. Returning true lets the frame draw.
        vWebView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                handlerShowBackToTopView(vWebView.getScrollY());
                return true;
            }
        });
        mCommonFinalPageFunction.setOnWebLoadListener(new CommonFinalPageFunction.OnWebLoadListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // From 30 percent progress the error layout is hidden unless an error has been
                // flagged, so a failed load keeps its error view.
                if (newProgress >= 30 && !isWebLoadError) {
                    mErrorLayout.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        vRootLayout.addView(vWebView, llp);
        mCommonFinalPageFunction.setUrl(mQuotationUrl);
        mCommonFinalPageFunction.setJSloadStatusListener(new CommonFinalPageFunction.WebViewLoadStatus() {
            @Override
            public void onJsLoadComplete(JSONObject mJsonObject) {
                // Series ids must be read before handlerDataForPv, because createPvParams copies
                // mSeriesids into the page-view params.
                initArticleProperty(mJsonObject);
                handlerDataForPv(mJsonObject);
                mErrorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadComplete() {
                // Clearing the flag lets later progress updates hide the error layout again after
                // a retry.
                QuotationFinalPageFragment.this.isWebLoadError = false;
                mErrorLayout.setVisibility(View.GONE);
                addfavorite(1);
            }

            @Override
            public void onLoadError() {
                QuotationFinalPageFragment.this.isWebLoadError = true;
                vErrorLayout.setErrorType(1);
                vErrorLayout.setVisibility(View.VISIBLE);
            }
        });
        // On retry, a web view hidden at creation because the device was offline is shown again.
        // The page is then reloaded if the network is up; otherwise error type 1 is shown again.
        vErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vErrorLayout.setNoLoadingAnim(false);
                if (vWebView.getVisibility() == View.GONE) {
                    vWebView.setVisibility(View.VISIBLE);
                    // Empties the current document before the web view becomes visible again.
                    vWebView.loadUrl("javascript:document.open();document.close();");
                }
                if (NetUtils.isAvailable()) {
                    vErrorLayout.setErrorType(4);
                    vErrorLayout.setVisibility(View.VISIBLE);
                    mCommonFinalPageFunction.refreshPage();
                } else {
                    vErrorLayout.setErrorType(1);
                    vErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        vBackToTop = rootView.findViewById(R.id.back_to_top_image);
        vBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vWebView.scrollTo(0, 0);
                PVArticlePageUtils.pvArticleDetailBackTopClick();
            }
        });
        // History is recorded as soon as the views are set up. onLoadComplete records it again
        // after each successful load.
        addfavorite(1);
    }

    private void initArticleProperty(JSONObject jsRes) {
        JSONObject articleObj;
        // A missing key gives null and is skipped. A value that is not a JSONObject makes the cast
        // throw ClassCastException.
        articleObj = (JSONObject) jsRes.opt("articleproperty");
        if (articleObj != null) {
            mSeriesids = articleObj.optString("seriesids");
        }
    }

    /**
     * 添加历史收藏
     *
     * @param isfavorite 1：添加历史，其他是收藏
     */
    public void addfavorite(int isfavorite) {
        DBTypeEnum mDBTypeEnum = DBTypeEnum.Quotation;
        // 0 does nothing. 1 writes a history entry keyed by the article id. Any other value stores
        // fadbEntity as a favorite. Only the history path sets RESULT_OK on the activity.
        if (isfavorite == 0) {
            return;
        }
        DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
        fadbEntity.setTypeId(mDBTypeEnum.value());
        fadbEntity.setAction(0);
        fadbEntity.setContentId(mNewsId);
        fadbEntity.setIsHistory(isfavorite);
        fadbEntity.setIsSync(0);

        CarNewsEntity carNewsEntity = new CarNewsEntity();
        carNewsEntity.setId(mNewsId);
        int tempType = 1;
        carNewsEntity.setNewstype(tempType);
        carNewsEntity.setTypeId(0);

        Gson gson = new Gson();
        // The same JSON of the CarNewsEntity serves as the favorite's content and as the history
        // row's content.
        fadbEntity.setContent(gson.toJson(carNewsEntity));
        if (isfavorite == 1) {//历史
            ProviderUtil.insertHistoryDataAsync(DBTypeEnum.News.value() + "",
                    mNewsId + "", gson.toJson(carNewsEntity), null);
        } else {
            ProviderUtil.insertFavoriteInfoAsync(fadbEntity, null);
        }
        // getActivity returns null once the fragment is detached, so the result is set only while
        // attached.
        if (getActivity() != null && isfavorite == 1) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    public void onSkinChangedFragment() {

    }

    private void showMoreSettingDialog() {
        // The first call builds the sheet and wires its listeners. Later calls reuse it, and show
        // is skipped while it is already showing.
        if (vSettingDialog == null) {
            vSettingDialog = new SettingBottomSheetDialog(getActivity());
            vSettingDialog.setAuthorVisibility(View.GONE);
            vSettingDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
                @Override
                public void onChanged(int currentType) {
                    // Font-size and skin changes both reapply the display-mode script before
                    // reporting the click. The image-mode switch runs a separate script and
                    // reports nothing.
                    mCommonFinalPageFunction.loadChangeModeCommonJS();
                    pvArticleDetailFontSizeClick();
                }
            });

            vSettingDialog.setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                    mCommonFinalPageFunction.loadChangeModeCommonJS();
                    pvArticleDetailSkinModeClick(isChecked);
                }
            });

            vSettingDialog.setOnPicModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                    mCommonFinalPageFunction.loadChangeImageModeJS();
                }
            });
        }
        if (!vSettingDialog.isShowing()) {
            vSettingDialog.show();
        }
    }

    private void pvArticleDetailFontSizeClick() {
        // Maps the stored font size to a report code: 0 gives 4, 1 gives 5, 2 gives 3, and any
        // other value gives 0.
        int current = ArticleSetUtil.getFontSize();
        int result = 0;
        switch (current) {
            case 0:
                result = 4;
                break;
            case 1:
                result = 5;
                break;
            case 2:
                result = 3;
                break;
            default:
                break;
        }
        PVArticlePageUtils.pvArticleDetailMoreClick(String.valueOf(mNewsId), String.valueOf(result));
    }

    private void pvArticleDetailSkinModeClick(boolean isChecked) {
        // Skin mode 0 reports 2, 1 reports 1, and any other value reports 0.
        int current = ArticleSetUtil.getSkinMode(isChecked);
        int result = 0;
        switch (current) {
            case 0:
                result = 2;
                break;
            case 1:
                result = 1;
                break;
            default:
                break;
        }
        PVArticlePageUtils.pvArticleDetailMoreClick(String.valueOf(mNewsId), String.valueOf(result));
    }

    /**
     * Each setter returns this so calls can be chained, and all of them must run before
     * onCreateView.
     */
    public QuotationFinalPageFragment setNewsId(int newsId) {
        mNewsId = newsId;
        return this;
    }

    public QuotationFinalPageFragment setPvid(String pvid) {
        mPvid = pvid;
        return this;
    }

    public QuotationFinalPageFragment setNewsType(int newsType) {
        mNewsType = newsType;
        return this;
    }

    public QuotationFinalPageFragment setSerializeOrders(String serializeOrders) {
        mSerializeOrders = serializeOrders;
        return this;
    }

    /**
     * 控制反顶按钮的显示
     */
    private void handlerShowBackToTopView(int scrollY) {
        // The threshold is three web view heights. With a 1000 px tall view, the button appears
        // once scrollY reaches 3000. Below that it is INVISIBLE, so it keeps its layout space.
        final int screenHeight = vWebView.getHeight();
        if (scrollY >= screenHeight * 3) {
            vBackToTop.setVisibility(View.VISIBLE);
        } else {
            vBackToTop.setVisibility(View.INVISIBLE);
        }
    }

}
