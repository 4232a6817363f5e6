/*
 * Pages through a small-video list on request from a view. loadData resets the paging cursors on
 * action 1 and writes the current cursors into the shared InitParams. It then asks the model to
 * load and, when a SmallVideoListResult arrives, keeps its pageid and backdata for the next call.
 * Each response goes to DataCompleteInterface according to the action. initModel must run before
 * loadData, and setDataComplete before any response arrives, because both fields are used without
 * null checks.
 */
package com.calbedor.main.article.smallvideo.play.fragment.carfriends;

import android.content.Context;

import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoListContract;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

public class SmallVideoCarFriendsPresenterImpl implements SmallVideoListContract.Presenter {

    private SmallVideoListContract.Model model;
    private SmallVideoCarFriendsAdapter adapter;
    private Context context;
    private DataCompleteInterface dataCompleteInterface;
    private SmallVideoListContract.InitParams initParams;
    /**
     * Both cursors start as "0" and are replaced by the server's values after each successful
     * SmallVideoListResult, so every load-more continues from the last page received.
     */
    private String backdata = "0";
    private String pageid = "0";


    public SmallVideoCarFriendsPresenterImpl(SmallVideoListContract.InitParams initParams) {
        this.initParams = initParams;
    }

    /**
     * Passes the same InitParams instance that loadData later writes the paging cursors into.
     */
    public void initModel() {
        model = new SmallVideoCarFriendsListModelImpl(initParams);
    }

    @Override
    public void bindAdapter(SmallVideoListContract.Adapter adapter) {
        // An adapter of any other type is ignored and the current field stays unchanged.
        if (adapter instanceof SmallVideoCarFriendsAdapter) {
            this.adapter = (SmallVideoCarFriendsAdapter) adapter;
        }
    }

    @Override
    public void loadData(int action, boolean isRefresh, final
    AHBaseServant.ReadCachePolicy readCachePolicy) {

        if (action == 1) {
            //刷新，或者可以理解为第一次加载数据，重置分页参数
            pageid = "0";
            backdata = "0";
        }

        // Cursors are written before model.loadData so the request carries them. For example, a
        // refresh sends "0"/"0", and the next action 2 sends whatever the refresh response
        // returned.
        initParams.pageid = pageid;
        initParams.backdata = backdata;

        model.loadData(action, readCachePolicy, new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {

                // Only a SmallVideoListResult moves the cursors; any other data type leaves the
                // previous ones, so a following load-more repeats the same page.
                if (data instanceof SmallVideoListResult) {
                    //保存参数
                    SmallVideoCarFriendsPresenterImpl.this.pageid = ((SmallVideoListResult) data).pageid;
                    SmallVideoCarFriendsPresenterImpl.this.backdata = ((SmallVideoListResult) data).backdata;
                }

                // Any other action value still updates the cursors but notifies no one.
                if (action == 1) {
                    //刷新
                    dataCompleteInterface.loadInitData(from, data, readCachePolicy);
                } else if (action == 2) {
                    //加载更多
                    dataCompleteInterface.loadMoreComplete(from, data);
                }
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                // Failures are reported for every action and leave the cursors untouched, so a
                // retry asks for the same page.
                dataCompleteInterface.loadEroor(majorKey, error, tag, readCachePolicy);
            }
        });
    }

    @Override
    public void release() {
        // Null-safe so release works even if initModel was never called.
        if (model != null) {
            model.release();
        }
    }

    public void setDataComplete(DataCompleteInterface dataCompleteInterface) {
        this.dataCompleteInterface = dataCompleteInterface;
    }

    /**
     * Callbacks through which the presenter hands results back: first-page data, further pages,
     * and failures.
     */
    interface DataCompleteInterface {
        void loadInitData(EDataFrom from, Object data, AHBaseServant.ReadCachePolicy readCachePolicy);

        void loadMoreComplete(EDataFrom from, Object data);

        void loadEroor(int majorKey, AHError error, Object Tag, AHBaseServant.ReadCachePolicy readCachePolicy);
    }
}
