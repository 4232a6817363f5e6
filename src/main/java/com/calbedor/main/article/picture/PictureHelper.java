/*
 * Turns a launching Intent into the matching picture presenter and holds file helpers for saving
 * images. generatePresenter first copies any scheme URI values into the Intent extras, then reads
 * the page type and routes to generatePic for single-picture style pages or to generatePicText for
 * picture-text lists. Page types that skip a server query get a PictureResult built here from the
 * Intent, from a serialized list, a JSON string or one image URL. obtainFileName derives a file
 * name from an image URL, and saveBitmap writes the bitmap to the SD card save directory.
 */
package com.calbedor.main.article.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.picture.bean.PictureResult;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.utils.DiskUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureHelper {
    /**
     * 页面类型*
     */
    public static final int PAGE_TYPE_IDLE = 0x000;

    public static final int PAGE_TYPE_ARTICLE = 0x001;//文章图片单独展示页面
    public static final int PAGE_TYPE_BULLETIN = 0x002;//车源公告展示
    public static final int PAGE_TYPE_PIC_TEXT = 0x003;//图文展现列表
    public static final int PAGE_TYPE_THIRD_SOURCE = 0x004;//三方资讯
    public static final int PAGE_TYPE_PIC_CAR = 0x005;//综合图文展示页面
    public static final int PAGE_TYPE_TOPIC_ARTICLE = 0x006;//专题
    public static final int PAGE_TYPE_SINGLE = 0x007;//车型等单图
    public static final int PAGE_AH_EVALUATION = 0x008;//测评专题


    /**
     * Intent extra keys shared with callers that open the picture page.
     */
    public static final String KEY_PAGE_TYPE = "key_page_type";

    public static final String KEY_PVID = "key_pv_id";

    public static final String KEY_PV_LABEL = "key_pic_pv_label";
    public static final String KEY_PIC_LIST = "key_pic_list";
    public static final String KEY_PIC_INDEX = "key_pic_index";
    public static final String KEY_PIC_JSON = "key_pic_json";
    public static final String KEY_SERIES_ID = "key_series_id";

    public static PictureContract.PicturePresenter generatePresenter(Intent intent, PictureContract.PictureView pictureView) {
        if (intent == null) {
            return null;
        }
        PictureContract.PicturePresenter picturePresenter = null;
        // A data URI means the page was opened through a scheme; its query values are copied into
        // extras first, so the reads below see them.
        if (intent.getData() != null) {
            handleSchemaJump(intent);
        }
        // A missing or unknown type leaves the presenter null, yet the view still receives the
        // type, for example 0 when no extra was set.
        int pageType = intent.getIntExtra(KEY_PAGE_TYPE, 0);
        switch (pageType) {
            case PAGE_TYPE_ARTICLE:
            case PAGE_TYPE_TOPIC_ARTICLE:
            case PAGE_TYPE_THIRD_SOURCE:
            case PAGE_TYPE_BULLETIN:
            case PAGE_TYPE_SINGLE:      //图车单图
            case PAGE_AH_EVALUATION:
                picturePresenter = generatePic(pageType, intent, pictureView);
                break;
            case PAGE_TYPE_PIC_TEXT:
            case PAGE_TYPE_PIC_CAR:
                picturePresenter = generatePicText(pageType, intent, pictureView);
                break;

        }
        pictureView.setPageType(pageType);
        return picturePresenter;
    }

    private static PictureContract.PicturePresenter generatePicText(int pageType, Intent intent, PictureContract.PictureView pictureView) {
        if (intent == null) {
            return null;
        }
        PictureTextPresenterImpl.Params params = new PictureTextPresenterImpl.Params();
        params.newsId = intent.getIntExtra("newId", 0);
        params.newsTitle = intent.getStringExtra("title");
        params.indexDetail = intent.getStringExtra("indexdetail");
        params.time = intent.getStringExtra("publishtime");
        // newstype arrives as a string extra, which is also how handleSchemaJump stores it, and is
        // parsed with 0 as the fallback.
        params.newsType = StringUtil.getInt(intent.getStringExtra("newstype"), 0);
        params.replyCount = intent.getStringExtra("replycount");
        // pvid defaults to the empty string when the extra is absent.
        params.pvId = intent.hasExtra("pvid") ? intent.getStringExtra("pvid") : "";
        params.pageType = pageType;
        // cardtype defaults to 10200 when the extra is absent.
        params.cardType = intent.getIntExtra("cardtype", 10200);
        return new PictureTextPresenterImpl(pictureView, params);
    }

    private static PicturePresenterImpl generatePic(int pageType, Intent intent, PictureContract.PictureView pictureView) {
        if (intent == null) {
            return null;
        }
        PicturePresenterImpl.Params params = new PicturePresenterImpl.Params();
        params.pageType = pageType;
        // Each branch reads only the extras its page type uses; the article type leaves result
        // unset here, while the other types build it in this method and set notAllowComment to 1.
        if (pageType == PAGE_TYPE_ARTICLE) {
            params.newsId = intent.getIntExtra("newId", 0);
            params.imageUrl = intent.getStringExtra("imageUrl");
            params.newsTitle = intent.getStringExtra("title");
            params.shareUrl = intent.getStringExtra("shareUrl");
            params.pvLabel = intent.getStringExtra(KEY_PV_LABEL);
            params.pvid = intent.getStringExtra("pvid");
        } else if (pageType == PAGE_TYPE_BULLETIN) {
            // Bulletin pages get the whole image list as a Serializable extra and open at
            // KEY_PIC_INDEX, which defaults to 0.
            List<ImageEntity> imageEntities = (List<ImageEntity>) intent.getSerializableExtra(KEY_PIC_LIST);
            params.result = new PictureResult();
            params.result.initIndex = intent.getIntExtra(KEY_PIC_INDEX, 0);
            params.result.notAllowComment = 1;//跳过查询接口直接构造结构体
            params.result.originalPicList.addAll(imageEntities);//原始图片列表
            params.result.translatePictureEntityList();//模型转换
            params.seriesId = intent.getStringExtra(KEY_SERIES_ID);
        } else if (pageType == PAGE_TYPE_TOPIC_ARTICLE || pageType == PAGE_TYPE_THIRD_SOURCE || pageType == PAGE_AH_EVALUATION) {
            params.newsId = intent.getIntExtra("newId", 0);
            params.imageUrl = intent.getStringExtra("imageUrl");
            params.newsTitle = intent.getStringExtra("title");
            params.shareUrl = intent.getStringExtra("shareUrl");
            params.pvid = intent.getStringExtra("pvid");
            params.pvLabel = intent.getStringExtra(KEY_PV_LABEL);
            // The JSON list is searched for imageUrl to choose the starting picture.
            String imageUrlJson = intent.getStringExtra(KEY_PIC_JSON);
            params.result = parserPicData(imageUrlJson, params.imageUrl);
            params.result.notAllowComment = 1;
        } else if (pageType == PAGE_TYPE_SINGLE) {
            params.imageUrl = intent.getStringExtra("imageUrl");
            params.newsTitle = intent.getStringExtra("title");
            params.shareUrl = intent.getStringExtra("shareUrl");
            // Single pages read the pv label from "pvLabel" rather than KEY_PV_LABEL, and
            // shareSource defaults to 4.
            params.pvLabel = intent.getStringExtra("pvLabel");
            params.shareSource = intent.getIntExtra("shareSource", 4);
            params.result = new PictureResult();
            params.result.notAllowComment = 1;//跳过查询接口直接构造结构体
            // One ImageEntity built from imageUrl becomes a one-item picture list.
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setSmallPic(params.imageUrl);
            params.result.originalPicList.add(imageEntity);//原始图片列表
            params.result.translatePictureEntityList();//模型转换
        }
        return new PicturePresenterImpl(pictureView, params);
    }


    /**
     * @DESC 解析第三方或者系统外部来的跳转
     */
    private static void handleSchemaJump(Intent intent) {
        Uri mUri = intent.getData();
        if (mUri != null && mUri.getHost() != null) {
            String host = mUri.getHost();
            // Slashes are removed from the path, so "/pictextdetail" compares equal to
            // "pictextdetail".
            String path = mUri.getPath().replace("/", "");
            // newsid is always written, with -1 as the fallback given to StringUtil.getInt; the
            // other query values are copied only when non-empty.
            int newId = StringUtil.getInt(mUri.getQueryParameter("newsid"), -1);
            intent.putExtra("newId", newId);
            String title = mUri.getQueryParameter("title");
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            String indexDetail = mUri.getQueryParameter("indexdetail");
            if (!TextUtils.isEmpty(indexDetail)) {
                intent.putExtra("indexdetail", indexDetail);
            }
            String publishTime = mUri.getQueryParameter("publishtime");//发布时间
            if (!TextUtils.isEmpty(publishTime)) {
                intent.putExtra("publishtime", publishTime);
            }
            String newsType = mUri.getQueryParameter("newstype");
            if (!TextUtils.isEmpty(newsType)) {
                intent.putExtra("newstype", newsType);
            }
            String commentCount = mUri.getQueryParameter("replycount");//评论
            if (!TextUtils.isEmpty(commentCount)) {
                intent.putExtra("replycount", commentCount);
            }
            String pvid = mUri.getQueryParameter("pvid");
            if (!TextUtils.isEmpty(pvid)) {
                intent.putExtra("pvid", pvid);
            }
            // Host pictextdetail, or host article with path pictextdetail, selects the
            // picture-text list; host article with path picarticledetail selects the combined
            // page. Any other URI keeps whatever page type the Intent already carried.
            if ("pictextdetail".equals(host) || (host.equals("article") && path.equals("pictextdetail"))) {//Schema调用这个参数
                intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_PIC_TEXT);
            } else if (host.equals("article") && path.equals("picarticledetail")) {//综合图文解析逻辑
                String cardTypeStr = mUri.getQueryParameter("cardtype");
                if (!TextUtils.isEmpty(cardTypeStr)) {
                    // cardtype is stored only when it parses to something other than -1; otherwise
                    // any existing extra or the default of 10200 applies.
                    int cardType = StringUtil.getInt(cardTypeStr, -1);
                    if (cardType != -1) {
                        intent.putExtra("cardtype", cardType);
                    }
                }
                intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_PIC_CAR);
            }
        }
    }


    /**
     * 解析json串
     *
     * @param jsonStr
     */
    private static PictureResult parserPicData(String jsonStr, String imgUrl) {
        // Always returns a result: empty or absent JSON gives a fresh PictureResult with no
        // pictures.
        PictureResult picNewsEntity = new PictureResult();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jb = new JSONObject(jsonStr);
                picNewsEntity.shareUrl = jb.optString("shareurl");
                picNewsEntity.serializeOrders = jb.optInt("serializeorders");
                // The array is read from key imageulr first, then from imageurl if the first is
                // absent.
                JSONArray imgArray = jb.optJSONArray("imageulr");
                if (imgArray == null)
                    imgArray = jb.optJSONArray("imageurl");
                // With neither key present, length is 0 and the list stays empty.
                int length = imgArray != null ? imgArray.length() : 0;
                picNewsEntity.imgCount = length;
                List<ImageEntity> entityArrayList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    ImageEntity entity = new ImageEntity();
                    JSONObject indexJb;
                    indexJb = imgArray.getJSONObject(i);
                    String url = indexJb.optString("img");
                    entity.setSmallPic(url);
                    entity.setReplyCount(indexJb.optInt("replycount"));
                    entity.setBaseImageUrl(indexJb.optString("baseimg"));
                    entityArrayList.add(entity);
                    // initIndex ends at the last entry whose img equals imgUrl, so if entries 1
                    // and 3 both match, it is 3; with no match it keeps its PictureResult default.
                    if (!TextUtils.isEmpty(url) && url.equals(imgUrl)) {
                        picNewsEntity.initIndex = i;
                    }
                }
                // The list is added only after the whole array is read, so a JSONException partway
                // leaves it empty, while shareUrl, serializeOrders and imgCount keep the values
                // already set.
                picNewsEntity.originalPicList.addAll(entityArrayList);
                picNewsEntity.translatePictureEntityList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return picNewsEntity;
    }


    /**
     * Writes a JPEG at quality 100 to the SD card save directory under fileName, replacing any
     * file with that name. The bitmap is recycled on every path past the argument check, so
     * callers must not use it afterwards. Returns "" when the write fails.
     */
    static String saveBitmap(Bitmap bitmap, String fileName) {
        // A null bitmap or an empty name returns null, not the empty string used for a failed
        // write, and the bitmap is not recycled.
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(DiskUtil.SaveDir.getSDCARD(), fileName);
        // saved becomes true only when compress reports success and flush does not throw; a
        // failure in close resets it.
        boolean saved = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                saved = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                }
            }
        }
        bitmap.recycle();
        return saved ? file.getPath() : "";
    }

    /**
     * Takes the text after the last slash and drops any query part; null or empty input gives the
     * empty string. Example: a/b/c.jpg?w=1 gives c.jpg, and input ending in a slash gives an empty
     * name.
     */
    static String obtainFileName(String imgUrl) {
        String fileName = "";
        if (TextUtils.isEmpty(imgUrl)) {
            return fileName;
        }
        //去掉?及之后的参数
        if (imgUrl.contains("?")) {
            String tempImgUrl = imgUrl.substring(0, imgUrl.indexOf("?"));
            fileName = tempImgUrl.substring(tempImgUrl.lastIndexOf('/') + 1);
        } else {
            fileName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
        }
        return fileName;
    }


}
