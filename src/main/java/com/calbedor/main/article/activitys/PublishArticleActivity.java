/*
 * A compose screen for a post made of text, up to nine images and a set of labels, which the user
 * either publishes or saves as a local draft. A draft id arrives as an intent extra or a scheme
 * query parameter, and initData refills the text, images and labels from that draft. mImages holds
 * the real image paths. mSelectedImages is the grid's list: the same paths, plus a trailing add
 * tile while there is room. On send, setUpEntity builds entity and a background thread uploads
 * each image, builds a JSON body and hands it to commitArticle. The result comes back through
 * handler on the UI thread, which reports it to ContentPublishManager and on failure saves entity
 * as a draft under draftID.
 */
package com.calbedor.main.article.activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.DragAdapter;
import com.calbedor.main.article.bean.PublishNewEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.bean.UploadImage;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.platform.cpm.ContentPublishManager;
import com.calbedor.main.article.platform.view.TagSelectedPopupWindow;
import com.calbedor.main.article.servant.PublishArticleServant;
import com.calbedor.main.article.servant.UploadServant;
import com.calbedor.main.article.util.DataSourceUtil;
import com.calbedor.main.article.util.ImagesUtils;
import com.calbedor.main.article.util.InputUtil;
import com.calbedor.main.article.view.DragGridView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.common.user.MessageHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BottomAnimationBaseActivity;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishArticleActivity extends BottomAnimationBaseActivity implements View.OnClickListener ,TagSelectedPopupWindow.OnChoiceConfirmListener {

	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_WITH_DATA = 1;
	/* 用来标识请求选择图片功能的 */
	private static final int IMAGE_WITH_DATA = 2;
	/**
	 * Cap on real images; the adapter count used against it also includes the add tile when one is
	 * shown.
	 */
	private static final int MAX_SELECT_NUM = 9;
	/**
	 * Sentinel path put as the last grid cell to open the picker; setUpEntity and the upload
	 * thread strip it before paths are saved or uploaded.
	 */
	private static final String ADD_ITEM_INDEX = "-1";

	private boolean isAdd=false;//是否需要加1；
	/**
	 * Character limit enforced by mTextWatcher.
	 */
	private int MAX_TEXT_SIZE=500;
	private LinearLayout title_layout;
	/**
	 * Set in doTakePhoto as the camera's output target and read back in onActivityResult.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private TextView mCancerTextView;
	private DragAdapter mDragAdapter;
	private HorizontalScrollView hScrollView;
	private ScrollView scrollView;
	private EditText mContentEditText;
	private View mRootView;
	private DragGridView dragGridView;
	private Button addFaceIconBtn;
	/**
	 * Tracks which icon the keyboard toggle shows; it is flipped on each toggle tap and does not
	 * query the real keyboard state.
	 */
	private boolean keyIsVisible=false;
	private RelativeLayout mBottomLayout;

	private View mLineView;
	private View mLineView1;
	private View mLineView3;
	private TextView mSendTextView;

	private TagSelectedPopupWindow mTagSelectPopupWindow;
	//选择的标签集合
	private List<NewsLabelEntity> mSelectedLabelList = new ArrayList<NewsLabelEntity>(6);
	private LinearLayout mLabelSelectLayout;
	private TextView add_lable;

	/**
	 * Handler message codes, separate from the activity request codes even where the numbers
	 * match.
	 */
	private final int UPLOAD_SUCCESS_IMG = 2;
	private final int UPLOAD_FAILED_IMG = 3;
	private final int UPLOAD_NET_ERROR_IMG = 4;
	/**
	 * A no-argument Handler built in a field initializer binds to the looper of the thread
	 * creating the activity, so upload-thread and network-callback results are handled on the UI
	 * thread. Success stores the server id and drops the local draft; both failure codes report
	 * failure and keep the post as a draft.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case UPLOAD_SUCCESS_IMG:
                    ContentPublishManager.isCancelPicText = false;
					if (entity != null){
						// msg.arg1 is the positive id returned by the server, replacing the
						// time-based id setUpEntity gave the entity.
						entity.id = msg.arg1;
					}

					LogUtil.e("publishlog", "发布成功的entity=" + entity.toString());
					ContentPublishManager.getInstance().addPicContent(ContentPublishManager.CODE_UPLOAD_SUCCESS, entity);
					ContentPublishManager.getInstance().deletePicText(draftID);
					// After a successful publish, the local draft row for this id is removed.
					if (DataSourceUtil.isExistRoughdraft(draftID)) {//是草稿
						DataSourceUtil.deleteArticle(draftID);
					}

					// The analytics event is sent only for a logged-in user with a non-zero id.
					if(UserHelper.getUser() != null && UserHelper.getUser().getUserId() != 0)
						publishSuccessPv(UserHelper.getUser().getUserId());
					break;
				case UPLOAD_FAILED_IMG://失败
					ContentPublishManager.getInstance().addPicContent(ContentPublishManager.CODE_UPLOAD_FAILED, entity);
					ContentPublishManager.getInstance().deletePicText(draftID);
					// Same save-as-draft steps as dumpToDraft. setUpEntity deleted any existing
					// row before publishing, so this usually takes the add branch and re-saves
					// under the same draftID.
					if (DataSourceUtil.isExistRoughdraft(draftID)) {//是草稿
						DataSourceUtil.updateArticle2Draft(entity, draftID);
					} else {
						Gson gson = new Gson();
						DataSourceUtil.addArticle2Draft(draftID, gson.toJson(entity));

						if (!isComeFromDraft)
							MessageHelper.insertDraftMessage(1);
						Intent intent = new Intent("com.cublic.autohome.msgcount.action");
						IntentHelper.sendBroadcast(PublishArticleActivity.this, intent);
					}
					break;
				case UPLOAD_NET_ERROR_IMG://网络错误
					// Network errors also show a 2000 ms snackbar anchored to the title bar before
					// the same draft save.
					AHCustomSnackbar.createTextTip(PublishArticleActivity.this, getResources().getString(R.string.network_error_info), title_layout, 2000);
                    ContentPublishManager.getInstance().addPicContent(ContentPublishManager.CODE_UPLOAD_FAILED, entity);
					ContentPublishManager.getInstance().deletePicText(draftID);
					if (DataSourceUtil.isExistRoughdraft(draftID)) {//是草稿
						DataSourceUtil.updateArticle2Draft(entity, draftID);
					} else {
						Gson gson = new Gson();
						DataSourceUtil.addArticle2Draft(draftID, gson.toJson(entity));

						if (!isComeFromDraft)
							MessageHelper.insertDraftMessage(1);
						Intent intent = new Intent("com.cublic.autohome.msgcount.action");
						IntentHelper.sendBroadcast(PublishArticleActivity.this, intent);
					}
                    ContentPublishManager.isCancelPicText = false;
					break;
                default:
                    break;
			}
		};
	};

	/**
	 * Comes from the extra or scheme; getDraftId replaces it with the current millis when missing
	 * or non-numeric, and it then serves as entity id and publishTime.
	 */
	private String draftID;
	/**
	 * True only when initData found an existing draft; it stops a re-save from bumping the draft
	 * message count again.
	 */
	private boolean isComeFromDraft;
	/**
	 * Built on demand by setUpEntity and reused; the handler reads it after publishing.
	 */
	private PublishNewEntity entity;
	/**
	 * Grid contents: mImages plus an optional trailing add tile, rebuilt by updateSelectedImages.
	 */
	private ArrayList<String> mSelectedImages =new ArrayList<String>();
	/**
	 * The real image paths in order; camera, picker and delete actions all edit this list.
	 */
	private ArrayList<String> mImages =new ArrayList<String>();

	/**
	 * Extra key for the draft id; it matches the query parameter name read in handleScheme.
	 */
	private String ID_KEY="draftid";

	private String content;

    public void onSkinChangedActivity() {
	}



    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate so the value is already in place while the base class's
    	// onCreate runs.
    	defaultAnimationEnable=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_article);
        // Must run before the extras are read, because it copies the scheme's draftid into the
        // intent extras under ID_KEY.
        handleScheme();
		Intent intent = getIntent();
		if(intent != null){
			Bundle b = intent.getExtras();
			if(b!=null && b.containsKey(ID_KEY)){//取出草稿id
				draftID =b.getString(ID_KEY);
			}

		}

        // initView must come first: initData writes into the edit text, label layout and grid that
        // it looks up.
        initView();
		initStyle();
        initData();
    }

	@Override
	public void onResume() {
		super.onResume();

		// Each resume resets the toggle to the keyboard-visible state and icon.
		keyIsVisible = true;
		addFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_pulldown);
	}



	private void handleScheme(){
		Intent intent = getIntent();
		if(intent!=null&&intent.getData()!=null) {
			Uri uri = intent.getData();
			if (uri != null && uri.getHost() != null) {
				// For example, a URI with draftid=123 stores "123". Without the parameter, null is
				// stored and draftID stays null.
				String did = uri.getQueryParameter("draftid");
				intent.putExtra(ID_KEY, did);
			}
		}
	}

    /**
     * 初始化View
     */
    private void initView() {
        mRootView=findViewById(R.id.publish_article_root_layout);
		title_layout=(LinearLayout)findViewById(R.id.title_layout);
        mCancerTextView=(TextView)findViewById(R.id.cancer_TextView);
        mSendTextView=(TextView)findViewById(R.id.send_TextView);
        mLineView=findViewById(R.id.ah_comment_line);
        mLineView1=findViewById(R.id.line2);
        mLineView3=findViewById(R.id.line3);

        mContentEditText=(EditText)findViewById(R.id.content_EditText);
		dragGridView=(DragGridView)findViewById(R.id.dragGridView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		hScrollView=(HorizontalScrollView)findViewById(R.id.hScrollView);

		// The watcher trims input beyond MAX_TEXT_SIZE.
		mContentEditText.addTextChangedListener(mTextWatcher);

        mLabelSelectLayout=(LinearLayout) findViewById(R.id.select_lable_layout);
		add_lable=(TextView) findViewById(R.id.add_lable);
		Button mPhotoButton = (Button) findViewById(R.id.btn_take_photo);
		Button mCameraButton = (Button) findViewById(R.id.btn_select_image);
		addFaceIconBtn = (Button) findViewById(R.id.btn_key_board);
		keyIsVisible = true;
		addFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_pulldown);

		add_lable.setOnClickListener(this);
        // All five buttons share this activity as listener; onClick dispatches by view id, not by
        // the variable names here.
        mPhotoButton.setOnClickListener(this);
        mCameraButton.setOnClickListener(this);
        addFaceIconBtn.setOnClickListener(this);
		mCancerTextView.setOnClickListener(this);
		mSendTextView.setOnClickListener(this);

		dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				String item = mDragAdapter.getItem(position);
				// Only the last cell holding the sentinel opens the picker; taps on image cells do
				// nothing here.
				if (position == mDragAdapter.getCount() - 1 && item.equals(ADD_ITEM_INDEX)) {
					selectImageDirectory();
				}
			}
		});


        mTagSelectPopupWindow = new TagSelectedPopupWindow(this);
        // Confirmed choices come back through onChoice.
        mTagSelectPopupWindow.setOnChoiceConfirmListener(this);
        mBottomLayout = (RelativeLayout) findViewById(R.id.publish_add_layout);
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("unchecked")
	public void initData() {
		//是草稿 加载草稿
		if(!TextUtils.isEmpty(draftID)&&DataSourceUtil.isExistRoughdraft(draftID)){
			// Only an id that is non-empty and has a stored draft counts as coming from a draft.
			isComeFromDraft=true;
			try {
				PublishNewEntity entity = DataSourceUtil.getPublishArticle(draftID);
				if (entity != null) {
					mContentEditText.setText(entity.getContent());

					// Restored paths go into mImages and are mirrored into the grid list.
					mImages.addAll(entity.getPaths());//加入本地图片
					mSelectedImages.clear();
					mSelectedImages.addAll(mImages);

					// The add tile is appended only for 1 to 8 restored images; for example, 3
					// paths give 4 cells, and 0 paths give no tile.
					if (!entity.getPaths().isEmpty()&&entity.getPaths().size() < MAX_SELECT_NUM) {
						mSelectedImages.add(ADD_ITEM_INDEX);
					}
					// onChoice clears and refills mSelectedLabelList from the same labels, so its
					// contents end up as the draft's labels.
					mSelectedLabelList.addAll(entity.getLabels());
					onChoice(entity.getLabels());

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else
			isComeFromDraft=false;

        // Later list changes reach the grid through updateSelectedImages, which calls
        // notifyDataSetChanged on this adapter.
        mDragAdapter=new DragAdapter(this,mSelectedImages, new UpdateItemListener());
		dragGridView.setAdapter(mDragAdapter);
    }

	private void selectImageDirectory() {

		// Adapter count includes the add tile, so a full grid of nine images without add mode is
		// refused.
		if(mDragAdapter.getCount() >= MAX_SELECT_NUM && !mDragAdapter.isAdd()){
			AHCustomToast.makeText(this, "您最多只能选择9张图片", Toast.LENGTH_SHORT).show();
		}else {
			Intent intent = new Intent();
			intent.setClass(PublishArticleActivity.this, SelectDirectoryActivity.class);

			// The quota subtracts the add tile from the count. For example, 4 images plus the tile
			// make 5 cells, so 9 - 5 + 1 = 5 more may be picked.
			if (mDragAdapter.getCount() > 0 && mDragAdapter.getCount() < MAX_SELECT_NUM) {
				intent.putExtra("maxSelectNum", MAX_SELECT_NUM - mDragAdapter.getCount() + 1);
			}else if (mDragAdapter.getCount() == MAX_SELECT_NUM&&mDragAdapter.isAdd()) {
				// Eight images plus the tile make 9 cells with add mode on, giving a quota of 1.
				intent.putExtra("maxSelectNum", MAX_SELECT_NUM - mDragAdapter.getCount() + 1);
			}
			else
				intent.putExtra("maxSelectNum", MAX_SELECT_NUM);
			intent.putExtra("maxSelectNum_ToastMessage", MAX_SELECT_NUM);

			startActivityForResult(intent, IMAGE_WITH_DATA);
		}


	}

	private void doTakePhoto() {
		if(mDragAdapter.getCount() >= MAX_SELECT_NUM && !mDragAdapter.isAdd()){
			AHCustomToast.makeText(this, "您最多只能选择9张图片", Toast.LENGTH_SHORT).show();
		}else {
			try {
				// A time-stamped file name gives each shot its own file; the camera app writes the
				// full image there through EXTRA_OUTPUT.
				mCurrentPhotoFile = new File(
						DiskUtil.SaveDir.getSDCARDVcloudImg(),
						"club_" + System.currentTimeMillis() + ".jpg");

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri originalUri = Uri.fromFile(mCurrentPhotoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
				startActivityForResult(intent, CAMERA_WITH_DATA);
			} catch (ActivityNotFoundException e) {
				// Thrown when no activity can handle the capture intent.
				AHCustomToast.makeText(this, "找不到该相片", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The camera case is detected by whether the output file exists, not by resultCode.
		try {
			if (requestCode == CAMERA_WITH_DATA) {
				if (mCurrentPhotoFile == null || !mCurrentPhotoFile.exists()) {
					return;
				}

				int rotate = 0;
				ExifInterface exif = new ExifInterface(mCurrentPhotoFile.getAbsolutePath());
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				// Only the four plain rotation tags map to degrees; mirrored or transposed
				// orientations leave 0.
				switch (orientation) {
					case ExifInterface.ORIENTATION_NORMAL:
						rotate = 0;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
				}

				String imagePath = mCurrentPhotoFile.getAbsolutePath();
				// The rotated, re-encoded copy is added, not the camera's original file.
				String photoPath = saveCacheForRaw(rotate, imagePath);

				mImages.add(photoPath);

			} else if (requestCode == IMAGE_WITH_DATA) {
				if(data!=null) {
					// The picker returns its paths under "selected_image_list"; they go to the end
					// of mImages.
					ArrayList<String> uploadImageUrls = data.getStringArrayListExtra("selected_image_list");
					mImages.addAll(uploadImageUrls);
				}

			}
			// Runs after either branch, and also for any other request code.
			updateSelectedImages();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the grid list from mImages. With 9 images there is no tile and setAdd(false) makes
	 * the selectors refuse more; with 0 images the grid is hidden and the add flag is left as it
	 * was.
	 */
	private void updateSelectedImages() {
		mSelectedImages.clear();
		mSelectedImages.addAll(mImages);
		int size = mSelectedImages.size();
		if (size == 0) {
			dragGridView.setVisibility(View.GONE);
		} else {
			dragGridView.setVisibility(View.VISIBLE);
			if (size < MAX_SELECT_NUM) {
				mSelectedImages.add(ADD_ITEM_INDEX);
				mDragAdapter.setAdd(true);
			}else{
				mDragAdapter.setAdd(false);
			}
		}
		mDragAdapter.notifyDataSetChanged();
	}


	/**
	 * Decodes the file, rotates it when the angle is non-zero, saves a cached copy and recycles
	 * the bitmap. Returns the copy's path, or null if decoding or rotating yields no bitmap. The
	 * upload thread also uses it with angle 0 to make upload copies.
	 */
	private String saveCacheForRaw(int rotate, String imagePath) {

		String photoPath = null;
		Bitmap bm = ImagesUtils.getRawBitmap(imagePath);

		if (bm != null) {
			if (rotate != 0) {
				bm = ImagesUtils.rotate(rotate, bm);
			}

			if (bm != null) {
				photoPath = ImagesUtils.saveCacheForRaw(bm);
				if(!bm.isRecycled()){
					bm.recycle();
				}
			}
		}
		return photoPath;
	}
    @Override
    public void onChoice(List<NewsLabelEntity> choiceList) {
        // Replaces the selection and rebuilds one chip per label. The visibility update below runs
        // only for a non-empty choice, so an empty choice removes the chips but leaves visibility
        // unchanged.
        mSelectedLabelList.clear();
		mSelectedLabelList.addAll(choiceList);
        if (mLabelSelectLayout.getChildCount() > 0) {
            mLabelSelectLayout.removeAllViews();
        }
        if (choiceList != null && !choiceList.isEmpty()) {
            for (final NewsLabelEntity selectedLabel : choiceList) {
                final RelativeLayout labelItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.selected_lable_item, null);
                TextView nameTV = (TextView) labelItem.findViewById(R.id.selected_lable_item_name);
                ImageView delImg = (ImageView) labelItem.findViewById(R.id.selected_lable_item_delete);
				delImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_delete_gray));
				nameTV.setTextColor(getResources().getColor(R.color.textcolor010));
                nameTV.setText(selectedLabel.name);
                // The label id on the delete icon lets the click find the matching entry in
                // mSelectedLabelList.
                delImg.setTag(selectedLabel.id);
                delImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLabelSelectLayout.removeView(labelItem);
                        // Deleting removes the chip view and the first selected label with that
                        // id; later duplicates stay.
                        for (int i = 0; i < mSelectedLabelList.size(); i ++) {
                            NewsLabelEntity l = mSelectedLabelList.get(i);
                            if (l.id == (Integer) v.getTag()) {
                                mSelectedLabelList.remove(i);
                                break;
                            }
                        }
                    }
                });
                mLabelSelectLayout.addView(labelItem);
            }

            if (mSelectedLabelList.isEmpty()) {
                mLabelSelectLayout.setVisibility(View.GONE);
            } else {
                mLabelSelectLayout.setVisibility(View.VISIBLE);
                // Posted so the scroll runs after layout has measured the newly added chips.
                hScrollView.post(new Runnable() {
                    @Override
                    public void run() {
						// 滚动到最右侧
						hScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.cancer_TextView:
				cancel();
                break;
            case R.id.send_TextView:
				// Checks run in order: empty text, whitespace-only text, no label, then a
				// non-empty user token. With no user at all, nothing happens.
				content = mContentEditText.getText().toString();
				if (TextUtils.isEmpty(content)) {
					AHCustomToast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(content.trim())){
					AHCustomToast.makeText(this, "内容为空格哦", Toast.LENGTH_SHORT).show();
					break;
				} else if (mSelectedLabelList.isEmpty()) {
                    AHCustomToast.makeText(this, "您还未选择标签", Toast.LENGTH_SHORT).show();
                } else if (UserHelper.getUser() != null) {
                    if(TextUtils.isEmpty(UserHelper.getUser().getUserToken())) {
                        AHCustomToast.makeText(this, "无效的登录", Toast.LENGTH_SHORT).show();
                    }else {
                        if (keyIsVisible) {
                            InputUtil.hideKeyboard(mContentEditText);
                        }
                        // The activity finishes first; publishing then continues on its own thread
                        // and through handler.
                        finish();
                        publicArticle();
                    }
                }
				break;
			case R.id.add_lable:
				mTagSelectPopupWindow.showAtWindowBottom(mSelectedLabelList);
				break;
			case R.id.btn_take_photo:
				doTakePhoto();
				break;
			case R.id.btn_select_image:
				selectImageDirectory();
				break;
			case R.id.btn_key_board:
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard, and the flag and icon are flipped to match.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				if (!keyIsVisible) {
					keyIsVisible = true;
					addFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_pulldown);
				} else {
					keyIsVisible = false;
					addFaceIconBtn.setBackgroundResource(R.drawable.bar_btn_icon_keyboard_up);
				}
				break;
				default:
					break;

		}
	}

	/**
	 * Empty here means empty text, no labels and no grid cells; whitespace counts as content. A
	 * reopened draft is deleted when emptied, otherwise re-saved, and returns RESULT_OK. A new
	 * post with content asks first.
	 */
	private void cancel(){
		InputUtil.hideKeyboard(mContentEditText);
		content = mContentEditText.getText().toString();
		if(isComeFromDraft){
			if(TextUtils.isEmpty(content)&&mSelectedLabelList.isEmpty()&& mSelectedImages.isEmpty()){
				DataSourceUtil.deleteArticle(draftID);
			}else{
				setUpEntity();
				dumpToDraft();
			}
			goBack();
		}else{
			if(TextUtils.isEmpty(content)&& mSelectedLabelList.isEmpty()&& mSelectedImages.isEmpty()){
				finish();
			}else{
				confirmGoBack();
			}
		}
	}


	private void confirmGoBack() {
		// The entity is built before the dialog, so the tile is already removed from
		// mSelectedImages. Save writes it as a draft; cancel just finishes.
		setUpEntity();
		AHCustomDialog.showOKAndCancelDialog(this, "温馨提示", "尚未发送，是否保存到草稿箱？", "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dumpToDraft();
				goBack();
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void goBack() {
		// Returns RESULT_OK to the caller, unlike the paths that only call finish.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Adding a new draft also bumps the draft message count, unless the screen was opened from that
	 * draft, and broadcasts the change. Updating an existing draft does neither.
	 */
	private void dumpToDraft() {
		if (DataSourceUtil.isExistRoughdraft(draftID)) {//是草稿
			DataSourceUtil.updateArticle2Draft(entity, draftID);
		} else {
			Gson gson = new Gson();
			// New drafts are stored as the Gson JSON of the entity.
			String json = gson.toJson(entity);
			DataSourceUtil.addArticle2Draft(draftID, json);

			if (!isComeFromDraft)
				MessageHelper.insertDraftMessage(1);
			Intent intent = new Intent("com.cublic.autohome.msgcount.action");
			IntentHelper.sendBroadcast(PublishArticleActivity.this, intent);
		}
	}


	/**
	 * Any existing draft row for draftID is deleted first, so a later dumpToDraft finds no row and
	 * adds it again under the same id. draftID is parsed with Long.valueOf for both id and
	 * publishTime, so getDraftId replaces a non-numeric id from the scheme before that.
	 */
	private void setUpEntity(){
		if(DataSourceUtil.isExistRoughdraft(draftID)){
			DataSourceUtil.deleteArticle(draftID);
		}
		getDraftId();
		if(entity==null)
			entity=new PublishNewEntity();
		//保存到本地
		entity.setType(1);
		entity.setTitle("");
		entity.setContent(mContentEditText.getText().toString());
		// The tile is removed from the grid list itself, so the paths hold only real images.
		if(mSelectedImages.contains(ADD_ITEM_INDEX)){
			mSelectedImages.remove(ADD_ITEM_INDEX);
		}
		entity.setPaths(mSelectedImages);
		entity.setLabels(mSelectedLabelList);
		entity.id = Long.valueOf(draftID);
		entity.publishTime=Long.valueOf(draftID);
	}

	private void publicArticle(){
        // The flag is set before anything else; both the thread and commitArticle proceed only
        // while it is true. The handler sets it back to false on success and on network error.
        ContentPublishManager.isCancelPicText = true;
		setUpEntity();
        // CODE_START is reported on the UI thread before the upload thread starts.
        ContentPublishManager.getInstance().addPicContent(ContentPublishManager.CODE_START, entity);
		new Thread() {
			@Override
			public void run() {

				if (ContentPublishManager.isCancelPicText) {//未取消发文
					// Offline with no images fails at once. With images, the upload is tried, and
					// a failed transfer shows up as a null result below.
					if (!NetUtil.CheckNetState()&&mSelectedImages.isEmpty()) {
						handler.sendEmptyMessage(UPLOAD_NET_ERROR_IMG);
					} else {
						List<UploadImage> imgPaths=new ArrayList<UploadImage>();
						UploadServant uploadServant = new UploadServant();
						//如果存在拍照按钮则移除
						if(!mSelectedImages.isEmpty()&&mSelectedImages.contains(ADD_ITEM_INDEX)){
							mSelectedImages.remove(ADD_ITEM_INDEX);
						}
						try {
							for (String path : mSelectedImages) {
								// Each image is re-encoded with angle 0 before upload, so camera
								// photos, already re-encoded once, are encoded a second time.
								String samllPath =saveCacheForRaw(0, path);
								List<UploadImage> sub_imgPaths = uploadServant.uploadImage(UserHelper.getUser().getUserToken(), samllPath);
								// The first failed image aborts the whole post as a failure, and
								// images already uploaded are not used.
								if (sub_imgPaths == null) {//如果中途有图片传输失败 图片就返回空
									handler.sendEmptyMessage(UPLOAD_FAILED_IMG);
									return;
								} else {
									imgPaths.addAll(sub_imgPaths);
								}
							}
							// Body shape, for example
							// {"Text":"hi","Images":["u1"],"TagIds":[3,7]}; Images is left out
							// when there are none, while TagIds is always present.
							JSONObject jVideoObject = new JSONObject();
							jVideoObject.put("Text", entity.getContent());
							if(!imgPaths.isEmpty()){
								JSONArray imgarr = new JSONArray();
								for (UploadImage path : imgPaths) {
									imgarr.put(path.getUrl());
								}
								jVideoObject.put("Images", imgarr);
							}
							JSONArray tagArr = new JSONArray();
							for (NewsLabelEntity label : entity.getLabels()) {
								tagArr.put(label.id);
							}
							jVideoObject.put("TagIds", tagArr);
							commitArticle(jVideoObject.toString());
						} catch (JSONException e) {
							handler.sendEmptyMessage(UPLOAD_FAILED_IMG);
							e.printStackTrace();
						} catch (IOException e) {
							handler.sendEmptyMessage(UPLOAD_FAILED_IMG);
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

	private void commitArticle(String textImageInfo){
		try {
			// The flag is checked again right before the request is sent.
			if(ContentPublishManager.isCancelPicText){
				PublishArticleServant publishServant = new PublishArticleServant();
				publishServant.setRetryPolicyEnable(false);
				publishServant.publishArticle(textImageInfo, new ResponseListener<Result<Integer>>() {
					@Override
					public void onReceiveData(Result<Integer> data, EDataFrom dataFrom, Object cookie) {
						//发布成功
						if(data.returncode == 0 && data.getResult() > 0){
							Message msg = new Message();
							msg.what = UPLOAD_SUCCESS_IMG;
							msg.arg1 = data.getResult();
							handler.sendMessage(msg);
						}else {
							handler.sendEmptyMessage(UPLOAD_FAILED_IMG);
						}
					}

					@Override
					public void onFailure(AHError error, Object cookie) {
						// Transport failures go down the network-error path, with its snackbar and
						// draft save.
						handler.sendEmptyMessage(UPLOAD_NET_ERROR_IMG);
						super.onFailure(error, cookie);
					}
				});
			}
		} catch (Exception e) {
			// Any exception thrown while building or sending the request is treated as a network
			// error.
			handler.sendEmptyMessage(UPLOAD_NET_ERROR_IMG);
			e.printStackTrace();
		}
	}

	/**
	 * The adapter calls this with a path taken off the grid; the first equal entry in mImages is
	 * removed and the grid is rebuilt. Null is ignored.
	 */
	public class UpdateItemListener implements DragAdapter.IUpdateGridViewItemListener{

		@Override
		public void updateItem(String item) {
			if(item!=null){
				mImages.remove(item);
				updateSelectedImages();
			}
		}
	}


    private void initStyle() {
        // Colors are applied in code after the layout is inflated.
        mContentEditText.setBackgroundColor(getResources().getColor(R.color.bgcolor01));
        mContentEditText.setTextColor(getResources().getColor(R.color.textcolor002));
		mContentEditText.setHintTextColor(getResources().getColor(R.color.textcolor006));
    }

	/**
	 * An empty, missing or non-numeric id becomes the current time in milliseconds, which makes it numeric for
	 * setUpEntity.
	 */
	private String getDraftId(){
		if(draftID==null){
			draftID=""+System.currentTimeMillis();
		}else if(draftID.equals("")){
			draftID=""+System.currentTimeMillis();
		}else{
			try {
				// Parsed only to validate; the value is discarded. For example, "abc" becomes the
				// current millis.
				Long.valueOf(draftID);
			} catch (NumberFormatException e) {
				draftID=""+System.currentTimeMillis();
			}
		}
		return draftID;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open label popup first, otherwise it goes through cancel. Returning true
		// keeps the default back handling from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mTagSelectPopupWindow != null && mTagSelectPopupWindow.isShowing()){
				mTagSelectPopupWindow.close();
			}else
				cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	TextWatcher mTextWatcher=new TextWatcher() {

		// Holds the latest text from onTextChanged for the length check in afterTextChanged.
		CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Over 500 characters, a toast is shown and a LengthFilter is installed that stays for
			// later typing. The text is cut to its first 500 characters with the cursor at the
			// end; for example, a paste making 520 keeps the first 500. setText re-enters the
			// watcher, but at exactly 500 the check fails and it stops.
			if(temp.length()>MAX_TEXT_SIZE){
				AHCustomToast.makeText(PublishArticleActivity.this, "文字描述不能超过500字", Toast.LENGTH_SHORT).show();
				//限制文本长度
				mContentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_TEXT_SIZE) });
				String srcStr = mContentEditText.getText().toString();
				srcStr = srcStr.substring(0, MAX_TEXT_SIZE);
				mContentEditText.setText(srcStr);
				//设置光标在最后
				mContentEditText.setSelection(MAX_TEXT_SIZE);
			}
		}
	}
	;


	/**
	 * Posts the publish-success analytics event with the user id and a fixed typeid of "2".
	 */
	private void publishSuccessPv(int UserId){
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("userid", UserId+"", 1);
		params.put("typeid", "2", 2);
		UmsAnalytics.postEventWithSpecialParams("articleinfo_distribution_success",params);
	}

}
