/*
 * A card that sets two opposing viewpoints side by side, each with a text and a 4:3 image, split
 * by a VS label, between a common header and footer. The view holder is created once and cached in
 * the view's tag. setStyle recolours the title and footer texts for styles 0 and 1. The holder
 * clears both sides for reuse and gives both texts the same line count, at most 3, so the two
 * columns line up. setTextMaxLines measures the current texts, so it must run after they are set.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

public class CarPkCardView extends BaseCardView implements ICardViewHolder_V2<CarPkCardView.CarPKCardViewHolder>
{
    /**
     * Log tag used by setTextMaxLines when it reports the measured line counts.
     */
    private final String TAG = CarPkCardView.class.getSimpleName();

    public CarPkCardView(Context context) {
        super(context);
        // mContext is read by setStyle and by the holder for screen size and dp conversion.
        this.mContext = context;
    }

    public void initHeaderView(ViewGroup headerViewContainer) {
        inflate(this.getContext(), R.layout.article_card_common_header, headerViewContainer);

    }

    public void initBodyView(ViewGroup bodyViewContainer) {
        inflate(this.getContext(), R.layout.car_pk_item_card, bodyViewContainer);
    }

    public void initFooterView(ViewGroup footerViewContainer) {
        inflate(this.getContext(), R.layout.article_card_common_footer, footerViewContainer);
    }

    @Override
    public CarPKCardViewHolder getViewHolder() {
        // Cached under view_holder_key so the view lookups and footer margin change run once per
        // card.
        CarPKCardViewHolder viewHolder = (CarPKCardViewHolder) this.getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new CarPKCardViewHolder(this);
            this.setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }
    @Override
    public void setStyle(int style) {
        super.setStyle(style);

        // The base class handles the style first. Only styles 0 and 1 recolour here; any other
        // value gets only the base handling.
        CarPKCardViewHolder cardViewHolder = this.getViewHolder();
        switch (style) {
            case 0:
                cardViewHolder.title.setTextColor(Color.parseColor("#333333"));
                cardViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                cardViewHolder.category_.setTextColor(Color.parseColor("#999999"));
                cardViewHolder.commentCount_.setTextColor(Color.parseColor("#999999"));
                cardViewHolder.source_.setTextColor(Color.parseColor("#999999"));
                cardViewHolder.more.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                // In style 1 the four footer texts share one colour resource, and the title uses
                // its own darker colour.
                int i = mContext.getResources().getColor(R.color.card_bottom_text_default_color);
                cardViewHolder.title.setTextColor(Color.parseColor("#111E36"));
                cardViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                cardViewHolder.category_.setTextColor(i);
                cardViewHolder.commentCount_.setTextColor(i);
                cardViewHolder.source_.setTextColor(i);
                cardViewHolder.more.setTextColor(i);
                break;
            default:
                break;
        }
    }

    /**
     * title, category_, commentCount_, source_ and more, used by setStyle, are inherited from
     * ArticleBaseCardViewHolder.
     */
    public class CarPKCardViewHolder extends ArticleBaseCardViewHolder {

        public TextView vFavorText;
        public TextView vDisfavorText;
        public AHPictureView vFavorImg;
        public AHPictureView vDisfavorImg;
        private TextView vVS;
        private View footerRoot;
        /**
         * Text column width in pixels; 0 means not yet computed, and setTextMaxLines fills it on
         * its first run.
         */
        private int textWidth;

        public CarPKCardViewHolder(View holderView)
        {
            super(holderView);

            // Both sides use the same cell layout with the same inner ids, so each text and image
            // lookup is scoped to its own cell.
            View topicItemCellLeft = holderView.findViewById(R.id.topic_list_item_card_cell_left);
            View topicItemCellRight = holderView.findViewById(R.id.topic_list_item_card_cell_right);
            vFavorText =(TextView) topicItemCellLeft.findViewById(R.id.topic_list_item_card_cell_text);//支持观点文字
            vDisfavorText =(TextView) topicItemCellRight.findViewById(R.id.topic_list_item_card_cell_text);//不支持观点文字

            vFavorImg =(AHPictureView) topicItemCellLeft.findViewById(R.id.topic_list_item_card_cell_img);//支持观点图片
            vDisfavorImg =(AHPictureView) topicItemCellRight.findViewById(R.id.topic_list_item_card_cell_img);//不支持观点图片

            vVS=(TextView)holderView.findViewById(R.id.tv_pk);

            footerRoot=holderView.findViewById(R.id.footer_root);
            LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) footerRoot.getLayoutParams();
            // Pulls the footer up by 12dp. The cast requires footer_root's parent to be a
            // LinearLayout.
            rootLayoutParams.topMargin = ScreenUtils.dpToPxInt(mContext, -12);
            footerRoot.setLayoutParams(rootLayoutParams);

            setRatio(vFavorImg);
            setRatio(vDisfavorImg);
        }



        /**
         * 复用清空展示状态
         */
        public void resetShowState(){
            // Texts are emptied and hidden; images are only cleared and keep their visibility.
            if(vFavorText != null){
                vFavorText.setText(null);
                vFavorText.setVisibility(View.GONE);
            }
            if(vDisfavorText != null){
                vDisfavorText.setText(null);
                vDisfavorText.setVisibility(View.GONE);
            }
            if(vFavorImg != null){
                vFavorImg.setImageDrawable(null);
            }
            if(vDisfavorImg != null)
            {
                vDisfavorImg.setImageDrawable(null);
            }
        }

        private void setRatio(AHPictureView vImg){
            if(vImg != null){
                // 4/3f is float division, giving about 1.333.
                vImg.setAspectRatio(4/3f);
            }
        }
        public void showView(View view, boolean show)
        {
            if(view != null) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
        /**
         * 设置 最大行数 3行
         * 取最大行数
         */
        public void setTextMaxLines(){
            // holderView is inherited from the base holder.
            if(holderView == null){
                return;
            }
            if(vFavorText == null || vDisfavorText == null || vVS == null){
                return;
            }
            // Width of one text column: half of (screen width minus 40dp of margins minus the VS
            // text width plus 12dp), minus 24dp for the image. Example at density 3 on a 1080px
            // screen with a 60px VS text: (1080 - 120 - 96) / 2 - 72 = 360px. The result is
            // computed once and reused.
            if(textWidth ==0){
                int screenWidth = ScreenUtils.getScreenWidth(mContext);
                float vSwidth=vVS.getPaint().measureText(vVS.getText()
                        .toString())+ScreenUtils.dpToPxInt(mContext, 12);
                // 左右边距(40) 图片(24)
                textWidth=(int) ((screenWidth - ScreenUtils.dpToPxInt(mContext, 40) -vSwidth)/2-
                        ScreenUtils.dpToPxInt(mContext, 24));
            }
            // Each side is capped at 3 lines, and an empty text counts as 0 lines.
            int favorMeasureLines = measureTextViewLine(vFavorText, textWidth, 3);
            int disfavorTextMeasureLines = measureTextViewLine(vDisfavorText, textWidth, 3);
            LogUtil.i(TAG,"favorMeasureLines:"+favorMeasureLines+" disfavorTextMeasureLines:"
                    +disfavorTextMeasureLines);
            // Both texts get the larger count, so a 1-line side next to a 3-line side is padded to
            // 3 lines. If both are empty, both views are set to 0 lines.
            int maxLines = Math.max(favorMeasureLines, disfavorTextMeasureLines);
            vFavorText.setLines(maxLines);
            vDisfavorText.setLines(maxLines);

        }


        /**
         * Measures with a StaticLayout at the given width (spacing multiplier 1.0, extra 0, no
         * font padding). It does not need the TextView itself to be measured first, so it works
         * while binding.
         */
        public int measureTextViewLine(TextView tv, int contentWidth, int maxLineNum) {
            String content = tv.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                TextPaint paint = tv.getPaint();
                StaticLayout layout = new StaticLayout(content, paint, contentWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                int rLineNum = layout.getLineCount();
                return Math.min(rLineNum, maxLineNum);
            }
            return 0;
        }

    }

}
