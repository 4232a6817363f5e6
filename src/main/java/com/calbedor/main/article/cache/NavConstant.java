package com.calbedor.main.article.cache;

/**
 * 频道通用常量
 */
public class NavConstant {

	/**
	 * 短视频类型
	 */
	public static class VideoType {
		/**
		 * Codes are strings, so compare them with equals, not by numeric order. "8" has no
		 * constant, and "11" is listed last.
		 */
		public static final String VIDEOHOME = "0";// 所有
		public static final String VIDEOORIG = "1";// 原创
		public static final String VIDEOLIVE = "2";// 直播
		public static final String VIDEOTALKCAR = "3";// 说车
		public static final String VIDEONEW = "4";// 新车
		public static final String VIDEOCOUNTRY = "5";// 评测
		public static final String VIDEOCHANGE = "6";// 改车
		public static final String VIDEOACCIDENT = "7";// 活动视频
		public static final String VIDEOMOTOR = "9";// 机车视频
		public static final String VIDEOSTREET = "10";// 街拍视频
		public static final String VIDEOFINANCE = "12";// 购车
		public static final String VIDEOCOLLISION = "13";// 撞车
		public static final String VIDEOAD = "14"; // 广告
		public static final String VIDEOTRAVEL = "15";// 旅游/自驾
		public static final String VIDEOCARSHOW = "16"; // 汽车科技
		public static final String VIDEOELECTOR = "17"; // 新能源
		public static final String VIDEOUSEDCAR = "18"; //二手车视频
		public static final String VIDEOTEST = "19"; //深度测试
		public static final String VIDEOIMPRESS = "20"; //车市图像
		public static final String VIDEOOTHER = "21"; //其他
		public static final String VIDEOPRETTY = "22"; //美女
        public static final String VIDEO360 = "11"; // 360视频
        /**
         * The two small-video list codes sit in the 10000 range, apart from the category codes
         * above.
         */
        public static final String SMALLVIDEO_LIST_CAR_FRIENDS = "10002";//小视频流 车友（关注列表和热门列表）
        public static final String SMALLVIDEO_LIST_INTELLIGENCE = "10001";//小视频流 智能
	}
	
	/**
	 * 高清图类型 相册类型(细类型)
	 */
	public static class PicType {
		public static final String PICTURE = "0"; //图片
		public static final String PICSUPERCAR = "2"; //超跑
		public static final String PICOFFICIAL="3";//官图
		public static final String PICPERFORMANCE="4";//性能
		public static final String PICPHOTO="5";//街拍,美女 
		public static final String PICMUSCLE="6";//肌肉
		public static final String PICLUXURY="7";//豪华 
		public static final String PICNORMAL="8";//常规 
		public static final String PICPICKUP="9";//皮卡 
		public static final String PICBIG="10";//大片 
		public static final String PICCLASSIC="11";//经典 
		public static final String PICCRAZE="12";//改装 
		public static final String PICSUV="13";//SUV 
		public static final String PICNEWCAR="14";//新车蹲守 
		public static final String PICENVIR="15";//环境
		public static final String PIC360="16";//360
		/**
		 * Codes are not contiguous, and some are far larger than the rest.
		 */
		public static final String PICCONCEPT = "29433";//概念车
		public static final String PICCLASSICPHOTO = "21011";//经典图片
		public static final String PICPHOTODETAIL = "123";//高清图详情
		/**
		 * Shares its label with PICCRAZE but has a different code, so match on the value, never on
		 * the label.
		 */
		public static final String PICCHANGE = "1" ;//改装

		public static final String PICTEXT = "301";
	}
	
	/**
	 * 频道类型
	 */
	public static class TopicType {
		/**
		 * Code "4" has no constant here.
		 */
		public static final String TOPIC="0";//添加频道 
		public static final String TOPICLIVE="1";//直播频道
		public static final String TOPICCHOOSE="2";//精选频道
		public static final String TOPICARTICLE="3";//文章频道
		public static final String TOPICANECDOTE="5";//段子频道
		public static final String TOPICENERGY="6";//能量频道
	}

}
