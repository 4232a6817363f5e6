/*
 * Bottom sheet that lists negative-feedback tags as rows the user can toggle, then sends the
 * chosen tags as a JSON array. Build it, call initFeedBackData to fill the rows, then show it. The
 * one button tells the listener, checks the network, closes the sheet and posts. feedbackInfo
 * keeps the last string the server accepted, so sending the same selection again does nothing.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.card.property.view.FeedbackNegativeElement;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.servant.ArticlePageFeedbackServant;
import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackBottomSheetDialog extends BottomSheetDialog {

    private LinearLayout vFeedbackContainer = null;
    /**
     * A new list holding the caller's elements; toggling a row changes the selected flag on those
     * same element objects.
     */
    private List<FeedbackNegativeElement> feedbackList = null;

    private int newsId;
    private int mediaType;
    private String authorId;

    /**
     * Last JSON the server accepted; it starts as "", which matches a selection with no tags.
     */
    private String feedbackInfo = "";
    private int feedbackItemHeight;

    public FeedbackBottomSheetDialog(Context context, int newsId, int mediaType, String authorId) {
        super(context);

        // Row height of 50 dp, converted to pixels once.
        feedbackItemHeight = ScreenUtils.dpToPxInt(context, 50);

        this.newsId = newsId;
        this.mediaType = mediaType;
        this.authorId = authorId;

        // The layout is inflated here so the row container exists before initFeedBackData is
        // called.
        init();
    }

    private OnCancelClickListener onCancelClickListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
        }
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /**
     * onCancelClick fires when the button is tapped, before the network check; onDissMiss fires
     * every time dismiss runs.
     */
    public interface OnCancelClickListener {
        void onCancelClick();
        void onDissMiss();
    }

    private void init() {
        disableCancelButton();
        View view = View.inflate(getContext(), R.layout.dialog_article_page_feedback, null);
        setCustomeView(view);

        vFeedbackContainer = (LinearLayout) view.findViewById(R.id.ll_feedback_container);
        Button vCancel = (Button) view.findViewById(R.id.btn_cancel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    // The listener is told even if the tap is then stopped for lack of network.
                    onCancelClickListener.onCancelClick();
                }
                // When offline a toast is shown and the sheet stays open, so the selection can be
                // sent later.
                if (!NetUtil.CheckNetState()) {
                    AHCustomToast.makeTextShow(getContext(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络设置");
                    return;
                }
                // The sheet closes before the request starts; the result toast still uses this
                // dialog's context.
                dismiss();
                postFeedback();
            }
        });
    }

    @Override
    public void dismiss() {
        if (onCancelClickListener != null) {
            onCancelClickListener.onDissMiss();
        }
        super.dismiss();
    }

    public void initFeedBackData(List<FeedbackNegativeElement> feedbackList) {
        // A null list leaves the current list and rows as they are; a non-null one replaces both.
        if (feedbackList != null) {
            if (this.feedbackList == null) {
                this.feedbackList = new ArrayList<>();
            } else {
                this.feedbackList.clear();
            }
            this.feedbackList.addAll(feedbackList);
            updateFeedbackList();
        }
    }

    private void updateFeedbackList() {
        if (vFeedbackContainer != null) {
            vFeedbackContainer.removeAllViews();
            for (final FeedbackNegativeElement feedbackNegativeElement : feedbackList) {
                if (feedbackNegativeElement != null) {
                    // Rows with an empty title are not shown, but the element stays in
                    // feedbackList and still goes into the JSON if its flag is already set.
                    if (TextUtils.isEmpty(feedbackNegativeElement.tagtitle)) {
                        continue;
                    }
                    final TextView feedbackItem = generateItemView();
                    feedbackItem.setText(feedbackNegativeElement.tagtitle);
                    setFeedbackItemViewStyle(feedbackItem, feedbackNegativeElement.selected);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, feedbackItemHeight);
                    vFeedbackContainer.addView(feedbackItem, itemParams);
                    feedbackItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The model flag is flipped first and the row style is then redrawn
                            // from it, so the view always matches the data sent.
                            feedbackNegativeElement.selected = !feedbackNegativeElement.selected;
                            setFeedbackItemViewStyle(feedbackItem, feedbackNegativeElement.selected);
                        }
                    });
                }
            }
        }
    }

    private void setFeedbackItemViewStyle(TextView feedbackItem, boolean isSelected) {
        if (feedbackItem != null) {
            // Selected rows are blue with a check icon on the right; unselected rows are dark and
            // have no icon.
            feedbackItem.setTextColor(isSelected ? Color.parseColor("#3C78FF") : Color.parseColor("#111E36"));
            feedbackItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSelected ? R.drawable.icon_select : 0, 0);
        }
    }

    private TextView generateItemView() {
        TextView feedbackItem = new TextView(getContext());
        feedbackItem.setGravity(Gravity.CENTER_VERTICAL);
        // TextView.setTextSize(float) takes sp, so this is 16 sp.
        feedbackItem.setTextSize(16);
        return feedbackItem;
    }

    private void postFeedback() {
        final String currentFeedbackInfo = generateFeedbackInfo();
        // A selection identical to the last one the server took is not sent again. feedbackInfo
        // starts out equal to the result for no selection, so nothing is posted until at least
        // one tag is chosen.
        if (currentFeedbackInfo.equals(feedbackInfo)) {
            return;
        }
        int objType = 0;
        // mediaType 1 maps to object type 1; every other media type is sent as 0.
        if (mediaType == 1) {
            objType = 1;
        }
        ArticlePageFeedbackServant articlePageFeedbackServant = new ArticlePageFeedbackServant();
        // newsId is sent as its decimal string, for example 123 becomes "123".
        articlePageFeedbackServant.postFeedback(objType, newsId + "", authorId, currentFeedbackInfo, new ResponseListener<Result>() {
            @Override
            public void onReceiveData(Result result, EDataFrom eDataFrom, Object o) {
                // Recorded on any response, even a null one; on failure it stays unchanged, so
                // retrying the same selection is sent again.
                feedbackInfo = currentFeedbackInfo;
                if (result != null) {
                    AHCustomToast.makeTextShow(getContext(), Toast.LENGTH_SHORT, result.message);
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                AHCustomToast.makeTextShow(getContext(), Toast.LENGTH_SHORT, "提交失败，请稍后再试");
            }
        });
    }

    @NonNull
    private String generateFeedbackInfo() {
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        for (FeedbackNegativeElement feedbackNegativeElement : feedbackList) {
            if (feedbackNegativeElement != null && feedbackNegativeElement.selected) {
                try {
                    // One JSON object is made for each selected element, holding its tagid and
                    // tagtitle.
                    jsonObject = new JSONObject();
                    jsonObject.put("tagid", feedbackNegativeElement.tagid);
                    jsonObject.put("tagtitle", feedbackNegativeElement.tagtitle);
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Two selected tags give [{"tagid":…,"tagtitle":…},{…}]; no selected tags give "", which
        // equals the starting feedbackInfo.
        return jsonArray != null ? jsonArray.toString() : "";
    }
}
