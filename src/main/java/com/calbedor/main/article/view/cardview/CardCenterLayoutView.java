/*
 * Shows a strip of up to four tag slots, each with an optional icon and text; three label views
 * sit between neighbouring slots. setData first hides every view, then fills slot i from list
 * element i. setTagViewBg styles each text by style code, and setTagClick ties it to its scheme. A
 * click opens that scheme through SchemaUtil. setData returns whether any slot shows something,
 * and an empty or null list leaves everything hidden.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.card.property.view.TagElement;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SchemaUtil;

import java.util.List;

public class CardCenterLayoutView extends FrameLayout {
    /**
     * Four slots of icon plus text; the three label views sit between slots and appear only when
     * the slot after them has text.
     */
    private AHPictureView mFirstIcon;
    private TextView mFirstContent;
    private TextView mFirstLable;
    private AHPictureView mSecoundIcon;
    private TextView mSecoundContent ;
    private TextView mSecoundLable ;
    private AHPictureView mThirdIcon;
    private TextView mThirdContent ;
    private TextView mThirdLable;
    private AHPictureView mFourIcon ;
    private TextView mFourContent;
    private Context mContext;
    /**
     * Style codes matched in setTagViewBg; values 1 to 3 are handled there as literal cases.
     */
    public static final int TAG_STYLE_ORIGINAL = 5;//原创
    protected static final int TAG_STYLE_TOPPING = 6;//置顶文字
    protected static final int TAG_STYLE_AD = 119;//广告

    public CardCenterLayoutView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public void initView() {

        // Inflated with this frame as the root, so the layout is attached here and each slot view
        // is found inside it.
        View centerLayout = View.inflate(getContext(), R.layout.card_center_layout, this);
        mFirstIcon = (AHPictureView) centerLayout.findViewById(R.id.card_center_layout_icon1);
        mFirstContent = (TextView) centerLayout.findViewById(R.id.card_center_layout_text1);
        mFirstLable = (TextView)centerLayout.findViewById(R.id.card_center_label_text1);
        mSecoundIcon = (AHPictureView) centerLayout.findViewById(R.id.card_center_layout_icon2);
        mSecoundContent = (TextView) centerLayout.findViewById(R.id.card_center_layout_text2);
        mSecoundLable = (TextView)centerLayout.findViewById(R.id.card_center_label_text2);
        mThirdIcon = (AHPictureView) centerLayout.findViewById(R.id.card_center_layout_icon3);
        mThirdContent = (TextView) centerLayout.findViewById(R.id.card_center_layout_text3);
        mThirdLable = (TextView)centerLayout.findViewById(R.id.card_center_label_text3);
        mFourIcon = (AHPictureView) centerLayout.findViewById(R.id.card_center_layout_icon4);
        mFourContent = (TextView) centerLayout.findViewById(R.id.card_center_layout_text4);
    }

    public boolean setData(List<TagElement> tagElements){
        // Hiding everything first keeps slots from a previous call from showing when the new list
        // is shorter.
        this.setViewHint();
        if(!CollectionUtils.isEmpty(tagElements)){
            boolean hasContent = false;
            // Elements past index 3 are visited but match no branch, so they are ignored.
            for (int i = 0; i < tagElements.size(); i++) {
                final TagElement tempTElement = tagElements.get(i);
                if(tempTElement == null){
                    // Returns at once on a null element, even if earlier slots are already filled
                    // and visible. For example [a, null] shows slot 0 but returns false.
                    return false;
                }

                if(i==0){
                    if(!TextUtils.isEmpty(tempTElement.text)){
                        mFirstContent.setText(tempTElement.text);
                        setTagViewBg(mContext, mFirstContent, tempTElement.styletype);
                        mFirstContent.setVisibility(View.VISIBLE);
                        hasContent = true;
                        setTagClick(mFirstContent, tempTElement.scheme);
                    }
                    if(!TextUtils.isEmpty(tempTElement.iconurl)){
                        // The first icon's URL is applied 20ms later through the view's message
                        // queue, while its visibility changes at once; the other icons are set
                        // directly.
                        mFirstIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFirstIcon.setPictureUrl(tempTElement.iconurl);
                            }
                        }, 20);
                        hasContent = true;
                        mFirstIcon.setVisibility(View.VISIBLE);
                    }
                }else if (i==1){
                    if(!TextUtils.isEmpty(tempTElement.text)){
                        mSecoundContent.setText(tempTElement.text);
                        setTagViewBg(mContext, mSecoundContent, tempTElement.styletype);
                        mSecoundContent.setVisibility(View.VISIBLE);
                        // The label before slot 1 depends only on slot 1 having text. An icon-only
                        // second element shows its icon but no label.
                        mFirstLable.setVisibility(View.VISIBLE);
                        hasContent = true;
                        setTagClick(mSecoundContent, tempTElement.scheme);
                    }
                    if(!TextUtils.isEmpty(tempTElement.iconurl)){
                        mSecoundIcon.setPictureUrl(tempTElement.iconurl);
                        mSecoundIcon.setVisibility(View.VISIBLE);
                        hasContent = true;
                    }
                }else if (i==2){
                    if(!TextUtils.isEmpty(tempTElement.text)){
                        mThirdContent.setText(tempTElement.text);
                        setTagViewBg(mContext, mThirdContent, tempTElement.styletype);
                        mThirdContent.setVisibility(View.VISIBLE);
                        mSecoundLable.setVisibility(View.VISIBLE);
                        hasContent = true;
                        setTagClick(mThirdContent, tempTElement.scheme);
                    }
                    if(!TextUtils.isEmpty(tempTElement.iconurl)){
                        mThirdIcon.setPictureUrl(tempTElement.iconurl);
                        mThirdIcon.setVisibility(View.VISIBLE);
                        hasContent = true;
                    }
                }else if (i==3){
                    if(!TextUtils.isEmpty(tempTElement.text)){
                        mFourContent.setText(tempTElement.text);
                        mFourContent.setVisibility(View.VISIBLE);
                        mThirdLable.setVisibility(View.VISIBLE);
                        hasContent = true;
                        // Same steps as the other slots, only with styling applied after the
                        // visibility change.
                        setTagViewBg(mContext, mFourContent, tempTElement.styletype);
                        setTagClick(mFourContent, tempTElement.scheme);
                    }
                    if(!TextUtils.isEmpty(tempTElement.iconurl)){
                        mFourIcon.setPictureUrl(tempTElement.iconurl);
                        mFourIcon.setVisibility(View.VISIBLE);
                        hasContent = true;
                    }
                }

            }
            // True when at least one slot got a non-empty text or icon URL.
            return hasContent;
        }
        return false;
    }

    /**
     *  设置标签背景图片
     */
    public static TextView setTagViewBg(Context context, TextView tagView, int style) {
        // The background, text colour, text size and font padding are reset on every call, so a
        // reused view does not keep an older style. With a null context or view nothing changes
        // and the given view is returned.
        if (context != null && tagView != null) {
            tagView.setBackground(null);
            tagView.setTextColor(context.getResources().getColor(R.color.card_bottom_text_default_color));
            int carColor = context.getResources().getColor(R.color.c_b10);
            int tagColor = context.getResources().getColor(R.color.c_a2);

            // An unknown style keeps the default colour with no background and gets 12sp text.
            switch (style) {
                case 1://车系色
                    tagView.setTextColor(carColor);
                    break;
                case 2://特殊蓝色
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style2));
                    tagView.setTextColor(context.getResources().getColor(R.color.color05));
                    break;
                case 3://高亮
                    tagView.setTextColor(Color.parseColor("#ffffff"));
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label2));
                    break;
                case TAG_STYLE_ORIGINAL://原创
                    tagView.setTextColor(carColor);
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label3));
                    // 字号固定为10sp
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                    break;
                case TAG_STYLE_TOPPING://置顶
                    tagView.setTextColor(tagColor);
                    break;
                case TAG_STYLE_AD://广告
                    tagView.setTextColor(Color.parseColor("#7E8DA6"));
                    tagView.setBackground(context.getResources().getDrawable
                                                                (R.drawable.advert_common_label_style_new));
                    break;
                default:
                    break;
            }

            // 其余tag文字大小均为12号 原创除外
            if (style != TAG_STYLE_ORIGINAL) {
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            }
            // 去除TextView的间距
            tagView.setIncludeFontPadding(false);
        }
        return tagView;

    }

    protected void setTagClick(View tagView, String scheme){
        // The scheme is stored in the view's tag and read back at click time, so each rebind only
        // swaps the tag.
        if(!TextUtils.isEmpty(scheme)&&tagView!=null){
            tagView.setTag(scheme);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String schemetemp = (String) v.getTag();
                    if(!TextUtils.isEmpty(schemetemp)) {
                        SchemaUtil.startActivity(mContext, schemetemp);
                    }
                }
            });
        } else if (tagView != null) {
            // With no scheme, the tag and listener are removed. setOnClickListener marks a view
            // clickable, so clickable is turned off afterwards.
            tagView.setTag(null);
            tagView.setOnClickListener(null);
            tagView.setClickable(false);
        }
    }

    /**
     * Hides all eleven slot views: four icons, four texts and three labels. Click listeners stay
     * until setTagClick runs again for that slot.
     */
    public void setViewHint() {
        mFirstIcon.setVisibility(View.GONE);
        mFirstContent.setVisibility(View.GONE);
        mFirstLable.setVisibility(View.GONE);

        mSecoundIcon.setVisibility(View.GONE);
        mSecoundContent .setVisibility(View.GONE);
        mSecoundLable .setVisibility(View.GONE);

        mThirdIcon.setVisibility(View.GONE);
        mThirdContent .setVisibility(View.GONE);
        mThirdLable.setVisibility(View.GONE);

        mFourIcon .setVisibility(View.GONE);
        mFourContent.setVisibility(View.GONE);
    }
}
