/*
 * Builds the header view that holds the first-page focus banner and connects its item clicks to an
 * outer listener. The constructor inflates the header layout, places a
 * FirstNewDataArticleFocusBanner first in its root frame with 20dp side margins, and hides the
 * mask view. Outer listeners may be set before or after construction, because each setter stores
 * the listener and passes it on to the inner listener when one exists. Two private helpers map a
 * page type to a numeric video source and to a string code.
 */
package com.calbedor.main.article.view.banner.first;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.LogUtil;

public class CommonBannerWrapper {
    private BaseArticleFocusBanner bannerView;
    private ArticleBannerClickListener bannerClickListener;
    private ArticleBannerNewDataClickListener bannerNewDataClickListener;
    private View contentView;
    /**
     * Stays on the intelligent first-page type until setPageType changes it.
     */
    private int pageType = PAGE_TYPE_FIRST_INTELLIGENT;
    private int entryType = 0;
    public static final int PAGE_TYPE_FIRST_INTELLIGENT = 1;
    public static final int PAGE_TYPE_FIRST_COMMON = 2;
    public static final int PAGE_TYPE_ORIGINAL = 3;
    public static final int PAGE_TYPE_AUTO_SHOW = 4;
    public static final int PAGE_TYPE_FIRSTINTELL_BANNER = 5;
    public static final int PAGE_TYPE_FIRST_BANNER = 6;
    private BannerClickListener outerBannerClickListener;
    private BannerNewDataClickListener outerBannerNewDataClickListener;
    private Context context;
    private FrameLayout bannerParentsView;

    /**
     * A value of 0 or less is replaced in initView by the display's pixel width. The one-argument
     * constructor leaves it at 0, so it always uses the screen width.
     */
    private int itemWidth;


    public CommonBannerWrapper(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
        initView();
    }

    public CommonBannerWrapper(Context context) {
        this.context = context;
        initView();
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setOuterBannerClickListener(BannerClickListener listener) {
        outerBannerClickListener = listener;
        // Forwards only when the inner listener already exists. Either way, the listener is stored
        // in the field.
        if (bannerClickListener != null) {
            bannerClickListener.setClickListener(listener);
        }
    }

    public void setOuterBannerNewDataClickListener(BannerNewDataClickListener listener) {
        outerBannerNewDataClickListener = listener;
        // initView creates this listener during construction, so calls made after construction
        // reach it straight away.
        if (bannerNewDataClickListener != null) {
            bannerNewDataClickListener.setClickListener(listener);
        }
    }

    private void initView() {
        // With a null context, initView stops here, and contentView, bannerParentsView and
        // bannerView stay null for the getters.
        if (context == null) {
            LogUtil.e("ArticleBannerWrapper", "initView,context ->null");
            return;
        }
        if (itemWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            itemWidth = dm.widthPixels;
        }
        contentView = View.inflate(context, R.layout.intell_article_header, null);
        bannerParentsView = (FrameLayout) contentView.findViewById(R.id.header_root_view);
        bannerView = new FirstNewDataArticleFocusBanner(context);
        bannerNewDataClickListener = new ArticleBannerNewDataClickListener(context);
        // At construction time the outer listener is still null. Calling
        // setOuterBannerNewDataClickListener later replaces it.
        bannerNewDataClickListener.setClickListener(outerBannerNewDataClickListener);
        bannerView.setOnItemClickL(bannerNewDataClickListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtils.dpToPxInt(context, 20);
        layoutParams.rightMargin = ScreenUtils.dpToPxInt(context, 20);
        // Index 0 puts the banner first among the frame's children, so the header's other children
        // draw on top of it.
        bannerParentsView.addView(bannerView, 0, layoutParams);
        View maskLayout = contentView.findViewById(R.id.v_mask);
        maskLayout.setVisibility(View.GONE);
    }


    private int getVideoFrom(int pageType) {
        int videotype;
        // The original type maps to 16. The intelligent, auto-show, common and any unlisted type
        // map to 1.
        switch (pageType) {
            case PAGE_TYPE_FIRST_INTELLIGENT:
            case PAGE_TYPE_AUTO_SHOW:
            case PAGE_TYPE_FIRST_COMMON:
                videotype = 1;
                break;
            case PAGE_TYPE_ORIGINAL:
                videotype = 16;
                break;
            default:
                videotype = 1;
        }
        return videotype;
    }

    private String getCheJiaHaoFrom(int pageType) {
        String chejiaohaofrom;

        // Common and original share one code. Any type not listed falls back to the same code as
        // the intelligent first page.
        switch (pageType) {
            case PAGE_TYPE_FIRST_INTELLIGENT://首页
                chejiaohaofrom = "20005";
                break;
            case PAGE_TYPE_FIRST_BANNER:
                chejiaohaofrom = "20019";
                break;
            case PAGE_TYPE_FIRSTINTELL_BANNER:
                chejiaohaofrom = "20018";
                break;
            case PAGE_TYPE_FIRST_COMMON:
                chejiaohaofrom = "20006";
                break;
            case PAGE_TYPE_ORIGINAL:
                chejiaohaofrom = "20006";
                break;
            case PAGE_TYPE_AUTO_SHOW:
                chejiaohaofrom = "20007";
                break;
            default:
                chejiaohaofrom = "20005";
        }
        return chejiaohaofrom;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public View getContentView() {
        return contentView;
    }

    public View getBannerParentsView() {
        return bannerParentsView;
    }

    public BaseArticleFocusBanner getBannerView() {
        return bannerView;
    }

    public interface BannerClickListener {
        void onBannerPvClick(int pvEventId, int position, BaseNewsEntity data);
    }

    public interface BannerNewDataClickListener {
        void onBannerPvClick(int pvEventId, int position, AbsCardEntity data);
    }
}
