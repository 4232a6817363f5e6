/*
 * Shows a row of shortcut entries in one of two modes, picked when the view is attached: home mode
 * when the direct parent is an AHNestedCompatChild, otherwise the "more" mode. On attach, init
 * sets the slot count and inflates the matching layout, and initView wires each slot to a holder.
 * bindData fills those holders, so it only works after attachment. A tap is debounced, then opens
 * the entry's scheme; the last home slot instead opens the "more" screen for a result, passing the
 * current list and sugarModules.
 */
package com.calbedor.main.article.view;

import android.app.Activity;
import android.content.Context;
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
import com.calbedor.commonlib.view.refreshableview.AHNestedCompatChild;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.SugarModuleEntity;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SchemaUtil;

import java.util.List;

/**
 * SugarBar 在首页和更多弹窗的显示都调用他，他会自动处理首页和更多页面的显示
 */
public class SugarBarView extends FrameLayout implements View.OnClickListener
{
    private List<SugarEntity> data;

    /**
     * Replaced in init (5 in home mode, 4 otherwise); it sets both the holder array size and how
     * many consecutive item ids initView scans.
     */
    private int MAX_NUM = 4;//首页显示4+1个，更多页面显示4个
    private long lastClickTime;
    /**
     * Starts at -1 so the first click never matches a previous index in isDoubleClick.
     */
    private int lastClickIndex = -1;

    //是否是首页的视图
    private boolean isHomePage;

    private Context mContext;

    private SugarItemHolder[] holders;
    /**
     * Empty until the first home-mode bind produces a string; bindData uses that emptiness to
     * report the impression only once.
     */
    private String pvListString;
    private List<SugarModuleEntity> sugarModules;
    /**
     * Passed when the last home slot opens the "more" screen; the host's result handling must
     * match this code.
     */
    public static final int MORE_REQUEST_CODE = 119;

    public SugarBarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public SugarBarView(@NonNull Context context)
    {
        this(context, null);
    }

    public SugarBarView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The mode comes only from the direct parent's type, and it must be set before init reads
        // it to choose the slot count and layout.
        if(getParent() != null && getParent() instanceof AHNestedCompatChild)
        {
            isHomePage = true;
        }
        // Runs on attach rather than in the constructor, so holders is null until the view has
        // been attached.
        init(mContext);
    }

    private void init(Context context)
    {
        MAX_NUM = isHomePage ? 5 : 4;
        holders = new SugarItemHolder[MAX_NUM];
        View.inflate(context, isHomePage ? R.layout.layout_sugar_bar_home : R.layout.layout_sugar_bar_more, this);
        initView();
    }

    private void initView()
    {
        int startId = R.id.sugar_default_item1;
        // Relies on the generated ids starting at sugar_default_item1 being consecutive; each tag
        // is the zero-based slot, e.g. id startId+2 gets tag 2, which onClick uses as the list
        // index.
        for(int i = startId; i < startId + MAX_NUM; i++)
        {
            LinearLayout item = (LinearLayout) findViewById(i);
            item.setOnClickListener(this);
            item.setTag(i - startId);
            // A holder is made only when the item has an icon child first and a text child second;
            // otherwise that slot stays null.
            if(item.getChildCount() >= 2)
            {
                SugarItemHolder sugarItemHolder = new SugarItemHolder();
                sugarItemHolder.itemView = item;
                sugarItemHolder.itemIcon = (AHPictureView) item.getChildAt(0);
                sugarItemHolder.itemName = (TextView) item.getChildAt(1);
                holders[i - startId] = sugarItemHolder;
            }
        }
    }

    public void bindData(List<SugarEntity> list)
    {
        if(CollectionUtils.isEmpty(list))
        {
            // A null or empty list hides the whole bar but leaves the previous data and holder
            // contents in place.
            setVisibility(View.GONE);
        }
        else
        {
            data = list;
            // Walks the slots, not the list: extra entities beyond the slot count are ignored, and
            // missing ones make slots INVISIBLE so the others keep their positions (5 slots, 3
            // entities: slots 3 and 4 hidden).
            for(int i = 0; i < holders.length; i++)
            {
                if(i < data.size())
                {
                    SugarEntity entity = data.get(i);
                    holders[i].itemView.setVisibility(View.VISIBLE);
                    // In home mode a non-empty operationIcon wins over iconurl; the "more" mode
                    // always uses iconurl.
                    String showIcon = isHomePage && !TextUtils.isEmpty(entity.operationIcon) ? entity.operationIcon : entity.iconurl;

                    holders[i].itemIcon.setPictureUrl(showIcon);
                    holders[i].itemName.setText(entity.title);
                }
                else
                {
                    holders[i].itemView.setVisibility(View.INVISIBLE);
                }
            }

            if (isHomePage)
            {
                // The impression is reported only on the first bind that yields a non-empty
                // string; later binds just refresh pvListString.
                boolean isNeedReportPV = TextUtils.isEmpty(pvListString);
                pvListString = SugarEntity.createPVListString(list, true);
                if (isNeedReportPV && !TextUtils.isEmpty(pvListString))
                {
                    PVNewDataHomeUtil.articleNewSugarShow(true, pvListString);
                }
            }
        }
    }

    public List<SugarEntity> getData()
    {
        return data;
    }

    public String getPvListString()
    {
        return pvListString;
    }

    @Override
    public void onClick(View v)
    {
        int position = (Integer) v.getTag();
        if(!isDoubleClick(position))
        {
            SugarEntity sugarEntity = null;
            if(data != null)
            {
                sugarEntity = data.get(position);
            }
            if (sugarEntity == null || TextUtils.isEmpty(sugarEntity.scheme))
            {
                return;
            }
            // Only in home mode is the last slot (index 4) special; mContext is cast to Activity
            // to start the "more" screen for a result.
            if(position == MAX_NUM - 1 && isHomePage)
            {
                ActivityUtils.startMoreSugarActivityForResult((Activity) mContext, sugarEntity.scheme, data, sugarModules, MORE_REQUEST_CODE);
            }
            else
            {
                SchemaUtil.startActivity(mContext, sugarEntity.scheme);
            }

            //点击埋点
            PVNewDataHomeUtil.articleNewSugarClick(sugarEntity.title, sugarEntity.position, position + 1, sugarEntity.scheme, isHomePage);
        }
    }

    //同一位置连续点击500ms之内不重复执行
    private boolean isDoubleClick(int index)
    {
        long time = System.currentTimeMillis();
        // A different slot always passes, while the same slot is blocked within 500 ms of the
        // previous tap. Blocked taps still move lastClickTime, so rapid tapping extends the
        // window: slot 2 at t=1000 passes, t=1300 is blocked, t=1700 is still blocked (400 ms
        // since 1300).
        if (index != lastClickIndex || time - lastClickTime >= 500)
        {
            lastClickIndex = index;
            lastClickTime = time;
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * Stored only to be handed to the "more" screen from onClick.
     */
    public void setSugarModules(List<SugarModuleEntity> modules)
    {
        sugarModules = modules;
    }


    /**
     * Views for one slot, cached once by initView so bindData does no lookups.
     */
    class SugarItemHolder
    {
        View itemView;
        AHPictureView itemIcon;
        TextView itemName;
    }
}
