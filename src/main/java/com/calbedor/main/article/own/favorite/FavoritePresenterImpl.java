/*
 * Connects a FavoriteView to a FavoriteModuleImpl that it creates itself, turning view requests
 * into RequestParams tagged with the source type given at construction. A successful sync shows a
 * tip from the second success onward and always reloads local data, and a failed sync reloads too.
 */
package com.calbedor.main.article.own.favorite;

import com.calbedor.main.article.bean.CarNewsEntity;

import java.util.List;

public class FavoritePresenterImpl implements FavoritePresenter{
	private FavoriteView mFavoriteView = null;
	private FavoriteModule mFavoriteModule = null;

	/**
	 * Stays false until the first successful sync, so the success tip is skipped that first time
	 * and shown on later syncs.
	 */
	private boolean isFirstSync = false;//区分首次界面数据看做的同步,否则同步成功之后下拉刷新可以提示"同步成功"

	private int mFrom;

	public FavoritePresenterImpl(FavoriteView view, int from) {
		mFavoriteView = view;
		mFrom = from;//将收藏点数据来源进行赋值记录
		mFavoriteModule = new FavoriteModuleImpl();
	}

	@Override
	public void loadData() {
		if (mFavoriteModule != null){
			RequestParams.Response<List<CarNewsEntity>> response = new RequestParams.Response<List<CarNewsEntity>>() {
				@Override
				public void onSuccess(List<CarNewsEntity> data) {
					if (mFavoriteView != null){
						//本地数据更新列表
						mFavoriteView.updateList(data);
					}
				}
			};
			RequestParams params = new RequestParams();
			params.typeId = mFrom;
			params.queryResponse = response;
			mFavoriteModule.loadData(params);
		}
	}

	@Override
	public void syncData(int pageIndex) {
		if (mFavoriteModule != null){
			RequestParams.Response<Integer> response = new RequestParams.Response<Integer>() {
				// Example: the first success sets the flag and reloads silently; a later
				// pull-to-refresh success shows the tip for 2000 ms, then reloads.
				@Override
				public void onSuccess(Integer data) {
					if (mFavoriteView != null){
						if (isFirstSync){//非首次才提示
							mFavoriteView.showTopTips("同步成功",2000);
						}
					}
					isFirstSync = true;//首次就同步成功一次了
					loadData();
				}

				@Override
				public void onFailure() {
					// A failure still reloads, so the list shows whatever is stored locally.
					loadData();
				}
			};
			RequestParams params = new RequestParams();
			params.typeId = mFrom;
			params.pageIndex = pageIndex;
			params.syncResponse = response;
			mFavoriteModule.syncData(params);
		}
	}

	@Override
	public void release(){
		// Clearing the view makes pending callbacks skip UI updates; the module's worker thread is
		// stopped, and later calls become no-ops.
		if (mFavoriteView != null){
			mFavoriteView = null;
		}
		if (mFavoriteModule != null){
			mFavoriteModule.release();
			mFavoriteModule = null;
		}
	}
}
