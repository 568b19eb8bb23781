/*
 * Methods that page JavaScript can call through a WebView: link clicks and the scroll-to-bottom
 * signal go to subclass hooks, and log goes to AppLog.logDebug.
 */
package app.common;

import android.webkit.JavascriptInterface;

public abstract class JsBridge {

	@JavascriptInterface
	public void aclick(String s) {
		onLinkClick(s);
	}

	public abstract void onLinkClick(String s);


	@JavascriptInterface
	public void log(String s) {
		AppLog.logDebug(s);
	}



	
	@JavascriptInterface
	public void scrollToWebBottom() {
		onScrollToBottom();
	}

	public abstract void onScrollToBottom();
}
