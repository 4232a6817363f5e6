/*
 * Serializable holder for a blessing prompt response: show flag, message, vid, return code and
 * login redirect URL.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;

public class BlessingEntity implements Serializable{
     public boolean isshowblessing;//是否显示新春祝福语
     public String message;
     public String vid;
     public int returncode;
     public String redirecturl;//登录跳转地址
}
