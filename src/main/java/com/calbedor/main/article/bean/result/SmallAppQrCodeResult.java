/*
 * Holds a QR code string with its type and object id on top of BaseResult.
 */
package com.calbedor.main.article.bean.result;

public class SmallAppQrCodeResult extends BaseResult {
    public int type;
    public String objid;
    public String qrcode;

}
