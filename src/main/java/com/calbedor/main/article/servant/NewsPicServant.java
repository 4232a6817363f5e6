/*
 * Requests a page of images for one category and parses it into a NewsPicResultEntity. It also
 * works out each image's position across all categories. getNewsPic saves the page size and
 * category list in fields that parseData reads, so a response is parsed with the values from the
 * latest getNewsPic call on that instance.
 */
package com.calbedor.main.article.servant;

import android.content.Context;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.ImgCate;
import com.calbedor.main.article.bean.NewsPicResultEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPicServant extends BaseServant<NewsPicResultEntity> {

	/**
	 * Holds the final URL of the latest request.
	 */
	private String mCatchKey = "";
	private int pageSize;
	private List<ImgCate> cateList;

	public void getNewsPic(Context ctx, String ss, String sp, String imgid, int pageIndex, int pageSize, int typeId,
			List<ImgCate> cateList, ResponseListener<NewsPicResultEntity> responseListener) {
		// Both are used by parseData to compute absolute image positions.
		this.pageSize = pageSize;
		this.cateList = cateList;
		List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
		htmlParams.add(new BasicNameValuePair("ss", ss));
		htmlParams.add(new BasicNameValuePair("sp", sp));
		htmlParams.add(new BasicNameValuePair("imgid", imgid));
		htmlParams.add(new BasicNameValuePair("p", "" + pageIndex));
		htmlParams.add(new BasicNameValuePair("s", "" + pageSize));
		// p is the page index, s the page size and t the category type. cid is always "0".
		htmlParams.add(new BasicNameValuePair("cid", "0"));
		htmlParams.add(new BasicNameValuePair("t", "" + typeId));
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM,
				htmlParams, "https://cont.app.example/cont_v7.3.0/cars/cardutu");
		mCatchKey = urlFormatter.getFormatUrl();
		mCatchKey = HttpHttpsManager.getInstance().getCurrentUrl(mCatchKey);
		super.getData(mCatchKey, responseListener);

	}

	@Override
	public NewsPicResultEntity parseData(String jsonTxt) throws ApiException {
		NewsPicResultEntity resultEntity = new NewsPicResultEntity();
		try {
			JSONObject root = new JSONObject(jsonTxt);
			resultEntity.setReturnCode(root.getInt("returncode"));
			resultEntity.setMessage(root.getString("message"));

			// result is required here, and returncode is stored without being checked first.
			JSONObject jsonResult = root.getJSONObject("result");
			resultEntity.setPageindex(jsonResult.getInt("pageindex"));
			resultEntity.setPageSize(jsonResult.getInt("pagesize"));
			resultEntity.setRowCount(jsonResult.getInt("rowcount"));
			resultEntity.setTypeid(jsonResult.getInt("typeid"));
			resultEntity.setCategoryPos(jsonResult.getInt("index"));

			JSONArray jsonCateArray = jsonResult.getJSONArray("categorys");
			for (int i = 0; i < jsonCateArray.length(); i++) {
				ImgCate cate = new ImgCate();
				JSONObject jsonCategoryItem = jsonCateArray.getJSONObject(i);
				cate.setId(jsonCategoryItem.getInt("id"));
				cate.setName(jsonCategoryItem.getString("name"));
				cate.setCount(jsonCategoryItem.getInt("piccount"));
				resultEntity.getCategoryList().add(cate);
			}

			JSONArray jsonImgList = jsonResult.getJSONArray("list");
			// 当前分类之前所有分类的图片总数
			int count = 0;
			// A list supplied by the caller takes precedence over the categorys list in the
			// response.
			if (cateList != null) {
				for (int i = 0; i < cateList.size(); i++) {
					if (cateList.get(i).getId() == resultEntity.getTypeid()) {
						break;
					} else {
						count += cateList.get(i).getCount();
					}
				}
			} else {
				for (int i = 0; i < resultEntity.getCategoryList().size(); i++) {
					if (((ImgCate) resultEntity.getCategoryList().get(i)).getId() == resultEntity.getTypeid()) {
						break;
					} else {
						count += ((ImgCate) resultEntity.getCategoryList().get(i)).getCount();
					}
				}
			}
			// The jump position adds the server's index within the category to count. For example,
			// index 5 with count 42 gives 47.
			resultEntity.setJumpTo(resultEntity.getCategoryPos() + count);
			for (int i = 0; i < jsonImgList.length(); i++) {
				ImageEntity img = new ImageEntity();
				JSONObject jsonImgItem = jsonImgList.getJSONObject(i);
				img.setId(jsonImgItem.getInt("id"));
				img.setSmallPic(jsonImgItem.getString("imgurl"));
				// The absolute index is count + i + (pageindex - 1) * pageSize, using the page
				// size from the request. With count 42, page 2, size 20 and i 3 this gives 65.
				img.setIndex(count + i + (resultEntity.getPageindex() - 1) * pageSize);
				String seriesDescrip = jsonImgItem.getString("seriesname");
				// The description is the series name and spec name joined by one space.
				seriesDescrip = seriesDescrip + " " + jsonImgItem.getString("specname");
				img.setSeriesname(seriesDescrip);
                img.setShareUrl(jsonImgItem.getString("shareurl"));
                // highpic and specid are optional and default to "" and 0.
                img.setHighPic(jsonImgItem.optString("highpic"));
				img.setSpecId(jsonImgItem.optInt("specid"));
				resultEntity.getImgList().add(img);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return resultEntity;
	}

}
