/*
 * Binds up to three product image URLs and per-image click callbacks onto a three-image card
 * holder. It reads the product list only at positions 0, 1 and 2. setImageUrls picks the 4:3 or
 * regular URL for each entity and passes the holder a three-element array, with an empty string
 * for any position the list lacks. resetClickListener clears the listeners and clickability of all
 * three images before setClickListener attaches new ones. setClickListener attaches a listener
 * only where an entity exists, so a two-item list gives the third image none.
 */
package com.calbedor.main.article.util;

import android.view.View;

import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.bean.CarProductEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;

import java.util.List;

/**
 * 多图卡片中每个图片被点击后的回调Util
 *
 */
public class MultiImageCardItemClickUtil {

    private static final int INDEX_1 = 0;
    private static final int INDEX_2 = 1;
    private static final int INDEX_3 = 2;

    /**
     * Requires a non-null holder; it is dereferenced without a check.
     */
    public static void resetClickListener(final MultiImageCardView_V2.MultiImageCardViewHolder_V2 holder){
        holder.getImageFirst().setOnClickListener(null);
        holder.getImageFirst().setClickable(false);
        holder.getImageSecond().setOnClickListener(null);
        holder.getImageSecond().setClickable(false);
        holder.getImageThird().setOnClickListener(null);
        holder.getImageThird().setClickable(false);

    }

    public static void setImageUrls(final MultiImageCardView_V2.MultiImageCardViewHolder_V2 holder, ImageInfo placeholder, List<CarProductEntity> dataList, boolean is4x3){
        // Does nothing when holder is null or the list is empty, so any URLs set on the holder
        // earlier stay in place.
        if(holder != null && !CollectionUtils.isEmpty(dataList)){
            String url1 = obtainPic(dataList,INDEX_1, is4x3);
            String url2 = obtainPic(dataList,INDEX_2, is4x3);
            String url3 = obtainPic(dataList,INDEX_3, is4x3);
            holder.setImageUrls(placeholder, new String[]{
                    url1,
                    url2,
                    url3
            });
        }
    }

    /**
     * Returns null instead of throwing when the list is null, empty or too short; e.g. a list of
     * size 2 with index 2 gives null.
     */
    private static CarProductEntity obtainItemEntity(List<CarProductEntity> entityList, int index){
        CarProductEntity entity = null;
        if(!CollectionUtils.isEmpty(entityList)){
            int size = entityList.size();
            if(size > index){
                entity = entityList.get(index);
            }
        }
        return entity;
    }


    private static String obtainPic(List<CarProductEntity> entityList, int index, boolean is4x3) {
        CarProductEntity entity = obtainItemEntity(entityList, index);
        // A missing entity yields "", so the URL array passed to the holder always has three
        // entries.
        return entity == null ? "" : (is4x3 ? entity.imgurl4x3 : entity.imgurl);
    }

    public static void setClickListener(final MultiImageCardView_V2.MultiImageCardViewHolder_V2 holder, List<CarProductEntity> dataList, final Callback callback) {
        // Does nothing unless holder, list and callback are all present; listeners from an earlier
        // bind are not cleared here.
        if(holder != null && !CollectionUtils.isEmpty(dataList) && callback != null){
            setItemClick(holder.getImageFirst(), obtainItemEntity(dataList, INDEX_1), callback);
            setItemClick(holder.getImageSecond(), obtainItemEntity(dataList, INDEX_2), callback);
            setItemClick(holder.getImageThird(), obtainItemEntity(dataList, INDEX_3), callback);
        }

    }

    private static void setItemClick(View itemView, final CarProductEntity entity, final Callback callback) {
        // Skipped when there is no entity at this position, so that image keeps whatever listener
        // it already had.
        if(itemView != null && entity != null){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback != null){
                        callback.callback(v, entity);
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked view and the entity bound to that image's position.
     */
    public static interface Callback{
        public void callback(View view, CarProductEntity entity);
    }
}
