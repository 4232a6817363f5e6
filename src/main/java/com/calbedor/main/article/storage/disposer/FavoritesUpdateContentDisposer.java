/*
 * Replaces the stored content of one favorite, matched by typeid and contentid, and syncs that
 * type when the update reports 0. The validation codes differ from the insert path: typeid -2,
 * contentid -3, missing content -4.
 */
package com.calbedor.main.article.storage.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.servant.FavoritiesServantManager;

public class FavoritesUpdateContentDisposer extends AbsDisposer {

	/**
	 * Handler given to the sync request after a successful update.
	 */
	private Handler mHandler;
	
	public FavoritesUpdateContentDisposer(Handler handler) {
		mHandler = handler;
	}
	
	@Override
	public String execute(Uri uri) {
		String typeidStr = uri.getQueryParameter("typeid");
		int typeid;
		try {
			typeid = Integer.parseInt(typeidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}
		String contentIdStr = uri.getQueryParameter("contentid");
		int contentid;
		try {
			contentid = Integer.parseInt(contentIdStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-3, "contentid参数错误").format();
		}
		String content = uri.getQueryParameter("content");
		if (content == null) {
			return new DisposerResult(-4, "content参数错误").format();
		}
		
		FavoritesDb db = FavoritesDb.getInstance();
		int rowId = db.updateContent(content, typeid, contentid);
		String resultStr;
		// Success is a return of 0 from updateContent; any other value yields -1 and no sync.
		if (rowId == 0){
			FavoritiesServantManager.getInstance().syncFavoritesRequest(typeid, mHandler);
			resultStr = new DisposerResult(0, "更新收藏成功").format();
		} else {
			resultStr = new DisposerResult(-1, "更新收藏失败").format();
		}
		return resultStr;
	}

}
