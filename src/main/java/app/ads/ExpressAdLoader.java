/*
 * Requests native express ads at a container's width and places each loaded ad view into a
 * LinearLayout. There are two modes: one constructor fills a single container, and the other fills
 * a list of containers, one ad per entry. Load errors, an empty result and render failures all go
 * to the abstract showError. Choosing a dislike option empties and hides every container this
 * loader holds.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public abstract class ExpressAdLoader implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {

	public LinearLayout container;
	public List<LinearLayout>containers;

	/**
	 * @param container 容器
	 * @param codeId 代码位id
	 * @param context 上下文
	 * @param width 容器宽度（像素分辨率）
	 */
	public ExpressAdLoader(LinearLayout container, String codeId, Context context, int width) {
		TTAdNative adManager = TTAdSdk.getAdManager().createAdNative(context);
		this.container = container;
		// Converts the pixel width to dp for the slot, so 1080 px at density 3.0 requests 360 dp.
		// A height of 0 leaves the height to the SDK.
		float widthDp = width / context.getResources().getDisplayMetrics().density;
		AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
				.setAdCount(1).setExpressViewAcceptedSize(widthDp, 0).build();
		adManager.loadNativeExpressAd(adSlot, this);
	}

	/**
	 * @param containers 容器列表
	 * @param codeId 代码位id
	 * @param context 上下文
	 * @param count 广告个数
	 * @param width 容器宽度（像素分辨率）
	 */
	public ExpressAdLoader(List<LinearLayout>containers, String codeId, Context context, int count, int width) {
		TTAdNative adManager = TTAdSdk.getAdManager().createAdNative(context);
		this.containers = containers;
		float widthDp = width / context.getResources().getDisplayMetrics().density;
		// With a null or empty list no request is made, so neither onNativeExpressAdLoad nor
		// showError is ever called.
		if (null != containers && containers.size() > 0){
			AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
					.setAdCount(count).setExpressViewAcceptedSize(widthDp, 0).build();
			adManager.loadNativeExpressAd(adSlot, this);
		}
	}

	@Override
	public void onError(int code, String message) {
		showError(message);
	}

	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
		// A null or empty result is reported as showError(null), so subclasses must accept a null
		// message.
		if (null == ads || ads.size() == 0){
			showError(null);
			return;
		}
		// The single-container constructor sets container and the list constructor sets
		// containers. This check picks the mode, and in single mode only the first ad is used.
		if (null != container) {
			TTNativeExpressAd ad = ads.get(0);
			ad.render();
			container.setVisibility(View.VISIBLE);
			container.addView(ad.getExpressAdView());
			ad.setExpressInteractionListener(this);
			// The cast requires the container's context to be an Activity.
			ad.setDislikeCallback((Activity)container.getContext(), this);
		}else{
			// Ad i goes into containers.get(i), so the list needs at least as many entries as ads
			// returned, which is bounded by the requested count.
			for (int i = 0; i < ads.size(); i++) {
				TTNativeExpressAd ad = ads.get(i);
				ad.render();
				containers.get(i).setVisibility(View.VISIBLE);
				containers.get(i).addView(ad.getExpressAdView());
				ad.setExpressInteractionListener(this);
				ad.setDislikeCallback((Activity)containers.get(i).getContext(), this);
			}
		}
	}

	@Override
	public void onRenderSuccess(View view, float width, float height) {
		// do nothing
	}

	@Override
	public void onRenderFail(View view, String message, int code) {
		showError(null);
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
	public void onCancel() {
		// do nothing
	}

	@Override
	public void onShow() {
		// do nothing
	}

	@Override
	public void onSelected(int position, String value, boolean enforce) {
		// Both fields are checked so the same handler serves either constructor. Removing the
		// views also removes the ad.
		if (null != container) {
			container.removeAllViews();
			container.setVisibility(View.GONE);
		}
		if (null != containers && containers.size() > 0){
			for (int i = 0; i < containers.size(); i++) {
				containers.get(i).removeAllViews();
				containers.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Subclasses decide how to report a failure. The message is null for empty loads and render
	 * failures.
	 */
	public abstract void showError(String message);
}
