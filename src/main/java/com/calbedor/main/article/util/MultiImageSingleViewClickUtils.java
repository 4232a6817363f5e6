/*
 * Attaches click handling to the three images of a picture-group card and passes each click on to
 * registered listeners. Listeners sit in two static maps keyed by an int id and held through weak
 * references. One map is notified for TuKuEntity clicks and the other for ArticleCardEntity clicks
 * made through performClickImage. A click on an image first tries a scheme from the 4:3 product
 * list. If there is none and the selected product list is empty, it opens the gallery from
 * carinfo; otherwise it opens the large-picture view for the product at that position. Which
 * product list is used depends on isIntell, an A/B gray switch and isFromPicList.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.bean.CarProductEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 结构化卡片（多图，组图）单个ImageView被点击后的处理Util
 */
public class MultiImageSingleViewClickUtils {

    private static final int INDEX_1 = 0;
    private static final int INDEX_2 = 1;
    private static final int INDEX_3 = 2;

    /**
     * Used in invokeTukuPic as a part-count threshold: carinfo must split into at least
     * TUKU_PIC_SIZE - 1 = 2 parts.
     */
    private static final int TUKU_PIC_SIZE = 3;//MultiImageCardView 只包含三个ImageView

    /**
     * 单个ImageView被点击后的监听回调
     */
    public static interface MultiImageSingleViewClickListener{
        public void onMultiImageSingleViewClick(BaseNewsEntity entity);
    }

    /**
     * 单个ImageView被点击后的监听回调
     */
    public static interface MultiImageSingleViewNewDataClickListener {
        public void onMultiImageSingleViewClick(ArticleCardEntity entity);
    }

    /**
     * Keyed by caller id, so adding with an existing id replaces the earlier listener. A collected
     * reference stays in the map until removeListener is called with that id.
     */
    private  static HashMap<Integer, WeakReference<MultiImageSingleViewClickListener>> refListenerCache = new HashMap<>();
    /**
     * Same shape as refListenerCache, but notified by clicks wired through performClickImage.
     */
    private  static HashMap<Integer, WeakReference<MultiImageSingleViewNewDataClickListener>> mRefNewDataListenerCache = new HashMap<>();

    public static void addListener(int id, MultiImageSingleViewClickListener listener) {
        refListenerCache.put(id, new WeakReference<MultiImageSingleViewClickListener>(listener));
    }

    public static void removeListener(int id) {
        refListenerCache.remove(Integer.valueOf(id));
    }

    public static void addNewDataListener(int id, MultiImageSingleViewNewDataClickListener listener) {
        mRefNewDataListenerCache.put(id, new WeakReference<MultiImageSingleViewNewDataClickListener>(listener));
    }

    public static void removeNewDataListener(int id) {
        mRefNewDataListenerCache.remove(Integer.valueOf(id));
    }


    /**
     * 重置单图点击事件监听:当卡片item被复用时，需要将各个ImageView上点击事件重置，防止出现图片复用时，出现bug
     * @param holder
     */
    public static void resetImageListClickListener(final MultiImageCardView_V2.MultiImageCardViewHolder_V2 holder){
        // Clearing both the listener and the clickable flag on all three images stops a reused
        // holder from firing clicks for the card it showed before.
        holder.getImageFirst().setOnClickListener(null);
        holder.getImageFirst().setClickable(false);
        holder.getImageSecond().setOnClickListener(null);
        holder.getImageSecond().setClickable(false);
        holder.getImageThird().setOnClickListener(null);
        holder.getImageThird().setClickable(false);
    }

    /**
     * 拼装图片url集合
     * @param tuKuEntity
     * @return
     */
    public static String[] concatenationImageList(boolean isIntell, TuKuEntity tuKuEntity) {
        // Always returns three slots, which stay null when the selected product list is empty.
        String imageList[] = new String[3];
        // getCarProductEntity can pick a different list than this check, because it also switches
        // to the 4:3 list when isFromPicList is set. For a position beyond its list it returns a
        // freshly constructed entity.
        if(isAllowToInvokeSinglePic(isIntell, tuKuEntity)){
            // Reads imgurl, not imgurl4x3, even when the 4:3 list was selected.
            imageList[0] = getCarProductEntity(isIntell, tuKuEntity, 0).imgurl;
            imageList[1] = getCarProductEntity(isIntell, tuKuEntity, 1).imgurl;
            imageList[2] = getCarProductEntity(isIntell, tuKuEntity, 2).imgurl;
        }
        return imageList;
    }

    /**
     * 同时对三个ImageView添加点击事件
     * @param context
     * @param holder
     * @param tuKuEntity
     */
    public static void performSingleImageClick(boolean isIntell, final Context context ,final MultiImageCardView_V2.MultiImageCardViewHolder_V2 holder, final TuKuEntity tuKuEntity){
        // Each call is independent; performImageClick returns without attaching anything when
        // context, holder or entity is null.
        performImageClick(isIntell, context, holder, tuKuEntity, INDEX_1);
        performImageClick(isIntell, context, holder, tuKuEntity, INDEX_2);
        performImageClick(isIntell, context, holder, tuKuEntity, INDEX_3);
    }

    /**
     * 对MultiImageCardView包含的单个ImageView进行点击监听
     * @param context
     * @param holder
     * @param tuKuEntity
     * @param index
     */
    private static void performImageClick(final boolean isIntell, final Context context, final MultiImageCardView_V2.MultiImageCardViewHolder_V2 holder, final TuKuEntity tuKuEntity, final int index) {
        if(tuKuEntity == null || context == null || holder == null){
            return;
        }
        AHPictureView imageView = null;
        // Any index other than 0, 1 or 2 leaves imageView null, and no listener is set.
        switch (index){
            case INDEX_1:
                imageView = holder.getImageFirst();
                break;
            case INDEX_2:
                imageView = holder.getImageSecond();
                break;
            case INDEX_3:
                imageView = holder.getImageThird();
                break;
        }
        if(imageView != null){
            imageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // 优先调起scheme跳转
                    if(invokeScheme(context, tuKuEntity, index)){
                        setReadState(tuKuEntity);  //记录已读状态

                        invokeListenerCallback(tuKuEntity);
                    }else if(invokeTuKuPicNoCarProductSuccess(isIntell, context, tuKuEntity)){
                        //无图片列表时已按carinfo调起图库
                        invokeListenerCallback(tuKuEntity);
                    }else{
                        // Here listeners are notified before the activity starts, while the scheme
                        // branch notifies them after recording the read state.
                        invokeListenerCallback(tuKuEntity);
                        //跳转到大图列表
                        CarProductEntity carProductEntity = getCarProductEntity(isIntell, tuKuEntity, index);
                        SchemaUtil.startCarPictureViewActivity(context,tuKuEntity.title, "" + carProductEntity .seriesid,carProductEntity .specid + "",carProductEntity .picid + "");
                        setReadState(tuKuEntity);  //记录已读状态
                    }
                }
            });
        }
    }

    private static void invokeListenerCallback(ArticleCardEntity entity) {
        // Iterates the map values in the HashMap's own order; references already collected are
        // skipped but not removed.
        Collection<WeakReference<MultiImageSingleViewNewDataClickListener>> refListeners = mRefNewDataListenerCache.values();
        if(!refListeners.isEmpty()){
            for(WeakReference<MultiImageSingleViewNewDataClickListener> ref : refListeners){
                MultiImageSingleViewNewDataClickListener listener = ref != null ? ref.get() : null;
                if(listener != null){
                    listener.onMultiImageSingleViewClick(entity);
                }
            }
        }
    }

    private static void invokeListenerCallback(TuKuEntity tuKuEntity) {
        // Calls made with a TuKuEntity argument resolve to this overload, so they notify only
        // refListenerCache.
        Collection<WeakReference<MultiImageSingleViewClickListener>> refListeners = refListenerCache.values();
        if(!refListeners.isEmpty()){
            for(WeakReference<MultiImageSingleViewClickListener> ref : refListeners){
                MultiImageSingleViewClickListener listener = ref != null ? ref.get() : null;
                if(listener != null){
                    listener.onMultiImageSingleViewClick(tuKuEntity);
                }
            }
        }
    }

    /**
     * 处理默认点击卡片中的单个图片事件
     * @param context
     * @param entity
     * @param index
     */
    private static boolean invokeScheme(Context context, TuKuEntity entity, int index){
        boolean invoked = false;
        if(context != null && entity != null){
            String scheme = "";
            int size = 0;
            // Always reads the 4:3 list, whatever isIntell or the A/B switch say.
            List<CarProductEntity> carProductEntityList = entity.carProductList4x3;
            if(carProductEntityList != null){
                size = carProductEntityList.size();
            }
            // index must fall inside the 4:3 list; e.g. with size 2 and index 2 this returns false
            // even when entity.scheme is set.
            if(index >= 0 && index < size && size > 0){
                CarProductEntity carProductEntity = carProductEntityList.get(index);
                scheme = (carProductEntity != null ? carProductEntity.scheme : "");
                // A null product, or one without its own scheme, falls back to the card-level
                // scheme.
                if(TextUtils.isEmpty(scheme)){
                    scheme = entity.scheme;
                }
                if(!TextUtils.isEmpty(scheme)){
                    SchemaUtil.startActivity(context, scheme);
                    invoked = true;
                }
            }
        }
        return invoked;
    }

    /**
     * 处理单个图片点击事件
     * @param context
     * @param imageView
     * @param scheme
     */
    public static void performClickImage(final Context context, View imageView, final String scheme, final ArticleCardEntity entity){
        // Replaces any existing listener on imageView; imageView must be non-null.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are notified even when the scheme is empty or context is null and
                // nothing is opened.
                clickScheme(context, scheme);
                invokeListenerCallback(entity);
            }
        });

    }


    private static boolean clickScheme(Context context, String scheme) {
        boolean invoked = false;
        if(context != null && !TextUtils.isEmpty(scheme)){
            SchemaUtil.startActivity(context, scheme);
            invoked = true;
        }
        return invoked;
    }

    /**
     * 调取当前组处于selectPosition位的图片
     * 组内index = 0 ~ n
     * @param isIntell
     * @param tuKuEntity
     * @param selectPosition
     * @return
     */
    private static CarProductEntity getCarProductEntity(boolean isIntell, TuKuEntity tuKuEntity, int selectPosition) {
        List<CarProductEntity> carProductEntityList = tuKuEntity.carProductList;

        // && binds tighter than ||, so this reads (isIntell && gray) || isFromPicList. The 4:3
        // list is therefore used for any entity from a picture list, whatever isIntell is.
        if (isIntell && ABTestManager.is4x3ByGray() || tuKuEntity.isFromPicList) {
            carProductEntityList = tuKuEntity.carProductList4x3; //取大图， 需要降级取小图的需要求改这里
        }
        // An empty list or a position at or past its size yields a new blank CarProductEntity
        // instead of throwing; e.g. size 3 with position 3 gives a blank one. A negative position
        // is not checked.
        return CollectionUtils.isEmpty(carProductEntityList) || selectPosition >= carProductEntityList.size() ? new CarProductEntity() : carProductEntityList.get(selectPosition);
    }

    /**
     * 智能&ABTest为4：3时取4:3图片列表，否则取普通图片列表；列表非空时才允许单图点击
     * @param entity
     * @return
     */
    private static boolean isAllowToInvokeSinglePic(boolean isIntell , TuKuEntity entity) {
        List<CarProductEntity> carProductEntityList = entity.carProductList;
        // Unlike getCarProductEntity, this ignores isFromPicList. For a picture-list entity with
        // isIntell false it checks carProductList, while a click reads carProductList4x3.
        if (isIntell && ABTestManager.is4x3ByGray()) {
            carProductEntityList = entity.carProductList4x3; //取大图， 需要降级取小图的需要求改这里
        }
        return !CollectionUtils.isEmpty(carProductEntityList);
    }


    /**
     * 进入大图模式
     * @param context
     */
    private static void invokeTukuPic(Context context, TuKuEntity entity) {
        // carinfo is split on a separator character. The first two parts become the series id and
        // spec id, and the entity id is passed as the picture id.
        String picDetail = entity.carinfo;
        if (!TextUtils.isEmpty(picDetail.trim())) {
            String[] pics = picDetail.split("㊣");
            // With TUKU_PIC_SIZE at 3, this needs at least two parts; fewer parts open nothing and
            // record no read state.
            if (pics.length >= TUKU_PIC_SIZE - 1) {

                String seriesid = pics[0];
                String specid = pics[1];
                SchemaUtil.startCarPictureViewActivity(context,entity.title, seriesid,specid,entity.id + "");
                setReadState(entity);  //记录已读状态
            }
        }

    }

    /**
     * 无图片列表时按carinfo调起图库，返回是否已走此分支
     * @param isIntell
     * @param tukuEntity
     * @return
     */
    private static boolean invokeTuKuPicNoCarProductSuccess(boolean isIntell, Context context, TuKuEntity tukuEntity) {

        boolean success = false;
        // Returns true whenever the selected list is empty, even if invokeTukuPic opened nothing,
        // so the caller then skips the large-picture branch.
        if (!isAllowToInvokeSinglePic(isIntell,tukuEntity)) {
            invokeTukuPic(context, tukuEntity);
            success = true;
        }
        return success;
    }


    private static void setReadState(TuKuEntity entity) {
        // Records a history row from the Picture type value and the entity id, both turned into
        // strings, plus the title.
        ProviderUtil.insertHistoryData("" + DBTypeEnum.Picture.value(), "" + entity.id, entity.title);
    }
}
