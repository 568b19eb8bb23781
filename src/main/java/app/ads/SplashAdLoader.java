/*
 * Requests a splash ad sized to a RelativeLayout and adds the ad's view to that layout. Errors, a
 * skip, the countdown ending, a load timeout, a null ad and a null splash view all end in the
 * abstract onFinished, which is the subclass's single exit point.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public abstract class SplashAdLoader implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener{

	public RelativeLayout container;

	public SplashAdLoader(RelativeLayout container, String codeId, Context context) {
		TTAdNative adManager = TTAdSdk.getAdManager().createAdNative(context);
		this.container = container;
		// Sizes are read from the container when the constructor runs: dp for the express size and
		// raw pixels for the image size. A container that has not been laid out yet reports 0 for
		// both.
		AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
				.setExpressViewAcceptedSize(AdHelper.pxToDp(context, container.getWidth()), AdHelper.pxToDp(context, container.getHeight()))
				.setImageAcceptedSize(container.getWidth(), container.getHeight())
				.build();
		// The third argument is the load timeout in milliseconds; onTimeout fires if no ad arrives
		// within 5000 ms.
		adManager.loadSplashAd(adSlot, this, 5000);
	}

	@Override
	public void onError(int code, String message) {
		onFinished();
	}
	
	@Override
	public void onAdClicked(View view, int type) {
		// do nothing
	}

	@Override
	public void onAdShow(View view, int type) {
		// do nothing
	}

	@Override
	public void onAdSkip() {
		onFinished();
	}

	@Override
	public void onAdTimeOver() {
		onFinished();
	}

	@Override
	public void onTimeout() {
		onFinished();
	}

	@Override
	public void onSplashAdLoad(TTSplashAd ad) {
		if (null == ad) {
			onFinished();
		}else{
			ad.setSplashInteractionListener(this);
			View view = ad.getSplashView();
			if (null != view) {
				container.addView(view);
			} else {
				onFinished();
			}
		}
	}

	public abstract void onFinished();
	
}
