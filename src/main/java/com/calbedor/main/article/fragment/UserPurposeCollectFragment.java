/*
 * Runs the first step of the flow: it fetches purpose options after the activity is created and
 * lists them. A tap passes the chosen entry and its pid to the host activity through
 * OnPurposeItemSelectListener. Skip, a failed request or a server response with isshow equal to 0
 * all lead through jumpToMainActivity. While resumed, the back key opens either HotCarListActivity
 * or the main activity, depending on a static flag of UserInfoCollectActivity. The host activity
 * must implement the listener interface, or attaching fails.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.HotCarListActivity;
import com.calbedor.main.article.activitys.UserInfoCollectActivity;
import com.calbedor.main.article.adapter.UserInfoCollectAdapter;
import com.calbedor.main.article.bean.CollectInfoItemEntity;
import com.calbedor.main.article.bean.CollectInfoListsEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.servant.UserInfoCollectServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.LinkedList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class UserPurposeCollectFragment extends BaseFragment implements View.OnClickListener, AbsBaseServant.NetResponseListener , AdapterView.OnItemClickListener{
    
    /**
     * Compared with isshow in the response; when they are equal the list is not shown and the user
     * leaves for the main activity.
     */
    private static final int NOT_ALLOW_TO_SHOW_FLOAT =0;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    
    /**
     * Created in the view-creation body and used in onActivityCreated, which the fragment
     * lifecycle calls after onCreateView.
     */
    private UserInfoCollectServant mCollectServant;
    /**
     * Starts empty, so onItemClick's empty check holds before data arrives; it is then replaced by
     * the server's list.
     */
    private LinkedList<CollectInfoItemEntity> mItemEntityList = new LinkedList<CollectInfoItemEntity>();
    private UserInfoCollectAdapter mAdapter;
    private OnPurposeItemSelectListener mItemSelectListener;
    
    static {
        ajc$preClinit();
    }
    
    // Static join points used by the woven onCreateView and onResume advice
    private static void ajc$preClinit() {
        Factory factory = new Factory("UserPurposeCollectFragment.java", UserPurposeCollectFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.article.fragment.UserPurposeCollectFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 51);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.UserPurposeCollectFragment",
                "", "", "", "void"), 164);
    }
    
    public UserPurposeCollectFragment() {
        
    }
    
    /**
     * The listener is set before onActivityCreated sends the request, so the response is not
     * missed.
     */
    static final View onCreateView_aroundBody0(UserPurposeCollectFragment ajc$this, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View identifyView = inflater.inflate(R.layout.user_purpose_collect_layout,container,false);
        ajc$this.initView(identifyView);
        ajc$this.mCollectServant = new UserInfoCollectServant();
        ajc$this.mCollectServant.setNetResponseListener(ajc$this);
        return identifyView;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, joinPoint};
        return injector.aroundAllFragmentCreateView(((AroundClosure) new UserPurposeCollectFragment$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }
    
    private void initView(View identifyView){
        ListView vUserPurposeView = (ListView)identifyView.findViewById(R.id.user_purpose_list);
        TextView vSkip = (TextView)identifyView.findViewById(R.id.skip);
        // With the static flag set, the skip link is hidden, so only the list and the back key
        // remain as ways out.
        if(UserInfoCollectActivity.mFromHotCarList){
            vSkip.setVisibility(View.GONE);
        }
        vSkip.setOnClickListener(this);
        vUserPurposeView.setOnItemClickListener(this);
        mAdapter = new UserInfoCollectAdapter(getActivity());
        vUserPurposeView.setAdapter(mAdapter);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mItemSelectListener = (OnPurposeItemSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "UserInfoCollectActivity必须实现OnPurposeItemSelectListener接口!!!");
        }
    }

    public void onSkinChangedFragment() {

    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sends the request only after the view exists, because onResponse feeds mAdapter.
        mCollectServant.requestCollectData();
    }
    
    @Override
    public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
        // Drops late responses after detach or removal, null data and responses whose majorKey
        // does not match this servant's key.
        if (isAdded() && !isRemoving() && !isDetached() && data != null
                && majorKey == mCollectServant.getMojorKey()) {
            CollectInfoListsEntity tempData = (CollectInfoListsEntity) data;
            if (tempData.isshow == NOT_ALLOW_TO_SHOW_FLOAT) {
                jumpToMainActivity();
            } else {
                // The same list reference goes to the adapter, so tap positions index
                // mItemEntityList directly.
                mItemEntityList = tempData.collectInfoLists;
                mAdapter.setList(mItemEntityList);
            }
        }
    }

    @Override
    public void onFailed(int majorKey, AHError error, Object Tag) {
        // Only a failure of this servant's request exits; other keys are ignored.
        if (majorKey == mCollectServant.getMojorKey()) {
            jumpToMainActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.skip:
            jumpToMainActivity();
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int postion, long id) {
        // Guards the empty list before data arrives; with data, position comes from the adapter
        // built on the same list.
        if(!CollectionUtils.isEmpty(mItemEntityList)){
            mItemSelectListener.onPurposeItemSelected(mItemEntityList.get(postion), mItemEntityList.get(postion).pid);
            PVHomeUtil.pvRecSeriesStep1OptionClick(mItemEntityList.get(postion).pid);
        }
    }
    
    /**
     * Always sends user_skip 1, whether it was reached by skip, failure or isshow 0.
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
        intent.putExtra("user_submit", 0);
        intent.putExtra("user_skip", 1);
        intent.putExtra("user_back", 0);
        activity.startActivity(intent);
        activity.finish();
    }
    
    public interface OnPurposeItemSelectListener{
        
        void onPurposeItemSelected(CollectInfoItemEntity itemEntity,int pid);
        
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        // Ends the step-1 page metric that onResume starts.
        PVHomeUtil.pvRecSeriesStep1End();
    }
    
    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(joinPoint);
        super.onResume();
        PVHomeUtil.pvRecSeriesStep1Start();
        // The root view is made focusable and given focus so it receives key events; the key
        // listener is set again on each resume, replacing the last one.
        if (getView() != null) {

            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-up of back is consumed (returns true); every other key returns
                    // false and is handled normally.
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        // Without the static flag, the main activity is opened with user_back 1,
                        // so it can tell a back exit from skip or submit.
                        if (UserInfoCollectActivity.mFromHotCarList) {
                            Intent intent = new Intent(getActivity(),
                                    HotCarListActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            ComponentName component;
                            Intent intent = new Intent();
                            component = new ComponentName("com.miravex.autohome",
                                    "com.miravex.autohome.MainActivity");
                            intent.setComponent(component);
                            intent.putExtra("user_submit", 0);
                            intent.putExtra("user_skip", 0);
                            intent.putExtra("user_back", 1);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        return true;
                    }
                    return false;
                }

            });
        }
    }
    
    /**
     * Records -1 and tries startMainActivity; the activity is finished again here, so it still
     * closes when startMainActivity returned early because the fragment was being removed.
     */
    private void jumpToMainActivity(){
        PVHomeUtil.pvRecSeriesStep1OptionClick(-1);
        startMainActivity();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
    
    
}
