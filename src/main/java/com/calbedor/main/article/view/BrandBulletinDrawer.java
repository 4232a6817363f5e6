/*
 * Shows a drawer with a brand list grouped into sections, with a quick letter index. Every time
 * the drawer opens it requests the brand groups again. It rebuilds an insertion-ordered map that
 * puts a single "全部品牌" entry under a one-space key ahead of the server groups, and hands that map
 * to a fresh adapter and to the letter index. A tap on a row clears the checked flag on every
 * brand, checks the tapped one, and passes its id and name to the registered ItemClickBrand. The
 * "全部品牌" row is reported as id 0. Closing the drawer scrolls the list back to the top and hides
 * its popup.
 */
package com.calbedor.main.article.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.SaleBrandsAdapter;
import com.calbedor.main.article.bean.QuickIndexBaseEntity;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.drawerview.AHSkinMainDrawer;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 品牌公告帖--》品牌列表
 */
public class BrandBulletinDrawer extends AHSkinMainDrawer{
	
	private AHErrorLayout brandLoading;//加载，无数据，失败页
	
	private AHQuickIndexListView  lvBrands;//品牌列表
	
	/**
	 * A LinkedHashMap, so sections appear in insertion order: the " " key with the all-brands row
	 * first, then the server groups in the order the response map iterates them.
	 */
	private Map<String, List<QuickIndexBaseEntity>> brandMap = null;	
	private SaleBrandsAdapter  mBrandsMainAdapter;
	
	/**
	 * brandid and brandName keep the last real brand chosen; choosing the all-brands row does not
	 * reset them.
	 */
	private String brandid = "";
	private String brandName = "";
	
	/**
	 * inits looks up child views through findMainViewById, so it has to run after the superclass
	 * constructor.
	 */
	public BrandBulletinDrawer(Context context) {
		super(context);
		inits();
	}
	
	public BrandBulletinDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		inits();
	}

	
	@Override
	public void closeDrawer() {
		super.closeDrawer();
		if(lvBrands != null){
			lvBrands.scrollToTop();
			lvBrands.dismissPopup();
		}
	}
	
	
	/** 初始化 */
	private void inits(){
		// The ids looked up here come from the brandsale_drawer layout that getMainView inflates.
		brandLoading = (AHErrorLayout) findMainViewById(R.id.loadingLayout);

		// This first adapter is never attached to the list; it only keeps onSkinChanged from
		// seeing null before the first successful load replaces it.
		mBrandsMainAdapter = new SaleBrandsAdapter(context);
		brandMap = new LinkedHashMap<String, List<QuickIndexBaseEntity>>();
		
		lvBrands = (AHQuickIndexListView)findMainViewById(R.id.lvbrands);
		lvBrands.setOnItemClickListener(new FirstItemClick());

		// This call must come after lvBrands is assigned, because onSkinChanged dereferences
		// lvBrands without a null check.
		this.onSkinChanged();
	}
	
	
	public View getMainView() {
		return View.inflate(context, R.layout.brandsale_drawer, null);
	}
	
	@Override
	public void openDrawer(){
		super.openDrawer();
		
		// The list is hidden while the loading layout is shown, and this happens again on every
		// open, so stale rows are not visible during the reload.
		brandLoading.setErrorType(2);
		lvBrands.setVisibility(View.INVISIBLE);
		ArticleRequestManager.getInstance().getInBulletinBrands(context, 0, true, false, new ResponseListener<Map<String, List<QuickIndexBaseEntity>>>() {
			@Override
			public void onReceiveData(Map<String, List<QuickIndexBaseEntity>> array, EDataFrom arg1,Object tag) {
				if (array != null && array.size() > 0) {
					QuickIndexBaseEntity allBrand = new QuickIndexBaseEntity();
					// The id is the string "-1000" (-1000 + ""). onItemClick matches that exact
					// string to tell this synthetic row apart from real brands.
					allBrand.setBaseId(-1000 + "");
					allBrand.setBaseName("全部品牌");
					allBrand.setBaseIcon("");
					
					List<QuickIndexBaseEntity> list = new ArrayList<QuickIndexBaseEntity>();
					list.add(0, allBrand);//全部品牌排序在第一位
					
					// Clearing first and then putting " " before putAll keeps the all-brands
					// section at the front. If the response also has a " " key, putAll replaces
					// that list but keeps its first position.
					brandMap.clear();
					brandMap.put(" ", list);
					brandMap.putAll(array);					
					// A new adapter is built for each successful load instead of reusing the old
					// one.
					mBrandsMainAdapter = new SaleBrandsAdapter(context);
					mBrandsMainAdapter.setData(brandMap);					
					lvBrands.setAdapter(mBrandsMainAdapter);
					lvBrands.setVisibility(View.VISIBLE);	
		            //生成字母，用于生成头部的字母标题
		            lvBrands.setLetters(AHQuickIndexListView.extractLetters(chang2SuitDataPattetn(brandMap)));
		            //该方法主要用于动态更新头部字母标题的个数
		            lvBrands.notifyDataSetChanged();
		            
		            brandLoading.dismiss();
				} else {
					lvBrands.setVisibility(View.VISIBLE);
					brandLoading.dismiss();
				}
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);

				// A failed request is handled the same way as an empty result, and no error state
				// is kept.
				lvBrands.setVisibility(View.VISIBLE);
				brandLoading.dismiss();
			}
		});
	}	
	
	
	/** 改变数据模式 */
	private Map<String, List<Object>> chang2SuitDataPattetn(Map<String, List<QuickIndexBaseEntity>> map) {
		Map<String, List<Object>> tepMap = new LinkedHashMap<String, List<Object>>();
		Iterator<Entry<String, List<QuickIndexBaseEntity>>> entries = map.entrySet().iterator();
		while(entries.hasNext()) {
			Map.Entry<String, List<QuickIndexBaseEntity>> entry = (Map.Entry<String, List<QuickIndexBaseEntity>>) entries.next();
			List<QuickIndexBaseEntity> quickIndexBaseEntities = entry.getValue();
			List<Object> tempList = new ArrayList<Object>();
			for (QuickIndexBaseEntity quickIndexBaseEntity : quickIndexBaseEntities) {
				tempList.add(quickIndexBaseEntity);
			}
			tepMap.put(entry.getKey(), tempList);
		}
		return tepMap;
	}
	
	
	/** 第一个列表，分类列表点击事件 */
	private class FirstItemClick extends AHPinnedHeaderListView.OnItemClickListener{
		/**
		 * Taps on section headers are ignored.
		 */
		public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
			
		}

		public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
			QuickIndexBaseEntity brand = (QuickIndexBaseEntity) lvBrands.getItem(section,position);
			// Clears the checked flag across every section before checking the tapped brand, so at
			// most one brand stays checked. For example, moving from a brand in section "A" to one
			// in "B" unchecks the "A" row.
			Set<Entry<String,List<QuickIndexBaseEntity>>> branset = brandMap.entrySet();
			for (Entry<String, List<QuickIndexBaseEntity>> m : branset) {
				ArrayList<QuickIndexBaseEntity> brandlistTemp = (ArrayList<QuickIndexBaseEntity>)m.getValue();
				for(QuickIndexBaseEntity qibe:brandlistTemp){
					qibe.setChecked(false);
				}
			}
			brand.setChecked(true);
			lvBrands.notifyDataSetChanged();
			
			// The all-brands row reports brandid 0 with its fixed name, and the brandid and
			// brandName fields are left unchanged.
			if("-1000".equals(brand.getBaseId())){
				if (mItemClickBrand != null){
					mItemClickBrand.onItemClick(0, "全部品牌");
				}
				
			}else{
				brandid= brand.getBaseId();
				brandName= brand.getBaseName();
				if (mItemClickBrand != null){
					// parseInt needs the base id to be a decimal int string. Any other id throws
					// NumberFormatException out of this click handler.
					mItemClickBrand.onItemClick(Integer.parseInt(brandid), brandName);
				}
			}
		}
	}

	
	/** 接口回调，刷新数据 */
	public interface ItemClickBrand{
		void onItemClick(int brandid, String brandName);
	}
	public interface ItemClickBrandEx{
		void onItemClick(int type,int brandid, String brandName, String id, String name);
	}
	private ItemClickBrand mItemClickBrand;
	/**
	 * Holds one listener, and each call replaces the previous one. Null is accepted because both
	 * call sites check for it.
	 */
	public void setOnItemClickListener(ItemClickBrand listener){
		mItemClickBrand = listener;
	}
	
	

	public View getSubView() {
		return null;
	}
	
	
	
	public void onClickFinish() {
		
	}



	public void onClickCancel() {
		
	}

	/**
	 * The drawer title is fixed and does not depend on the data.
	 */
	public String getTitleName() {
		return "选择品牌";
	}

	/** 初始化作字母浮动区域 
	* @param activity 容器
	* @param parentlayout 父布局
	*/
	public void initOverlay(Activity activity,View parentlayout){
		// Forwards the host activity and parent layout that the list uses to place its floating
		// letter overlay.
		if(lvBrands != null){
			lvBrands.initOverlay(activity, parentlayout);
		}
	}	
	
	
	/** 主题，更新 */
	@Override
	public void onSkinChanged() {
		super.onSkinChanged();
		// The divider colour is read by skin resource name, and both divider settings are applied
		// again on each skin change.
		lvBrands.setDivider(new ColorDrawable(ResUtil.getColor(context, "ahlib_bgcolor04")));
		lvBrands.setDividerHeight(1);
		if(mBrandsMainAdapter != null){
			mBrandsMainAdapter.notifyDataSetChanged();
		}
	}
}
