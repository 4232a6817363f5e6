/*
 * Shows the comment history of a conversation as chat bubbles: entries whose source is 1 use the
 * right-hand layout, and all others use the left-hand layout, which also carries a name and a
 * time. getView first inflates or reuses a holder. setCommonViewHoler then fills the avatar,
 * badge, current-comment marker and long-press menu, and the type branch fills the text. The
 * comment id given to the constructor decides which entry is highlighted, and a long press on the
 * text opens a menu that copies the comment to the clipboard.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.ChatHistoryEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class ChatHistoryAdapter extends ArrayListAdapter<ChatHistoryEntity> {

    // 评论类型  0 好友   1 自己
    private static final int TYPE_FRIEND = 0;
    private static final int TYPE_OWNER  = 1;
    // 评论类型的总数
    private static final int TYPE_MAX_COUNT = TYPE_OWNER + 2;

    /**
     * Holds the activity passed to the constructor as a Context for inflating, resources, the
     * profile screen and the menu dialog.
     */
    private Context mContext;
    /**
     * Id of the comment to highlight; a value of 0 marks nothing, because setCommonViewHoler skips
     * a zero id.
     */
    private int mCommentId;

    public ChatHistoryAdapter(Activity context, int commentId) {
        super(context);
        this.mContext = context;
        this.mCommentId = commentId;
    }

    @Override
    public int getItemViewType(int position) {
        ChatHistoryEntity chatHistory = (ChatHistoryEntity) getItem(position);
        // Source 1 maps to the right-hand layout; every other value, for example 0 or 2, maps to
        // the left-hand one.
        int type = chatHistory.getSource();
        switch (type) {
        case 1:
            return TYPE_OWNER;
        default:
            return TYPE_FRIEND;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatHistoryEntity chatHistory = (ChatHistoryEntity) mList.get(position);
        ViewHodler holder = null;


        int type = getItemViewType(position);
        // Only the left layout looks up userName and commentTime, so the right holder leaves them
        // null; only the TYPE_FRIEND branch below reads them.
        if (convertView == null) {
            switch (type) {
            case TYPE_FRIEND:// 好友
                convertView = View.inflate(mContext, R.layout.chat_history_item_left, null);
                holder = new ViewHodler();
                holder.commentTime = (TextView) convertView.findViewById(R.id.chat_history_comment_time);
                holder.userHeaderImg = (AHPictureView) convertView.findViewById(R.id.article_comment_item_user_img);
                holder.userHeaderImg.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources())
                        .setRoundingParams(AHRoundingParams.asCircle()));
                holder.imgVip = (AHPictureView)convertView.findViewById(R.id.imgVip);
                holder.userName = (TextView) convertView.findViewById(R.id.chat_history_username);
                holder.chatContent = (TextView) convertView.findViewById(R.id.chat_history_content);
                holder.currentCotent = (TextView) convertView.findViewById(R.id.chat_history_current_comment);
                holder.blankView = convertView.findViewById(R.id.chat_history_blank_view);
                convertView.setTag(holder);
                break;

            case TYPE_OWNER:// 自己
                convertView = View.inflate(mContext, R.layout.chat_history_item_right, null);
                holder = new ViewHodler();
                holder.userHeaderImg = (AHPictureView) convertView.findViewById(R.id.article_comment_item_user_img);
                holder.userHeaderImg.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources())
                        .setRoundingParams(AHRoundingParams.asCircle()));
                holder.imgVip = (AHPictureView)convertView.findViewById(R.id.imgVip);
                holder.chatContent = (TextView) convertView.findViewById(R.id.chat_history_content);
                holder.currentCotent = (TextView) convertView.findViewById(R.id.chat_history_current_comment);
                holder.blankView = convertView.findViewById(R.id.chat_history_blank_view);
                convertView.setTag(holder);
                break;
            }

        } else {
            // Reuse depends on the list returning views by reported type, so the tag is the holder
            // built for this row's layout.
            holder = (ViewHodler) convertView.getTag();
        }


        // Shared fields are filled before the type branch, so both layouts get the avatar, badge,
        // highlight and long press on every bind.
        setCommonViewHoler(holder, chatHistory);

        switch (type) {
        case TYPE_FRIEND:// 好友
            // A deleted entry shows the fixed deleted-comment text with a tip icon. For a live
            // entry the icon is cleared, because a reused row may still carry it.
            if (!chatHistory.isIsdel()) {
                holder.chatContent.setText(chatHistory.getContent());
                holder.chatContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                holder.chatContent.setText(mContext.getResources().getString(R.string.history_chat_del_comment));
                holder.chatContent.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
                        R.drawable.chat_tip_icon_left), null, null, null);
            }
            String userName = chatHistory.getName();
            holder.userName.setText(userName);
            String time = chatHistory.getCommentTime();
            // An empty or null time hides the time line; any other value shows it again, undoing a
            // GONE left by an earlier item on a reused row.
            if (!TextUtils.isEmpty(time)) {
                holder.commentTime.setText(time);
                holder.commentTime.setVisibility(View.VISIBLE);
            } else {
                holder.commentTime.setVisibility(View.GONE);
            }
            break;

        case TYPE_OWNER:// 自己
            if (!chatHistory.isIsdel()) {
                holder.chatContent.setText(chatHistory.getContent());
                holder.chatContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                holder.chatContent.setText(mContext.getResources().getString(R.string.history_chat_del_comment));
                // The right-hand bubble places the tip icon on its end side, not its start side.
                holder.chatContent.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(
                        R.drawable.chat_tip_icon_right),null);
            }
            break;

        default:
            break;
        }

        // Only the last row keeps its blank view INVISIBLE, which still takes space at the bottom;
        // all others use GONE and take none. With 5 entries, only position 4 gets the space.
        if(position == mList.size() - 1){
            holder.blankView.setVisibility(View.INVISIBLE);
        } else {
            holder.blankView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Every bind replaces the avatar's display options to add the default avatar as a placeholder
     * while the head portrait URL loads. It also attaches a click that opens the author's profile
     * with an empty source tag.
     */
    private void setCommonViewHoler(ViewHodler holder, final ChatHistoryEntity item) {
        holder.userHeaderImg.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources())
                .setPlaceholderImage(R.drawable.userpic_man_default)
                .setRoundingParams(AHRoundingParams.asCircle()));
        holder.userHeaderImg.setPictureUrl(item.getHeadPortrait());
        holder.userHeaderImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                gotoOtherInfo(item,"");
                
            }
        });
        // The badge, highlight and long-press setup all sit inside this check, so a layout without
        // an imgVip view gets none of them.
        if(holder.imgVip != null){
            
            // Business authorization takes priority over the car-owner level, so an entry with
            // isbusinessauth 1 and level 2 shows the business badge. Levels 1 to 3 each load their
            // own remote icon, and any other case hides the badge.
            if (item.getIsbusinessauth() == 1) {
                holder.imgVip.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources())
                        .setPlaceholderImage(R.drawable.user_icon_business_vip));
                holder.imgVip.setVisibility(View.VISIBLE);
            } else if (item.getCarownerlevels() == 1) {
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo("IconURLConstant.icon_user_level_1");
                holder.imgVip.setPictureUrl("https://files3.autoimg.cn/zrjcpk10/news_new_carlevel1@3x.png", imageInfo);
                holder.imgVip.setVisibility(View.VISIBLE);
            } else if (item.getCarownerlevels() == 2) {
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo("IconURLConstant.icon_user_level_2");
                holder.imgVip.setPictureUrl("https://files3.autoimg.cn/zrjcpk10/news_new_carlevel2@3x.png", imageInfo);
                holder.imgVip.setVisibility(View.VISIBLE);
            } else if (item.getCarownerlevels() == 3) {
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo("IconURLConstant.icon_user_level_3");
                holder.imgVip.setPictureUrl("https://files3.autoimg.cn/zrjcpk10/news_new_carlevel3@3x.png", imageInfo);
                holder.imgVip.setVisibility(View.VISIBLE);
            } else {
                holder.imgVip.setVisibility(View.GONE);
            }
            
            // Highlights the entry whose id equals the constructor's comment id; a zero id
            // highlights nothing, even for an entry whose id is also 0.
            if(mCommentId != 0 && mCommentId == item.getId())
            {
                holder.currentCotent.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.currentCotent.setVisibility(View.GONE);
            }
            
            // Returning true consumes the long press, so a plain click does not also fire on the
            // text.
            holder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
                
                @Override
                public boolean onLongClick(View v) {
                    showMenu(item);
                    return true;
                }
            });
        }
    }

    private void gotoOtherInfo(ChatHistoryEntity item,String from){
        // The numeric user id is turned into a string for the profile screen, together with the
        // name and the source tag.
        ActivityUtils.startUserInfoActivty(mContext, String.valueOf(item.getUserid()), item.getName(), from);
    }
    static class ViewHodler {
        TextView userName;// 用户名已经评论人
        TextView chatContent;// 评论区域
        TextView currentCotent;//当前所点击的评论文字
        AHPictureView imgVip;// 加v
        AHPictureView userHeaderImg;// 用户头像
        TextView commentTime;//评论时间
        
        View blankView;
    }
    
    /**
     * Opens a menu with a single entry. Choosing position 0 writes the comment text to the
     * clipboard through the older text ClipboardManager and shows a short confirmation toast.
     */
    private void showMenu(final ChatHistoryEntity item){
        AHCustomDialog.showMenuDialog(mContext, new String[] { "复制" }, new AHCustomDialog.MenuDialogOnClickListener() {
            
            @Override
            public void onMenuItemClick(String itemName, int menuPos) {
                switch (menuPos) {
                case 0:
                    @SuppressWarnings("deprecation")
                    ClipboardManager cbm = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);// 获取剪贴板管理器
                    cbm.setText(item.getContent());
                    AHCustomToast.makeTextShow(mContext, 0, "已复制剪贴板");
                    break;

                default:
                    break;
                }
                
            }
        });
    }
}
