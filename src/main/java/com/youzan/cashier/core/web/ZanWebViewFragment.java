/*
 * Hosts a web page inside a fragment and connects it to native screens and device features.
 * onViewCreated reads the start URL and flags from the arguments, sets up the WebView clients and
 * the JS bridge, wraps the URL through the user-center address when required, rebuilds cookies for
 * it, and loads it either at once or after a token refresh. The web and chrome clients pass page
 * events to the host activity's listener and, when enabled, post them on RxBus. Bridge calls from
 * the page arrive in the interface methods here, which act locally or pass on to the activity when
 * it implements the same interface. File choosing goes through startActivityForResult with request
 * code 100, and the pending WebView callback is kept in a field until onActivityResult answers it.
 */
package com.youzan.cashier.core.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.DeviceUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.RemoteApi;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.http.manager.YZCookieJar;
import com.youzan.cashier.core.logic.ShopSelectProcessor;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ZanWebPageEvent;
import com.youzan.cashier.core.share.ShareDialog;
import com.youzan.cashier.core.share.entity.ShareData;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.webview.ZanChromeClient;
import com.youzan.cashier.webview.ZanWebView;
import com.youzan.cashier.webview.jsbridge.ZanBridgeManager;
import com.youzan.cashier.webview.jsbridge.interfaces.IChooseStoreMajor;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoAction;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoActionSaveImage;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoActionScanSkip;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoActionShare;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoCashierSuccessChoose;
import com.youzan.cashier.webview.jsbridge.interfaces.IGoToNative;
import com.youzan.cashier.webview.jsbridge.interfaces.IMapStoreAddress;
import com.youzan.fringe.BaseChromeClient;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 *
 * 网页界面
 *
 * 已内置登录身份验证
 */
public class ZanWebViewFragment extends BaseFragment
        implements
        IConfigNative,
        IChooseStoreMajor,
        IDoAction,
        IDoActionSaveImage,
        IDoActionScanSkip,
        IDoActionShare,
        IDoCashierSuccessChoose,
        IGoToNative,
        IMapStoreAddress,
        PermissionCallbacks {
    private static final String TAG = ZanWebViewFragment.class.getSimpleName();

    /**
     * Collects the token-refresh subscription started by refreshToken3.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set in onCreate only when the host activity implements ZanWebViewListener and null
     * otherwise, so every use is null-checked.
     */
    ZanWebViewListener listener;
    /**
     * Taken from the host activity in onCreate; when it is null, the menu-configuring bridge calls
     * (setTitle, loadPage, redirectPage, callPageFunction, reloadPage) do nothing.
     */
    private IOptionMenuView optionMenuView;

    //onActivityResult
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending WebView file-chooser callbacks. onActivityResult answers them for request code 100
     * and then clears both; when both are set, the array form is the one answered.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Looked up in onViewCreated, so nothing that touches it may run before the view exists.
     */
    ZanWebView webView;

    /**
     * Holds the argument URL until parseArguments replaces it with the transformed URL;
     * reloadAfterTokenRefresh loads this transformed value.
     */
    private String url;
    /**
     * Filled only after a token refresh; syncCookies adds it as a KDTSESSIONID cookie when it is
     * non-empty and the page has none.
     */
    private String sessionId;
    /**
     * needRefreshSessionId matches these with contains, so any start URL that includes one of
     * them, even with extra query text, gets a token refresh before loading.
     */
    private String[] sessionRefreshUrls = {
            "https://h5.merchant.example/v2/feature/5fa40plb",
            "https://bbs.merchant.example/forum.php?mod=viewthread&tid=542501&highlight=",
            HttpUtil.appealResultUrl
    };

    /**
     * Read from the IGNORE_TRANSFORM_URL argument; when true, transformUrl only decodes and does
     * not wrap.
     */
    private boolean ignoreTransformUrl = false;
    private BaseChromeClient chromeClient;
    private WebViewClient webViewClient;

    /**
     * Read from the need_rx_bus_event argument; every RxBus post in this class depends on it.
     */
    private boolean needRxBusEvent = false;

    /**
     * Bridge call from the page; shows the text on the host's option menu.
     */
    @Override
    public void setTitle(String title) {
        if(null != optionMenuView) {
            optionMenuView.setOptionMenuText(title);
        }
    }

    /**
     * Does not load anything now: it arms the option menu so that a later tap loads targetUrl.
     * Empty targets are ignored.
     */
    @Override
    public void loadPage(final String targetUrl) {
        if(null != optionMenuView && !TextUtils.isEmpty(targetUrl)){
            optionMenuView.setOptionMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl(targetUrl);
                }
            });
        }
    }

    /**
     * Works like loadPage but has no empty check, so an empty target still arms the menu.
     */
    @Override
    public void redirectPage(final String targetUrl) {
        if(null != optionMenuView) {
            optionMenuView.setOptionMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl(targetUrl);
                }
            });
        }
    }

    /**
     * The tap runs the page's bridge trigger with the name placed in single quotes, e.g. "save"
     * becomes javascript:YouzanJSBridge.trigger('save').
     */
    @Override
    public void callPageFunction(final String functionName) {
        if(null != optionMenuView && !TextUtils.isEmpty(functionName)) {
            optionMenuView.setOptionMenuClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    webView.loadUrl(String.format("javascript:YouzanJSBridge.trigger('%s')", functionName));
                }
            });
        }
    }

    /**
     * Arms the option menu so that a tap reloads whatever page the WebView shows at that moment.
     */
    @Override
    public void reloadPage() {
        if(null != optionMenuView) {
            optionMenuView.setOptionMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        }
    }

    /**
     * Tells the activity when it implements the same interface and, separately, posts an event
     * that carries only the picture and name when RxBus events are enabled.
     */
    @Override
    public void onChooseStoreMajor(String nickPicture, String nickName) {
        if(this.getActivity() instanceof IChooseStoreMajor) {
            ((IChooseStoreMajor) this.getActivity()).onChooseStoreMajor(nickPicture, nickName);
        }

        if(needRxBusEvent) {
            RxBus.getInstance().post(new ZanWebPageEvent(null, false, false, 0, nickPicture, nickName));
        }
    }

    /**
     * Decodes the URL once as UTF-8 and then, unless ignoreTransformUrl is set, encodes it again
     * and appends it to HttpUtil.userCenterUrl. Decoding first keeps an already-encoded URL from
     * being encoded twice. Example: "%2Fpath%3Fq%3D1" decodes to "/path?q=1" and becomes
     * userCenterUrl + "%2Fpath%3Fq%3D1". If decoding throws, the input returns unwrapped.
     */
    public String transformUrl(String url) {
        String result = url;
        try {
            result = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }

        if (!ignoreTransformUrl) {
            try {
                result = HttpUtil.userCenterUrl + URLEncoder.encode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * ZanWebViewWrapFragment overrides this to use a layout with a title bar.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    /**
     * Captures the host activity's interfaces before the view exists, so listener and
     * optionMenuView are ready when parseArguments runs from onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(this.getActivity() instanceof ZanWebViewListener) {
            listener = (ZanWebViewListener) this.getActivity();
        }

        if(this.getActivity() instanceof IOptionMenuView) {
            optionMenuView = (IOptionMenuView) this.getActivity();
        }
    }

    /**
     * Loading starts here rather than in onCreate because the WebView has to be found in the
     * inflated view first.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (ZanWebView) view.findViewById(R.id.fragment_web_view);

        parseArguments(getArguments());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The short "url" key is copied into WEB_VIEW_URL, so callers may use either key; "url" wins
     * when both are present. Missing arguments leave url null, which leads to the error path
     * below.
     */
    private void parseArguments(Bundle args) {
        if(null != args) {
            if(args.containsKey("url")) {
                args.putString("WEB_VIEW_URL", args.getString("url"));
            }

            url = args.getString("WEB_VIEW_URL");
            ignoreTransformUrl = args.getBoolean("IGNORE_TRANSFORM_URL", false);
            needRxBusEvent = args.getBoolean("need_rx_bus_event", false);
        }

        // An empty or missing URL shows a toast and finishes the host activity before any WebView
        // setup happens.
        if (StringUtil.isEmpty(url)) {
            ToastUtil.show(R.string.intent_error);
            getActivity().finish();
            return;
        }

        // Clients and bridge are set up before any load, so the first page already has its
        // callbacks and bridge handlers.
        initWebView();
        initJsBridge();

        // Must run before transformUrl, because it matches against the raw URL; the wrapped form
        // carries the URL encoded and no longer contains the plain fragments.
        boolean refreshSessionId = needRefreshSessionId();
        url = transformUrl(url);

        //同步默认的cookies
        setCookies(url);

        // In the refresh path the page loads later in reloadAfterTokenRefresh, which runs after
        // the refresh call succeeds or fails.
        if(refreshSessionId) {
            //需要刷新token（强制同步sessionId到cookies中）
            refreshToken3();
        }
        else {
            webView.loadUrl(url);
        }
    }

    /**
     * Builds both clients as anonymous classes that read the fragment's fields, then installs
     * them. It must run after webView is found, because the chrome client is constructed with it.
     */
    private void initWebView() {
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Listener events are sent before the RxBus post; across the posts, the two
                // booleans tell page start from page finish and the int carries progress.
                if(null != listener) {
                    listener.onPageFinished(webView, url);
                }

                if(needRxBusEvent) {
                    RxBus.getInstance().post(new ZanWebPageEvent(webView, false, true, 0, "", ""));
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);

                if(null != listener) {
                    listener.onPageStarted(webView, url, favicon);
                }

                if(needRxBusEvent) {
                    RxBus.getInstance().post(new ZanWebPageEvent(webView, true, false, 0, "", ""));
                }
            }

            // Used on API 21 and up; it routes URLs in the same order as the String overload
            // below. Returning true keeps the WebView from loading the URL itself. Empty URLs take
            // the default handling; the Alipay prefix opens in the external app if it is installed
            // and is otherwise blocked with a toast; the merchant domain tops up cookies and then
            // loads normally; weixin schemes open the app; tel: links open the dialer.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean result = true;

                if(TextUtils.isEmpty(request.getUrl().toString())) {
                    result = super.shouldOverrideUrlLoading(view, request);
                }
                else if(request.getUrl().toString().startsWith("https://mclient.alipay.com")) {
                    if(DeviceUtil.isAlipayInstalled(getActivity())) {
                        try {
                            // If starting the app throws, false is returned so that the WebView
                            // loads the URL itself.
                            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                            startActivity(intent);
                        } catch (Exception e) {
                            result = false;
                        }
                    }
                    else {
                        ToastUtil.show(R.string.please_install_alipay_device);
                    }
                }
                else if(request.getUrl().toString().contains(".merchant.example")) {
                    try {
                        // Reads the cookies the WebView already holds for this URL, so that
                        // syncCookies only adds the names that are missing.
                        String cookieStr = CookieManager.getInstance().getCookie(request.getUrl().toString());
                        Map<String, String> map = parseCookies(cookieStr);

                        syncCookies(CookieManager.getInstance(), map);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    result = super.shouldOverrideUrlLoading(view, request);
                }
                else if(request.getUrl().toString().startsWith("weixin")) {
                    if (DeviceUtil.isWeixinInstalled(getActivity())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the app cannot be started, the default handling decides; when the
                            // app is not installed, true is returned after the toast, so the link
                            // is not loaded.
                            result = super.shouldOverrideUrlLoading(view, request);
                        }
                    }
                    else {
                        ToastUtil.show(R.string.please_install_weixin_device);
                    }
                }
                else if(request.getUrl().toString().startsWith("tel:")) {
                    String requestUrl = request.getUrl().toString();
                    // Drops the four-character "tel:" prefix, e.g. "tel:12345" leaves "12345" to
                    // be checked as a phone number.
                    String phoneNumber = requestUrl.substring(4, requestUrl.length());
                    if(StringUtil.isPhoneNumber(phoneNumber)) {
                        Uri phoneUri = Uri.parse(requestUrl);
                        Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
                        // When no activity can dial, nothing starts, but true is still returned,
                        // so the WebView does not load the link.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                    else {
                        // A tel: link whose rest is not a phone number falls back to the default
                        // handling.
                        result = super.shouldOverrideUrlLoading(view, request);
                    }
                }
                else {
                    result = super.shouldOverrideUrlLoading(view, request);
                }
                return result;
            }

            // Overload used before API 21, with the same branch order and results as the
            // request-based version above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = true;

                if (TextUtils.isEmpty(url)) {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                else if(url.startsWith("https://mclient.alipay.com")) {
                    if(DeviceUtil.isAlipayInstalled(getActivity())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            result = false;
                        }
                    }
                    else {
                        ToastUtil.show(R.string.please_install_alipay_device);
                    }
                }
                else if(url.contains(".merchant.example")) {
                    try {
                        // Same cookie top-up as the request-based version, keyed by the plain URL
                        // string.
                        String cookieStr = CookieManager.getInstance().getCookie(url);
                        Map<String, String> map = parseCookies(cookieStr);

                        syncCookies(CookieManager.getInstance(), map);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                else if(url.startsWith("weixin")) {
                    if (DeviceUtil.isWeixinInstalled(getActivity())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                    else {
                        ToastUtil.show(R.string.please_install_weixin_device);
                    }
                }
                else if(url.startsWith("tel:")) {
                    // Example: "tel:12345" leaves "12345"; only a valid phone number opens the
                    // dialer.
                    String phoneNumber = url.substring(4, url.length());
                    if(StringUtil.isPhoneNumber(phoneNumber)) {
                        Uri phoneUri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                    else {
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        };

        // ZanChromeClient gets the WebView so its base behaviour can act on it; the overrides
        // below add the listener, RxBus and file-chooser hooks.
        chromeClient = new ZanChromeClient(webView) {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Progress posts carry neither the start nor the finish flag, only the progress
                // value.
                super.onProgressChanged(webView, progress);

                if(null != listener) {
                    listener.onProgressChanged(webView, progress);
                }

                if(needRxBusEvent) {
                    RxBus.getInstance().post(new ZanWebPageEvent(webView, false, false, progress, "", ""));
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // The subclass hook runs before the activity listener, so a wrapped title bar
                // updates even when no listener exists.
                ZanWebViewFragment.this.onTitleReceived(title);

                if(null != listener) {
                    listener.onReceivedTitle(title);
                }
            }

            // Uses the intent from the WebView's own chooser parameters when createIntent
            // succeeds; on an exception the intent stays null and openFileChooser builds a generic
            // content picker. Returning true tells the WebView that the callback will be answered
            // later, which happens in onActivityResult.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                LogUtil.logInfoTagged(ZanWebViewFragment.TAG, "onShowFileChooser");

                Intent intent = null;
                try {
                    intent = fileChooserParams.createIntent();
                } catch (Exception e) {
                    LogUtil.logDebugTagged(ZanWebViewFragment.TAG, e.getMessage());
                }

                ZanWebViewFragment.this.openFileChooser(intent, "");
                // Storing the callback after starting the chooser still works, because the result
                // only arrives later, through onActivityResult.
                ZanWebViewFragment.this.filePathCallback = filePathCallback;
                return true;
            }
        };

        // File access and geolocation are enabled for the loaded pages, and the app name and
        // version are appended to the user agent.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        webView.appendUserAgent(AppDelegate.getInstance().getAppName(), AppHolder.getInstance().getVersionName());
    }

    /**
     * For each cookie that YZCookieJar builds, sets it on the merchant domain only when the page's
     * current cookie map has no non-empty value under that name, so values the page already holds
     * stay in place. Then, if a session id is known and the page has no KDTSESSIONID, adds it
     * URL-encoded.
     */
    private void syncCookies(CookieManager manager, Map<String, String> map) throws UnsupportedEncodingException {
        YZCookieJar yzCookieJar = new YZCookieJar();
        HttpUrl httpUrl = HttpUrl.parse(".merchant.example");
        List<Cookie> cookies = yzCookieJar.buildCookies(httpUrl);
        for (Cookie cookie : cookies) {
            String key = cookie.name();
            String val = cookie.value();
            if(TextUtils.isEmpty(map.get(key))) {
                manager.setCookie(".merchant.example", key + "=" + val);
            }
        }

        if(!TextUtils.isEmpty(sessionId) && TextUtils.isEmpty(map.get("KDTSESSIONID"))) {
            //补充KDTSESSIONID
            manager.setCookie(".merchant.example", String.format("KDTSESSIONID=%s", URLEncoder.encode(sessionId, "UTF-8")));
        }
    }

    /**
     * Registers this fragment as the handler for the shared bridge interfaces it implements, then
     * adds ConfigNativeSubscriber. That subscriber wraps this fragment as IConfigNative, and
     * through it the page reaches setTitle, loadPage, redirectPage, callPageFunction and
     * reloadPage.
     */
    private void initJsBridge() {
        ZanBridgeManager.getInstance().registerSubscribers(webView, this);

        //初始化自定义JSBridge方法
        webView.getJsBridgeManager().subscribe(new ConfigNativeSubscriber(this));
    }

    /**
     * Matches the raw URL against sessionRefreshUrls by substring and stops at the first hit; with
     * no match, the need_refresh_session_id argument decides, with false as the default.
     */
    private boolean needRefreshSessionId() {
        boolean result = false;
        for(String sessionRefreshUrl: sessionRefreshUrls) {
            if(url.contains(sessionRefreshUrl)) {
                result = true;
                break;
            }
        }

        if(!result) {
            result = getArguments().getBoolean("need_refresh_session_id", false);
        }

        return result;
    }

    /**
     * The success and error paths both call reloadAfterTokenRefresh, so the page loads once the
     * call ends either way; an error is only logged.
     */
    private void refreshToken3() {
        subscriptions.add(NormandyAccount.getInstance().getAccountAPI().refreshToken()
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        LogUtil.logInfo("刷新token成功");
                        reloadAfterTokenRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.logInfo("刷新token错误!!!===>" + throwable.getMessage());
                        reloadAfterTokenRefresh();
                    }
                }));
    }

    /**
     * Reads the session id, new or unchanged, before loading, so that syncCookies has it for later
     * navigations; loading is skipped when the WebView is gone.
     */
    private void reloadAfterTokenRefresh() {
        sessionId = NormandyAccount.getInstance().getAccountStore().getSessionId();
        if(null != webView) {
            webView.loadUrl(url);
        }
    }

    //同步cookies
    private void setCookies(String url) {
        // Clears every WebView cookie first, so cookies from earlier pages are dropped each time
        // this fragment loads. It then writes each cookie that YZCookieJar builds for this URL
        // plus three fixed strings, and flushes them through CookieSyncManager.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();

        YZCookieJar yzCookieJar = new YZCookieJar();
        List<Cookie> cookies = yzCookieJar.buildCookies(HttpUrl.parse(url));
        for(Cookie cookie: cookies) {
            cookieManager.setCookie(url, cookie.name() + "=" + cookie.value());
        }

        cookieManager.setCookie(url, "secure=true");
        cookieManager.setCookie(url, "domain=.merchant.example");
        cookieManager.setCookie(url, "httpOnly=false");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Only the "cashier_order_message" target is handled; it opens the order SMS record route, and
     * any other target does nothing.
     */
    @Override
    public void onGoToNative(String target) {
        if(target.equals("cashier_order_message")) {
            new Navigator.Builder(getActivity())
                    .build()
                    .navigate("//marketing/order_sms_record");
        }
    }

    /**
     * Bridge call that closes the host activity.
     */
    @Override
    public void onScanSkip() {
        getActivity().finish();
    }

    @Override
    public void onShare(String desc, String title, String link, String imgUrl) {
        // ShareData takes the title before the description, the reverse of the order in this
        // callback's parameters.
        ShareData shareData = new ShareData(title, desc, link, imgUrl);
        new ShareDialog(getActivity()).showShareData(shareData);
    }

    /**
     * Saves at once when storage write permission is held; otherwise it requests the permission
     * with code 101 and returns without saving. onPermissionsGranted takes no action, so the page
     * must call again after the grant.
     */
    @Override
    public void onSaveImage(String url) {
        if(ZanPermissions.hasPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            saveImage(url);
        }
        else {
            ZanPermissions.requestPermissions(this, 101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * The file name is the last "/" segment of the URL, e.g. ".../img/a.png" saves as posDir +
     * "a.png". The directory is posDir without its last character, which fits posDir ending in a
     * separator. savedTips is built here while the fragment is attached, because the callbacks may
     * arrive later.
     */
    private void saveImage(final String url) {
        ToastUtil.show(R.string.message_activities_save_img_ing_tips);
        final String savedTips = String.format(getString(R.string.message_activities_save_img_tips), FileUtil.posDir);
        String[] urlStrArr = url.split("/");
        File dir = new File(FileUtil.posDir.substring(0, FileUtil.posDir.length() - 1));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileUtil.downloadFile(url, FileUtil.posDir + urlStrArr[urlStrArr.length - 1],
                new FileUtil.DownLoadFileListener() {

                    @Override
                    public void onDownloadSuccess(File f) {
                        // Download callbacks switch to the main thread through
                        // Observable.just(...).observeOn before showing a toast, and they skip the
                        // toast when the activity is gone or finishing.
                        Activity activity = getActivity();
                        if(null != activity && !activity.isFinishing()) {
                            Observable.just(url).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                @Override
                                public void call(String string) {
                                    ToastUtil.show(savedTips);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDownloadFailed() {
                        Activity activity = getActivity();
                        if(null != activity && !activity.isFinishing()) {
                            Observable.just(url).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                @Override
                                public void call(String string) {
                                    ToastUtil.show(R.string.message_activities_save_img_failed_tips);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Bridge address calls are passed to the host activity only when it implements
     * IMapStoreAddress; otherwise they do nothing.
     */
    @Override
    public void setAddress(String lo) {
        if(this.getActivity() instanceof IMapStoreAddress) {
            ((IMapStoreAddress) this.getActivity()).setAddress(lo);
        }
    }

    @Override
    public void requestAddress() {
        if(this.getActivity() instanceof IMapStoreAddress) {
            ((IMapStoreAddress) this.getActivity()).requestAddress();
        }
    }

    /**
     * First tries a router mapping named "doAction.<type>", passing the params and the WebView.
     * Only when no mapping exists does it pass the call to the host activity, if that activity
     * implements IDoAction.
     */
    @Override
    public void onDoAction(String type, String params) {
        try {
            Navigator.invoke(String.format("doAction.%s", type), params, webView);
        }
        catch (MappingNotFoundException e) {
            if(this.getActivity() instanceof IDoAction) {
                ((IDoAction) this.getActivity()).onDoAction(type, params);
            }
        }
    }

    /**
     * When verified, sid and type are parsed as ints, so a null or non-numeric value throws
     * NumberFormatException. The selected shop is saved and home opens in a new task that clears
     * the current one. When not verified, the host activity just finishes.
     */
    @Override
    public void onCashierSuccessChoose(boolean isVerified, @Nullable String sid, @Nullable String type) {
        if(isVerified) {
            RemoteApi.selectShop(1, Integer.parseInt(sid), Integer.parseInt(type))
                    .subscribe(new NetProgressSubscriber<SelectShop>(getActivity()) {
                        @Override
                        public void onNext(SelectShop selectShop) {
                            ShopSelectProcessor shopSelectProcessor = new ShopSelectProcessor();
                            shopSelectProcessor.saveSelectedShop(getActivity(), selectShop);

                            new Navigator.Builder(getActivity())
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .build()
                                    .navigate("//home/main");
                        }
                    });
        }
        else {
            getActivity().finish();
        }
    }

    /**
     * Hands the result to ZanPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms){
    }

    /**
     * Tries the settings dialog for denied permissions first; when showSettingsDialogIfDenied
     * returns false, shows a plain warning dialog with only a positive button that does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms){
        if(!ZanPermissions.showSettingsDialogIfDenied(this, getString(R.string.permission_denied_notice, getString(R.string.app_name)), R.string.permission_setting, R.string.cancel, perms, new RationaleCallbacks() {
            @Override
            public void onRationaleAccepted() {
                // nothing
            }
            @Override
            public void onRationaleDenied() {
                // nothing
            }
        })) {
            DialogUtil.showDialog(getActivity(), "", getString(R.string.permission_warning_message, getString(R.string.app_name)), getString(R.string.positive), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // nothing
                }
            }, null, false);
        }
    }

    /**
     * Only request code 100 is handled. RESULT_OK with data gives the chosen Uri, as a one-element
     * array for the newer callback. A cancel, or a result without data, sends null, which WebView
     * needs before it will open another chooser. Both fields are cleared afterwards, so a callback
     * is never answered twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == 100) {
            //Choose file
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Uri result = intent.getData();
                if (filePathCallback != null) {
                    Uri[] results = new Uri[]{result};
                    filePathCallback.onReceiveValue(results);
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(result);
                }
            } else {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
            }
            filePathCallback = null;
            fileCallback = null;
        }
    }

    /**
     * 打开文件选择对话框，获取文件的 Uri，通过 onActivityResult 传值给 WebView。
     *
     * @param intent   Intent
     * @param mimeType MIME 类型
     */
    private void openFileChooser(Intent intent, String mimeType) {
        // A null intent, from a failed createIntent, falls back to an openable content picker. The
        // only caller passes an empty mimeType, so no type is set.
        if(null == intent) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (!TextUtils.isEmpty(mimeType)) {
                i.setType(mimeType);
            }
            intent = Intent.createChooser(i, "");
        }

        // Request code 100 is the one onActivityResult checks for to route the result back to the
        // WebView.
        startActivityForResult(intent, 100);
    }

    /**
     * Hook called with each received page title; empty here, and ZanWebViewWrapFragment overrides
     * it to fill its title bar.
     */
    protected void onTitleReceived(String title) {}

    //web渲染进度
    public interface ZanWebViewListener {
        void onPageStarted(WebView webView, String url, Bitmap favicon);
        void onPageFinished(WebView webView, String url);
        void onProgressChanged(WebView webView, int newProgress);
        void onReceivedTitle(String title);
    }

    /**
     * Splits on ";" and then on "=", keeping only items with exactly one "="; a later duplicate
     * name overwrites an earlier one. Example: "a=1;b=x=y;c" gives {a=1}. A null or empty string
     * gives an empty map.
     */
    public Map<String, String> parseCookies(String cookieStr) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cookieStr)) {
            String[] items = cookieStr.split(";");
            for (String item : items) {
                if(!TextUtils.isEmpty(item)) {
                    String[] cm = item.split("=");
                    if(null != cm && cm.length == 2) {
                        map.put(cm[0], cm[1]);
                    }
                }
            }
        }

        return map;
    }
}
