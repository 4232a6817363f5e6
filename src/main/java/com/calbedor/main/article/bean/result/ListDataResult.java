package com.calbedor.main.article.bean.result;

/**
 * 与 bean.ListDataResult 相同的分页列表结果。
 */
public class ListDataResult<T> extends com.calbedor.main.article.bean.ListDataResult<T> {
}
