package com.calbedor.main.article.inteface;

import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.net.error.AHError;

/**
 * 首页智能展示需要view层需要实现的接口
 * 
 */

public interface IIntellView {

    /** 获取本地的落地页数据展示 */
    void LoadLocalDB2ArticleList(NewsDataResult articledata);

    /** 请求网络插入数据 */
    void updateListUIByNet(NewsDataResult articledata,
            boolean iscurrtenlistdata, int listTypeTag);

    /**
     * 请求数据失败时调用
     * 
     * @param error
     *            错误信息
     * @param listTypeTag
     *            列表类型标记，refresh or loadmore
     */
    void updateListError(AHError error, Object listTypeTag);

    /**
     * 更新新增条数的状态信息
     * 
     * @param isContinueTimer
     *            是否需要继续timer轮询
     * @param newsnum
     *            新增条数
     * @param isNeedAnima
     *            是否需要动画
     */
    void updateNewsNum(boolean isContinueTimer, int newsnum, boolean isNeedAnima);

    /** 启动下一个tabbar timer */
    void startNextTabBarTimer();
    
}
