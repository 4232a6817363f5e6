package com.calbedor.main.article.smallvideo.play.fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.bean.ExSharePlatform;
import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.play.DownloadVideoManager;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.PermissionNewHelper;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.OnBackPressedListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class SmallVideoPlayNewFragment extends BaseArticleFragment implements View.OnClickListener,
        OnBackPressedListener, AbsBaseServant.NetResponseListener<BaseResult>, ArtcleCommentWrapperInterface, OutsideViewPager.OuterOrientationListener,
        SmallVideoPlayContract.View, SmallVideoPlayViewHolder.FragmentBridge, SmallVideoPlayViewHolder.SmallVideoItemBottomClick, SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener,
        SmileyInput.EmotionTextInputListener,IAdvertLoad {
    private static int REQUEST_ACTION_DEL_CODE;
    private int businessId = -1;
    private boolean isHePai;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;
    private SmallVideoPlayContract.InitParams initParams;

    public AHShareDrawer vShareDrawr;
    public SmallVideoEntity mCurrentEntity;


    private TextView mAdvertLabel;



    //合拍和举报回调
    private void shareHePaiReport() {
        // Any exception is printed and dropped. If it happens after the clear, the drawer is left
        // without extra entries.
        try {
            if (mContext != null && getActivity() != null && !getActivity().isDestroyed()) {
                if (isAdded()) {
                    // Entries are rebuilt only while this fragment's user-visible hint is true and
                    // a drawer exists.
                    if (getUserVisibleHint() && vShareDrawr != null) {
                        // The drawer is reused from one video to the next, so earlier extra
                        // entries are cleared before this video's set is built.
                        vShareDrawr.clearExPlatforms();
                        HashSet<ExSharePlatform> liSharePlatform = new HashSet<ExSharePlatform>();
                        // The extra entry with value 20 is offered only when collaboratorvideoid
                        // is 0 and the advert label is hidden, and isHePai is set only in that
                        // branch.
                        if (mCurrentEntity.collaboratorvideoid != 0 || mAdvertLabel.getVisibility() == View.VISIBLE) {
                            //合拍视频没有合拍入口
                        } else {
                            isHePai = true;
                            ExSharePlatform shareCollaboration = new ExSharePlatform();
                            shareCollaboration.icon = mContext.getResources().getDrawable(R.drawable.img_sv2_share_photo);
                            shareCollaboration.text = "合拍";
                            // This value must match case 20 in the click switch below.
                            shareCollaboration.value = 20;//合拍固定的key
                            liSharePlatform.add(shareCollaboration);
                        }

                        if (mCurrentEntity == null || TextUtils.isEmpty(mCurrentEntity.reporturl)) {

                        } else {
                            ExSharePlatform shareCollaboration = new ExSharePlatform();
                            shareCollaboration.icon = mContext.getResources().getDrawable(R.drawable.img_sv2_report);
                            shareCollaboration.text = "举报";
                            // This value must match case 21 in the click switch below. The entry
                            // exists only when reporturl is non-empty.
                            shareCollaboration.value = 21;//举报固定的key
                            liSharePlatform.add(shareCollaboration);
                        }


                        vShareDrawr.setExPlatforms(liSharePlatform, new AHShareItemAdapter.OnExItemClickListener() {
                            @Override
                            public void onItemClick(ExSharePlatform item, int position) {
                                switch (item.value) {
                                    case 20: {
                                        PermissionNewHelper.Callback requestPermissionCallBack = new PermissionNewHelper.Callback() {
                                            @Override
                                            public void onGranted(List<String> grantedPermissions) {
                                                PVArticleVideoUtils.pvVideoStogetherClick("" + mCurrentEntity.id);
                                                if (!UserHelper.isLogin()) {
                                                    // A user who is not logged in is sent to login with
                                                    // REQUEST_ACTION_DEL_CODE. The download does not
                                                    // start on this tap.
                                                    ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_DEL_CODE);
                                                } else {
                                                    downloadVideo();
                                                }
                                            }
                                        };
                                        // Storage permission comes first. The click is recorded
                                        // and login or download runs only after it is granted.
                                        PermissionNewHelper.requestPermission(getContext(), "是否打开存储权限？即可保存该视频到本地相册。", requestPermissionCallBack, Permission.Group.STORAGE);
                                        break;
                                    }
                                    case 21:
                                        // Reporting also requires login. Without it the tap only
                                        // opens login and returns.
                                        if (!UserHelper.isLogin()) {
                                            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_DEL_CODE);
                                            return;
                                        }
                                        SchemaUtil.startActivity(getContext(), mCurrentEntity.reporturl);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 合拍下载视频拼接数据并跳转
     */
    private void downloadVideo() {
        // This dialog is hidden on both success and failure, each through the main-thread handler.
        showDialog("加载中");
        DownloadVideoManager.getInstance().download(mCurrentEntity.videourl, new DownloadVideoManager.MusicDownloadListener() {
            @Override
            public void onProgress(String filename, int progress, float totalSize, float speed) {

            }

            @Override
            public void onSucceed(String path) {
                String url = "autohome://littlevideorecord";
                Map<String, String> params = new HashMap<>();
                params.put("targetpage", "autohome://article/publishsmallvideo");
                params.put("group_vid", "" + mCurrentEntity.id);
                params.put("channel", "4");
                // When initParams carries a loadmodel other than -1, businessId is sent as is,
                // even -1. Otherwise a businessId of -1 is replaced by convertSource(). For
                // example, loadmodel -1 and businessId 7 give source "7".
                if(initParams != null && initParams.loadmodel != -1){
                    params.put("source", "" + businessId);
                }else {
                    params.put("source", String.valueOf(businessId ==-1 ? convertSource() : businessId));
                }
                params.put("defaultTab", "1");
                params.put("lv_capture_mode", "1");
                params.put("pipfilepath", path);
                // With a music id, a JSON string holding the id and title, plus empty image and
                // URL, is passed. If building it fails, whatever was put so far is still sent.
                if (!TextUtils.isEmpty(mCurrentEntity.musicEntity.id)) {
                    // 音乐属性
                    JSONObject object = new JSONObject();
                    try {
                        object.put("musicid", mCurrentEntity.musicEntity.id);
                        object.put("musictitle", mCurrentEntity.musicEntity.title);
                        object.put("musicimg", "");
                        object.put("musicurl", "");
                        params.put("pipusemusic", object.toString());
                    } catch (Exception e) {
                        params.put("pipusemusic", object.toString());
                    }
                } else {
                    params.put("pipusemusic", "");// 没有音乐的话是空串
                }
                // canChangeDuration is added only for a logged-in user with a user object.
                // Otherwise the key is left out.
                if(UserHelper.isLogin() && UserHelper.getUser() != null){
                    int has1M = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                    params.put("canChangeDuration", "" + has1M);
                }
                // All params become query parameters on the record URL, which is opened through an
                // ACTION_VIEW intent.
                Uri uri = UriUtils.addParameters(url, params);
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(uri);
                IntentHelper.startActivity(getActivity(), it);

                // The handler uses the main looper, so the dialog is hidden on the main thread
                // whatever thread calls onSucceed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                });
            }

            @Override
            public void onFailed(String path, int errorType) {
                // Failure hides the dialog and shows a toast. No retry is made.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        AHCustomToast.makeTextShow(getActivity(), 0, "加载失败");
                    }
                });
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set here, and shareHePaiReport does nothing until it is non-null.
        mContext = getContext();
    }

    public interface onDestoryDataCallBack
    {
        void onDestoryDataCallBack(String id);
    }
}
