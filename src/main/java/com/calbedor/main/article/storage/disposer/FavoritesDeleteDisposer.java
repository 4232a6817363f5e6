/*
 * Deletes one favorite identified by the typeid and contentid query values and reports the outcome
 * as a DisposerResult JSON string. A missing or non-numeric typeid gives code -2 and a bad
 * contentid gives -6, both before the database is touched.
 */
package com.calbedor.main.article.storage.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.servant.FavoritiesServantManager;

public class FavoritesDeleteDisposer extends AbsDisposer {
	
	/**
	 * Handler passed to the sync request after a successful delete.
	 */
	private Handler mHandler;
	
	public FavoritesDeleteDisposer(Handler handler) {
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
		String contentidStr = uri.getQueryParameter("contentid");
		int contentid;
		try {
			contentid = Integer.parseInt(contentidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-6, "contentid参数错误").format();
		}
		
		FavoritesDb db = FavoritesDb.getInstance();
		int effectCount = db.delete(typeid, contentid);
		String resultStr;
		// Zero from the delete is treated as success and triggers a favorites sync for that type;
		// any other count returns -1.
		if (effectCount == 0){
			FavoritiesServantManager.getInstance().syncFavoritesRequest(typeid, mHandler);
			resultStr = new DisposerResult(0, "删除成功", null).format();
		} else {
			resultStr = new DisposerResult(-1, "删除失败", null).format();
		}
		return resultStr;
	}

}
