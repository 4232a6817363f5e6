/*
 * Connects the footstep view to GameFootstepModel and handles what the user does with the list.
 * init reads the source from the arguments, styles the view, creates the model and starts a load.
 * The result arrives on the main thread and becomes either an empty state or the view's data. Item
 * clicks are routed by the card typeId the model assigned. Favorite clicks toggle the stored
 * favorite: article and video types go through asynchronous ProviderUtil calls, while CheJiaHao
 * types use synchronous ones. Both paths update the holder's vFavorite state and the entity's flag
 * together.
 */
package com.calbedor.main.article.footstep;

import android.app.Activity;
import android.os.Bundle;

import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.google.gson.Gson;

import java.util.List;

public class GameFootstepPresenter implements FootstepContract.Presenter {
    private FootstepContract.View mView;
    private FootstepContract.Model mModel;
    /**
     * Set once in init from the arguments, defaulting to 0. It chooses which content kinds the
     * model loads and which fromSource code gotoCheJiaHao sends.
     */
    private int source = 0;

    /**
     * Only the view is stored here. The model is created in init, so release called before init
     * does nothing.
     */
    public GameFootstepPresenter(FootstepContract.View view) {
        this.mView = view;
    }

    @Override
    public void init(Bundle arguments) {
        if (arguments != null) {
            source = arguments.getInt("key_source", 0);
        }

        if (mView != null) {
            mView.initStyle(source);
        }

        // Each init call creates a new model, and with it a new background thread.
        mModel = new GameFootstepModel();
        loadData();
    }

    @Override
    public void onItemClick(Activity activity, CarNewsEntity entity) {
        if (activity == null || entity == null) {
            return;
        }

        // Types 1 and 9, and any value not listed, do nothing on click. Card types 6, 7, 8 and 10
        // are the remapped CheJiaHao kinds.
        switch (entity.getTypeId()) {
            // 文章
            case 0:
                ActivityUtils.startArticlePageActivity(activity, entity.getId(), "9");
                break;
            // 图文
            case 2:
                SchemaUtil.startPictureTextPageActivity(activity, entity.getId(), entity.getImgURL(), entity.getTitle(), entity.getPublishtime(), entity.getNewstype(), entity.getReplyCount());
                break;
            // 视频
            case 3:
                ActivityUtils.startVideoPageActivity(activity, entity.getId(), 9);
                break;
            // 大文章
            case 4:
                ActivityUtils.startArticlePageActivity(activity, entity.getId(), "9");
                break;
            // 直播
            case 5:
                SchemaUtil.startLiveVideoPageActivity(activity, String.valueOf(entity.getId()));
                break;
            // 车家号-文章
            case 6:
            // 车家号-头条
            case 7:
            // 车家号-大文章
            case 8:
            // 车家号-视频
            case 10:
                gotoCheJiaHao(activity, entity);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemFavoriteClick(FootstepAdapter.FootstepHolder holder, CarNewsEntity entity) {
        if (holder == null || entity == null) {
            return;
        }


        // Live items (type 5) and any unlisted type fall to the default branch, so tapping
        // favorite on them changes nothing.
        switch (entity.getTypeId()) {
            // 文章
            case 0:
                // 图文
            case 2:
                // 大文章
            case 4:
                updateArticleFavorite(holder, entity, DBTypeEnum.News);
                break;
            // 视频
            case 3:
                updateArticleFavorite(holder, entity, DBTypeEnum.Video);
                break;
            // 车家号-文章
            case 6:
                // Each CheJiaHao card type passes the stored sub-type it was remapped from, so 6
                // goes back to 1, 7 to 2, 8 to 4 and 10 to 3.
                updateCheJiaHaoFavorite(holder, entity, DBTypeEnum.PlatForm, 1);
                break;
            // 车家号-头条
            case 7:
                updateCheJiaHaoFavorite(holder, entity, DBTypeEnum.PlatForm, 2);
                break;
            // 车家号-大文章
            case 8:
                updateCheJiaHaoFavorite(holder, entity, DBTypeEnum.PlatForm, 4);
                break;
            // 车家号-视频
            case 10:
                updateCheJiaHaoFavorite(holder, entity, DBTypeEnum.PlatForm, 3);
                break;

            default:
                break;
        }
    }

    @Override
    public void release() {
        if (mModel != null) {
            mModel.release();
        }
    }

    private void loadData() {
        if (mModel == null || mView == null) {
            return;
        }

        // The loading state is shown before the background query starts, and onSuccess hides it
        // before deciding what to show.
        mView.showErrorLayout(4, "加载中");
        FootstepContract.RequestParams params = new FootstepContract.RequestParams();
        params.source = source;
        params.queryResponse = new FootstepContract.RequestParams.Response<List<CarNewsEntity>>() {

            @Override
            public void onSuccess(List<CarNewsEntity> data) {
                if (mView != null) {
                    mView.hideErrorLayout();
                    if (CollectionUtils.isEmpty(data)) {
                        mView.showErrorLayout(3, "这里还是处女地~");
                    } else {
                        mView.setResult(data);
                    }
                }
            }
        };

        mModel.loadData(params);
    }

    /**
     * 前往车家号页面
     */
    private void gotoCheJiaHao(Activity activity, CarNewsEntity entity) {
        if (activity == null || entity == null) {
            return;
        }

        String fromSource;
        // Source 1 sends one fromSource code and every other source sends the other.
        if (source == 1) {
            fromSource = "20015";
        } else {
            fromSource = "20014";
        }

        // Starts at 13, so any type not listed below opens with the same media type as type 7. For
        // example, type 8 gives 15.
        int mediaType = 13;
        switch (entity.getTypeId()) {
            // 车家号文章
            case 6:
                mediaType = 12;
                break;
            // 车家号头条
            case 7:
                mediaType = 13;
                break;
            // 车家号大文章
            case 8:
                mediaType = 15;
                break;
            // 车家号视频
            case 10:
                mediaType = 14;
                break;

            default:
                break;
        }

        ActivityUtils.startUchuangPageActivity(activity, mediaType, String.valueOf(entity.getId()), "", fromSource, false, 0, false, -1);
    }

    /**
     * 文章、视频收藏、取消收藏
     */
    private void updateArticleFavorite(final FootstepAdapter.FootstepHolder holder, final CarNewsEntity entity, DBTypeEnum typeEnum) {
        if (holder == null || entity == null || typeEnum == null) {
            return;
        }

        // 取消收藏
        if (entity.isFavorite()) {
            // Removing a favorite builds a record with action 1, keyed by content id and the
            // type's value. On failure, both the button and the entity go back to the favorited
            // state.
            DBFavoritesEntity favoritesEntity = new DBFavoritesEntity();
            favoritesEntity.setAction(1);
            favoritesEntity.setContentId(entity.getId());
            favoritesEntity.setTypeId(typeEnum.value());

            // The result arrives through the listener, and only then are the holder's button and
            // the entity flag changed.
            ProviderUtil.updateSyncFavoriteInfoAsync(favoritesEntity, new ProviderUtil.OnResponseListener() {
                @Override
                public void onResponse(boolean result) {
                    if (result) {
                        showToast(0, "取消收藏");
                        holder.vFavorite.setSelected(false);
                        entity.setFavorite(false);
                    } else {
                        showToast(0, "取消收藏失败，请稍后再试");
                        holder.vFavorite.setSelected(true);
                        entity.setFavorite(true);
                    }
                }
            });
            // 收藏
        } else {
            DBFavoritesEntity favoritesEntity = new DBFavoritesEntity();
            favoritesEntity.setTypeId(typeEnum.value());
            favoritesEntity.setAction(0);
            favoritesEntity.setContentId(entity.getId());
            // Inserts are marked as not history and not synced, and they carry the entity
            // serialized as JSON.
            favoritesEntity.setIsHistory(0);
            favoritesEntity.setIsSync(0);
            Gson gson = new Gson();
            // The entity is serialized while its favorite flag is still false; it becomes true
            // only after a successful insert.
            favoritesEntity.setContent(gson.toJson(entity));
            ProviderUtil.insertFavoriteInfoAsync(favoritesEntity, new ProviderUtil.OnResponseListener() {
                @Override
                public void onResponse(boolean result) {
                    if (result) {
                        showToast(1, "收藏成功");
                        holder.vFavorite.setSelected(true);
                        entity.setFavorite(true);
                    } else {
                        showToast(0, "收藏失败，请稍后再试");
                        holder.vFavorite.setSelected(false);
                        entity.setFavorite(false);
                    }
                }
            });
        }
    }

    /**
     * 车家号收藏、取消收藏
     */
    private void updateCheJiaHaoFavorite(final FootstepAdapter.FootstepHolder holder, final CarNewsEntity entity, DBTypeEnum dbType, int typeId) {
        if (holder == null || entity == null) {
            return;
        }

        // 取消收藏
        if (entity.isFavorite()) {
            DBFavoritesEntity favoritesEntity = new DBFavoritesEntity();
            favoritesEntity.setAction(1);
            favoritesEntity.setContentId(entity.getId());
            favoritesEntity.setTypeId(dbType.value());
            // Unlike the article path, this call returns its result directly and blocks the
            // calling thread until it finishes.
            boolean isSuccess = ProviderUtil.updateCheJiaHaoFavorite(favoritesEntity);
            if (isSuccess) {
                showToast(0, "取消收藏");
                holder.vFavorite.setSelected(false);
                entity.setFavorite(false);
            } else {
                showToast(0, "取消收藏失败，请稍后再试");
                holder.vFavorite.setSelected(true);
                entity.setFavorite(true);
            }
        } else {
            DBFavoritesEntity favoritesEntity = new DBFavoritesEntity();
            favoritesEntity.setTypeId(dbType.value());
            favoritesEntity.setAction(0);
            favoritesEntity.setContentId(entity.getId());
            favoritesEntity.setIsHistory(0);
            favoritesEntity.setIsSync(0);
            Gson gson = new Gson();
            // The stored sub-type (1 to 4) is swapped in only for serialization, so the saved JSON
            // carries it. The card type is restored right after toJson, because onItemClick and
            // later favorite clicks still route on 6, 7, 8 or 10.
            int tempTypeId = entity.getTypeId();
            entity.setTypeId(typeId);
            favoritesEntity.setContent(gson.toJson(entity));
            entity.setTypeId(tempTypeId);

            boolean isSuccess = ProviderUtil.insertCheJiaHaoFavorite(favoritesEntity);
            if (isSuccess) {
                showToast(1, "收藏成功");
                holder.vFavorite.setSelected(true);
                entity.setFavorite(true);
            } else {
                showToast(0, "收藏失败，请稍后再试");
                holder.vFavorite.setSelected(false);
                entity.setFavorite(false);
            }
        }
    }

    private void showToast(int toastType, String message) {
        if (mView != null) {
            // Every toast is sent with 0 as the third argument.
            mView.showToast(toastType, message, 0);
        }
    }
}
