/*
 * Static helpers for the ad SDK. One requests a vertical, preloaded full-screen video ad and hands
 * the result to a FullScreenAdListener, which shows the ad once it loads. Another builds an SDK
 * configuration for a given app id. The last converts pixels to dp.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdHelper {

	/**
	 * 加载一个全屏视频广告
	 */
	public static void loadFullScreenAd(Activity activity, String codeId){
		TTAdNative adManager = TTAdSdk.getAdManager().createAdNative(activity);
		AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(500, 500)
				.setSupportDeepLink(true).setOrientation(TTAdConstant.VERTICAL)
				.setAdLoadType(TTAdLoadType.PRELOAD).build();
		adManager.loadFullScreenVideoAd(adSlot, new FullScreenAdListener(activity));
	}

	/**
	 * 构建TTAdConfig
	 */
	public static TTAdConfig buildConfig(Context context, String appId){
		return new TTAdConfig.Builder().appId(appId).useTextureView(true)
				.allowShowNotify(false).allowShowPageWhenScreenLock(true)
				.debug(false).directDownloadNetworkType().supportMultiProcess(true)
				.needClearTaskReset().build();
	}
	
	public static int pxToDp(Context context, float px){
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest dp, and a non-positive density is
		// treated as 1. For example, 301 px at density 2.0 gives 150.5 + 0.5, which truncates to
		// 151.
		return (int)(px / (density <= 0 ? 1 : density) + 0.5f);
	}
}
