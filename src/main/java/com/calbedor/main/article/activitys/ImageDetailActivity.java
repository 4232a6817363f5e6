/*
 * Shows one picture full screen on black, with an optional white title, and closes on a click.
 * Callers use startActivity, which packs the item and the other values into Intent extras.
 * onCreate reads back only the item and the title.
 */
package com.calbedor.main.article.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.smallvideo.FeedItem;
import com.calbedor.mainlib.core.BaseFragmentActivity;

/**
 * 大图详情：全屏黑底显示一张图片（卡片封面等），点击任意处关闭。
 */
public class ImageDetailActivity extends BaseFragmentActivity {

    public static final String EXTRA_FEED_ITEM = "feed_item";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SHOW_ANIM = "show_anim";

    /**
     * 打开大图
     * @param activity   来源页面
     * @param fromView   被点击的视图（图片从它展开）
     * @param item       图片地址与尺寸
     * @param position   图片位置
     * @param title      标题
     * @param content    描述
     * @param from       来源类型
     * @param showAnim   是否带展开动画
     */
    public static void startActivity(Activity activity, View fromView, FeedItem item, int position, String title,
                                     String content, int from, boolean showAnim) {
        // Without a host or an item nothing is started, because there would be no picture to show.
        if (activity == null || item == null) {
            return;
        }
        Intent intent = new Intent(activity, ImageDetailActivity.class);
        intent.putExtra(EXTRA_FEED_ITEM, item);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_SHOW_ANIM, showAnim);
        activity.startActivity(intent);
        // Passing 0 and 0 right after startActivity replaces the default transition with none.
        // When showAnim is true, the platform's default animation plays.
        if (!showAnim) {
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The item may be null if the extra is missing. The picture view is then added without a
        // URL, leaving a plain black screen.
        FeedItem item = (FeedItem) getIntent().getSerializableExtra(EXTRA_FEED_ITEM);
        AHPictureView picture = new AHPictureView(this);
        if (item != null) {
            picture.setPictureUrl(item.getUrl(), item.getWidth(), item.getHeight());
        }
        // The picture fills the whole root and is added before the title, so the title is drawn on
        // top of it.
        root.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null or empty title adds no view. Otherwise the TextView gets FrameLayout's default
        // wrap-content params and sits at the top-left.
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(this);
            titleView.setTextColor(Color.WHITE);
            titleView.setText(title);
            root.addView(titleView);
        }
        // Only a click that reaches the root closes the screen. The screen is finished without any
        // result being set.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);
    }
}
