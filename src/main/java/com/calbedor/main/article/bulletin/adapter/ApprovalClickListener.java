/*
 * Handles a tap on a bulletin message's approval control. The tap counts only if the adapter's
 * approved list has no entry built from this message id and the adapter's login check passes. It
 * then records the id, updates the approval image and count views from the card's praise number,
 * and reports the approval through the adapter. Taps on a message already in the list do nothing.
 */
package com.calbedor.main.article.bulletin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.main.article.bean.PlatformCardEntity;

class ApprovalClickListener implements View.OnClickListener {
    final BulletinMessageListAdapter adapter;
    final int messageId;
    final ImageView imgApproval;
    final TextView tvApprovalCount;
    final PlatformCardEntity cardEntity;

    ApprovalClickListener(BulletinMessageListAdapter adapter, int messageId, ImageView imgApproval, TextView tvApprovalCount, PlatformCardEntity cardEntity) {
        this.adapter = adapter;
        this.messageId = messageId;
        this.imgApproval = imgApproval;
        this.tvApprovalCount = tvApprovalCount;
        this.cardEntity = cardEntity;
    }

    @Override
    public void onClick(View v) {
        // The lookup builds a fresh entity from the id, so the match depends on how that entity
        // defines equality.
        if (!adapter.approvaledList.contains(new BulletinMessageListAdapter.ApprovaledEntity(messageId))) {
            // login
            if (adapter.checkLogin()) {
                // The id is recorded before the views and count are updated, so a second quick tap
                // finds it and stops.
                adapter.approvaledList.add(new BulletinMessageListAdapter.ApprovaledEntity(messageId));
                adapter.approvalClick(imgApproval, tvApprovalCount, cardEntity.getPraisenum());
                adapter.bulletinUpCount(messageId);
            }
        }
    }
}
