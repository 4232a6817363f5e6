/*
 * Lists users with avatar, name, description and a follow button, reading from the list given to
 * the constructor or to setEntities. A tap on the follow button is only forwarded to the
 * registered callback with the position and entity. The adapter never changes follow state itself,
 * so the caller must update the entity and rebind, for example through setEntities. The follow
 * button is hidden on the row whose user id equals the logged-in user's id.
 */
package com.calbedor.main.article.platform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class VUserListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this list with its argument, which may be null; getCount then
	 * reports zero rows.
	 */
	private List<VUserInfoEntity> mEntities = new ArrayList<VUserInfoEntity>();
	private Context mContext;

	public VUserListAdapter(Context context, List<VUserInfoEntity> entities) {
		mEntities = entities;
		mContext = context;
	}

	/**
	 * Keeps the given list itself and redraws all rows.
	 */
	public void setEntities(List<VUserInfoEntity> entities) {
		mEntities = entities;
		this.notifyDataSetChanged();
	}

	public List<VUserInfoEntity> getmEntities() {
		return mEntities;
	}

	@Override
	public int getCount() {
		return mEntities == null ? 0 : mEntities.size();
	}

	@Override
	public VUserInfoEntity getItem(int position) {
		// Has no null check; the list view only asks for positions below getCount.
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared between calls and valid only during one getView; click closures capture position and
	 * entity instead.
	 */
	private ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vuser_list_item, null);
			holder.vUserImg = (AHCircularImageView) convertView.findViewById(R.id.vuser_img);
			holder.vUserName = (TextView) convertView.findViewById(R.id.vuser_name);
			holder.vUserDec = (TextView) convertView.findViewById(R.id.vuser_dec);
			holder.vUserContent = (LinearLayout) convertView.findViewById(R.id.vuser_content);
			holder.vUserAttentionStatus = (TextView) convertView.findViewById(R.id.vuser_attention_status);
			holder.vUserAttentionStatusParent = (FrameLayout) convertView
					.findViewById(R.id.vuser_attention_status_parent);
			convertView.setTag(holder);
		}
		convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_list_item));
		final VUserInfoEntity entity = getItem(position);
		// The default avatar is set before any URL load, so a recycled row does not keep the
		// previous user's picture; an empty URL leaves the default.
		holder.vUserImg.setImageDrawable(null);
		holder.vUserImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
		String userPic = entity.getUserPic();
		if (!TextUtils.isEmpty(userPic)) {
			holder.vUserImg.setImageUrl(userPic);
		}
		holder.vUserName.setText(entity.getUserName());
		holder.vUserDec.setText(entity.getUserDesc());
		boolean isAttenttion = entity.isAttention();
		holder.vUserAttentionStatus.setText(isAttenttion ? "已关注" : "+ 关注");
		if (isAttenttion) {
			holder.vUserAttentionStatus.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor10"));
			holder.vUserAttentionStatus.setBackgroundResource(R.drawable.bg_rectangle_dis_bounder);
		} else {
			holder.vUserAttentionStatus.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
			holder.vUserAttentionStatus.setBackgroundResource(R.drawable.bg_rectangle_bounder);
		}

		// Reattached on each bind so the closure holds this row's position and entity.
		holder.vUserAttentionStatusParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback registered, taps are ignored.
				if (mOnClickCallBack != null) {
					mOnClickCallBack.onClickInfo(position, entity);
				}

			}
		});

		// With nobody logged in, the follow button stays visible on every row.
		User user = UserHelper.getUser();
		if (user != null && user.getUserId() == entity.getUserId()) {
			holder.vUserAttentionStatusParent.setVisibility(View.GONE);
		} else {
			holder.vUserAttentionStatusParent.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class ViewHolder {
		public AHCircularImageView vUserImg;
		public TextView vUserName;
		public TextView vUserDec;
		public TextView vUserAttentionStatus;
		public LinearLayout vUserContent;
		public FrameLayout vUserAttentionStatusParent;
	}

	private OnClickCallBack mOnClickCallBack;

	public void setOnClickCallBack(OnClickCallBack mOnClickCallBack) {
		this.mOnClickCallBack = mOnClickCallBack;
	}

	public interface OnClickCallBack {
		public void onClickInfo(int position, VUserInfoEntity entity);
	}
}
