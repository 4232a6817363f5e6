/*
 * Turns one JSON feed item into a typed news entity, and builds ImageInfo objects that carry a
 * source URL. parseNewsJson first writes the caller's source URL into the JSON: into the nested
 * "data" object when there is one, otherwise at the top level. It then picks a concrete entity
 * class: a React card when fragmenttype is 1, otherwise a class chosen by the media type. The
 * chosen entity parses the JSON itself, and its mediatype is then overwritten with the caller's
 * value. The generateImageInfo overloads are separate helpers that copy a source URL from an
 * entity, a string or a card.
 */
package com.calbedor.main.article.factory;

import android.text.TextUtils;

import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.bean.AutoShowHotChatEntity;
import com.calbedor.main.article.bean.AutoShowMallCarEntity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.VRVideoEntity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CarPkEntity;
import com.calbedor.main.article.bean.news.CommonReactCardEntity;
import com.calbedor.main.article.bean.news.GroupPurchase;
import com.calbedor.main.article.bean.news.KouBeiEntity;
import com.calbedor.main.article.bean.news.KuaiBaoEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.MobileGamesEntity;
import com.calbedor.main.article.bean.news.OwnerPriceEntity;
import com.calbedor.main.article.bean.news.PromotionArticleEntity;
import com.calbedor.main.article.bean.news.QuestionNaireEntity;
import com.calbedor.main.article.bean.news.RecommendHotTopicEntity;
import com.calbedor.main.article.bean.news.RegularHotTopicEntity;
import com.calbedor.main.article.bean.news.ThirdPartyEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.main.article.bean.news.TravelEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.UArticleEntity;
import com.calbedor.main.article.bean.news.UAudioEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.UsedCarArticleEntity;
import com.calbedor.main.article.bean.news.VRAutoShowEntity;
import com.calbedor.main.article.bean.news.VRCarEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.news.expand.CommonExpandableNewsEntity;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsEntityFactory {

    /**
     * Tag used when logging failures to insert the source URL node.
     */
    private static final String TAG = NewsEntityFactory.class.getSimpleName();

    /**
     * Passes a null source URL, so tryInsertSourceUrlNode logs its illegal-argument error and
     * leaves the JSON unchanged before parsing goes on.
     */
    public static BaseNewsEntity parseNewsJson(int mediaType,JSONObject json) throws Exception{
        return parseNewsJson(mediaType, json, null);
    }

    /**
     * Returns null only when generateInstance does, that is for media type 4 with no fragmenttype
     * of 1. A null json still produces an entity, and parseJSON is called with null. Exceptions
     * thrown by parseJSON are not caught here.
     */
    public static BaseNewsEntity parseNewsJson(int mediaType,JSONObject json, String sourceUrl) throws Exception{
        tryInsertSourceUrlNode(json, sourceUrl);
        BaseNewsEntity entity = null;
        // optInt yields 0 when the key is missing or not numeric, so only a fragmenttype of 1
        // selects the React card, whatever mediaType is.
        if(json != null && json.optInt("fragmenttype") == 1) {
            entity = new CommonReactCardEntity();
        } else {
            entity = generateInstance(mediaType);
        }
        if(entity != null) {
            // The mediatype assignment has to come after parseJSON, so that any value parseJSON
            // sets from the JSON is replaced by the caller's.
            entity.parseJSON(json);

            // 以传入的mediaType为准
            entity.mediatype = mediaType;
        }
        return entity;
    }

    /**
     * Changes json in place and never overwrites an existing sourceurl. For example,
     * {"data":{"id":1}} with "u" becomes {"data":{"id":1,"sourceurl":"u"}}, while {"id":1} gets
     * "sourceurl":"u" at the top level. A null json or an empty URL only logs an error.
     */
    public static void tryInsertSourceUrlNode(JSONObject json, String sourceUrl) {
        if(json == null || TextUtils.isEmpty(sourceUrl)) {
            LogUtil.e(TAG, "----------插入sourceUrl节点失败：参数非法");
            return;
        }
        try {
            if(json.has("data")) {
                // getJSONObject throws JSONException when "data" exists but is not an object. That
                // exception is caught below, so nothing is inserted.
                JSONObject dataJSON = json.getJSONObject("data");
                if(!dataJSON.has("sourceurl")) {
                    dataJSON.put("sourceurl", sourceUrl);
                }
            } else {
                if(!json.has("sourceurl")) {
                    json.put("sourceurl",sourceUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "----------插入sourceUrl节点失败：JSON操作失败");
        }
    }

    /**
     * Copies entity.sourceUrl as it is, even when it is null or empty. A null entity gives an
     * ImageInfo with its default sourceurl.
     */
    public static ImageInfo generateImageInfo(BaseNewsEntity entity) {
        ImageInfo imageInfo = new ImageInfo();
        if(entity != null) {
            imageInfo.sourceurl = entity.sourceUrl;
        }
        return imageInfo;
    }

    /**
     * Unlike the entity overload, this one assigns only a non-empty string, so ImageInfo otherwise
     * keeps its default sourceurl.
     */
    public static ImageInfo generateImageInfo(String sourceUrl) {
        ImageInfo imageInfo = new ImageInfo();

        if (!TextUtils.isEmpty(sourceUrl)) {
            imageInfo.sourceurl = sourceUrl;
        }

        return imageInfo;
    }

    /**
     * entity must not be null: it is dereferenced without a check. Only a non-empty sourceUrl is
     * copied.
     */
    public static ImageInfo generateImageInfo(AbsCardEntity entity) {

        ImageInfo imageInfo = new ImageInfo();

        final String sourceurl = entity.sourceUrl;

        if (!TextUtils.isEmpty(sourceurl)) {
            imageInfo.sourceurl = entity.sourceUrl;
        }

        return imageInfo;
    }

    /**
     * Reads the nested data.sourceurl instead of the card's own sourceUrl, and tolerates a null
     * entity or null data by returning a default ImageInfo.
     */
    public static ImageInfo generateImageInfo2(AbsCardEntity entity){
        ImageInfo imageInfo=new ImageInfo();

        if (entity!=null && entity.data!=null && !TextUtils.isEmpty(entity.data.sourceurl)) {
            imageInfo.sourceurl=entity.data.sourceurl;
        }


        return imageInfo;
    }

    /**
     * Maps a media type code to a new, unparsed entity, and several codes share one class. For
     * example, VIDEO, TIEZI_VIDEO and YOUNG_VIDEO all give a VideoEntity, and both -1 and ARTICLE
     * give an ArticleEntity.
     */
    private static BaseNewsEntity generateInstance(int mediaType) {
        BaseNewsEntity entity = null;
        switch (mediaType) {
            case -1://文章
                entity = new ArticleEntity();
                break;
            case MediaType.ARTICLE://文章
                entity = new ArticleEntity();
                break;
            case MediaType.VIDEO:// 视频
            case MediaType.TIEZI_VIDEO:
            case MediaType.YOUNG_VIDEO:
                entity = new VideoEntity();
                break;
            // This is the only case that leaves entity null, which makes parseNewsJson return null
            // for this type.
            case 4:// 不生成实体
                break;
            case 5: // 帖子
            case MediaType.TIEZI_YOUNG:
                entity = new TieziEntity();
                break;
            case MediaType.TUKU:// 图库
                entity = new TuKuEntity();
                break;
            case MediaType.KUAIBAO: // 快报
                entity = new KuaiBaoEntity();
                break;
            case MediaType.TUWEN: // 图文（big图片滚动）
                entity = new TuWenEntity();
                break;
            case MediaType.KOUBEI:// 口碑
                entity = new KouBeiEntity();
                break;
            case MediaType.ULONG:// 号字体
            // 206 is handled like ULONG and USHORT, all producing a UArticleEntity.
            case 206:// 号字体
                entity = new UArticleEntity();
                break;
            case MediaType.USHORT:// 号字体
                entity = new UArticleEntity();
                break;
            case MediaType.UVIDEO:// 号视频
            case MediaType.U_THIRD_VIDEO:// 号视频
                entity = new UVideoEntity();
                break;
            case MediaType.UAUDIO:
                entity = new UAudioEntity();
                break;
            case MediaType.THIRDPARTY:
                entity = new ThirdPartyEntity();
                break;
            case MediaType.LIVE_VIDEO:
            case MediaType.REPLAY_VIDEO:
            // 104 shares LiveVideoEntity with the live and replay types.
            case 104:
                entity = new LiveVideoEntity();
                break;
            case MediaType.TRAVEL:
                entity = new TravelEntity();
                break;
            case MediaType.TOPIC_ARTICLE:// 专题
            case MediaType.AUTO_SHOW_ATTENTION_TOPIC:
                entity = new ArticleTopicEntity();
                break;
            case MediaType.PROMOTION_ARTICLE:
                entity = new PromotionArticleEntity();
                break;
            case MediaType.GROUP_PURCHASE:
                entity = new GroupPurchase();
                break;
            case MediaType.USEDCAR_ARTICLE:
                entity = new UsedCarArticleEntity();
                break;
            case MediaType.VR_AUTOSHOW:
                entity = new VRAutoShowEntity();
                break;
            case MediaType.VR_CAR:
            // VR_CAR and VR_OUTSIDE both produce a VRCarEntity.
            case MediaType.VR_OUTSIDE:// 59-VR
                entity = new VRCarEntity();
                break;
            case MediaType.OWNER_PRICE:
                entity = new OwnerPriceEntity();
                break;
            case MediaType.QUESTIONNAIRE:
                entity = new QuestionNaireEntity();
                break;
            case MediaType.CAR_PK:
                entity = new CarPkEntity();
                break;
            case MediaType.CAR_FRIEND:
                entity = new CommonExpandableNewsEntity();
                break;
            case MediaType.MOBILE_GAME:
                entity = new MobileGamesEntity();
                break;
            case MediaType.VR_VIDEO:
                entity = new VRVideoEntity();
                break;
            case MediaType.SHORT_VIDEO:
                entity = new SmallVideoEntity();
                break;
            case MediaType.RECOMMEND_TOPIC:
                entity = new RecommendHotTopicEntity();
                break;
            case MediaType.REGULAR_HOT_TOPIC:
                entity = new RegularHotTopicEntity();
                break;
            case MediaType.AUTO_SHOW_HOT_CHAT:
                entity = new AutoShowHotChatEntity();
                break;
            case MediaType.AUTO_SHOW_MALL_CAR:
                entity = new AutoShowMallCarEntity();
                break;

            // Unlisted codes still get a generic BaseNewsEntity, so an unknown type never makes
            // parseNewsJson return null.
            default:
                entity = new BaseNewsEntity();
                break;
        }
        return entity;
    }
}
