/*
 * Places a phone call after CALL_PHONE is granted and the user confirms the number.
 * performCallAction asks through PermissionNewHelper, whose dialog handles refusals. On grant,
 * realPerformCallAction shows a confirm dialog whose call button starts an ACTION_CALL intent.
 */
package com.calbedor.main.article.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomDialog;

import java.util.List;

public class PermissionUtil {

    public static void performCallAction( final Context context , final String phoneNum){

        // A null context or empty number returns before any permission request.
        if(context == null || TextUtils.isEmpty(phoneNum)){
            return ;
        }

        PermissionNewHelper.Callback callback  =new PermissionNewHelper.Callback() {
            @Override
            public void onGranted(List<String> permissions) {
                realPerformCallAction(context,phoneNum);
            }
        };
        PermissionNewHelper.requestPermission(context, "是否同意请求电话权限？确保您和经销商建立安全、有效的沟通。",callback ,
                Manifest.permission.CALL_PHONE);
    }

    private static void realPerformCallAction(final Context context,   final String phoneNum) {
        if (context == null || TextUtils.isEmpty(phoneNum)) {
            return;
        }

        // Normalizes the number to a tel: URI, so 123 becomes tel:123. The dialog shows the number
        // with the prefix removed.
        final String phoneNumFinal = phoneNum.startsWith("tel:") ? phoneNum : "tel:" + phoneNum;

        AHCustomDialog.showOKAndCancelDialog(context, "", phoneNum.replace("tel:", "") ,"呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent call = new Intent(Intent.ACTION_CALL);
                    // setFlags replaces any existing flags with SINGLE_TOP alone.
                    call.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    call.setData(Uri.parse(phoneNumFinal));
                    context.startActivity(call);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },"取消",null);
    }
}
