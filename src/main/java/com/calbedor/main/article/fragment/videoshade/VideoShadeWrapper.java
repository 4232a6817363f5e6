package com.calbedor.main.article.fragment.videoshade;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.concurrent.AHExecutors;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.VideoDetailLandAnalysisCarAdapter;
import com.calbedor.main.article.adapter.VideoDetailLandScapePlayBillAdapter;
import com.calbedor.main.article.adapter.VideoLandScapeRecommendAdapter;
import com.calbedor.main.article.bean.CarSeriesInfoEntity;
import com.calbedor.main.article.bean.video.PlayBillEntity;
import com.calbedor.main.article.bean.video.RecommendEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.fragment.VideoDetailFragment;
import com.calbedor.main.article.fragment.VideoPauseAdvertWrapper;
import com.calbedor.main.article.fragment.VideoShadeAdvertWrapper;
import com.calbedor.main.article.inteface.video.VideoShadeOnClickListener;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.PlayBillFloatView;
import com.calbedor.main.article.view.VideoDetailCountTimeView;
import com.calbedor.main.article.view.banner.VideoDetailBanner;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Also acts as the scroll listener of the landscape recommendation list, the tick and finish
 * callback of the countdown view, and the proxy the shade advert wrapper calls back into.
 */
public class VideoShadeWrapper extends RecyclerView.OnScrollListener implements View.OnClickListener, VideoDetailCountTimeView.onDownTime, VideoShadeAdvertWrapper.AdvertActionProxyListener {

    /**
     * Request type for showAnalysisCarTipView that shows the in-progress image and text; any value
     * other than the two constants hits the default branch and leaves the tip image and text from
     * the previous call.
     */
    public static final int              CAR_ANALYSIS_REQUEST_ING   = 0X100;
    /**
     * Request type for showAnalysisCarTipView that shows the empty-result image, text and second
     * tip line; showAnalysisCarListView also uses it when it gets an empty list.
     */
    public static final int              CAR_ANALYSIS_REQUEST_EMPTY = 0X102;
    private             BaseFragment     mFragment;
    /**
     * Player view set by switchScreen; it stays null until then, and getCurVideoFrame reports
     * onError while it is null.
     */
    private             AHVideoBizView   vBizView;
    private             TextView         vCountDownTitle;
    private             RelativeLayout   vCountRL;
    private             Button           vPlayNow;
    private             Button           vPlayRepeat;
    private             VideoDetailCountTimeView vtimeView;
    private VideoDetailBanner videoDetailBanner;
    /**
     * Holds the landscape countdown layout, the title and time texts that mirror the portrait
     * countdown, and the play, repeat and back buttons.
     */
    private CountdownLandscapeViewHolder countdownViewHolder;
    private VideoDetailBannerLandscapeViewHolder videoDetailBannerLandscapeViewHolder;

    //更多看点
    private RelativeLayout vPlayBillPopuwindow;
    /**
     * Playlist list inside the side panel; while it is shown, the two car-analysis show methods
     * return without doing anything.
     */
    private ListView vListView;
    private VideoDetailLandScapePlayBillAdapter mAdapter;
    /**
     * The fragment cast to the playlist callback in initListener; playlist row clicks go to it.
     */
    private PlayBillFloatView.PlayBillListener mCallBack;

    private Animation  in_animation;
    private Animation  out_animation;
    private VideoShadeAdvertWrapper mVideoShadeAdvertWrapper;
    private VideoShadeOnClickListener mVideoShadeOnClickListener;

    //看车分析

    private RelativeLayout vAnalysisCarPopuwindow;
    private ListView vAnalysisCarListView;
    private VideoDetailLandAnalysisCarAdapter mAdapter2;
    /**
     * Time at which showAnalysisCarListView last ran; list clicks within 1000 ms after it are
     * ignored.
     */
    private long currentTimeMillis;

    /**
     * Only read and written through isFinish and setFinish; nothing else in this class uses it.
     */
    private boolean isFinish=false;
    private View vAnalysisCarListLay;
    private TextView vAnalysisCarListTitle;
    private View vDetailLay;
    private TextView vDetailTitle;
    private AHPictureView vDetailImgView;
    private TextView vDetailName;
    private TextView vDetailPrice;
    private TextView vDetailTagVal2;
    private TextView vDetailTagVal3;
    private TextView vDetailTagVal4;

    private View vAnalysisCarTipLay;
    private TextView vAnalysisCarTipTxt;
    private TextView vAnalysisCarTipTxt2;
    private AHPictureView vAnalysisCarTipImg;
    /**
     * Series currently in the detail view, set by showAnalysisDetailView; the go and more buttons
     * do nothing while it is null.
     */
    private CarSeriesInfoEntity mCurCarSeriesInfoEntity;

    private GetVideoFrameBase64OnListener videoFrameBase64OnListener;
    /**
     * Latest list given to showBanner, kept so that finish() can build the banner after an advert
     * has ended.
     */
    private List<RecommendEntity> mDatalist;
    /**
     * One worker thread, so base64 encodes from repeated getCurVideoFrame calls run one at a time,
     * in the order they were submitted.
     */
    private Executor executor = AHExecutors.newSingleThreadExecutor();
    private LinearLayoutManager mRecommendLinearLayoutManager;
    private VideoLandScapeRecommendAdapter mVideoLandScapeRecommendAdapter;
    private VideoPauseAdvertWrapper mVideoPauseAdvertWrapper;

    /**
     * Receives the result of getCurVideoFrame; when a screenshot was taken, both methods are
     * called on the executor thread, not on the calling thread.
     */
    public interface GetVideoFrameBase64OnListener{
        void getFrameBase64(String base64);
        void onError();
    }

    public GetVideoFrameBase64OnListener getVideoFrameBase64OnListener() {
        return videoFrameBase64OnListener;
    }

    public void setVideoFrameBase64OnListener(GetVideoFrameBase64OnListener videoFrameBase64OnListener) {
        this.videoFrameBase64OnListener = videoFrameBase64OnListener;
    }

    public RelativeLayout getvPlayBillPopuwindow() {
        return vPlayBillPopuwindow;
    }

    public void setmVideoShadeOnClickListener(VideoShadeOnClickListener mVideoShadeOnClickListener) {
        this.mVideoShadeOnClickListener = mVideoShadeOnClickListener;
    }


    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * Only stores the fragment; every view and helper is created later in init.
     */
    public VideoShadeWrapper(BaseFragment fragment){

        mFragment = fragment;
    }


    /**
     * Must be called once with the portrait root before any other method. The playlist container
     * is inflated with videoDetailBanner as the parent for layout params but is not attached, so
     * it stays detached until setLanscapeFramelayout adds it.
     */
    public void init(View root){
        in_animation = AnimationUtils.loadAnimation(mFragment.getContext(),R.anim.in_righttoleft);
        out_animation = AnimationUtils.loadAnimation(mFragment.getContext(),R.anim.out_lefttoright);
        vCountRL = (RelativeLayout) root.findViewById(R.id.ll_count_down_layout);
        // Empty listener that makes the countdown layout clickable, so taps on it are consumed
        // there instead of reaching the views below it.
        vCountRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        vtimeView = (VideoDetailCountTimeView) root.findViewById(R.id.counttime);
        vCountDownTitle = (TextView) root.findViewById(R.id.title);
        vPlayNow = (Button) root.findViewById(R.id.play_now);
        vPlayRepeat = (Button) root.findViewById(R.id.play_repeat);
        videoDetailBanner = (VideoDetailBanner) root.findViewById(R.id.video_detail_banner);
        countdownViewHolder = new CountdownLandscapeViewHolder(mFragment.getActivity(),videoDetailBanner);
        videoDetailBannerLandscapeViewHolder = new VideoDetailBannerLandscapeViewHolder(mFragment.getActivity(),videoDetailBanner);
        //更多看点
        vPlayBillPopuwindow = (RelativeLayout) mFragment.getActivity().getLayoutInflater().inflate(R.layout.landscape_playbill_ll, videoDetailBanner, false);
        vListView = (ListView) vPlayBillPopuwindow.findViewById(R.id.playlistview);
        mAdapter = new VideoDetailLandScapePlayBillAdapter(mFragment.getContext());
        mAdapter2=new VideoDetailLandAnalysisCarAdapter(mFragment.getContext());

        //看车分析

        vAnalysisCarPopuwindow=(RelativeLayout)vPlayBillPopuwindow.findViewById(R.id.landscape_analysis_car_lay);
        vAnalysisCarListView=(ListView)vAnalysisCarPopuwindow.findViewById(R.id.analysis_car_listview);
        vAnalysisCarListLay=vAnalysisCarPopuwindow.findViewById(R.id.analysis_car_list_lay);
        // Inflated without a parent and added as the list's header; the list title is looked up in
        // this header, not in the panel.
        View headerView = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.landscape_analysis_car_ll_header,null);

        vAnalysisCarListView.addHeaderView(headerView);
        vAnalysisCarListView.setHeaderDividersEnabled(false);

        vAnalysisCarListTitle=(TextView)headerView.findViewById(R.id.analysis_car_list_title);
        vAnalysisCarTipLay=vAnalysisCarPopuwindow.findViewById(R.id.analysis_car_tip_lay);
        vAnalysisCarTipTxt=(TextView)vAnalysisCarPopuwindow.findViewById(R.id.analysis_car_tip_txt);
        vAnalysisCarTipTxt2=(TextView)vAnalysisCarPopuwindow.findViewById(R.id.analysis_car_tip_txt2);
        vAnalysisCarTipImg=(AHPictureView) vAnalysisCarPopuwindow.findViewById(R.id.analysis_car_tip_img);
        // Needs vAnalysisCarPopuwindow, so it has to run after that view has been found.
        initAnalysisDetailView(vAnalysisCarPopuwindow);
        FrameLayout vAdvertVertLay = (FrameLayout) root.findViewById(R.id.fl_video_advert_lay);
        FrameLayout vAdvertSecondLay = (FrameLayout) root.findViewById(R.id.fl_video_second_lay);

        mVideoShadeAdvertWrapper = new VideoShadeAdvertWrapper();
        mVideoShadeAdvertWrapper.init(mFragment.getActivity());
        mVideoShadeAdvertWrapper.setAdvertVertView(vAdvertVertLay);
        mVideoShadeAdvertWrapper.setAdvertSecondView(vAdvertSecondLay);
        mVideoShadeAdvertWrapper.setAdvertActionProxyListener(this);

        //暂停广告
        mVideoPauseAdvertWrapper=new VideoPauseAdvertWrapper(mFragment.getActivity());
        // Runs last because it wires listeners onto every view and helper created above.
        initListener();
    }

    private void initAnalysisDetailView(View view) {
       vDetailLay=view.findViewById(R.id.analysis_car_detail_lay);
       vDetailTitle=(TextView)view.findViewById(R.id.analysis_car_detail_title_lay_txt);
       vDetailName=(TextView)view.findViewById(R.id.analysis_car_detail_lay_name);
       vDetailPrice=(TextView)view.findViewById(R.id.analysis_car_detail_tag_lay_val);
       vDetailTagVal2=(TextView)view.findViewById(R.id.analysis_car_detail_tag2_lay_val);
       vDetailTagVal3=(TextView)view.findViewById(R.id.analysis_car_detail_tag3_lay_val);
       vDetailTagVal4=(TextView)view.findViewById(R.id.analysis_car_detail_tag4_lay_val);
       vDetailImgView=(AHPictureView)view.findViewById(R.id.analysis_car_detail_lay_img);
       // Keeps the detail image width at 4/3 of its height.
       vDetailImgView.setAspectRatio(1.3333334f);
        final View backView=view.findViewById(R.id.analysis_car_detail_title_lay_back);
        final View goView=view.findViewById(R.id.analysis_car_detail_title_lay_go);
        final View moreView=view.findViewById(R.id.analysis_car_detail_title_lay_more);
        // Shared by the back arrow and the title: leaves the detail view and shows the result list
        // again without clearing mCurCarSeriesInfoEntity.
        View.OnClickListener backListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vDetailLay.setVisibility(View.GONE);
                vAnalysisCarListLay.setVisibility(View.VISIBLE);
            }
        };
        // Shared by the go and more views. It logs a click event when the fragment is the video
        // detail screen, then opens the series' schema if it has one, or otherwise the series
        // detail page built from its id and name.
        View.OnClickListener  goListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("xxc", "onClick: goListener");
                if(mCurCarSeriesInfoEntity!=null){
                    if(mFragment instanceof VideoDetailFragment){
                        int videoId= ((VideoDetailFragment) mFragment).getCurrentVideoId();
                        PVArticleVideoUtils.videoRegSeriesClick(String.valueOf(videoId),String.valueOf(mCurCarSeriesInfoEntity.id));
                    }
                    if(!TextUtils.isEmpty(mCurCarSeriesInfoEntity.schema)){
                        SchemaUtil.handleSchemaInvoke(mFragment.getContext(),mCurCarSeriesInfoEntity.schema);
                    }else{
                        String seriesid=String.valueOf(mCurCarSeriesInfoEntity.id);
                        String seriesName=mCurCarSeriesInfoEntity.name;
                        SchemaUtil.startSeriesDetailActivity(mFragment.getContext(),seriesid,seriesName);
                    }
                }
            }
        };
        backView.setOnClickListener(backListener);
        vDetailTitle.setOnClickListener(backListener );
        goView.setOnClickListener(goListener);
        moreView.setOnClickListener(goListener);

    }

    /**
     * Switches the panel from the result list to the detail of one series and remembers it for the
     * go listener. The title comes from carSeriesInfoEntity.txt, which the list click handler sets
     * just before calling this.
     */
    private void showAnalysisDetailView(CarSeriesInfoEntity carSeriesInfoEntity) {
        mCurCarSeriesInfoEntity=carSeriesInfoEntity;
        vDetailLay.setVisibility(View.VISIBLE);
        vAnalysisCarListLay.setVisibility(View.GONE);
        vDetailTitle.setText(carSeriesInfoEntity.txt);
        // Default logo as the background while the picture loads from imgurl.
        vDetailImgView.setBackgroundResource(R.drawable.logo_default_small);
        ImageInfo imageInfo= NewsEntityFactory.generateImageInfo(carSeriesInfoEntity.sourceUrl);
        vDetailImgView.setPictureUrl(carSeriesInfoEntity.imgurl,imageInfo);
        vDetailName.setText(carSeriesInfoEntity.name);
        vDetailPrice.setText(carSeriesInfoEntity.price);
        String str_tag2_lay_val="";
        String str_tag4_lay_val="";
        // Joins level and displacement with a slash when both are set, e.g. "SUV" and "2.0T" give
        // "SUV/2.0T"; if only one is set it is used alone, and with neither the tag is empty.
        if(!TextUtils.isEmpty(carSeriesInfoEntity.levelname)&&!TextUtils.isEmpty(carSeriesInfoEntity.dis)){
            str_tag2_lay_val=carSeriesInfoEntity.levelname+"/"+carSeriesInfoEntity.dis;
        }else  if(!TextUtils.isEmpty(carSeriesInfoEntity.levelname)){
            str_tag2_lay_val=carSeriesInfoEntity.levelname;
        }else  if(!TextUtils.isEmpty(carSeriesInfoEntity.dis)){
            str_tag2_lay_val=carSeriesInfoEntity.dis;
        }
        vDetailTagVal2.setText(str_tag2_lay_val);
        vDetailTagVal3.setText(carSeriesInfoEntity.oil);

        // peoplenum is appended before the participation suffix; a non-empty score goes in front
        // followed by a space, e.g. score "4.5" and 120 people give "4.5 120人参与", while an empty
        // score gives "120人参与".
        str_tag4_lay_val=carSeriesInfoEntity.peoplenum+"人参与";
        String str_score_tag4_lay_val2= TextUtils.isEmpty(carSeriesInfoEntity.score)?"":carSeriesInfoEntity.score+" ";
        vDetailTagVal4.setText(str_score_tag4_lay_val2+str_tag4_lay_val);
    }

    /**
     * Casts mFragment to VideoShadeOnClickListener and PlayBillFloatView.PlayBillListener; a
     * fragment that does not implement both fails here with a ClassCastException.
     */
    private void initListener(){

        vtimeView.onDownTime(this);
        vPlayNow.setOnClickListener(this);
        vPlayRepeat.setOnClickListener(this);
        countdownViewHolder.setPlayClickListener(this);
        countdownViewHolder.setRepeatClickListener(this);
        countdownViewHolder.setBackClickListener(this);
        setmVideoShadeOnClickListener((VideoShadeOnClickListener)mFragment);
        // Shares the same fragment callback with the advert wrapper, so advert-driven actions
        // reach the fragment as well.
        mVideoShadeAdvertWrapper.setmVideoShadeOnClickListener(mVideoShadeOnClickListener);
        videoDetailBannerLandscapeViewHolder.setBackClickListener(this);
        videoDetailBannerLandscapeViewHolder.setReplayClickListener(this);
        // Registers this object as the landscape recommendation list's scroll listener; see
        // onScrollStateChanged.
        videoDetailBannerLandscapeViewHolder.addRecommendListScrollListener(this);
        //更多看点

        vPlayBillPopuwindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch anywhere on the container that falls outside the car-analysis panel
                // slides the whole container out and hides it. Returning false lets the touch go
                // on to the normal handlers.
                boolean result = ViewUtils.isTouchViewInline(vAnalysisCarPopuwindow, event);
                if (!result) {
                    vPlayBillPopuwindow.startAnimation(out_animation);
                    vPlayBillPopuwindow.setVisibility(View.GONE);
                }
                return false;
            }
        });

            mCallBack= (PlayBillFloatView.PlayBillListener) mFragment;
            vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mCallBack != null) {

                        // The row position is passed unchanged, together with true, to the
                        // fragment's playlist callback.
                        mCallBack.onItemClick(position, true);
                    }
                }
            });
            vListView.setAdapter(mAdapter);

        //看车分析
        vAnalysisCarPopuwindow.setOnClickListener(this);
        vAnalysisCarPopuwindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Hides only the inner panel when a touch lands outside it; unlike the outer
                // listener it leaves the container visible.
                boolean result = ViewUtils.isTouchViewInline(vAnalysisCarPopuwindow, event);
                if (!result) {
                    vAnalysisCarPopuwindow.startAnimation(out_animation);
                    vAnalysisCarPopuwindow.setVisibility(View.GONE);
                }
                return false;
            }
        });

        //点击车系
        vAnalysisCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added in init, which has no data item, so
                // getItemAtPosition gives null and the method returns.
                CarSeriesInfoEntity carEntity = (CarSeriesInfoEntity) parent.getItemAtPosition(position);
                if (carEntity == null) {
                    return;
                }
                if(mFragment instanceof VideoDetailFragment){
                    int videoId= ((VideoDetailFragment) mFragment).getCurrentVideoId();
                    // The click event is logged before the network, timing and isLoadAll checks,
                    // so clicks that those checks reject are still counted.
                    PVArticleVideoUtils.videoRegResultClick(String.valueOf(videoId),String.valueOf(carEntity.id));
                }
                if (!checkNetStatus()) {
                    return;
                }

                // 列表展示后1000毫秒内的点击无效
                if (System.currentTimeMillis() - currentTimeMillis < 1000) {
                    return;
                }

                // Rows whose data is not fully loaded cannot be opened.
                if(!carEntity.isLoadAll){
                    return;
                }
                // Count of the adapter itself, which does not include the header; with 3 series
                // the title becomes "识别到3个结果", the same text the list title uses.
                int albumCount=mAdapter2.getCount();
                carEntity.txt="识别到"+albumCount+"个结果";
                showAnalysisDetailView(carEntity);
                // Marks the row as selected and refreshes the adapter so the list redraws it.
                carEntity.isSelected = true;
                if (mAdapter2 != null) {
                    mAdapter2.notifyDataSetChanged();
                }


            }
        });
        vAnalysisCarListView.setAdapter(mAdapter2);
    }

    /**
     * Fills the playlist, marks the current entry and slides the container in with the car panel
     * hidden. With currentindex 5, row 4 is scrolled to the top so the entry before the current
     * one is still visible.
     */
    public void showLandscapePlayBill(PlayBillEntity data, int currentindex) {
        mAdapter.initData(data.getPlaylist(),currentindex);
        vListView.setSelection(currentindex-1);
        vPlayBillPopuwindow.startAnimation(in_animation);
        vPlayBillPopuwindow.setVisibility(View.VISIBLE);
        vAnalysisCarPopuwindow.setVisibility(View.GONE);
        vListView.setVisibility(View.VISIBLE);
    }


    /**
     * Does nothing while the playlist or the landscape countdown is on screen. Otherwise it hides
     * the playlist, list and detail views, shows the tip layout for the given request type and
     * brings up the container, animating only when the container was not already visible.
     */
    public  void showAnalysisCarTipView(int requestType){
       if(vListView.isShown()||countdownViewHolder.getCountdownLandscapeLayout().isShown()){
            return;
        }
        Log.i("xxc", "showAnalysisCarTipView: ");
     //更多看点tab隐藏
        vListView.setVisibility(View.GONE);
      //看车分析
       vAnalysisCarPopuwindow.setVisibility(View.VISIBLE);
       vAnalysisCarListLay.setVisibility(View.GONE);
       vDetailLay.setVisibility(View.GONE);
       vAnalysisCarTipLay.setVisibility(View.VISIBLE);
       switch (requestType){
               case CAR_ANALYSIS_REQUEST_ING:
                   vAnalysisCarTipImg.setDisplayOptions(AHDisplayOptions.newInstance(mFragment.getContext().getResources())
                           .setPlaceholderImage(R.drawable.icon_car_analysis_ing));
                   vAnalysisCarTipTxt.setText(R.string.car_analysis_result_ing);
                   vAnalysisCarTipTxt2.setVisibility(View.GONE);
                   break;
               case CAR_ANALYSIS_REQUEST_EMPTY:
                   vAnalysisCarTipImg.setDisplayOptions(AHDisplayOptions.newInstance(mFragment.getContext().getResources())
                           .setPlaceholderImage(R.drawable.icon_car_analysis_empty));
                   vAnalysisCarTipTxt.setText(R.string.car_analysis_result_empty);
                   vAnalysisCarTipTxt2.setVisibility(View.VISIBLE);
                   break;
               default:
                   break;
       }
       // true when the container is currently hidden; the slide-in animation plays only in that
       // case, so repeated calls while it is visible do not replay it.
       boolean isShown=vPlayBillPopuwindow.getVisibility()!=View.VISIBLE;
       if(isShown){
            vPlayBillPopuwindow.startAnimation(in_animation);
       }
       vPlayBillPopuwindow.setVisibility(View.VISIBLE);
    }

    /**
     * Same guard and same container handling as showAnalysisCarTipView. An empty list switches to
     * the empty tip; otherwise isInit chooses between initData with a scroll back to the first row
     * and passing the list to notifyData.
     */
    public  void showAnalysisCarListView(List<CarSeriesInfoEntity> carSeriesInfoEntitys, boolean isInit){
       if(vListView.isShown()||countdownViewHolder.getCountdownLandscapeLayout().isShown()){
            return;
        }
        Log.i("xxc", "showAnalysisCarListView: ");
        //更多看点tab隐藏
        vListView.setVisibility(View.GONE);
        //看车分析
        vAnalysisCarPopuwindow.setVisibility(View.VISIBLE);

        // 控制 把list放进去
        vAnalysisCarListLay.setVisibility(View.GONE);
        vDetailLay.setVisibility(View.GONE);
        vAnalysisCarTipLay.setVisibility(View.GONE);
        if(carSeriesInfoEntitys.isEmpty()){
            // The guard inside showAnalysisCarTipView passes again here, because this method
            // already checked the same conditions.
            showAnalysisCarTipView(CAR_ANALYSIS_REQUEST_EMPTY);
        }else{
            vAnalysisCarListLay.setVisibility(View.VISIBLE);

            if(!isInit){
                mAdapter2.notifyData(carSeriesInfoEntitys);
            }else{
                mAdapter2.initData(carSeriesInfoEntitys);
                vAnalysisCarListView.setSelection(0);
            }

            vAnalysisCarListTitle.setText("识别到"+carSeriesInfoEntitys.size()+"个结果");
        }
        boolean isShown=vPlayBillPopuwindow.getVisibility()!=View.VISIBLE;
        if(isShown){
            vPlayBillPopuwindow.startAnimation(in_animation);
        }
        vPlayBillPopuwindow.setVisibility(View.VISIBLE);
        // Set on every path, including the empty one; the list click handler ignores clicks for
        // 1000 ms from this moment.
        currentTimeMillis = System.currentTimeMillis();
    }


    /**
     * Takes the screenshot on the calling thread and base64-encodes it on the executor. The
     * listener gets onError when there is no player or the encode returns null, and getFrameBase64
     * otherwise; with no listener the result is dropped.
     */
    public void getCurVideoFrame() {
        Log.i("xxc", "getCurVideoFrame: vBizView==null "+(vBizView==null));
        if(vBizView==null){
            if(videoFrameBase64OnListener!=null){
                videoFrameBase64OnListener.onError();
            }
        }else{
            // The bitmap is captured before the task is queued, so it shows the frame at the time
            // of the call, not at the time of encoding.
            final Bitmap bt=vBizView. saveScreenshot();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String base64Str= FileUtil.bitmapToBase64(bt);
                    Log.i("xxc", "TextUtils.isEmpty(base64Str): "+ TextUtils.isEmpty(base64Str)+",Bitmap==null :"+(bt==null));
                    if(videoFrameBase64OnListener!=null){
                        if(base64Str!=null){
                            videoFrameBase64OnListener.getFrameBase64(base64Str);
                        }else{
                            videoFrameBase64OnListener.onError();
                        }
                    }
                }
            });
        }
    }


    /**
     * Shows a network-error toast when no network is available and returns the same result, so
     * callers can just return on false.
     */
    public  boolean checkNetStatus(){
       boolean result= NetUtils.isAvailable();
        if(!result){
            AHCustomToast.makeTextShow(mFragment.getContext(),0,"当前网络异常，请重新操作");
        }
        return result;
    }

    /**
     * Handles the buttons of both portrait and landscape layouts by view id; pairs of ids for the
     * same action lead to the same callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
            case R.id.back_time:
                // This call and the play-now and replay calls below assume the fragment callback
                // is already set, which initListener does.
                mVideoShadeOnClickListener.back();
                break;
            case R.id.play_repeat:
            case R.id.play_repeat_land:
                if(mFragment instanceof VideoDetailFragment){
                    VideoDetailFragment videoDetailFragment= (VideoDetailFragment) mFragment;
                    String mVid=String.valueOf(videoDetailFragment.getCurrentVideoId());
                    // Both repeat buttons log the same replay event; the flag is false for the
                    // portrait id and true for the landscape id.
                    if(v.getId()==R.id.play_repeat){
                        PVArticleVideoUtils.videoReplayClickPV(mVid,false);
                    }else if(v.getId()==R.id.play_repeat_land){
                        PVArticleVideoUtils.videoReplayClickPV(mVid,true);
                    }
                }
                if(mVideoShadeOnClickListener!=null){
                    mVideoShadeOnClickListener.replayVideoClick();
                }
                break;
            case R.id.play_now:
            case R.id.play_now_land:
                mVideoShadeOnClickListener.playNow();
                break;
            case R.id.replay:
                mVideoShadeOnClickListener.replayClick();
                break;
            default:
                break;
        }
    }

    /**
     * Called by the countdown view on each tick; it mirrors the remaining time into the landscape
     * countdown text after notifying the fragment.
     */
    @Override
    public void onDown(Spannable time) {
        mVideoShadeOnClickListener.onDown();
        countdownViewHolder.getCountdownLandscapeTimeText().setText(time);
    }

    /**
     * Called when the countdown reaches zero and forwarded unchanged to the fragment.
     */
    @Override
    public void onFinish() {
        mVideoShadeOnClickListener.onFinish();
    }

    /**
     * Slides the container out only when it is visible, so no out animation runs on an already
     * hidden view.
     */
    public void dismissPop(){
        if(vPlayBillPopuwindow!=null&&vPlayBillPopuwindow.getVisibility()==View.VISIBLE) {
            vPlayBillPopuwindow.startAnimation(out_animation);
            vPlayBillPopuwindow.setVisibility(View.GONE);
        }
    }

    /**
     * The same LayoutParams instance is given to the advert layers, the banner and the countdown
     * layout, so all three are sized alike.
     */
    public void setShadeLayoutParams(FrameLayout.LayoutParams layoutLp) {
        mVideoShadeAdvertWrapper.setAdvertLayoutParams(layoutLp);
        videoDetailBanner.setLayoutParams(layoutLp);
        vCountRL.setLayoutParams(layoutLp);
    }

    public RelativeLayout getvCountRL() {
        return vCountRL;
    }

    /*
    * 恢复的时候
    * */
    public void onResume(){
        if(mVideoShadeAdvertWrapper.showAdvertIng()){
            mVideoShadeAdvertWrapper.onResume();
        }else{
            if (vtimeView!=null&&(!vtimeView.isRun())&&vtimeView.isPause()){
                vtimeView.continueTimer();
            }
        }

    }

    /**
     * Also tells the advert wrapper not to auto-play the next video, then hides both countdown
     * texts before stopping the timer.
     */
    public void cancelTimer() {
        setNoAutoPlayNext(true);
        vtimeView.setVisibility(View.GONE);
        countdownViewHolder.getCountdownLandscapeTimeText().setVisibility(View.GONE);
        if(vtimeView!=null){
            vtimeView.cancelTimer();
        }
    }

    /**
     * view must be an AHVideoBizView. All children are removed first so repeated calls do not add
     * the layers twice. Later children draw on top, so the pause advert is topmost and the
     * landscape banner lowest, and the banner, countdown and container start hidden.
     */
    public void setLanscapeFramelayout(View view) {
        FrameLayout vLanscapeFramelayout=((AHVideoBizView) view).getReserveLayout();
        if(vLanscapeFramelayout!=null){
            vLanscapeFramelayout.removeAllViews();
            vLanscapeFramelayout.addView(videoDetailBannerLandscapeViewHolder.getVideoDetailBannerLandscape());
            vLanscapeFramelayout.addView(countdownViewHolder.getCountdownLandscapeLayout());
            vLanscapeFramelayout.addView(vPlayBillPopuwindow);
            vLanscapeFramelayout.addView(mVideoShadeAdvertWrapper.getLandAdvertView());
            vLanscapeFramelayout.addView(mVideoShadeAdvertWrapper.getLandSecondView());
            mVideoPauseAdvertWrapper.attachToParent(vLanscapeFramelayout);
            countdownViewHolder.getCountdownLandscapeLayout().setVisibility(View.GONE);
            videoDetailBannerLandscapeViewHolder.getVideoDetailBannerLandscape().setVisibility(View.GONE);
            vPlayBillPopuwindow.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the list for finish(). If the advert wrapper has an advert, it only gets the banner
     * request and the list is shown later, when the wrapper calls finish().
     */
    public void showBanner(List<RecommendEntity> recommendlist) {
        this.mDatalist =recommendlist;
        if(mVideoShadeAdvertWrapper.haveAdvert()){
            //就等着onfinish
            mVideoShadeAdvertWrapper.showBanner();
        }else{
            showBannerFunc(recommendlist);
        }
    }

    /**
     * Groups the list in pairs for the portrait banner and gives the full list to the landscape
     * recommendation list.
     */
    public void showBannerFunc(final List<RecommendEntity> recommendlist) {
        //每两个一组
        final List<RecommendEntity> datalist=recommendlist;
        List<List<RecommendEntity>> data = new ArrayList<>();
        List<RecommendEntity> minelist = new ArrayList<>();
        // Traced with 5 items a..e: groups [a,b] and [c,d] are added as each reaches size 2, then
        // e is the last index and [e] is added before the break. With 4 items the last check adds
        // [c,d] and breaks before the size check can add it again, and an empty list gives no
        // groups.
        for (int i = 0; i < datalist.size();) {
            RecommendEntity oneentity = datalist.get(i);
            minelist.add(oneentity);
            if (i == datalist.size() - 1) {
                data.add(minelist);
                break;
            }
            i++;
            if (minelist.size() == 2) {
                data.add(minelist);
                minelist = new ArrayList<>();
            }
        }
        videoDetailBanner.setVisibility(View.VISIBLE);
        videoDetailBanner.setmListener((VideoShadeOnClickListener) mFragment);
        videoDetailBanner.setSource(data);

        // The layout manager is created and attached only once; later calls just replace the
        // adapter.
        if(mRecommendLinearLayoutManager==null){
            mRecommendLinearLayoutManager=new LinearLayoutManager(mFragment.getContext());
            mRecommendLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            videoDetailBannerLandscapeViewHolder.getRecommendListRecyclerView().setLayoutManager(mRecommendLinearLayoutManager);
        }
        // A new adapter, and with it a new click listener, is made on every call, so the 500 ms
        // click spacing restarts with each new list.
        mVideoLandScapeRecommendAdapter=new VideoLandScapeRecommendAdapter(mFragment.getContext(),datalist);
        mVideoLandScapeRecommendAdapter.setOnItemClickLitener(new VideoLandScapeRecommendAdapter.OnItemClickLitener() {
            private int MIN_CLICK_DELAY_TIME = 500;
            private long lastClickTime = 0;
            @Override
            public void onItemClick(View view, int position) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Clicks less than 500 ms after the last accepted one are ignored. The fragment
                // gets a 1-based position, e.g. the first item is passed as 1.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    LogUtil.d("AAA",position+"");
                    RecommendEntity entry=datalist.get(position);
                    mVideoShadeOnClickListener.onItemClick(position+1, entry.getId() + "", entry.getMediaType(), entry.getDuration(), entry.seriesids);
                }
            }
        });
        videoDetailBannerLandscapeViewHolder.getRecommendListRecyclerView().setAdapter(mVideoLandScapeRecommendAdapter);
        videoDetailBannerLandscapeViewHolder.getVideoDetailBannerLandscape().setVisibility(View.VISIBLE);
    }

    /**
     * Hides the container first. If the advert wrapper has an advert, the title, cover and source
     * are handed to it. Otherwise both countdown layouts show the title; showtimeDown true hides
     * the timers, and false starts a 3000 ms countdown that calls onFinish when it ends.
     */
    public void   showTimeDown(boolean showtimeDown, String title, String coverimg, String sourceUrl){
        if(vPlayBillPopuwindow!=null&&vPlayBillPopuwindow.getVisibility()==View.VISIBLE) {
            vPlayBillPopuwindow.startAnimation(out_animation);
            vPlayBillPopuwindow.setVisibility(View.GONE);
        }
        if(mVideoShadeAdvertWrapper.haveAdvert()){
            //就等着onfinish
            mVideoShadeAdvertWrapper.showTimeDown(title,coverimg,sourceUrl);
        }else{
            countdownViewHolder.getCountdownLandscapeLayout().setVisibility(View.VISIBLE);
            vCountRL.setVisibility(View.VISIBLE);
            if(showtimeDown){
                vtimeView.setVisibility(View.GONE);
                countdownViewHolder.getCountdownLandscapeTimeText().setVisibility(View.GONE);
            }else{
                vtimeView.setTotaltime(3*1000);
                vtimeView.startTimer();
                vtimeView.setVisibility(View.VISIBLE);
                countdownViewHolder.getCountdownLandscapeTimeText().setVisibility(View.VISIBLE);
            }

            vCountDownTitle.setText("下一个:" + title);
            countdownViewHolder.getCountdownLandscapeTitleText().setText("下一个:" + title);
        }

    }

    public VideoDetailBanner getVideoDetailBanner(){

        return videoDetailBanner;
    }

    /**
     * Empties the portrait banner before hiding it, and hides the landscape banner as well.
     */
    public void clearAndHideBanner() {
        videoDetailBanner.setSource(new ArrayList<List<RecommendEntity>>());
        videoDetailBanner.setVisibility(View.GONE);
        videoDetailBannerLandscapeViewHolder.getVideoDetailBannerLandscape().setVisibility(View.GONE);
    }

    /**
     * While an advert is showing, the advert wrapper handles the hide; otherwise its second page
     * is cleared, a running timer is cancelled and both countdown layouts are hidden.
     */
    public void hideTimeDown() {
        if(mVideoShadeAdvertWrapper.showAdvertIng()){
            mVideoShadeAdvertWrapper.hideTimeDown();
        }else{
            mVideoShadeAdvertWrapper.clearShowSecondPage();
            if (vtimeView!=null&&vtimeView.isRun()){
                vtimeView.cancelTimer();
            }
            countdownViewHolder.getCountdownLandscapeLayout().setVisibility(View.GONE);
            vCountRL.setVisibility(View.GONE);
        }

    }

    /**
     * Checks only the portrait banner's visibility, not the landscape one.
     */
    public boolean isShowBanner() {
        if (videoDetailBanner != null && videoDetailBanner.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }
    /**
     * Reports whether the portrait countdown layout is visible; it does not look at the timer.
     */
    public boolean showTimeDown() {
        if (vCountRL != null && vCountRL.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Pauses the advert when one is showing, otherwise pauses a running countdown, which onResume
     * can later continue.
     */
    public void onPause() {
        if(mVideoShadeAdvertWrapper.showAdvertIng()){
            mVideoShadeAdvertWrapper.onPause();
        }else{
            if (vtimeView!=null&&vtimeView.isRun()){
                vtimeView.pauseTimer();
            }
        }
    }

    /**
     * Stops either the advert or the countdown timer, picked by whether an advert is showing.
     */
    public void onDestroyView() {
        if(mVideoShadeAdvertWrapper.showAdvertIng()){
            mVideoShadeAdvertWrapper.onDestroyView();
        }else{
            vtimeView.cancelTimer();
        }
    }

    public void onBackPressed() {

    }

    /**
     * The flag picks the layer: true hides the landscape countdown, false hides the landscape
     * banner.
     */
    public void hideLandScapeShde(boolean showTimeDown) {
        if(showTimeDown){
            countdownViewHolder.getCountdownLandscapeLayout().setVisibility(View.GONE);
        }else{
            videoDetailBannerLandscapeViewHolder.getVideoDetailBannerLandscape().setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors hideLandScapeShde: true shows the landscape countdown, false the landscape banner.
     */
    public void showLandScapeShde(boolean showTimeDown) {
        if(showTimeDown){
            countdownViewHolder.getCountdownLandscapeLayout().setVisibility(View.VISIBLE);
        }else{
            videoDetailBannerLandscapeViewHolder.getVideoDetailBannerLandscape().setVisibility(View.VISIBLE);
        }
    }
    /**
     * Logs one event each time a drag starts on the landscape recommendation list, using the news
     * id from the fragment cast to VideoDetailFragment.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
            if(mFragment!=null){
                PVArticleVideoUtils.landscapeRecommentListViewSlipPv(((VideoDetailFragment) mFragment).getmNewsid());
            }
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    public void setTopCommentArea(boolean isZero) {
        mVideoShadeAdvertWrapper.setTopCommentArea(isZero);
    }

    /**
     * Stores the player used by getCurVideoFrame and showStatusBar. On entering full screen while
     * an advert shows, the status bar is shown on a later pass of the player's message queue,
     * after the switch has been handled.
     */
    public void switchScreen(boolean isFullScreen, AHVideoBizView vBizView) {
        this.vBizView = vBizView;
        Log.i("xxc", "switchScreen: (vBizView==null) :"+(this.vBizView==null));

        mVideoShadeAdvertWrapper.switchScreen(isFullScreen);
        if (isFullScreen && mVideoShadeAdvertWrapper.showAdvertIng()
                && this.vBizView != null) {
            this.vBizView.post(new Runnable() {
                @Override
                public void run() {
                    showStatusBar(true);
                }
            });
        }
        mVideoPauseAdvertWrapper.switchScreen(isFullScreen);
    }

    public void updateAdvertView(AdvertItemBean itemBean) {
        mVideoShadeAdvertWrapper.updateAdvertView(itemBean);
    }

    public void updatePauseVideoAdvertView(AdvertItemBean itemBean){
        mVideoPauseAdvertWrapper.setAdvertData(itemBean);
    }

    public void setVid(String vid) {
        mVideoShadeAdvertWrapper.setVid(vid);
    }

    public void clearAdvertStatus(){
        mVideoShadeAdvertWrapper.clearAdvertStatus();
    }

    public void setNoAutoPlayNext(boolean isNoAutoPlayNext) {
        mVideoShadeAdvertWrapper.setNoAutoPlayNext(isNoAutoPlayNext);
    }

    public void showAdvertFromOther() {
        if(mVideoShadeAdvertWrapper.showAdvertIng()){
            mVideoShadeAdvertWrapper.showAdvertFromOther();
        }
    }

    /**
     * Maps the flag the other way round onto the player: true calls full(false) and false calls
     * full(true); with no player nothing happens.
     */
    public void showStatusBar(boolean isShowStatus) {
        if (vBizView != null) {
            if (isShowStatus) {
                vBizView.full(false);
            } else {
                vBizView.full(true);
            }
        }
    }

    /**
     * Advert-proxy callback; it gives the same result as getAutoPlayFromSetting.
     */
    @Override
    public  boolean getAutoPlayBoolean() {
        return getAutoPlayFromSetting();
    }



    /**
     * Called back by the advert wrapper; it builds the banners from the list that showBanner
     * stored, and does nothing when showBanner was never called.
     */
    @Override
    public  void finish() {
        if(mDatalist!=null){
            showBannerFunc(mDatalist);
        }


    }




    /**
     * Called by the advert wrapper when the advert hides; only in full screen does it call
     * showStatusBar(false), which puts the player back into full(true).
     */
    @Override
    public  void advertHide(boolean isFullScreen) {

          if(isFullScreen){
              showStatusBar(false);
          }

    }

    /**
     * Reads the stored play type: 2 always allows auto-play, 1 allows it only on Wi-Fi, 0 whenever
     * any network is available, and other values never do. With no attached activity the result is
     * false.
     */
    public boolean getAutoPlayFromSetting() {
        boolean autoPlay=false;
        if(mFragment.getActivity()!=null){

            int autoplaystatistical = VideoDefinitionSPreferences.getVideoPlayType(mFragment.getActivity().getApplicationContext());
            if(autoplaystatistical==2){
                autoPlay=true;
            }else if(NetUtils.isWifi()&&autoplaystatistical==1){
                autoPlay=true;
            }else if(NetUtils.isAvailable()&&autoplaystatistical==0){
                autoPlay=true;
            }
        }
        return autoPlay;
    }

    /**
     * Shows the pause advert in the layer that setLanscapeFramelayout attached and that
     * updatePauseVideoAdvertView filled.
     */
    public void showPauseAdvert() {
        if(mVideoPauseAdvertWrapper!=null){
            mVideoPauseAdvertWrapper.showAdvert();
        }
    }

    /**
     * Hides the pause advert; the null check makes it a no-op before init has run.
     */
    public void hidePauseAdvert() {
        if(mVideoPauseAdvertWrapper!=null){
            mVideoPauseAdvertWrapper.hideAdvert();
        }

    }

}
