/*
 * Lets the user choose which four service entries appear on a home strip, drawing from modules
 * passed in the launching intent. Data loads on the first window focus: it reads the module list
 * and the current home entries from intent extras, drops modules with no tools, and builds one
 * grid adapter per module. Those adapters call back into this activity through the selection
 * interface. The shared selectedSugars list is read by the adapters through isSelected and
 * isPageSelectedEnough and changed only in onSelectedChange. Toggling edit mode slides the home
 * strip out of or back into view, and finish returns the new selection only when it changed and
 * holds exactly four entries.
 */
package com.calbedor.main.article.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commonlib.view.AHStatusBarLayout;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.SugarModuleAdapter;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.SugarModuleEntity;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.SugarBarView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Serves as the edit button's click listener and as the selection callback for every module
 * adapter, so all adapters share this one selection state.
 */
public class ArticleSugarMoreActivity extends BaseFragmentActivity implements View.OnClickListener, SugarModuleAdapter.SugarSelectedInterface {

    private LinearLayout moduleContainer;
    private LinearLayout homeSugarContainer;
    private SugarBarView homeSugarView;
    private TextView moduleEditButton;
    private ImageView mEditManagerIcon;
    private AHErrorLayout errorLayout;
    private ArticleNavigationBar vNavigation;
    /**
     * Set while a slide runs so that a second toggle does not start another; the animator's end
     * listener clears it.
     */
    private boolean isAnimation;

    /**
     * Holds one adapter per remaining module, in module order. It stays null until data loads, and
     * onClick does nothing while it is null.
     */
    private SugarModuleAdapter[] moduleAdapters;
    /**
     * Holds the entries chosen for the home strip, in home order. onSelectedChange refuses adds
     * beyond four, and contains and remove match entries by equals.
     */
    private ArrayList<SugarEntity> selectedSugars;
    /**
     * Becomes true on the first selection toggle; finish sends a result only when it is set.
     */
    private boolean isDataChanged;
    /**
     * Holds the fifth home entry when the incoming home list has five items, and finish appends it
     * to the result again.
     */
    private SugarEntity homeAllEntity;
    private ValueAnimator animator;
    /**
     * Holds the exposure string built once from all module tools, which is re-sent on each later
     * resume.
     */
    private String pvListString;
    /**
     * Makes initData run only on the first gain of window focus.
     */
    private boolean isFirst = true;

    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Builds a join point for this call and reports it to the visit path tracer before the
        // base class runs.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(bundle);

        setContentView(R.layout.activity_sugar_more);
        AppBarThemeHelper.translucent(this);

        // Only binds views here; data is loaded later from onWindowFocusChanged.
        initView();
    }

    private void initView() {
        AHStatusBarLayout mTopBackgroundView = (AHStatusBarLayout) findViewById(R.id.sugar_status_bar_layout);
        mTopBackgroundView.setStatusBarColor(getResources().getColor(R.color.textcolor009));
        initNavigationBar();
        moduleContainer = (LinearLayout) findViewById(R.id.sugar_module_container);
        homeSugarContainer = (LinearLayout) findViewById(R.id.home_sugar_container);
        mEditManagerIcon = (ImageView) findViewById(R.id.sugar_edit_manager_icon);
        homeSugarView = (SugarBarView) findViewById(R.id.home_sugar);
        moduleEditButton = (TextView) findViewById(R.id.sugar_edit_btn);
        moduleEditButton.setOnClickListener(this);
        errorLayout = (AHErrorLayout) findViewById(R.id.sugar_error_layout);
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(point);
        super.onResume();
        // Starts page-view timing on each resume; onPause makes the matching end call.
        PVNewDataHomeUtil.articleNewSugarPvBegin();
        // On the first resume the string is still empty because data has not loaded yet, so
        // initData reports that first show event itself.
        if(!TextUtils.isEmpty(pvListString)){
            PVNewDataHomeUtil.articleNewSugarShow(false, pvListString);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PVNewDataHomeUtil.articleNewSugarPvEnd();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Data loads once, on the first focus gain, and later focus changes do nothing.
        if(hasFocus && isFirst){
            isFirst = false;
            initData();
        }
    }

    /**
     * Reads the module list from the intent and shows the error layout when the list is missing or
     * empty, or when every module lacks tools. Otherwise it inflates one titled grid per module
     * and reports a single show event covering all tools.
     */
    private void initData() {

        List<SugarModuleEntity> modules = null;
        if(getIntent() != null && getIntent().hasExtra("sugar_modules")){
            modules = (List<SugarModuleEntity>) getIntent().getSerializableExtra("sugar_modules");
        }
        if(CollectionUtils.isEmpty(modules)){
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setErrorType(3);
            return;
        }
        // Empty modules are gathered first and removed after the loop, because removing from the
        // list while iterating it would throw ConcurrentModificationException.
        List<SugarModuleEntity> invalidData = new ArrayList<>();
        for (SugarModuleEntity moduleEntity : modules) {
            if(CollectionUtils.isEmpty(moduleEntity.tools)){
                invalidData.add(moduleEntity);
            }
        }
        modules.removeAll(invalidData);
        if(CollectionUtils.isEmpty(modules)){
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setErrorType(3);
            return;
        }

        // Fills selectedSugars before any adapter exists, so the grids' isSelected queries already
        // see the current home entries.
        initSelectedData(modules);

        // Sized after the removal, so index i lines up with the i-th remaining module.
        moduleAdapters = new SugarModuleAdapter[modules.size()];
        List<SugarEntity> entities = new ArrayList<>();
        for (int i = 0; i < modules.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.sugar_edit_module, moduleContainer, false);
            TextView moduleName = (TextView) view.findViewById(R.id.sugar_module_name);
            GridView moduleGird = (GridView) view.findViewById(R.id.sugar_module_grid);
            SugarModuleEntity entity = modules.get(i);
            moduleName.setText(entity.title);
            SugarModuleAdapter adapter = new SugarModuleAdapter(this, entity.tools);
            if(!CollectionUtils.isEmpty(entity.tools)){
                entities.addAll(entity.tools);
            }
            adapter.setSelectedInterface(this);
            moduleGird.setAdapter(adapter);
            moduleAdapters[i] = adapter;
            moduleContainer.addView(view);
        }

        // Built only once; once pvListString is set this is skipped, and onResume re-sends the
        // same string.
        if(!CollectionUtils.isEmpty(entities) && TextUtils.isEmpty(pvListString)){
            pvListString = SugarEntity.createPVListString(entities, false);
            if(!TextUtils.isEmpty(pvListString)){
                PVNewDataHomeUtil.articleNewSugarShow(false, pvListString);
            }
        }
    }

    /**
     * Maps the home entries from the intent onto the matching tool objects in the modules, keeping
     * home order. For example, home ids [b, d, a, c] give ids {b:0, d:1, a:2, c:3}, and each
     * matching tool lands in its slot. A slot with no matching tool is skipped, so selectedSugars
     * can end up with fewer than four entries.
     */
    private void initSelectedData(List<SugarModuleEntity> modules){
        if(getIntent() != null && getIntent().hasExtra("sugar_data")){
            List<SugarEntity> homeSugars = (List<SugarEntity>) getIntent().getSerializableExtra("sugar_data");
            if(CollectionUtils.isEmpty(homeSugars)){
                return;
            }
            // A five-entry list has an extra last entry that is not edited here; it is stored
            // apart, and only the first four are shown and matched.
            if(homeSugars.size() == 5){
                homeAllEntity = homeSugars.get(4);
                homeSugars = homeSugars.subList(0, 4);
            }
            homeSugarView.bindData(homeSugars);

            Map<String, Integer> ids = new HashMap<>();
            for (int i = 0; i < homeSugars.size(); i++) {
                SugarEntity entity = homeSugars.get(i);
                ids.put(entity.id, i);
            }

            // Keyed by home position, so the found tools come out in home order whatever order the
            // modules list them in. If the same id appears in several modules, the last one found
            // wins.
            SparseArray<SugarEntity> array = new SparseArray<>();
            for (SugarModuleEntity module : modules) {
                if(!CollectionUtils.isEmpty(module.tools)){
                    for (SugarEntity entity : module.tools) {
                        if(ids.containsKey(entity.id)){
                            array.put(ids.get(entity.id), entity);
                        }
                    }
                }
            }

            if(selectedSugars == null){
                selectedSugars = new ArrayList<>();
            }
            for (int i = 0; i < homeSugars.size(); i++) {
                SugarEntity entity = array.get(i);
                if(entity != null){
                    selectedSugars.add(entity);
                }
            }
        }

    }

    private void initNavigationBar() {
        vNavigation = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavigation.init(2);
        vNavigation.setTitleText("全部");
        vNavigation.setTitleTextColor(Color.parseColor("#111E36"));
        vNavigation.getLeftIconView().setImageResource(R.drawable.select_back_icon);
        vNavigation.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets a result only when the selection was edited and holds exactly four entries; otherwise
     * the activity closes with no result set. The stored fifth entry is appended, the list is
     * saved locally, and it goes back under the same sugar_data key it arrived with.
     */
    @Override
    public void finish() {
        if(isDataChanged && !CollectionUtils.isEmpty(selectedSugars) && selectedSugars.size() == 4){
            Intent intent = new Intent();
            if(homeAllEntity != null){
                selectedSugars.add(homeAllEntity);
            }
            intent.putExtra("sugar_data", selectedSugars);
            SugarEntity.saveDataLocal(selectedSugars);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Static descriptors for onCreate, onResume and onDestroy that are passed to the visit path
     * tracer; the static block below fills them in.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onResumeJoinPoint = null;
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;

    /** Aspect Oriented Programming */
    static {
        Factory factory = new Factory("ArticleSugarMoreActivity.java", ArticleSugarMoreActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.main.article.activitys.ArticleSugarMoreActivity", "android.os.Bundle", "bundle", "", "void"), 67);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.activitys.ArticleSugarMoreActivity", "", "", "", "void"), 88);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calbedor.main.article.activitys.ArticleSugarMoreActivity", "", "", "", "void"), 376);
    }

    /**
     * Toggles edit mode for every adapter, taking the first adapter's state as the page state.
     * Leaving edit mode is refused with a toast unless four entries are picked; on leaving, the
     * strip slides back in. Entering edit mode slides the strip up out of view.
     */
    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored.
        if (!ClickUtil.isFastDoubleClick()) {
            if(v == moduleEditButton && moduleAdapters != null){
                boolean isEditMode = moduleAdapters[0].isEditMode();
                if(isEditMode){
                    if(!isPageSelectedEnough()){
                        AHCustomToast.makeTextShow(this, 0, "服务项显示在首页必须为4个，请继续添加");
                        return;
                    }
                    moduleEditButton.setText(R.string.sugar_edit_manager);
                    moduleEditButton.setTextColor(Color.parseColor("#111E36"));
                    moduleEditButton.setTextSize(12);
                    mEditManagerIcon.setVisibility(View.VISIBLE);
                    for (SugarModuleAdapter adapter : moduleAdapters) {
                        adapter.setEditMode(false);
                    }
                    startSlideAnimation(true);
                }else{
                    moduleEditButton.setText(R.string.sugar_edit_done);
                    moduleEditButton.setTextColor(Color.parseColor("#0055FF"));
                    moduleEditButton.setTextSize(16);
                    mEditManagerIcon.setVisibility(View.GONE);
                    // True when four are already picked; in that case adapters grey the items that
                    // cannot be added and the button keeps its style, while fewer than four greys
                    // the button.
                    boolean isShowUnableGray = isPageSelectedEnough();
                    if(!isShowUnableGray){
                        changeEditButtonStyle(false);
                    }
                    for (SugarModuleAdapter adapter : moduleAdapters) {
                        adapter.setEditModeAndUnableGray(true, isShowUnableGray);
                    }
                    // Created here so that onSelectedChange can add to it even when the intent
                    // carried no home entries.
                    if(selectedSugars == null){
                        selectedSugars = new ArrayList<>();
                    }
                    startSlideAnimation(false);
                }
            }
        }
    }

    /**
     * Keeps the last applied state in the view tag, so a repeat call with the same state skips
     * recolouring. A null tag, as on the first call, always applies the style.
     */
    private void changeEditButtonStyle(boolean isEnable){
        Boolean tag = (Boolean) moduleEditButton.getTag();
        if(tag != null && tag == isEnable){
            return;
        }
        moduleEditButton.setTag(isEnable);
        if(isEnable){
            moduleEditButton.setTextColor(getResources().getColor(R.color.c_b10));
        }else{
            moduleEditButton.setTextColor(Color.parseColor("#C5CAD4"));
        }
    }

    /**
     * When isEditMode is true, the home strip's top margin goes from navBarHeight - height to
     * navBarHeight over 400ms; otherwise it runs the other way. The slide distance leaves 31dp of
     * the container showing: a 200px container at 3x density (93px) slides by 107px.
     */
    private void startSlideAnimation(final boolean isEditMode){
        if(isAnimation){
            return;
        }
        isAnimation = true;
        final int height = homeSugarContainer.getHeight() - ScreenUtils.dpToPxInt(this, 31);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeSugarContainer.getLayoutParams();
        final int navBarHeight = getResources().getDimensionPixelSize(R.dimen.common_top_bar_height);
        if(height <= 0 || params == null){
            return;
        }
        animator = ValueAnimator.ofFloat(isEditMode ? -height : 0, isEditMode ? 0 : -height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                params.topMargin = (int) (navBarHeight + value);
                homeSugarContainer.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimation = false;
                // After the strip slides back in, it is rebound to the edited selection after a
                // 200ms delay.
                if(isEditMode && homeSugarView != null && !CollectionUtils.isEmpty(selectedSugars)){
                    homeSugarContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeSugarView.bindData(selectedSugars);
                        }
                    }, 200);
                }
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    /**
     * 当一个模块选满4个时，另外一个模块的每个submenu都需要置灰
     * 反之另外一个模块的submenu也要恢复，作用是：告知用户另一模块都已不可以再选择
     */
    private void setPageShowUnableGray(SugarModuleAdapter trigger, boolean showUnableGray){
        if(moduleAdapters != null) {
            for (SugarModuleAdapter adapter : moduleAdapters) {
                if(adapter != trigger){
                    adapter.setShowUnableGray(showUnableGray);
                }
            }
        }
    }

    @Override
    public boolean isPageSelectedEnough() {
        return !CollectionUtils.isEmpty(selectedSugars) && selectedSugars.size() >= 4;
    }

    @Override
    public boolean isSelected(SugarEntity entity) {
        return !CollectionUtils.isEmpty(selectedSugars) && selectedSugars.contains(entity);
    }

    @Override
    public boolean onSelectedChange(SugarModuleAdapter trigger, SugarEntity entity) {
        if(!isDataChanged){
            isDataChanged = true;
        }
        if(selectedSugars.contains(entity)){
            selectedSugars.remove(entity);
            if(!isPageSelectedEnough()){
                setPageShowUnableGray(trigger, false);
                changeEditButtonStyle(false);
            }
        }else{
            if(isPageSelectedEnough()){
                AHCustomToast.makeTextShow(this, 0, "您最多只能选择4个服务");
                return false;
            }else{
                selectedSugars.add(entity);
                if(isPageSelectedEnough()){
                    setPageShowUnableGray(trigger, true);
                    changeEditButtonStyle(true);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Reports this call to the visit path tracer before the base class runs.
        JoinPoint point = Factory.makeJP(onDestroyJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        super.onDestroy();
        // Stops a running slide so that its listeners no longer change the layout after destroy.
        if(animator != null){
            animator.cancel();
        }
    }
}
