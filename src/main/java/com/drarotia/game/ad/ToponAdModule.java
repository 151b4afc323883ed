/*
 * Bridges game requests (the j2n methods) to ad SDKs and reports back to the game through the
 * inherited n2j methods. For reward video, j2nLoadVideoAd either reuses a ready, unshown ad, waits
 * on a load that is still in progress, or calls loadVideoAdReward. That method resets shared state
 * via resetVideoAd, builds an ATRewardVideoAd and attaches a listener whose callbacks update the
 * flags and send load, show and result reports plus trace events. j2nShowVideoAd records the
 * position, extra info and ask time in fields the listener reads, then shows the ad.
 * loadVideoAdFull follows the same pattern with TTAdNative full-screen video and its own set of
 * fields.
 */
package com.drarotia.game.ad;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.drarotia.game.AppConfig;
import com.drarotia.game.BbgApplication;
import com.drarotia.game.trace.VideoSessionState;
import com.drarotia.game.utils.BbgUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Date;
import java.util.HashMap;

public class ToponAdModule extends  AdModule{
	
	/**
	 * Log tag used for every Log.d call in this class.
	 */
	static String TAG = "AdModuleTT";
	
	/**
	 * Set to true on the first download-progress callback from an express ad; nothing shown here
	 * sets it back to false.
	 */
	private boolean mHasShowDownloadActive = false;

	private ATRewardVideoAd mRewardVideoAd;
	private TTFullScreenVideoAd mttFullVideoAd;
	private TTAdNative mTTAdNative;
	
	private TTNativeExpressAd mTTAd;
	
	/**
	 * Milliseconds that an in-progress reward load blocks a new load request before it is treated
	 * as stale.
	 */
	private int loadTimeout = 4000;
	
	private boolean mVideoAdShowed = false;   //广告是否被弹出过
	private boolean mVideoAdResultCall = false; //视频广告回调
	/**
	 * Set by resetVideoAd when a load starts; used both for the stale-load check and for the
	 * elapsedTime sent on load success or failure.
	 */
	private Date mVideoAdLoadStart = null;
	private Date mVideoAdPlayStart = null;
	/**
	 * Joined with userId as "userId_askTime" to form the key for every video session trace event.
	 */
	private Long mVideoAdAskTime = 0L;
	private boolean mVideoAdOnLoad = false; //视频广告正在加载
	/**
	 * Set only by onReward and sent as the reward flag of the result when the ad closes.
	 */
	private boolean mVideoReward = false;  
	
	
	/**
	 * Static, so it is shared by all instances and overwritten on each j2nShowVideoAd. Until the
	 * first show, trace names use this default, e.g. "videoAd_999_7".
	 */
	static String showVideoPos = "999";
	static String showVideoExtraInfo = "";
	
	private boolean mVideoFullShowed = false;   //广告是否被弹出过
	private boolean mVideoFullResultCall = false; //全屏视频广告回调
	private Date mVideoFullLoadStart = null;
	private Date mVideoFullPlayStart = null;
	/**
	 * Milliseconds from onAdShow to complete or skip; passed to n2jShowVideoFullResult on close.
	 */
	private long mVideoFullPlayTime = 0;
	private boolean mVideoFullPlayEnd = false;
	private Long mVideoFullAskTime = 0L;
	private boolean mVideoFullOnLoad = false; //全屏视频广告正在加载
	
	static String showVideoFullPos = "";
	static String showVideoFullExtraInfo = "";
	

	private View mBannerView = null;
	private boolean mBannerShow = false;
	

	public ToponAdModule(Application app){
		super(app);
	}
	
	@Override
	public void initInMainActivity(Context context) {
		super.initInMainActivity(context);

		//SDK未开启时不初始化
		if(AppConfig.FLAG_TOPON_SDK == false)return;
		
		// Init errors are caught and only logged, so initInMainActivity never throws from here.
		try{
			ATSDK.init(context.getApplicationContext(),AppConfig.TOPON_SDK_APPID, AppConfig.TOPON_SDK_APPKEY);
		}catch(Exception er){
			Log.d(TAG,"TOPON|init err:");
			Log.d(TAG,er.getMessage());
		}
		
	}


	@Override
	protected void j2nLoadVideoFull(String userId,String posID,String extraInfo,String jsAskTimestamp) {
	}

	@Override
	protected void j2nLoadVideoAd(String userId,String posID,String extraInfo,String jsAskTimestamp) {
		
		// Becomes 1 only when a pending load has gone stale; that blocks reuse of a ready ad and
		// forces a fresh load.
		int timeOut  = 0;
		
		//上一次加载未超时则不重复加载
		if(mVideoAdOnLoad == true){
			// If a load is marked pending but has no start time, the request is dropped and no
			// result is sent.
			if(mVideoAdLoadStart == null)return;
			// Example: a load started at t=0 and a request arrives at t=4500 ms; 4500 > 4000 gives
			// timeOut=1 and a new load. At t=3000 the method returns and the game gets no reply.
			if(new Date().getTime() - mVideoAdLoadStart.getTime() > loadTimeout){
				timeOut = 1;
			}else{
				return;
			}
		}
		
		// A ready ad that has not been shown is reported as loaded right away, with no new SDK
		// request.
		if(mRewardVideoAd != null && mRewardVideoAd.isAdReady() && mVideoAdShowed == false && timeOut == 0){
			n2jLoadVideoAdResult(true,0,"视频加载成功",extraInfo);
			return;
		}
		
		loadVideoAdReward(posID,1,userId,extraInfo,jsAskTimestamp);
	}
	
	@Override
	protected void j2nHideBanner(int bannerId) {
	}

	@Override
	protected void j2nShowBanner(int width,int height,String bannerCode,int bannerId,int y) {
	}

	/**
	 * Creates a new reward ad for the code ID, resets per-load state, registers callbacks that
	 * capture this request's userId and extraInfo, then loads it or reports it ready. Reports from
	 * later shows use this extraInfo, not the one passed to j2nShowVideoAd.
	 */
	private void loadVideoAdReward(final String CodeID,final int orientation,final String userId,final String extraInfo,final String jsAskTimestamp) {

		String newCodeID = CodeID;
		
		//未指定代码位时使用默认代码位
		if("".equals(CodeID)){
			newCodeID = AppConfig.TOPON_SDK_REWARD_CODE;
		}
		
		
		final ATRewardVideoAd mAd = new ATRewardVideoAd(mMainActivityContext, newCodeID);

		Log.d(TAG,"N2J_TT_LoadVideoAd|Start");
		n2jShowVideoAdEvent("startload",extraInfo);
		
		// Sets mRewardVideoAd to null and marks a load as pending. The play callbacks below act
		// only once mRewardVideoAd is non-null again, after the assignment at the end of this
		// method.
		resetVideoAd();

		if(BbgApplication.traceModule != null){
			// Trace suffixes follow the ad's lifecycle: _7 load start, _8 loaded, _9 load failed,
			// _5 play start.
			BbgApplication.traceModule.bbgEvent("videoAd_"+showVideoPos+"_7",null,showVideoExtraInfo,userId);
		}
		
		mAd.setAdListener(new ATRewardVideoListener() {

			@Override
			public void onRewardedVideoAdLoaded() {
				// Clearing the pending flag lets the next j2nLoadVideoAd reuse this ad or start
				// another load.
				mVideoAdOnLoad = false;
				
				n2jLoadVideoAdResult(true,0,"视频加载成功",extraInfo);
				
				if(BbgApplication.traceModule != null){
					if(mVideoAdLoadStart != null){
						// Time since resetVideoAd, e.g. a load started 1200 ms ago reports
						// elapsedTime 1200.
						final long elapsedTime = new Date().getTime() - mVideoAdLoadStart.getTime();
						BbgApplication.traceModule.bbgEvent("videoAd_"+showVideoPos+"_8",new HashMap<String, Object>() {
							{
								 put("elapsedTime", elapsedTime);
			
							}
						},showVideoExtraInfo,userId);
					}
					
				}
				
				Log.d(TAG,"N2J_TT_LoadVideoAd|Cached");
			}

			@Override
			public void onRewardedVideoAdFailed(AdError adError) {
				mVideoAdOnLoad = false;

				Log.d(TAG,"N2J_TT_LoadVideoAd|LoadErr:"+Integer.toString(adError.getCode())+"|msg:"+adError.getDesc());

				if(BbgApplication.traceModule != null){
					if(mVideoAdLoadStart != null){
						final long elapsedTime = new Date().getTime() - mVideoAdLoadStart.getTime();
						BbgApplication.traceModule.bbgEvent("videoAd_"+showVideoPos+"_9",new HashMap<String, Object>() {
							{
								 put("elapsedTime", elapsedTime);
			
							}
						},showVideoExtraInfo,userId);
					}
					
				}
				
				// The reward path reports load failure with code -1; the full-screen path uses 0.
				n2jLoadVideoAdResult(false,-1,adError.getDesc(),extraInfo);

			}

			@Override
			public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
				Log.d(TAG,"N2J_TT_ShowVideoAd|Show");
				
				if(mRewardVideoAd != null){
					// Marking the ad as shown stops j2nLoadVideoAd from offering it again as
					// ready.
					mVideoAdShowed = true;
					mVideoAdPlayStart = new Date();
					n2jShowVideoAdEvent("show", showVideoPos);
							
					if(BbgApplication.traceModule != null){
						BbgApplication.traceModule.bbgEvent("videoAd_"+showVideoPos+"_5",null,showVideoExtraInfo,userId);
						BbgApplication.traceModule.bbgVideoSessionEvent(userId+"_"+mVideoAdAskTime,userId,showVideoPos, VideoSessionState.show);
						BbgApplication.traceModule.bbgVideoSessionEventStart(userId+"_"+mVideoAdAskTime,userId,showVideoPos, VideoSessionState.playing);
					}
				}
			}

			@Override
			public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
				mVideoAdShowed = true;
				Log.d(TAG,"N2J_TT_ShowVideoAd|Complete");
				if(mRewardVideoAd != null){

					if(BbgApplication.traceModule != null){
						BbgApplication.traceModule.bbgVideoSessionEvent(userId+"_"+mVideoAdAskTime,userId,showVideoPos, VideoSessionState.complete);
					}
				}

			}

			@Override
			public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
				Log.d(TAG,"N2J_TT_ShowVideoAd|Error");
				mVideoAdShowed = true;
				if(mRewardVideoAd != null){

					// mVideoAdResultCall allows one result per show; whichever of play-failure or
					// close comes first sends it.
					if(!mVideoAdResultCall){
						n2jShowVideoAdResult(false,true,extraInfo);
						mVideoAdResultCall = true;
					}

					if(BbgApplication.traceModule != null){
						BbgApplication.traceModule.bbgVideoSessionEvent(userId+"_"+mVideoAdAskTime,userId,showVideoPos, VideoSessionState.loaderror);
					}
				}


			}

			@Override
			public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

			}

			@Override
			public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
				Log.d(TAG,"N2J_TT_ShowVideoAd|Close");
				mVideoAdShowed = true;
				if(mRewardVideoAd != null){
					n2jShowVideoAdEvent("hide",extraInfo);
				}

				// Example: onReward then close gives (true,false); closing before onReward gives
				// (false,false); after a play failure nothing more is sent.
				if(!mVideoAdResultCall){
					n2jShowVideoAdResult(mVideoReward,false,extraInfo);
					mVideoAdResultCall = true;
				}

				if(BbgApplication.traceModule != null){
					// The playing-session timer is stopped before the close state is logged.
					BbgApplication.traceModule.bbgVideoSessionEventStop(userId+"_"+mVideoAdAskTime);
					BbgApplication.traceModule.bbgVideoSessionEvent(userId+"_"+mVideoAdAskTime,userId,showVideoPos, VideoSessionState.close);
				}
			}

			@Override
			public void onReward(ATAdInfo atAdInfo) {
				mVideoAdShowed = true;
				// Only the flag is set here; the game learns of the reward when the ad closes.
				mVideoReward = true;
				Log.d(TAG,"N2J_TT_ShowVideoAd|Verify");
			}
		});
		

		
		// load() runs only if the SDK has no ready ad for this placement; a ready one is reported as
		// loaded at once.
		if(mAd.isAdReady() == false){
			mAd.load();//加载广告
		}else{
			// Nothing is pending when the SDK already holds a ready ad, so the flag is cleared at
			// once.
			mVideoAdOnLoad = false;
			n2jLoadVideoAdResult(true,0,"视频加载成功",extraInfo);
		}
		// Assigned last, after the listener is attached and load() is issued.
		mRewardVideoAd = mAd;
	}
	
	
	/**
	 * Requests a full-screen video through mTTAdNative. When it loads, an interaction listener is
	 * attached that tracks show, complete and skip, and sends one result on close.
	 */
	private void loadVideoAdFull(String CodeID,int orientation,final String userId,final String extraInfo,final String jsAskTimestamp) {

		AdSlot adSlot = new AdSlot.Builder()
		.setCodeId(CodeID)
		.setSupportDeepLink(true)
		.setImageAcceptedSize(1080, 1920)
		.setOrientation(orientation)           			//期望视频的播放方向
		.build();

		Log.d(TAG,"J2N_TT_LoadVideoFull|Start");
		n2jShowVideoFullEvent("startload",extraInfo);
		
		resetVideoFull();
		
		if(BbgApplication.traceModule != null){
			BbgApplication.traceModule.bbgEvent("videoAd_"+showVideoFullPos+"_7",null,showVideoFullExtraInfo,userId);
		}
		
		mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				mVideoFullOnLoad = false;
				Log.d(TAG,"J2N_TT_LoadVideoFull|LoadErr:"+Integer.toString(code)+"|msg:"+message);
				if(BbgApplication.traceModule != null){
					BbgApplication.traceModule.bbgEvent("videoAd_"+showVideoFullPos+"_9",null,showVideoFullExtraInfo,userId);
				}
				// Load failure is reported with code 0 and a fixed message instead of the SDK's
				// message.
				n2jLoadVideoFullResult(false,0,"视频加载失败",extraInfo);
			}

			@Override
			public void onFullScreenVideoCached() {
				mVideoFullOnLoad = false;
				n2jLoadVideoFullResult(true,0,"视频加载成功",extraInfo);
				
				if(BbgApplication.traceModule != null){
					if(mVideoFullLoadStart != null){
						final long elapsedTime = new Date().getTime() - mVideoFullLoadStart.getTime();
						BbgApplication.traceModule.bbgEvent("videoAd_"+showVideoFullPos+"_8",new HashMap<String, Object>() {
							{
								 put("elapsedTime", elapsedTime);
						
							}
						},showVideoFullExtraInfo,userId);
					}
					
				}
				
				Log.d(TAG,"J2N_TT_LoadVideoFull|Cached");
			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
				
				// Storing the ad lets the interaction callbacks pass their non-null checks.
				mttFullVideoAd = ad;
	
				ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						Log.d(TAG,"J2N_TT_LoadVideoFull|Show");
						if(mttFullVideoAd != null){
							mVideoFullShowed = true;
							mVideoFullPlayStart = new Date();
							n2jShowVideoFullEvent("show", showVideoFullPos);
							
							if(BbgApplication.traceModule != null){
								BbgApplication.traceModule.bbgEvent("videoAd_"+showVideoFullPos+"_5",null,showVideoFullExtraInfo,userId);
								BbgApplication.traceModule.bbgVideoSessionEvent(userId+"_"+mVideoFullAskTime,userId,showVideoFullPos, VideoSessionState.show);
								BbgApplication.traceModule.bbgVideoSessionEventStart(userId+"_"+mVideoFullAskTime,userId,showVideoFullPos, VideoSessionState.playing);
							}
						}
					}

					@Override
					public void onAdVideoBarClick() {
						
						Log.d(TAG,"J2N_TT_LoadVideoFull|BarClick");
					}

					@Override
					public void onAdClose() {
						mVideoFullShowed = true;
						Log.d(TAG,"J2N_TT_LoadVideoFull|Close");
						if(mttFullVideoAd != null){
							// The result carries whether onVideoComplete fired and the measured
							// play time; mVideoFullResultCall then blocks repeats until
							// resetVideoFull.
							if(!mVideoFullResultCall){
								n2jShowVideoFullResult(mVideoFullPlayEnd,false,extraInfo,mVideoFullPlayTime);
							}
							mVideoFullResultCall = true;
						}
						
						if(BbgApplication.traceModule != null){
							BbgApplication.traceModule.bbgVideoSessionEventStop(userId+"_"+mVideoFullAskTime);
							BbgApplication.traceModule.bbgVideoSessionEvent(userId+"_"+mVideoFullAskTime,userId,showVideoFullPos, VideoSessionState.close);
						}
					}

					@Override
					public void onVideoComplete() {
					
						Log.d(TAG,"J2N_TT_LoadVideoFull|Complete");
						mVideoFullShowed = true;
						if(mVideoFullPlayStart != null){
							// Example: shown at 10:00:00.000 and completed at 10:00:30.000 gives
							// 30000 ms.
							mVideoFullPlayTime =  new Date().getTime() - mVideoFullPlayStart.getTime();
							if(BbgApplication.traceModule != null){
								BbgApplication.traceModule.bbgVideoSessionEvent(userId+"_"+mVideoFullAskTime,userId,showVideoFullPos, VideoSessionState.complete);
							}
						}
						mVideoFullPlayEnd = true;
					}

					@Override
					public void onSkippedVideo() {
						mVideoFullShowed = true;
						Log.d(TAG,"J2N_TT_LoadVideoFull|Skipped");
						if(mttFullVideoAd != null){
							
							if(mVideoFullPlayStart != null){
								// A skip records the play time but leaves mVideoFullPlayEnd false,
								// so the close result reports the video as not finished.
								mVideoFullPlayTime =  new Date().getTime() - mVideoFullPlayStart.getTime();
							}
							if(BbgApplication.traceModule != null){
								BbgApplication.traceModule.bbgVideoSessionEvent(userId+"_"+mVideoFullAskTime,userId,showVideoFullPos, VideoSessionState.skip);
							}
						}
					}

				});
				
				Log.d(TAG,"J2N_TT_LoadVideoFull|Init");

			}
		});
		
	}
	
	
	
	@Override
	protected void j2nShowVideoFull(String videoPos,String extraInfo,String userId,Long askTime) {
	}

	@Override
	protected void j2nShowVideoAd(String videoPos,String extraInfo,String userId,Long askTime) {

		// With no ad object the request is only logged and no result is sent to the game.
		if(mRewardVideoAd != null){

			// Cleared for each show so the coming failure or close callback can send its result.
			mVideoAdResultCall = false;
			
			// These fields are read by the listener callbacks during playback, so they must be set
			// before show().
			showVideoPos = videoPos;
			showVideoExtraInfo = extraInfo;
			mVideoAdAskTime = askTime;
					
			if(BbgApplication.traceModule != null){
				BbgApplication.traceModule.bbgVideoSessionEvent(userId+"_"+mVideoAdAskTime,userId,showVideoPos, VideoSessionState.click);
			}
					
			// If the ad is not ready, the click is traced but nothing is shown and the game gets
			// no result.
			if(mRewardVideoAd.isAdReady() == true){
				//前端展示广告
				mRewardVideoAd.show(mMainActivityEgret);
			}

		}else{
			Log.d(TAG,"J2N_TT_ShowVideoAd|err:videoAd is null");
		}

	}

	/**
	 * Called at the start of each reward load; it clears the previous ad and all per-ad flags and
	 * starts the timeout clock.
	 */
	private void resetVideoAd() {
		mVideoAdOnLoad = true;
		mRewardVideoAd = null;
		mVideoAdShowed = false;
		mVideoAdResultCall = false;
		mVideoAdLoadStart = new Date();
		mVideoReward = false;
	}

	/**
	 * The full-screen version of resetVideoAd; it also clears the play-time data used in the close
	 * result.
	 */
	private void resetVideoFull() {
		mVideoFullOnLoad = true;
		mttFullVideoAd = null;
		mVideoFullShowed = false;
		mVideoFullResultCall = false;
		mVideoFullPlayStart = null;
		mVideoFullPlayTime = 0;
		mVideoFullPlayEnd = false;
		mVideoFullLoadStart = new Date();
	}
	
	/**
	 * Attaches render callbacks to an express ad. On render success the SDK's dp size is converted
	 * to pixels and passed to showBannerView. A download listener is added only for download-type
	 * ads.
	 */
	private void bindAdListener(TTNativeExpressAd ad,final int bannerId) {
        
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
			}

			@Override
			public void onAdShow(View view, int type) {
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				//返回view的宽高 单位 dp
				showBannerView(view,BbgUtils.dp2px(mMainActivityContext, width),BbgUtils.dp2px(mMainActivityContext, height),bannerId);
			}
		});

		//如果想要获取下载进度，需要设置下载状态回调（4：下载类广告）
		if (ad.getInteractionType() != 4) {
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {

			}

			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
				if (!mHasShowDownloadActive) {
					mHasShowDownloadActive = true;
				}

			}

			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

			}

			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

			}

			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {

			}

			@Override
			public void onInstalled(String fileName, String appName) {

			}
		});
	}
	
	private void showBannerView(View view,float width,float height,int bannerId){

	}
}
