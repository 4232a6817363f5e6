/*
 * Loads pages of the small-video list by making one servant per request, passing the shared
 * InitParams backdata and pageid. Action 1 is a refresh and any other action is a next page. Every
 * servant is tracked so that release can cancel and detach all of them.
 */
package com.calbedor.main.article.smallvideo.play.fragment.carfriends;

import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoListContract;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.AHBaseServant;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoCarFriendsListModelImpl implements SmallVideoListContract.Model {

    private SmallVideoListContract.InitParams initParams;
    private SmallVideoCarFriendsServant mListServant;
    private final List<SmallVideoCarFriendsServant> mServants = new ArrayList<>();
    private boolean mAddCache;
    /**
     * Holds the kind of the latest request: true for action 1, false for any other.
     */
    boolean isRefresh;

    public SmallVideoCarFriendsListModelImpl(SmallVideoListContract.InitParams initParams) {
        this.initParams = initParams;
    }

    @Override
    public void loadData(int action, AHBaseServant.ReadCachePolicy readCachePolicy, AbsBaseServant.NetResponseListener response) {
        // A new servant is made on every call. Each one is kept so that release acts on all of
        // them.
        mListServant = new SmallVideoCarFriendsServant(CacheHelper.getVideoTransformKey("10002"));
        mServants.add(mListServant);
        mListServant.setNetResponseListener(response);
        // Action 1 sets both refresh and add-to-cache to true; action 2, or any other value, sets
        // both to false.
        if (action == 1) {
            isRefresh = true;
            mAddCache = true;
        } else {
            isRefresh = false;
            mAddCache = false;
        }
        mListServant.getDataList(isRefresh, initParams.backdata, initParams.pageid, readCachePolicy, mAddCache);
    }


    @Override
    public int getInitIndex() {
        return 0;
    }

    @Override
    public void release() {
        for (SmallVideoCarFriendsServant servant : mServants) {
            if (servant != mListServant) {
                RequestUtil.releaseRequest(servant);
                servant.setNetResponseListener(null);
            }
        }
        mServants.clear();
        if (mListServant != null) {
            RequestUtil.releaseRequest(mListServant);
            mListServant.setNetResponseListener(null);
            mListServant = null;
        }
    }

    public SmallVideoCarFriendsServant getmListServant() {
        return mListServant;
    }

    /**
     * Delegates to the newest servant, so it needs a loadData call with no release after it.
     */
    public int getMojorKey() {
        return mListServant.getMojorKey();
    }

}
