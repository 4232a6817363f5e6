/*
 * Shows a bottom popup of label chips in a TagFlowLayout and lets the user pick at most six,
 * handing the choice to OnChoiceConfirmListener when the confirm text is tapped. The constructor
 * requests the label list through LabelServant. LabelAdapter holds the received labels, while
 * mSelectList holds the user's choice by id, apart from the layout's checked positions.
 * showAtWindowBottom dims the activity window, copies the preselection into mSelectList and maps
 * it onto adapter positions, either at once or when the labels arrive. onTagClick keeps
 * mSelectList in step with each tap, and dismissal restores full window alpha.
 */
package com.calbedor.main.article.platform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.adapter.TagAdapter;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.platform.servant.LabelServant;
import com.calbedor.main.article.view.FlowLayout;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 流式标签选择弹窗
 */
public class TagSelectedPopupWindow extends PopupWindow implements View.OnClickListener, TagFlowLayout.OnTagClickListener {

    private TagFlowLayout tagFlowlayout;
    private Activity mActivity;
    private OnChoiceConfirmListener onChoiceConfirmListener;

    private View bgRootView;
    private View line1;
    private View line2;
    private TextView confirmTV;
    private TextView titleTV;
    /**
     * The layout's max select count and the toast check in onTagClick both rely on this cap.
     */
    private final int MAX_CHOICE_ITEM = 6;  //标签最多选中个数
    /**
     * The same list instance is passed to onChoice, not a copy.
     */
    private List<NewsLabelEntity> mSelectList = new ArrayList<>();
    private LabelAdapter labelAdapter;

    /**
     * 构造
     *
     * @param activity Activity
     */
    public TagSelectedPopupWindow(Activity activity) {
        mActivity = activity;
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.platform_choose_tags_popwindow, null);
        bgRootView = rootView.findViewById(R.id.platform_choose_tags_popwindow_root);
        line1 = rootView.findViewById(R.id.platform_choose_tags_popwindow_line1);
        line2 = rootView.findViewById(R.id.platform_choose_tags_popwindow_line2);
        confirmTV = (TextView) rootView.findViewById(R.id.platform_choose_tags_top_conform);
        titleTV = (TextView) rootView.findViewById(R.id.platform_choose_tags_top_title);
        confirmTV.setOnClickListener(this);
        tagFlowlayout = (TagFlowLayout) rootView.findViewById(R.id.platform_choose_tags_popwindow_flow_layout);
        tagFlowlayout.setMaxSelectCount(MAX_CHOICE_ITEM);
        tagFlowlayout.setOnTagClickListener(this);
        setContentView(rootView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AntiPopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // Every dismissal, including the one from close, restores the window alpha lowered in
        // showAtWindowBottom.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        labelAdapter = new LabelAdapter(activity);
        tagFlowlayout.setAdapter(labelAdapter);
        // Labels are requested at once; showAtWindowBottom requests them again if the adapter is
        // still empty.
        fetchTagDataFromCache();
        setNightMode();
    }

    private void setNightMode() {
        bgRootView.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor01"));
        titleTV.setTextColor(mActivity.getResources().getColor(R.color.textcolor002));
        confirmTV.setTextColor(mActivity.getResources().getColor(R.color.textcolor010));

        line1.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor33"));
        line2.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor33"));
    }

    /**
     * When labels arrive they replace the adapter data, and the current mSelectList is mapped
     * again, so a preselection made before the response still shows as checked. A failure only
     * reaches the base listener and leaves the adapter unchanged.
     */
    private void fetchTagDataFromCache() {
        new LabelServant().getLabelList(new ResponseListener<List<NewsLabelEntity>>() {
            @Override
            public void onReceiveData(List<NewsLabelEntity> newsLabelEntities, EDataFrom eDataFrom, Object o) {
                labelAdapter.setData(newsLabelEntities);
                labelAdapter.setCheckedLabels(mSelectList);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
            }
        });
    }

    /**
     * 在窗口底部显示
     *
     * @param preShowList 预显示列表
     */
    public void showAtWindowBottom( List<NewsLabelEntity> preShowList) {
        // The soft keyboard of the focused view is hidden first, so it does not cover the
        // bottom-anchored popup.
        View currentFocus = mActivity.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    currentFocus.getWindowToken(),
                    0);
        }

        // The window is dimmed and the popup shown only when it is not already showing, so
        // repeated calls do not show it again.
        if (!isShowing()) {
            setBackgroundAlpha(0.7f);
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // The preselection replaces the previous choice; null means nothing is preselected.
        mSelectList.clear();
        if(preShowList!=null)mSelectList.addAll(preShowList);

        // With no labels yet, the fetch callback applies mSelectList once data arrives; otherwise
        // the checks are mapped now.
        List<NewsLabelEntity> sourceList = labelAdapter.getTagDatas();
        if(sourceList==null||sourceList.isEmpty()){
            fetchTagDataFromCache();
        } else {
            labelAdapter.setCheckedLabels(mSelectList);
        }
    }

    /**
     * 关闭
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window behind the popup: 0.7 on show and 1 on
        // dismiss.
        if (mActivity != null) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            mActivity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.platform_choose_tags_top_conform:
                // The popup closes even when no listener is set.
                if (onChoiceConfirmListener != null) {
                    onChoiceConfirmListener.onChoice(mSelectList);
                }
                close();
                break;
            default:
                break;
        }
    }


    /**
     *  标签多选
     */
    @Override
    public boolean onTagClick(TagView view, int position, FlowLayout parent) {
        // view.isChecked() is still the state from before this tap. If the chip is unchecked and
        // six labels are already chosen, a toast shows and nothing changes. Otherwise its id is
        // removed first so it is never listed twice, then the label is appended. Example: with
        // choices {3,5}, tapping an unchecked chip with id 5 gives {3} and then {3,5}.
        List<NewsLabelEntity> sourceList = labelAdapter.getTagDatas();
        int selectedEntityId = sourceList.get(position).id;
        if(!view.isChecked()){
            if(mSelectList.size() == MAX_CHOICE_ITEM){
                AHCustomToast.makeText(mActivity,"一次只能选"+MAX_CHOICE_ITEM+"个，不要贪心哦",Toast.LENGTH_SHORT).show();
            }else {
                removeSelectedById(selectedEntityId);
                mSelectList.add(sourceList.get(position));
            }
        } else {
            removeSelectedById(selectedEntityId);
        }
        // 这里view.isChecked 当前为原始状态  true 代表选中被点击   false 代表被点击后设置为false
        return false;
    }

    /**
     * Only the first entry with this id is removed; the rest keep their order.
     */
    private void removeSelectedById(int selectedEntityId) {
        for(int i=0;i<mSelectList.size();i++){
            if(selectedEntityId == mSelectList.get(i).id){
                mSelectList.remove(i);
                break;
            }
        }
    }


    class LabelAdapter extends TagAdapter<NewsLabelEntity>{

        private Context context;
        private LayoutInflater inflater;

        public LabelAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Null or empty lists are ignored, so an empty response keeps the labels already shown.
         */
        public void setData(List<NewsLabelEntity> list){
            if(list==null||list.isEmpty())return;
            setTags(list);
            notifyDataChanged();
        }

        @Override
        public View getView(com.calbedor.main.article.view.FlowLayout parent, int position, NewsLabelEntity label) {
            // The color and background selectors make the chip's look follow the view's state.
            TextView tv = (TextView) inflater.inflate(R.layout.platform_label_item,parent,false);
            tv.setText(label.name);
            tv.setTextColor(mActivity.getResources().getColorStateList(R.color.platform_label_txt_selector));
            tv.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.platform_label_selector));
            return tv;
        }

        /**
         * 将已选标签映射为原始数据中的位置，并设为选中
         * @param selectedList 已选记录（原始）
         */
        private void setCheckedLabels(List<NewsLabelEntity> selectedList) {

            HashSet<Integer> checkedList = labelAdapter.getPreCheckedList();
            if(checkedList!=null){//如果已经选中的TAG列表不为空，清空掉
                checkedList.clear();
            }
            
            List<NewsLabelEntity> sourceList = labelAdapter.getTagDatas();
            // The nested loop checks every position that holds a selected id, and selected ids
            // absent from the tags add no position. Example: three choices with two found in the
            // tags give a layout cap of 6 - 3 + 2 = 5, the two checked chips plus three more.
            List<Integer> selectedMatchList = new ArrayList<>();
            if(selectedList!=null&&!selectedList.isEmpty()){
                for(NewsLabelEntity sLabel: selectedList){
                    for(int x=0;x<sourceList.size();x++){
                        NewsLabelEntity label = sourceList.get(x);
                        if(sLabel.id == label.id){
                            selectedMatchList.add(x);
                        }
                    }
                }
            }
            // Selected ids missing from the tags count toward the cap too, so the layout checks no
            // more tags than mSelectList can still take.
            tagFlowlayout.setMaxSelectCount(MAX_CHOICE_ITEM - mSelectList.size() + selectedMatchList.size());
            labelAdapter.setSelectedList(selectedMatchList);
        }
    }


    public void setOnChoiceConfirmListener(OnChoiceConfirmListener listener) {
        this.onChoiceConfirmListener = listener;
    }

    /**
     * Receives the chosen labels when confirm is tapped.
     */
    public interface OnChoiceConfirmListener {
        void onChoice(List<NewsLabelEntity> selectedList);
    }
}
