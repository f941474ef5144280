/*
 * Shows the recharge web page for the cached logged-in user inside this activity's WebView, after
 * the shared header and footer are set up.
 */
package cn.cymezo.leyun.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;

/**
 * 充值: the platform's recharge page for the logged-in user, in a WebView.
 */
public class RechargeWebViewActivity extends LewanIndexBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSpecialContentView(R.layout.lewan_recharg_web);
		commonBase.setFooterDefaultImage(2);
		commonBase.setListTitleValue("充值");
		WebView web = (WebView) findViewById(R.id.web_view);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		web.setWebViewClient(new WebViewClient());
		// The URL is the constant prefix with the uid appended, so CacheHoder.myUserEntity must
		// already hold a logged-in user when this screen opens.
		web.loadUrl(Constant.RECHAGE_WEB_URL + CacheHoder.myUserEntity.getUid());
	}
}
