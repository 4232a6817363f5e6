/*
 * Video list screen: loadData fetches each page of videos through ArticleRequestManager for this
 * fragment's id, paging by the last item id. A tap opens ArticlePagerActivity in video mode for
 * the tapped entry, then runs the base class's click handling and records an analytics count.
 */
package com.calbedor.main.article.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.bean.NewsDataResult;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.net.core.AHBaseServant;

public class VideoListFragment extends BaseListFragment {
    @Override
    protected NewsDataResult loadData(String pagesize, String pageIndex,
            String pre20endTime, String lastid, AHBaseServant.ReadCachePolicy readCachePolicy, boolean isAddCache) {
        LogUtil.d("VideoListFragment", "type = " + type + ", id = " + id + ",lastid = " + lastid);
        // Only pagesize and lastid shape the request; the hosting activity and this fragment's id
        // pick the video channel.
        return ArticleRequestManager.getInstance().getVideoList(mActivity, id, pagesize, lastid, readCachePolicy, isAddCache);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int count = parent.getAdapter().getCount();
        // A position above the adapter's count leaves without navigating or counting the tap.
        if (position > count) {
            return;
        }
        // Items in this list are expected to be NewsEntity, so the cast holds only for adapters
        // built from news entries.
        NewsEntity newsentity = (NewsEntity) parent.getAdapter().getItem(position);
        adapter.notifyDataSetChanged();

        // 跳转ArticlePagerActivity
        ArticlePagerActivity.invokeForResult(
                this
                , mActivity
                , ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO
                , "" + newsentity.getId()
                , newsentity.getUpdateTime()
                , 1
                , 12
                , ""
        );
        // Base handling runs after the pager has been launched.
        super.onItemClick(parent, view, position, id);

        // One analytics event is recorded for each tap that reaches this point.
        UMengHelper.addUMengCount("v400_article_videoPage"
                , "\u6587\u7ae0-\u89c6\u9891-\u6765\u6e90-\u89c6\u9891\u5217\u8868");
    }


    @Override
    public boolean isDownloadPage() {
        return super.isDownloadPage();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }
}
