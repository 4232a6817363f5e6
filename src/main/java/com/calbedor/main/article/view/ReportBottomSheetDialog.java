/*
 * A bottom sheet that lists reasons for reporting a comment; the user can select at most one, and
 * the btn_cancel button submits it. The constructor stores the report target and builds the
 * layout. initFeedBackData copies the reasons and makes one TextView row per reason, with row i
 * matching list index i. When the network is available, tapping the button dismisses the sheet and
 * posts the selected reason through ReportCommentServant, then shows a toast with the result.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CommentReportEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.servant.ReportCommentServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

public class ReportBottomSheetDialog extends BottomSheetDialog{

    private LinearLayout vFeedbackContainer = null;

    private List<CommentReportEntity> reportEntities = null;

    /**
     * Row height is 50 dp, converted to px once in the constructor; at a density of 3 that is 150
     * px.
     */
    private int feedbackItemHeight;
    private int appId;
    private int commentId;
    private int targetUserId;
    private String content;


    public ReportBottomSheetDialog(Context context, int appId, int commentId, int targetUserId, String content) {
        super(context);
        this.appId = appId;
        this.commentId = commentId;
        this.targetUserId = targetUserId;
        this.content = content;
        feedbackItemHeight = ScreenUtils.dpToPxInt(context, 50);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A dim amount of 0.3 keeps the content behind the sheet partly visible.
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
        }
    }

    private void init() {
        disableCancelButton();
        View view = View.inflate(getContext(), R.layout.dialog_article_page_report, null);
        setCustomeView(view);
        vFeedbackContainer = (LinearLayout)view.findViewById(R.id.ll_feedback_container);
        Button vCancel = (Button) view.findViewById(R.id.btn_cancel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the sheet stays open and the selection is kept; otherwise the
                // sheet closes before the request is sent.
                if(!NetUtil.CheckNetState()){
                    AHCustomToast.makeTextShow(getContext(), 0, "当前网络不可用，请检查网络设置");
                }else {
                    dismiss();
                    postFeedback();
                }
            }
        });
    }

    /**
     * A null list is ignored and the rows stay as they were. Only references are copied, so the
     * selected flag is changed on the caller's entity objects.
     */
    public void initFeedBackData(List<CommentReportEntity> reportEntities) {
        if (null != reportEntities) {
            if (null == this.reportEntities) {
                this.reportEntities = new ArrayList<CommentReportEntity>();
            } else {
                this.reportEntities.clear();
            }
            this.reportEntities.addAll(reportEntities);
            updateFeedbackList();
        }
    }

    /**
     * Rows are rebuilt in list order; this does nothing until init has found the container.
     */
    private void updateFeedbackList() {
        if (null != vFeedbackContainer) {
            vFeedbackContainer.removeAllViews();
            for (final CommentReportEntity reportEntity : reportEntities) {
                TextView feedbackItem = generateItemView();
                feedbackItem.setText(reportEntity.text);
                setFeedbackItemViewStyle(feedbackItem, reportEntity.selected);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, feedbackItemHeight);
                vFeedbackContainer.addView(feedbackItem, itemParams);

                feedbackItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem(reportEntity);
                    }
                });
            }
        }
    }

    /**
     * Entries are matched by identity, and every other entry is cleared, so at most one stays
     * selected. With B selected, tapping C selects C and clears B; tapping C again leaves nothing
     * selected.
     */
    private void selectedItem(CommentReportEntity reportEntity) {
        if (null == reportEntity || CollectionUtils.isEmpty(reportEntities)) {
            return;
        }
        for (int i=0; i<reportEntities.size(); ++i) {
            CommentReportEntity entity = reportEntities.get(i);
            if (entity == reportEntity) {
                entity.selected = !entity.selected;
            } else {
                entity.selected = false;
            }

            // This relies on child index i being the row built for list entry i by
            // updateFeedbackList.
            View item = vFeedbackContainer.getChildAt(i);
            if (item instanceof TextView) {
                setFeedbackItemViewStyle((TextView) item, entity.selected);
            }
        }
    }

    private void setFeedbackItemViewStyle(TextView feedbackItem, boolean selected) {
        if (null != feedbackItem) {
            // A selected row gets the blue text and a check icon on its right; an unselected row
            // gets dark text and no icon.
            feedbackItem.setTextColor(selected ? Color.parseColor("#3C78FF") : Color.parseColor("#111E36"));
            feedbackItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.icon_select : 0, 0);
        }
    }

    private TextView generateItemView() {
        TextView feedbackItem = new TextView(getContext());
        feedbackItem.setGravity(Gravity.CENTER_VERTICAL);
        // A plain number here is read as sp, so the text scales with the user's font size.
        feedbackItem.setTextSize(16);
        return feedbackItem;
    }


    /**
     * Nothing is sent if no reason is selected. The flag is cleared before sending, so the rows
     * show no selection if the sheet is shown again.
     */
    private void postFeedback() {
        CommentReportEntity reportEntity = getSelectedReportInfo();
        if (null != reportEntity) {
            reportEntity.selected = false;
            ReportCommentServant servant = new ReportCommentServant();
            servant.postReport(appId, commentId, reportEntity.id, content, targetUserId,
                    new ResponseListener<Result>() {
                        @Override
                        public void onReceiveData(Result result, EDataFrom eDataFrom, Object o) {
                            // The success toast appears only for a non-null result; the failure
                            // toast appears after the listener's default failure handling.
                            if (null != result) {
                                AHCustomToast.makeTextShow(getContext(), 1,  "举报成功");
                            }
                        }

                        @Override
                        public void onFailure(AHError ahError, Object o) {
                            super.onFailure(ahError, o);
                            AHCustomToast.makeTextShow(getContext(), 2, "提交失败，请稍后再试");
                        }
                    });
        }
    }

    /**
     * Returns the first selected entry, or null if none is selected; null entries are skipped.
     */
    private CommentReportEntity getSelectedReportInfo() {
        CommentReportEntity result = null;
        for (CommentReportEntity reportEntity : reportEntities) {
            if (null != reportEntity && reportEntity.selected) {
                result = reportEntity;
                break;
            }
        }
        return result;
    }

}
