/*
 * Hosts a web game full screen: onCreate lays the content under a transparent status bar,
 * configures the WebView, loads the game address from app config or a built-in fallback, and loads
 * a banner ad only when ad config supplies one. Pages call back through the object registered as
 * "android", and each call runs a configured script in the page via evaluateScript. Both back
 * paths go through confirmExit, so leaving takes two presses within two seconds. Analytics
 * sessions follow onResume and onPause.
 */
package com.taltevex.odour.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdConfigManager;
import app.config.AppConfigManager;
import app.reward.toast.StringsRepository;

import com.fracture.mercantile.odour.R;
import com.ks.advert.view.ExpressStreamView;
import com.taltevex.odour.user.bean.PostConfig;
import com.umeng.analytics.MobclickAgent;

public class GameActivity extends AppCompatActivity {

    /**
     * Set in initWebView; evaluateScript does nothing while it is null.
     */
    public WebView webView;
    /**
     * Epoch millis of the last back press; 0 means none yet.
     */
    public long goBackMillis = 0;

    @Override
    public void onBackPressed() {
        if (confirmExit(StringsRepository.getInstance().getStrings().getBack_tips())) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The layout must be set first, because initWebView and the banner code find their views
        // in it.
        setContentView(R.layout.activity_full_game);

        initWebView();
        // Loaded after initWebView so the settings, SSL handler and bridge apply to the first
        // page.
        webView.loadUrl(getGameUrl());

        //加载banner广告
        PostConfig bannerConfig = AdConfigManager.getInstance().getBannerConfig();
        // A null config means no banner, and the ad view is left unloaded.
        if (bannerConfig != null) {
            ExpressStreamView express = findViewById(R.id.express_view);
            express.setAdType(bannerConfig.getAd_type());
            express.setAdCode(bannerConfig.getAd_code());
            express.loadAd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat events from a held key fall through to default handling, so only the initial
        // press reaches the exit check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //监听到返回按钮按下
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public final String getGameUrl() {
        // Both a null and an empty configured address fall back to the built-in one.
        if (!TextUtils.isEmpty(AppConfigManager.getInstance().getConfig().getGame_url()))
            return AppConfigManager.getInstance().getConfig().getGame_url();
        else
            return "https://game.example/wmfw-fkgl/";
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public final void initWebView() {
        webView = findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        String userAgent = ws.getUserAgentString();
        ws.setUserAgentString(userAgent);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setDomStorageEnabled(true);
        //开启 Database storage API 功能
        ws.setDatabaseEnabled(true);
        //开启 Application Caches 功能
        ws.setAppCacheEnabled(true);
        // getDir returns app-private directories, creating them if absent; the database directory
        // also serves as the geolocation path.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        String appCacheDir = this.getDir("appcache", Context.MODE_PRIVATE).getPath();
        ws.setGeolocationDatabasePath(dir);
        //设置 Application Caches 缓存目录
        ws.setAppCachePath(appCacheDir);
        //设置数据库路径
        ws.setDatabasePath(dir);
        // With LOAD_NO_CACHE, each load goes to the network even though cache storage is enabled
        // above.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieManager cookieManager = CookieManager.getInstance();
        //允许接受 cookie
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许接受第三方 cookie
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            //同步 cookie 到内存
            CookieManager.getInstance().flush();
        } else {
            //同步 cookie 到内存
            CookieSyncManager.getInstance().sync();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webView.setWebViewClient(
            new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    //证书校验失败时中止加载
                    handler.cancel();
                }
            });
        // Pages see JsBridge as window.android; its methods are called on a WebView background
        // thread, not the main thread.
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    /**
     * Inner class so it can reach evaluateScript; setJsContent runs the script from the strings
     * repository whatever method and content the page passes.
     */
    public class JsBridge {
        @JavascriptInterface
        public void setJsContent(String method, String content) {
            //设置回调方法
            evaluateScript(StringsRepository.getInstance().getStrings().getJs_method());
        }
    }

    /**
     * Runs script by loading it as a javascript: URL. WebView calls belong on the main thread, so
     * calls from other threads, such as the bridge's, are posted with runOnUiThread.
     */
    public final void evaluateScript(final String script) {
        if (webView == null) return;
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            //执行在主线程中
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + script);
                }
            });
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    /**
     * Returns true only when this call comes within 2000 ms of the previous one, and every call
     * stamps goBackMillis. Presses at t=0 and t=1500 exit. Presses at t=0 and t=2500 both show the
     * tip, and then a third press exits only if it comes by t=4500.
     */
    public final boolean confirmExit(String msg) {
        long now = System.currentTimeMillis();
        boolean result = (0 == goBackMillis || now - goBackMillis > 2000);
        goBackMillis = now;
        if (result) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
