// Stand-in for the maker's mainlib UserHeadCardView: the user-head card (a title row with an
// "all" link, then a horizontal row of users: avatar, name, fans; a tap reports the user).
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardData;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardEntity;

public class UserHeadCardView extends BaseCardView {
    /** A tap on one user of the row. */
    public interface HeadViewOnClickListener {
        void onClick(int position, UserHeadCardData item);
    }

    private UserHeadCardViewHolder mViewHolder;

    public UserHeadCardViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new UserHeadCardViewHolder(getContext());
            addView(mViewHolder.root);
        }
        return mViewHolder;
    }

    public static class UserHeadCardViewHolder {
        final LinearLayout root;
        private final LinearLayout titleLayout;
        private final TextView title;
        private final TextView extend;
        private final LinearLayout users;
        private HeadViewOnClickListener listener;

        UserHeadCardViewHolder(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            titleLayout = new LinearLayout(context);
            title = new TextView(context);
            extend = new TextView(context);
            titleLayout.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            titleLayout.addView(extend);
            root.addView(titleLayout);
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            users = new LinearLayout(context);
            scroll.addView(users);
            root.addView(scroll);
        }

        public void setOnClickListener(HeadViewOnClickListener listener) {
            this.listener = listener;
        }

        public View getTitleLayout() {
            return titleLayout;
        }

        public void setUsersData(UserHeadCardEntity entity) {
            users.removeAllViews();
            if (entity == null) {
                return;
            }
            title.setText(entity.getTitle());
            extend.setText(entity.getExtend());
            Context context = users.getContext();
            for (int i = 0; i < entity.getUserHeadCardDatas().size(); i++) {
                final int position = i;
                final UserHeadCardData item = entity.getUserHeadCardDatas().get(i);
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                AHPictureView head = new AHPictureView(context);
                head.setPictureUrl(item.getUser_img());
                cell.addView(head);
                TextView name = new TextView(context);
                name.setText(item.getUser_name());
                cell.addView(name);
                TextView fans = new TextView(context);
                fans.setText(item.getUser_fans());
                cell.addView(fans);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(position, item);
                        }
                    }
                });
                users.addView(cell);
            }
        }
    }

    public UserHeadCardView(android.content.Context context) {
        super(context);
    }

    public UserHeadCardView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public UserHeadCardView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
