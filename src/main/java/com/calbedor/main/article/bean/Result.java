package com.calbedor.main.article.bean;

/**
 * 与 bean.iterface.Result 相同的接口结果(返回码、提示、结果数据)。
 */
public class Result<T> extends com.calbedor.main.article.bean.iterface.Result<T> {
}
