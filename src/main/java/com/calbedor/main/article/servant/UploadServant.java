/*
 * Uploads one image file as a multipart POST together with a text field, parses the JSON reply
 * into UploadImage entries and tracks progress in the public CURR_STATUS field. uploadImage sets
 * the status to uploading. parseResult raises it to success only on a returncode of 0, and the
 * finally block turns any status still at uploading into failed.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.UploadImage;
import com.calbedor.main.article.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import com.calbedor.net.core.UrlRewriter;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责上传工作
 */
public class UploadServant {

	private String uploadUrl = "https://upload.example/FileUpload/SaveImage";

	/**
	 * Starts at 0, moves to 1 while an upload runs, then ends at 2 on success or 3 otherwise.
	 */
	public int CURR_STATUS = 0;// 当前上传状态

	private int UPLOADING_IMG = 1;
	private int UPLOAD_SUCCESS_IMG = 2;
	private int UPLOAD_FAILED_IMG = 3;

	/**
	 * 上传图片
	 * 
	 * @param popClub
	 * @param imgPath
	 * @return 上传文件集合
	 * @throws IOException
	 * @throws JSONException
	 */
	public List<UploadImage> uploadImage(String popClub, String imgPath) throws IOException, JSONException {

		CURR_STATUS = UPLOADING_IMG;

		BasicHttpParams httpParameters = new BasicHttpParams();

		// A new client is built for each call, and its connection manager is shut down in the
		// finally block, so no connection outlives the call.
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
			HttpPost httppost = new HttpPost(UrlRewriter.rewrite(uploadUrl));

			httppost.setHeader("X-Requested-With", "XMLHttpRequest");
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("pcpopclub", new StringBody(popClub, Charset.forName("UTF-8")));
			entity.addPart("fileimg", new FileBody(new File(imgPath), "image/*"));
			httppost.setEntity(entity);

			HttpResponse response = httpclient.execute(httppost);

			String resultStr = EntityUtils.toString(response.getEntity());

			return parseResult(resultStr);
		} finally {
			// Runs after an exception, after a missing or non-zero returncode, or after success;
			// only the first two still leave the status at uploading.
			if (CURR_STATUS == UPLOADING_IMG) {
				CURR_STATUS = UPLOAD_FAILED_IMG;
			}
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 解析返回结果
	 * 
	 * @param resultStr
	 * @return
	 * @throws JSONException
	 */
	private List<UploadImage> parseResult(String resultStr) throws JSONException {

		LogUtil.e("UploadDebug", "上传图片的返回结果=" + resultStr);
		List<UploadImage> uploadImages = new ArrayList<UploadImage>();

		// A reply that is not a JSON object throws JSONException, which propagates out of
		// uploadImage and leaves the status at failed.
		JSONObject resultObj = new JSONObject(resultStr);

		if (resultObj.has("returncode")) {
			// A reply with returncode 0 and a two-element result array returns two UploadImage
			// objects, and a missing FileName or Url becomes an empty string. Any other returncode
			// returns an empty list.
			if (resultObj.optInt("returncode") == 0) {
				JSONArray array = resultObj.optJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					JSONObject singleObj = array.getJSONObject(i);
					UploadImage uploadImage = new UploadImage();
					uploadImage.setFileName(singleObj.optString("FileName"));
					uploadImage.setUrl(singleObj.optString("Url"));
					uploadImages.add(uploadImage);
				}
				CURR_STATUS = UPLOAD_SUCCESS_IMG;
			}

		}
		return uploadImages;
	}

}
