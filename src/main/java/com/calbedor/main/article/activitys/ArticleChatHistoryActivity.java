/*
 * Shows the chat history behind one comment by hosting a ChatHistoryFragment under a top bar whose
 * left button finishes the page. Its inputs always arrive as intent extras read in onCreate.
 * invoke() writes them directly. A deep link with host "chatdetail" has handleSchemeJump copy its
 * query parameters into the same extras first. startChatHistoryActivity does not open this page:
 * it builds a dialogue URI and launches it through an ACTION_VIEW intent that carries that URI as
 * its url query parameter.
 */
package com.calbedor.main.article.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.main.article.R;
import com.calbedor.main.article.fragment.ChatHistoryFragment;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;

/**
 * 吐槽对话历史Activity 
 */
public class ArticleChatHistoryActivity extends BaseFragmentActivity{
	
	/** 
	 * 文章
	 */
	public static final String CHAT_HISTORY_ARTICLE_TYPE = "1";
	/** 
	 * 公告
	 */
	public static final String CHAT_HISTORY_BULLETIN_TYPE = "5";
	/** 
	 * 视频
	 */
	public static final String CHAT_HISTORY_VIDEO_TYPE = "3";
	/** 
	 * 话题
	 */
	public static final String CHAT_HISTORY_TOPIC_TYPE = "6";
	
	private ArticleNavigationBar mTopbarLayout;
	private ChatHistoryFragment chatHistoryFragment;
	
	//参数
	private static final String PARAM_COMMENTID = "commentid";
	/**
	 * These keys name both the extras that onCreate reads and the query parameters that
	 * handleSchemeJump reads, so renaming one changes both paths.
	 */
	private static final String PARAM_USERID = "userid";
	private static final String PARAM_TAGET_USERID = "targetuserid";
	private static final String PARAM_APPID = "appid";
	private static final String PARAM_NEWSID = "newsid";
	private static final String PARAM_TYPE = "type";
	private static final String PARAM_TP = "tp";
	
	private final String TAG = "ArticleChatHistoryActivity";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.article_chat_history_activity);
		// This must run before the extras are read below, because it rewrites getIntent()'s extras
		// from the URI.
		if(getIntent() != null && getIntent().getData() != null){
			handleSchemeJump();
		}
		initView();
		initEvent();
		// Missing int extras fall back to 0 and missing strings to null; invoke never sets tp, so
		// tp stays null on that path.
		int commentId = getIntent().getIntExtra(PARAM_COMMENTID, 0);
		int commentUserId = getIntent().getIntExtra(PARAM_USERID, 0);
		int sourceUserId = getIntent().getIntExtra(PARAM_TAGET_USERID, 0);
		int appId = getIntent().getIntExtra(PARAM_APPID, 0);
		String tp = getIntent().getStringExtra(PARAM_TP);
		String newsid = getIntent().getStringExtra(PARAM_NEWSID);
		String type = getIntent().getStringExtra(PARAM_TYPE);
		chatHistoryFragment = new ChatHistoryFragment();
		chatHistoryFragment.setChatHistoryData(commentId, commentUserId, sourceUserId, appId, tp);
		chatHistoryFragment.setPvParams(newsid, type);
		// replace swaps out whatever fragment sits in fragment_content, and
		// commitAllowingStateLoss lets the commit go through even after the state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, chatHistoryFragment).commitAllowingStateLoss();
	}
	
	private void initView(){
		mTopbarLayout = (ArticleNavigationBar) findViewById(R.id.common_topbar_layout);
		mTopbarLayout.init(1);
		mTopbarLayout.setTitleText("历史对话");
	}
	
	private void initEvent(){
		mTopbarLayout.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 外部启动对话详情页
	 * @param context
	 */
	public static void startChatHistoryActivity(Context context ,int commentId, int userId, int targetUserId, int appId,String newsId){
		if(context != null){
			// For example, commentId 12, userId 7, targetUserId 9 and appId 3 give commentid=12,
			// targetuid=9, userid=7 and fromtype=3, with newsId sent as dialogueId.
			Uri rnUri = Uri.parse("rn://News_ArticleRN/ACDialogueHistory")
					.buildUpon()
					.appendQueryParameter("commentid", "" + commentId)
					.appendQueryParameter("targetuid", "" + targetUserId)
					.appendQueryParameter("userid", ""+ userId)
					.appendQueryParameter("dialogueId", newsId)
					.appendQueryParameter("fromtype", "" + appId)
					.build();
			startRNBrowser(context, rnUri.toString());
		}
	}

	/**
	 * 启动对话详情页（本页）：参数经 extras 传入，onCreate 按同名键读取
	 */
	public static void invoke(Context context, int commentId, int userId, int targetUserId, int appId, String newsId, String type){
		if(context != null){
			Intent intent = new Intent(context, ArticleChatHistoryActivity.class);
			intent.putExtra(PARAM_COMMENTID, commentId);
			intent.putExtra(PARAM_USERID, userId);
			intent.putExtra(PARAM_TAGET_USERID, targetUserId);
			intent.putExtra(PARAM_APPID, appId);
			intent.putExtra(PARAM_NEWSID, newsId);
			intent.putExtra(PARAM_TYPE, type);
			context.startActivity(intent);
		}
	}

    /**
     * 启动RN内页
     * @param context
     * @param url
     */
    private static void startRNBrowser(Context context, String url) {
    	if (context != null){
			// The whole RN URI becomes one query value, so appendQueryParameter percent-encodes
			// its own ?, & and = characters.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://rninsidebrowser").buildUpon()
					.appendQueryParameter("url", url) //url地址
					.build()
			);
			IntentHelper.startActivity(context,intent);
		}
    }
    
    @Override
	public void onSkinChangedFragmentActivity() {
		
	}
	
	private void handleSchemeJump() {
    	Intent intent = getIntent();
        Uri data = intent.getData();
        LogUtil.d(TAG, "ArticleChatHistoryActivity--scheme: " + data);
        // Only host "chatdetail" is handled; any other host leaves the extras untouched, so
        // onCreate sees 0 and null defaults.
        if(data != null && data.getHost() != null && data.getHost().equals("chatdetail")){
        	String commentId = data.getQueryParameter(PARAM_COMMENTID);
        	String userId = data.getQueryParameter(PARAM_USERID);
        	String targetUserId = data.getQueryParameter(PARAM_TAGET_USERID);
        	String appId = data.getQueryParameter(PARAM_APPID);
        	String newsId = data.getQueryParameter(PARAM_NEWSID);
        	String type = data.getQueryParameter(PARAM_TYPE);
        	String tp = data.getQueryParameter(PARAM_TP);
            try {
            	// Each id is parsed on its own; a missing or non-numeric value leaves only that
            	// id unset, and the remaining ids, newsid, type and tp are still copied.
            	putIntExtra(intent, PARAM_COMMENTID, commentId);
            	putIntExtra(intent, PARAM_USERID, userId);
            	putIntExtra(intent, PARAM_TAGET_USERID, targetUserId);
            	putIntExtra(intent, PARAM_APPID, appId);
            	intent.putExtra(PARAM_NEWSID,newsId);
            	// A missing or empty type, and likewise tp, defaults to CHAT_HISTORY_ARTICLE_TYPE
            	// ("1").
            	if(TextUtils.isEmpty(type))
            		type = CHAT_HISTORY_ARTICLE_TYPE;
            	intent.putExtra(PARAM_TYPE,type);
            	if(TextUtils.isEmpty(tp))
            		tp = CHAT_HISTORY_ARTICLE_TYPE;
            	intent.putExtra(PARAM_TP,tp);
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
    }

	/**
	 * "42" stores 42, while null or "abc" makes Integer.valueOf throw NumberFormatException. That
	 * exception is caught and the key is left unset, so getIntExtra later returns 0.
	 */
	private static void putIntExtra(Intent intent, String key, String value) {
		try {
			intent.putExtra(key, Integer.valueOf(value));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
