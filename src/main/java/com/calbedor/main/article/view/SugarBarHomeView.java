/*
 * Shows a row of up to five shortcut entries, each an icon and a title, built on views laid out
 * with consecutive ids. bindData fills the entries from a list and hides the unused ones. It
 * reports a show event only when the report string goes from empty to non-empty. Each click looks
 * up its entry by the view's tag index and ignores fast repeats on the same entry. The last entry
 * opens a "more" screen for a result, and every other entry opens its own scheme.
 */
package com.calbedor.main.article.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.SugarModuleEntity;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SchemaUtil;

import java.util.List;

public class SugarBarHomeView extends FrameLayout implements View.OnClickListener {

    public SugarBarHomeView(@NonNull Context context) {
        this(context, null, 0);
    }

    public SugarBarHomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SugarBarHomeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(mContext);
    }

    private Context mContext;

    private int MAX_NUM = 4;

    private void init(Context context) {
        // MAX_NUM must be set before holders is sized, because the array and the initView loop
        // both use it.
        MAX_NUM = 5;
        holders = new SugarItemHolder[MAX_NUM];
        inflate(getContext(), R.layout.layout_sugar_bar_home, this);
        initView();
    }

    private SugarItemHolder holders[];

    class SugarItemHolder {
        AHPictureView itemIcon;
        TextView itemName;
        View itemView;
    }

    private void initView() {
        // The loop relies on the item ids being consecutive integers starting at
        // sugar_default_item1. The tag 0..MAX_NUM-1 is what ties a clicked view back to data.
        for (int i = R.id.sugar_default_item1; i < R.id.sugar_default_item1 + MAX_NUM; i++) {
            int index = i - R.id.sugar_default_item1;
            LinearLayout item = (LinearLayout) findViewById(i);
            item.setOnClickListener(this);
            item.setTag(index);
            // A holder is made only for items with at least two children, with the icon as child 0
            // and the title as child 1.
            if (item.getChildCount() >= 2) {
                SugarItemHolder sugarItemHolder = new SugarItemHolder();
                sugarItemHolder.itemView = item;
                sugarItemHolder.itemIcon = (AHPictureView) item.getChildAt(0);// 顺序按照layout定义
                sugarItemHolder.itemName = (TextView) item.getChildAt(1);
                holders[index] = sugarItemHolder;
            }
        }
    }

    private List<SugarEntity> data;

    private String pvListString;

    public void bindData(List<SugarEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            // A null or empty list hides the whole bar and leaves the earlier data and
            // pvListString as they were.
            setVisibility(GONE);
        } else {
            data = list;
            for (int i = 0; i < holders.length; i++) {
                final int pictureIndex = i;
                // For example, with three entries, items 0–2 are shown and items 3 and 4 become
                // INVISIBLE, so the row keeps its spacing.
                if (i < data.size()) {
                    SugarEntity sugarEntity = data.get(i);
                    holders[i].itemView.setVisibility(VISIBLE);
                    // operationIcon is used when it is non-empty; otherwise the entry's iconurl is
                    // used.
                    String url = TextUtils.isEmpty(sugarEntity.operationIcon) == false ? sugarEntity.operationIcon : sugarEntity.iconurl;
                    holders[i].itemIcon.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
                        @Override
                        public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {
                            // pictureIndex is captured per item, so each callback clears only the
                            // background of its own icon once the image loads.
                            if (pictureIndex >= 0 && pictureIndex < holders.length) {
                                if (holders[pictureIndex].itemIcon != null) {
                                    holders[pictureIndex].itemIcon.setBackground(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Uri uri, View view, Throwable throwable) {
                        }
                    });
                    holders[i].itemIcon.setPictureUrl(url);
                    holders[i].itemName.setText(sugarEntity.title);

                } else {
                    holders[i].itemView.setVisibility(INVISIBLE);
                }
            }
            // This is checked before pvListString is replaced, so the show event is reported only
            // on the first bind that gives a non-empty string. Later binds only refresh the
            // string.
            boolean isNeedReportPV = TextUtils.isEmpty(pvListString);
            pvListString = SugarEntity.createPVListString(list, true);
            if (isNeedReportPV && !TextUtils.isEmpty(pvListString)) {
                PVNewDataHomeUtil.articleNewSugarShow(true, pvListString);
            }
        }
    }

    public List<SugarEntity> getData(){
        return data;
    }

    public String getPvListString(){
        return pvListString;
    }

    private int lastClickIndex = -1;
    private long lastClickTime;

    @Override
    public void onClick(View view) {
        // The tag is the index set in initView. It points into the list from the last bindData.
        int index = (int) view.getTag();
        if (isDoubleClick(index)) {
            return;
        }
        SugarEntity sugarEntity = data.get(index);
        // An entry with an empty scheme does nothing, and no click is reported for it.
        if (sugarEntity != null && !TextUtils.isEmpty(sugarEntity.scheme)) {
            if (index == data.size() - 1) {
                // The last entry opens the "more" screen for a result, passing data and
                // sugarModules. This cast requires the view to be created with an Activity
                // context.
                ActivityUtils.startMoreSugarActivityForResult((Activity)mContext, sugarEntity.scheme, data, sugarModules, MORE_REQUEST_CODE);
            } else {
                SchemaUtil.startActivity(mContext, sugarEntity.scheme);
            }
            // The position is reported as index + 1, counting from one.
            PVNewDataHomeUtil.articleNewSugarClick(sugarEntity.title, sugarEntity.position, index + 1, sugarEntity.scheme, true);
        }
    }

    private boolean isDoubleClick(int index) {
        boolean isDoubleClick = false;
        long clickTime = System.currentTimeMillis();
        // Only a repeat on the same index within 500 ms counts as a double click, and it also
        // moves lastClickTime forward. For example, taps on index 2 at 1000, 1300 and 1700 ms: the
        // last two are ignored, and a tap at 2300 passes. lastClickIndex starts at -1, so the
        // first tap always passes.
        if (index == lastClickIndex && clickTime - lastClickTime < 500) {
            isDoubleClick = true;
            lastClickTime = clickTime;
        } else {
            isDoubleClick = false;
            lastClickIndex = index;
            lastClickTime = clickTime;
        }
        return isDoubleClick;
    }

    private List<SugarModuleEntity> sugarModules;

    public void setSugarModules(List<SugarModuleEntity> sugarModules) {
        this.sugarModules = sugarModules;
    }

    /**
     * The request code used to open the "more" screen, so the result returns to the Activity under
     * this code.
     */
    public static final int MORE_REQUEST_CODE = 119;
}
