// Stand-in for Cordova 2.x's DroidGap, which no registry serves: an activity that shows a URL in
// a WebView. Only the members that this app calls.
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DroidGap extends Activity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
