/*
 * Shows a web page in a full-screen WebView, with the page title and address taken from the
 * "title" and "url" intent extras set by the caller. A loading dialog is shown before loading and
 * hidden when a page finishes, and links clicked in the page load inside the same WebView.
 */
package com.cyvidor.xycspeaker.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycspeaker.R;
import com.cyvidor.xycspeaker.Util.StateBarUtil;

public class WebViewActivity extends BaseActivity {

    WebView mWebView;
    TitleBarView mIdTitleBar;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        StateBarUtil.immersive(this);
        // The title bar gets padding after the status bar is made immersive, so the bar's content
        // sits below the status bar.
        StateBarUtil.setPadding(this,mIdTitleBar);
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER,true,"");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps navigation inside this WebView rather than
                // handing the link to another app.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading dialog shown before loadUrl; this runs for each finished page,
                // later navigations included.
                LoadingDialog.hidden();
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);
    }
}
