/*
 * Listens for a full-screen video ad request and shows the ad in the stored activity as soon as a
 * non-null ad arrives. Error and caching callbacks do nothing, so a failed load shows nothing.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public final class FullScreenAdListener implements TTAdNative.FullScreenVideoAdListener {

	public final Activity activity;
	
	public FullScreenAdListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFullScreenVideoCached() {
		// do nothing
	}

	@Override
	public void onError(int code, String message) {
		// do nothing
	}

	@Override
	public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
		if (null != ad) {
			ad.showFullScreenVideoAd(activity);
		}
	}

	@Override
	public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
		// do nothing
	}

}
