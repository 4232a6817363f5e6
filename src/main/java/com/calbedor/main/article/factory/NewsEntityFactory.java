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
import com.calbedor.main.article.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsEntityFactory {

    private static final String TAG = NewsEntityFactory.class.getSimpleName();

    public static BaseNewsEntity parseNewsJson(int mediaType,JSONObject json) throws Exception{
        return parseNewsJson(mediaType, json, null);
    }

    /**
     * Inserts the source URL before parsing so that parseJSON sees a "sourceurl" node. A
     * "fragmenttype" of 1 in the JSON wins over mediaType and always yields a
     * CommonReactCardEntity. The result is null when mediaType is 4, so callers must handle a null
     * return.
     */
    public static BaseNewsEntity parseNewsJson(int mediaType,JSONObject json, String sourceUrl) throws Exception{
        tryInsertSourceUrlNode(json, sourceUrl);
        BaseNewsEntity entity = null;
        if(json != null && json.optInt("fragmenttype") == 1) {
            entity = new CommonReactCardEntity();
        } else {
            entity = generateInstance(mediaType);
        }
        if(entity != null) {
            // Parsing runs before mediatype is set, so any media type the JSON carries is replaced
            // by the mediaType argument.
            entity.parseJSON(json);

            // 以传入的mediaType为准
            entity.mediatype = mediaType;
        }
        return entity;
    }

    /**
     * Puts sourceUrl under the "data" object when the JSON has one, otherwise at the top level. An
     * existing "sourceurl" is never overwritten. A null json or an empty sourceUrl only logs and
     * changes nothing.
     */
    public static void tryInsertSourceUrlNode(JSONObject json, String sourceUrl) {
        if(json == null || TextUtils.isEmpty(sourceUrl)) {
            LogUtil.e(TAG, "----------插入sourceUrl节点失败：参数非法");
            return;
        }
        try {
            if(json.has("data")) {
                // getJSONObject throws JSONException when "data" is not an object. The catch below
                // then logs, and the JSON is left without the node.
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
     * A null entity yields an ImageInfo whose sourceurl is never assigned. Otherwise the entity's
     * value is copied as is, even when empty.
     */
    public static ImageInfo generateImageInfo(BaseNewsEntity entity) {
        ImageInfo imageInfo = new ImageInfo();
        if(entity != null) {
            imageInfo.sourceurl = entity.sourceUrl;
        }
        return imageInfo;
    }

    /**
     * An empty or null sourceUrl leaves sourceurl at its default instead of setting it to an empty
     * string.
     */
    public static ImageInfo generateImageInfo(String sourceUrl) {
        ImageInfo imageInfo = new ImageInfo();

        if (!TextUtils.isEmpty(sourceUrl)) {
            imageInfo.sourceurl = sourceUrl;
        }

        return imageInfo;
    }

    public static ImageInfo generateImageInfo(AbsCardEntity entity) {

        ImageInfo imageInfo = new ImageInfo();

        final String sourceurl = entity.sourceUrl;

        if (!TextUtils.isEmpty(sourceurl)) {
            imageInfo.sourceurl = entity.sourceUrl;
        }

        return imageInfo;
    }

    /**
     * Reads the URL from the nested data object and checks each level for null. Any null or empty
     * step returns an ImageInfo with sourceurl unset.
     */
    public static ImageInfo generateImageInfo2(AbsCardEntity entity){
        ImageInfo imageInfo=new ImageInfo();

        if (entity!=null && entity.data!=null && !TextUtils.isEmpty(entity.data.sourceurl)) {
            imageInfo.sourceurl=entity.data.sourceurl;
        }


        return imageInfo;
    }

    /**
     * Maps a media type code to an empty entity for parseJSON to fill. Several codes share one
     * class, for example 3, 66 and 73 all give VideoEntity. Unlisted codes fall back to a plain
     * BaseNewsEntity, so only 4 gives null.
     */
    private static BaseNewsEntity generateInstance(int mediaType) {
        BaseNewsEntity entity = null;
        switch (mediaType) {
            case -1://文章
                entity = new ArticleEntity();
                break;
            case 1://文章
                entity = new ArticleEntity();
                break;
            case 3:// 视频
            case 66:
            case 73:
                entity = new VideoEntity();
                break;
            // Leaving entity null here makes parseNewsJson skip parsing and return null for this
            // type.
            case 4:// 不生成实体
                break;
            case 5: // 帖子
            case 63:
                entity = new TieziEntity();
                break;
            case 6:// 图库
                entity = new TuKuEntity();
                break;
            case 7: // 快报
                entity = new KuaiBaoEntity();
                break;
            case 10: // 图文（big图片滚动）
                entity = new TuWenEntity();
                break;
            case 11:// 口碑
                entity = new KouBeiEntity();
                break;
            case 12:// 号字体
            case 206:// 号字体
                entity = new UArticleEntity();
                break;
            case 13:// 号字体
                entity = new UArticleEntity();
                break;
            case 14:// 号视频
            case 82:// 号视频
                entity = new UVideoEntity();
                break;
            case 15:
                entity = new UAudioEntity();
                break;
            case 16:
                entity = new ThirdPartyEntity();
                break;
            case 20:
            case 21:
            case 104:
                entity = new LiveVideoEntity();
                break;
            case 25:
                entity = new TravelEntity();
                break;
            case 26:// 专题
            case 10006:
                entity = new ArticleTopicEntity();
                break;
            case 29:
                entity = new PromotionArticleEntity();
                break;
            case 30:
                entity = new GroupPurchase();
                break;
            case 31:
                entity = new UsedCarArticleEntity();
                break;
            case 34:
                entity = new VRAutoShowEntity();
                break;
            case 35:
            case 59:// 59-VR
                entity = new VRCarEntity();
                break;
            case 36:
                entity = new OwnerPriceEntity();
                break;
            case 38:
                entity = new QuestionNaireEntity();
                break;
            case 47:
                entity = new CarPkEntity();
                break;
            case 48:
                entity = new CommonExpandableNewsEntity();
                break;
            case 60:
                entity = new MobileGamesEntity();
                break;
            case 67:
                entity = new VRVideoEntity();
                break;
            case 68:
                entity = new SmallVideoEntity();
                break;
            case 91:
                entity = new RecommendHotTopicEntity();
                break;
            case 92:
                entity = new RegularHotTopicEntity();
                break;
            case 10004:
                entity = new AutoShowHotChatEntity();
                break;
            case 10005:
                entity = new AutoShowMallCarEntity();
                break;

            default:
                entity = new BaseNewsEntity();
                break;
        }
        return entity;
    }
}
