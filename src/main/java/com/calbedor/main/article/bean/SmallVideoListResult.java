/*
 * Holds one page of short-video list results: paging and reporting fields, the video and draft
 * lists, and insert-card, top-card, level and tab collections. Every list starts empty and every
 * object field starts null. Nothing in this class parses, so whatever builds it must fill them.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

//小视频
public class SmallVideoListResult extends BaseResult{

	public int ratio;//是否为4:3图片（0:否 1:是）
	public int isloadmore;//是否加载更多
	public String pageid;//分页id
	public String bsdata;//从接口获取到的与服务器的交互字段,曝光点击上报的时候使用
	public String backData;// “推荐栏目”，是否返回上一页的标记
	public String backdata;// 返回上一页的标记 搜索小视频
	/**
	 * Null until something assigns it.
	 */
	public SmallVideoRecommendSubjectEntity recommendSubject;

	public List<SmallVideoEntity> list = new ArrayList<SmallVideoEntity>();
	public List<SmallVideoEntity> draftsList = new ArrayList<SmallVideoEntity>();//草稿箱视频

	public ArrayList<Secondmeta> secondmeta = new ArrayList<Secondmeta>();//二级拉取参数
	public ArrayList<Thirdmeta> thirdmeta = new ArrayList<Thirdmeta>();//三级拉取参数


	
	public String pvid;
	public String toastmsg; 
	public String description;
	public ToastMessageEntity toastmessage;
	public ArrayList<Insertcards> insertcards = new ArrayList<Insertcards>();//推荐card数据
	public ArrayList<SmallVideoTopCard> topcards= new ArrayList<SmallVideoTopCard>();//置顶数据
	public ArrayList<Firstlevels> firstlevels = new ArrayList<Firstlevels>();//推荐栏目视频数据
	public ArrayList<ContainerTab> tablist = new ArrayList<ContainerTab>();//推荐栏目固定视频
	
}
