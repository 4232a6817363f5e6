/*
 * Opens the picture-text article screen for a news item and counts analytics taps on the first six
 * focus images.
 */
package com.calbedor.main.article.util;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.mainlib.business.analysis.UMengHelper;

public class IntellArticleUtil {
	public static void gotoPictureContent(Fragment fragment, NewsEntity newsentity) {
		Intent intent = new Intent(fragment.getActivity(), ArticlePictureTextActivity.class);
		intent.putExtra("newsinfo", newsentity);
		intent.putExtra("newId", newsentity.getId());
		String url = "";
		if(!TextUtils.isEmpty(newsentity.getIndexdetail())) {
			// Only the first segment of indexdetail, the part before the separator character, is
			// sent as imageUrl. An empty or null detail leaves imageUrl as an empty string.
			url = newsentity.getIndexdetail().split("\u32a3")[0];
		}
		intent.putExtra("imageUrl", url);
		intent.putExtra("title", newsentity.getTitle());
		intent.putExtra("pvLabel", "");
		// Request code 1 sends the screen's result back to this fragment's onActivityResult.
		fragment.startActivityForResult(intent, 1);
	}

	public static void addUMengEventForFocusPic(int position) {
		String value = null;
		// Positions 0 to 5 each map to their own label. Any other position leaves value null, and
		// nothing is counted.
		switch (position) {
		case 0:
			value = "文章-最新-第1张焦点图";
			break;
		case 1:
			value = "文章-最新-第2张焦点图";
			break;
		case 2:
			value = "文章-最新-第3张焦点图";
			break;
		case 3:
			value = "文章-最新-第4张焦点图";
			break;
		case 4:
			value = "文章-最新-第5张焦点图";
			break;
		case 5:
			value = "文章-最新-第6张焦点图";
			break;
		}

		if (!TextUtils.isEmpty(value)) {
			UMengHelper.addUMengCount("v400_article", value);
		}

	}
}
