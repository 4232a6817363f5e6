/*
 * Plain holder of music id, cover URL, audio URL and title strings.
 */
package com.calbedor.main.article.bean;

/** 有些带音乐图集  返回数据中增加 该属性 */
public class MusicInfo {
  public String musicid;
  public String musiccoverurl;
  public String musicurl;
  public String musictitle;
}
