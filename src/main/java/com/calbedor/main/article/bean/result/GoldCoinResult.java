package com.calbedor.main.article.bean.result;

/**
 * 金币结果返回
 */
public class GoldCoinResult extends BaseResult {

    public int goldcount;//金币总数
    public int goldnum;//金币数
    public int viewcount;//阅读文章数
    /**
     * viewcountmax pairs with viewcount; both stay 0 when not assigned.
     */
    public int viewcountmax;//阅读文章最大数
    public boolean isvalid;//是否有效

}
