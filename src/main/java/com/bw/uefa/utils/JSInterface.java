/*
 * Connects JavaScript in a WebView page to native screens: each @JavascriptInterface method starts
 * an activity from the Context given at construction. startVideo first asks the video manager for
 * a stream address and opens the player from its callback, or sends the user to the login page.
 */
package com.bw.uefa.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.activity.BusinessActivity;
import com.bw.uefa.activity.LoginPage;
import com.bw.uefa.activity.PlayerPagerActivity;
import com.bw.uefa.activity.ShowGirlActivity;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.manager.WatchVideoManager;

import java.util.HashMap;

public class JSInterface {

	private Context mContext; 

	/**
	 * Both managers are read from the application singleton when the object is built, so that
	 * singleton must exist first.
	 */
	private UserManager mUserManager=GamecombApp.getInstance().getUserManager();
	private WatchVideoManager mVideoManager=GamecombApp.getInstance().getWatchVideoManager();
	public JSInterface(Context context){
		mContext=context;
	}

	//打开商营地址
	@JavascriptInterface
	public void showBusiness(){
		Intent intent=new Intent(mContext,BusinessActivity.class);
		// Every Intent here sets NEW_TASK because the stored Context need not be an Activity, and
		// starting an activity from a non-Activity context requires the flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	//打开美女视频页面
	@JavascriptInterface
	public void showGirlVideo(String url){
		Intent intent=new Intent(mContext, ShowGirlActivity.class);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	//获取直播地址并打开播放页，未登录时跳转登录页
	@JavascriptInterface
	public void startVideo(final String gameId, final String gameName){
		// A null video manager is handled like a missing login. gameId must parse as an int, or
		// Integer.valueOf throws before any request is made.
		if(mVideoManager!=null&&mUserManager.isAlreadyLogin()){
			mVideoManager.getVideoUrl(mContext, Integer.valueOf(gameId),mUserManager.getUser().getId(), 1, new WatchVideoManager.WatchVideoNotifyResult(){

				@Override
				public void notifyResult(String result, HashMap<String, String> resultMap) {
					// Only result "0" opens the player. On success the map must hold a numeric
					// fee, because Integer.valueOf fails on null or on non-digits.
					if(result.equals("0")){
						Intent intent=new Intent(mContext,PlayerPagerActivity.class);
						intent.putExtra("videourl", resultMap.get("videourl"));
						intent.putExtra("videofee", Integer.valueOf(resultMap.get("fee")));
						intent.putExtra("gameid", gameId);
						intent.putExtra("gamename", gameName);
						intent.putExtra("sharetitle", resultMap.get("sharetitle"));
						intent.putExtra("shareDsc", resultMap.get("shareDsc"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}else{
						ToastKit.show(mContext, "获取直播地址失败");
					}

				}

			});
		}else{
			Intent intent=new Intent(mContext, LoginPage.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			ToastKit.show(mContext, "请先登录");
		}

	}
}
