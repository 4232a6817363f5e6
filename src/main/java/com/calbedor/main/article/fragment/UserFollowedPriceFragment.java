/*
 * Shows a list of price items handed in by the caller, lets the user pick one, then uploads the
 * chosen pid and id and requests recommended cars. onCreateView hands its work to UI advice, which
 * runs onCreateView_aroundBody0 through the closure; that body wires the views and fills the list.
 * An item tap records the id and enables the submit button. Submit calls the upload servant and
 * the presenter. The presenter's callbacks cache the result, broadcast a refresh and open either
 * the hot car list or a main activity. setPriceList and setFromSource must be called before the
 * view is created, because the view-creation path reads both fields.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.HotCarListActivity;
import com.calbedor.main.article.adapter.UserFollowPriceAdapter;
import com.calbedor.main.article.bean.CarPriceItemEntity;
import com.calbedor.main.article.bean.HotCarRecommendList;
import com.calbedor.main.article.homepage.HotCarListPresenter;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.servant.UpLoadUserCollectInfoServant;
import com.calbedor.main.article.storage.HotCarListDB;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.LinkedList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class UserFollowedPriceFragment extends BaseFragment implements View.OnClickListener ,AdapterView.OnItemClickListener,HotCarListPresenter.LoadHotCarListListener,AbsBaseServant.NetResponseListener{
    
    /**
     * Static join point descriptors, built once in the static initializer and turned into runtime
     * join points by onCreateView and onResume.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static final String TAG = UserFollowedPriceFragment.class.getSimpleName();
    /**
     * Changed only through setUpLoadPid; it stays 0 if that is never called.
     */
    private int mUpLoadPid = 0;
    /**
     * Set from the tapped entry's id; it is still 0 before any tap, but submit is disabled until
     * then.
     */
    private int mUpLoadId = 0;
    private ListView vFollowedPriceList;
    /**
     * The same list reference goes to the adapter and is indexed by onItemClick, so adapter
     * positions and list indexes match.
     */
    private LinkedList<CarPriceItemEntity> mItemEntityList;
    /**
     * Built lazily on submit and set to null on every item tap, so it always carries the latest
     * pid and id.
     */
    private UpLoadUserCollectInfoServant mUploadServant;
    private HotCarListPresenter mPresenter;
    
    private Button vStartHome;
    /**
     * The value 1 changes the button text and sends a successful load to HotCarListActivity; any
     * other value leads to the main activity.
     */
    public int mFromSource = 0;
    
    static {
        ajc$preClinit();
    }
    
    // Static join points used by the woven onCreateView and onResume advice
    private static void ajc$preClinit() {
        Factory factory = new Factory("UserFollowedPriceFragment.java", UserFollowedPriceFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.article.fragment.UserFollowedPriceFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 68);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.UserFollowedPriceFragment",
                "", "", "", "void"), 207);
    }
    
    public UserFollowedPriceFragment() {
        
    }
    
    /**
     * The list is not copied here, and it is read only when the view is created, so a later call
     * does not refresh a list already shown.
     */
    public void setPriceList(LinkedList<CarPriceItemEntity> entity){
        mItemEntityList = entity;
    }
    
    public void setFromSource(int from){
        mFromSource = from;
    }
    
    /**
     * Holds the real work of onCreateView and runs when the advice proceeds. initView must run
     * first, because loadPriceList uses the ListView that initView looks up.
     */
    static final View onCreateView_aroundBody0(UserFollowedPriceFragment ajc$this, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View identifyView = inflater.inflate(R.layout.follow_price_collect_layout, container, false);
        ajc$this.initView(identifyView);
        ajc$this.loadPriceList();
        return identifyView;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view returned is whatever the around advice returns from the closure, built from the
        // fragment, the arguments and this join point.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, joinPoint};
        return injector.aroundAllFragmentCreateView(((AroundClosure) new UserFollowedPriceFragment$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }
    
    /**
     * The submit button starts disabled, so no request can go out before an item sets mUpLoadId.
     */
    private void initView(View identifyView){
        vFollowedPriceList = (ListView)identifyView.findViewById(R.id.follow_price_list);
        vFollowedPriceList.setOnItemClickListener(this);
        ImageView mBackImageButton = (ImageView) identifyView.findViewById(R.id.back_to_collect);
        vStartHome = (Button) identifyView.findViewById(R.id.upload_price_info);
        vStartHome.setEnabled(false);
        if(mFromSource == 1){
            vStartHome.setText("提交");
        }
        vStartHome.setOnClickListener(this);
        mBackImageButton.setOnClickListener(this);
        // The presenter reports back through this fragment's onLoadHotCarListFinish and
        // onLoadDataFail.
        mPresenter = new HotCarListPresenter(this);
    }
    
    private void loadPriceList(){
        UserFollowPriceAdapter mAdapter = new UserFollowPriceAdapter(getActivity());
        vFollowedPriceList.setAdapter(mAdapter);
        mAdapter.setList(mItemEntityList);
    }

    public void onSkinChangedFragment() {

    }
    
    @Override
    public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
        saveIdInfo(mUpLoadPid,mUpLoadId);
        saveResetStatus();
    }
    
    private void saveIdInfo(int pid,int id){
        SPUtil.setHotCarPID(pid);
        SPUtil.setHotCarId(id);
    }
    
    private void saveResetStatus(){
        SPUtil.setHotCarListStatusReset(true);
    }
    
    
    @Override
    public void onLoadHotCarListFinish(HotCarRecommendList data) {
        insertListToDBCache(data);
        notifyRefreshHotList();
        if(mFromSource == 1){
            startHotCarListActivity();
        }else{
            startMainActivity();
        }
    }
    
    private void notifyRefreshHotList() {
        // The callback can arrive after the fragment is detached, in which case getActivity is
        // null and no broadcast is sent.
        Activity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                    new Intent("com.calbedor.main.article.ACTION_NEW_HOT_LIST_REMINDER"));
        }
    }
    
    private void startHotCarListActivity(){
        Activity activity = getActivity();
        // Does nothing if the fragment is no longer attached or is being removed, so a late
        // callback cannot start an activity.
        if(!isAdded()||isRemoving()||activity == null ){
            return;
        }
        Intent intent = new Intent(activity, HotCarListActivity.class);
        intent.putExtra("page_source_from", 0);
        activity.startActivity(intent);
        activity.finish();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.upload_price_info:
            // The same metric gets position+1 from item taps, so options are counted from 1, and
            // -1 and -2 mark the submit and back buttons.
            PVHomeUtil.pvRecSeriesStep2OptionClick(-1);
            postCollectedInfo();
            break;
        case R.id.back_to_collect:
            PVHomeUtil.pvRecSeriesStep2OptionClick(-2);
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            break;

        default:
            break;
        }
    }
    
    public void setUpLoadPid(int pid){
        mUpLoadPid = pid;
    }
    
    @Override
    public void onFailed(int majorKey, AHError error, Object Tag) {
        startMainActivity();
    }
    
    @Override
    public void onLoadDataFail() {
        startMainActivity();
    }
    
    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        // The tracer advice is called before super.onResume, as around-resume tracing needs.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(joinPoint);
        super.onResume();
        // Starts the step-2 page metric; onPause ends it, so each resume/pause pair brackets one
        // visit.
        PVHomeUtil.pvRecSeriesStep2Start();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        PVHomeUtil.pvRecSeriesStep2End();
    }
    
    /**
     * The servant keeps the pid and id it was built with and is rebuilt after a new item is
     * chosen; otherwise later taps reuse it. The recommendation request always uses the current values.
     */
    public void postCollectedInfo(){
        LogUtil.i(TAG, "pid:"+mUpLoadPid+" id:"+mUpLoadId);
        if(mUploadServant == null){
            mUploadServant = new UpLoadUserCollectInfoServant(mUpLoadPid,mUpLoadId);
        }
        // Both requests start on the same tap; navigation follows whichever presenter or servant
        // callback arrives.
        mUploadServant.uploadCollectedInfo();
        mUploadServant.setNetResponseListener(UserFollowedPriceFragment.this);
        mPresenter.requestRecommendCars(mUpLoadPid, mUpLoadId);
    }
    
    /**
     * Opens a main activity by explicit component name, with user_submit set to 1; the purpose
     * fragment sends user_skip 1 for its exits instead.
     */
    private void startMainActivity(){
        Activity activity = this.getActivity();
        if(!isAdded()||isRemoving()||activity == null ){
            return;
        }
        ComponentName component;
        Intent intent = new Intent();
        component = new ComponentName("com.miravex.autohome", "com.miravex.autohome.MainActivity");
        intent.setComponent(component);
        intent.putExtra("user_submit", 1);
        intent.putExtra("user_skip", 0);
        intent.putExtra("user_back", 0);
        activity.startActivity(intent);
        activity.finish();
    }
    
    private void insertListToDBCache(HotCarRecommendList data){
        // Uses the shared DB instance returned by getHotCarDBInstance.
        HotCarListDB mRecommendDB = HotCarListDB.getHotCarDBInstance();
        mRecommendDB.insertListToDBCache(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View spl, int postion, long id) {
        if(!vStartHome.isEnabled()){
            vStartHome.setEnabled(true);
        }
        mUpLoadId = mItemEntityList.get(postion).id;
        mUploadServant = null;
        PVHomeUtil.pvRecSeriesStep2OptionClick(postion+1);
        updateSubmitButtonBg();
    }
    
    private void updateSubmitButtonBg(){
        // Called on every tap, but only the first tap changes how the button looks, since the
        // drawable is the same each time.
        vStartHome.setBackground(getResources().getDrawable(R.drawable.goto_articlehome_bt_background));
    }

}
