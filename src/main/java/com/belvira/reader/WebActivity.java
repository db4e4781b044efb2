/*
 * Shows the web page given by the "url" extra in a pull-to-refresh WebView, exposes JsBridge to
 * its scripts, and drives in-app payment. Message events delivered to onEventBus either reload the
 * page, start a purchase, or carry a WeChat payment result. A purchase runs from onEventBus
 * through checkVisitorAndPay (login and visitor checks) and createOrder to the presenter, which
 * answers through sendPayment for WeChat or startAlipay for Alipay. Both payment paths end in
 * showPaySuccess or showPayFailure. The money field is the state shared along this path: it is set
 * when a purchase starts and read when success is recorded.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.base.JsBridge;
import com.belvira.modules.contract.WebPayContracts;
import com.belvira.modules.dialogs.BottomSheetDialog;
import com.belvira.modules.dialogs.UpgradeVersionDialog;
import com.belvira.modules.model.User;
import com.belvira.modules.presenter.WebPayPresenter;
import com.belvira.modules.presenter.SyncApi;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.RefreshWebView;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.ResourceUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity<WebPayPresenter<WebPayContracts.WebPayView>> implements WebPayContracts.WebPayView {

    @BindView(R.id.refreshWebView)
    RefreshWebView mRefreshWebView;
    private CommonTitleBar titleBar;
    /**
     * Each new purchase request overwrites this value, and showPaySuccess records whatever it
     * holds at that moment.
     */
    private int money;

    @NonNull
    public static Intent getStartIntent(@NonNull Context context, @NonNull String url) {
        return new Intent(context, WebActivity.class).putExtra("url", url);
    }

    public static void start(@NonNull Context context, @NonNull String url) {
        context.startActivity(getStartIntent(context, url));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_webview;
    }

    @Override
    public void initData() {
        presenter = new WebPayPresenter<>(this);
    }

    @Override
    public void initViews() {
        titleBar = new CommonTitleBar(context);
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        // Clears the back icon's tint and darkens the title so both show on the white bar set
        // below; onResume pairs this with a light status bar.
        titleBar.getLeftImageView().setColorFilter(null);
        titleBar.getTitle().setTextColor(ResourceUtils.getColor(context, R.color.title));
        layout.getTitleBar().setBackgroundColor(Color.WHITE);
        layout.setTitleBarInnerView(titleBar);
        mRefreshWebView.setRefreshEnable(true);
        // The chrome client feeds progress and title, and the view client ends the refresh
        // spinner. The bridge added below is visible to page scripts as JsAndroid.
        mRefreshWebView.getWebView().setWebChromeClient(webChromeClient);
        mRefreshWebView.getWebView().setWebViewClient(webViewClient);
        // 添加JS交互接口
        mRefreshWebView.getWebView().addJavascriptInterface(new JsBridge(context), "JsAndroid");
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mRefreshWebView.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A title beginning with "http", such as a URL, is replaced by fixed text; any other
            // title is shown as is.
            if (title.startsWith("http")) {
                titleBar.getTitle().setText("网络书城");
            } else {
                titleBar.getTitle().setText(title);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the spinner only when a pull-to-refresh is in progress; ordinary page loads
            // leave it alone.
            if (mRefreshWebView.isRefreshing()) {
                mRefreshWebView.stopRefreshing();
            }
        }
    };

    @Override
    public void initListeners() {
        ReaderActions.register(this);
        // The version check runs every time this screen is set up, and its outcome comes back
        // through showVersionResult.
        presenter.checkVersion();
        // 获取 url 地址，加载 web 资源

        String url = getIntent().getStringExtra("url");
        mRefreshWebView.getWebView().loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView here releases the page and its bridge before the base activity
        // finishes teardown.
        mRefreshWebView.getWebView().destroy();
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final Message message) {
        // what 6 reloads the page, 31 starts a purchase and 9 carries a BaseResp payment result;
        // all other values are ignored.
        switch (message.what) {
            case 6:
                mRefreshWebView.getWebView().reload();
                break;
            case 31:
                // 判断是否登录
                if (!User.isLoginState()) {
                    startActivity(MobileLoginActivity.createIntent(context));
                    return;
                }

                // 充值信息item
                Bundle data = message.getData();
                // The bundle keys "wx", "id" and "money" give the channel (true means WeChat), the
                // goods id and the amount. For example, wx=false with money=30 stores 30 in money
                // and goes on toward an Alipay order.
                boolean payWXWay = data.getBoolean("wx");
                String goodsId = data.getString("id");
                money = data.getInt("money");
                checkVisitorAndPay(payWXWay, goodsId, money);
                break;
            // An errCode of 0 counts as success; any other value counts as failure.
            case 9:
                // 支付结果
                BaseResp response = (BaseResp) message.obj;
                // success
                if (response.errCode == 0) {
                    showPaySuccess();
                } else {
                    showPayFailure();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both payment channels: it toasts, records the amount held in money, then closes
     * the screen.
     */
    private void showPaySuccess() {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_SUCCESS, "支付成功！");
        // 记录此次充值信息
        recordPayment(DateTimes.nowMillis(), money);
        finish();
    }

    private void showPayFailure() {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, "支付失败！");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the status bar icons stay dark over the white title bar.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    private void checkVisitorAndPay(final boolean payWXWay, final String goodsId, final int money) {
        // 如果当前是游客账户，先请求绑定手机号
        User user = User.getUser();
        // Visitor accounts get a choice. which 0 opens UserBindActivity without placing an order,
        // so the purchase must be started again afterwards; any other choice orders at once.
        // Registered users order directly.
        if (user.visitor) {
            BottomSheetDialog dialog = new BottomSheetDialog(context, "您的账户目前是游客状态，为了防止您的账户丢失以及资金安全，建议先绑定手机号！", "去绑定手机号", "继续充值", (dialog1, which) -> {
                dialog1.dismiss();
                if (which == 0) {
                    startActivity(UserBindActivity.getStartIntent(context));
                } else {
                    // 开始下单
                    createOrder(payWXWay, goodsId, money);
                }
            });
            dialog.show();
        } else {
            // 开始下单
            createOrder(payWXWay, goodsId, money);
        }
    }

    @Override
    public void sendPayment(@NonNull PayReq request) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(request);
    }

    @Override
    public void startAlipay(String info) {
        // payV2 blocks until the payment flow ends, so it runs inside the observable built by
        // ApiClient.subscribeMain rather than being called directly.
        ApiClient.<Map<String, String>>subscribeMain(emitter -> {
            PayTask task = new PayTask(this);
            Map<String, String> map = task.payV2(info, true);
            emitter.onNext(map);
        }).subscribe(new SilentObserver<Map<String, String>>() {
            @Override
            public void onNext(Map<String, String> value) {
                super.onNext(value);
                // Only a resultStatus of 9000 is treated as success. A missing key compares as
                // null in TextUtils.equals, so it counts as failure like any other status.
                if (TextUtils.equals(value.get("resultStatus"), "9000")) {
                    showPaySuccess();
                } else {
                    showPayFailure();
                }
            }
        });
    }

    @Override
    public void showVersionResult(boolean success, boolean hasUpdate, String result) {
        // There are three outcomes: a failure text becomes an error toast, a no-update text
        // becomes an info toast, or an update prompt opens. Choosing the first option in that
        // prompt passes result to UpgradeVersionDialog, so result is message text or upgrade data
        // depending on hasUpdate.
        if (!success) {
            ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, result);
        } else {
            if (!hasUpdate) {
                ToastUtils.verticalToast(context, ToastUtils.TYPE_INFO, result);
            } else {
                BottomSheetDialog dialog = new BottomSheetDialog(context, "发现新版本", "立即更新", "取消", (dialog1, which) -> {
                    dialog1.dismiss();
                    if (which == 0) {
                        UpgradeVersionDialog dialog2 = new UpgradeVersionDialog(context, result);
                        dialog2.show();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void showPayError(String error) {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, error);
    }

    private void recordPayment(long id, int money) {
        // The current time in milliseconds, turned into a string, becomes the record id; user info
        // is then fetched again.
        ReaderActions.onRecharge(String.valueOf(id), money);
        SyncApi.fetchUserInfo(null);
    }

    /**
     * 发起下单请求
     */
    private void createOrder(boolean payWXWay, final String goodsId, final int money) {
        try {
            // A WeChat order stops with a hint before any request if WeChat is not installed;
            // Alipay orders skip this check.
            if (payWXWay && !UMShareAPI.get(context).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ToastUtils.verticalToast(context, ToastUtils.TYPE_INFO, "请先下载安装微信");
                return;
            }
            presenter.requestOrder(payWXWay, goodsId, money, new SilentObserver<Void>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // The loading dialog spans the order request and is hidden in onComplete.
                    showLoadingDialog("订单生成中", disposable);
                }

                @Override
                public void onComplete() {
                    hideLoadingDialog(null);
                }
            });
        } catch (Exception e) {
            // Any exception from the install check or the request call is reported to Umeng
            // analytics and not rethrown.
            MobclickAgent.reportError(context, e);
        }
    }
}
