/*
 * Runs the recharge screen: it loads plans, lets the user pick one, creates an order and completes
 * payment by WeChat or Alipay. selectedIndex is the shared selection. Values of 0 and up index
 * rechargeItems, -1 means the discount item and -2 the year item. The grid click, the discount box
 * and the year box each set it and clear the other two markers. toRecharge opens a pay-way dialog,
 * startPayment may first warn visitor accounts, and createOrder asks the presenter for an order.
 * Payment results arrive through onBusEvent or the startAlipay observer, and on success the
 * payment is recorded and the screen closes.
 */
package com.belvira.reader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.alipay.sdk.app.PayTask;
import com.module.selectors.RadiusCheckBox;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belvira.modules.adapters.RechargeAdapter;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.contract.RechargeContracts;
import com.belvira.modules.dialogs.BottomSheetDialog;
import com.belvira.modules.dialogs.PayWaySelectorDialog;
import com.belvira.modules.model.User;
import com.belvira.modules.model.Wallet;
import com.belvira.modules.presenter.RechargePresenter;
import com.belvira.modules.presenter.SyncApi;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.ViewUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值中心
 */
public class RechargeActivity extends BaseActivity<RechargePresenter<RechargeContracts.RechargeView>>
        implements RechargeContracts.RechargeView {

    @BindView(R.id.discount)
    View mDiscountBox;
    @BindView(R.id.discount_check)
    ImageView mDiscountCheck;
    @BindView(R.id.rmb)
    TextView mDiscountRmb;
    @BindView(R.id.money_value)
    TextView mMoneyValue;
    @BindView(R.id.voucher_value)
    TextView mVoucherValue;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.badge)
    TextView mBadge;
    @BindView(R.id.year_box)
    View mYearBox;
    @BindView(R.id.year_rmb)
    TextView mYearRmb;
    @BindView(R.id.year_check)
    RadiusCheckBox mYearCheck;

    private int selectedIndex = 0;
    private List<Wallet> rechargeItems = new ArrayList<>();
    private RechargeAdapter adapter;

    private Wallet discountItem;
    private Wallet yearItem;

    @NonNull
    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, RechargeActivity.class);
    }

    public static void start(@NonNull Context context) {
        context.startActivity(newIntent(context));
    }

    /**
     * Maps the selection to a Wallet. For example, 3 returns the fourth plan, -1 returns
     * discountItem and -2 returns yearItem.
     */
    private Wallet getSelectedItem() {
        return selectedIndex == -1 ? discountItem : selectedIndex == -2 ? yearItem : rechargeItems.get(selectedIndex);
    }

    private void showPayFailed() {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, "支付失败！");
    }

    private void showPaySuccess() {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_SUCCESS, "支付成功！");
        // Reads the selection when the result arrives, not when the order was created.
        recordPayment(DateTimes.nowMillis(), getSelectedItem().money);
        finish();
    }

    private void createOrder(boolean isWechat) {
        // Any exception while checking for the app or requesting the order is reported to
        // analytics instead of being thrown, and no toast is shown.
        try {
            //检测微信
            if (isWechat
                    && !UMShareAPI.get(context).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ToastUtils.verticalToast(context, ToastUtils.TYPE_INFO, "请先下载安装微信");
                return;
            }
            Wallet wallet = getSelectedItem();
            // This observer only manages the loading dialog: it is shown with the disposable on
            // subscribe and hidden on complete.
            presenter.requestOrder(isWechat, wallet.id, wallet.money, new SilentObserver<Void>() {
                @Override
                public void onSubscribe(Disposable d) {
                    showLoadingDialog("订单生成中", d);
                }

                @Override
                public void onComplete() {
                    hideLoadingDialog(null);
                }
            });
        } catch (Exception e) {
            com.umeng.analytics.MobclickAgent.reportError(context, e);
        }
    }

    private void startPayment(boolean isWechat) {
        // Visitors choose first: choice 0 opens phone binding, and any other choice continues to
        // createOrder. The dialog is dismissed either way.
        if (User.getUser().visitor) {
            new BottomSheetDialog(context, "您的账户目前是游客状态，为了防止您的账户丢失以及资金安全，建议先绑定手机号！",
                    "去绑定手机号", "继续充值", (dialog, which) -> {
                dialog.dismiss();
                if (which == 0) {
                    startActivity(UserBindActivity.getStartIntent(context));
                } else {
                    createOrder(isWechat);
                }
            }).show();
        } else {
            createOrder(isWechat);
        }
    }

    @Override
    public void initListeners() {
        ReaderActions.register(this);

        // The adapter wraps rechargeItems itself, so the clear and addAll in showPlans change what
        // it shows. showPlans also depends on adapter existing.
        adapter = new RechargeAdapter(context, rechargeItems);
        // Picking a grid plan clears the discount and year markers, and stores pos as the
        // selection.
        adapter.setOnItemClickListener((pos, item, holder) -> {
            mDiscountCheck.setVisibility(View.GONE);
            mYearCheck.setChecked(false);
            adapter.setSelectedPosition(selectedIndex = pos);
        });
        mRecyclerView.setAdapter(adapter);
        // Logged-out users go to login, and no plans are requested here; the only other loadPlans
        // call is in onBusEvent.
        if (User.isLoginState()) {
            presenter.loadPlans();
        } else {
            startActivity(MobileLoginActivity.createIntent(context));
        }
    }

    @Override
    public void initData() {
        presenter = new RechargePresenter<>(this);
    }

    @Override
    public void initViews() {
        // The loading state stays until showPlans or showPlansError hides it.
        layout.showLoading();

        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getLeftImageView().setOnClickListener(view -> onBackPressed());
        titleBar.getTitle().setText("充值中心");
        layout.setTitleBarInnerView(titleBar);

        // The spacing assumes two items per row. Even positions get 20dp outside and 6dp inside,
        // odd positions the reverse, and every position after the first two gets 12dp on top. For
        // example, position 3 gets left 6dp, right 20dp and top 12dp.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position % 2 == 0) {
                    outRect.left = QMUIDisplayHelper.dp2px(context, 20);
                    outRect.right = QMUIDisplayHelper.dp2px(context, 6);
                } else {
                    outRect.left = QMUIDisplayHelper.dp2px(context, 6);
                    outRect.right = QMUIDisplayHelper.dp2px(context, 20);
                }
                if (position > 1) {
                    outRect.top = QMUIDisplayHelper.dp2px(context, 12);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @OnClick(R.id.year_box)
    public void yearBox() {
        // Returns early when the year item is already selected.
        if (selectedIndex == -2) return;

        mYearCheck.setChecked(true);
        // The assignment inside the call updates selectedIndex and the adapter in one step.
        adapter.setSelectedPosition(selectedIndex = -2);
        mDiscountCheck.setVisibility(View.GONE);
    }

    @OnClick(R.id.discount)
    public void discount() {
        if (selectedIndex == -1) return;

        mDiscountCheck.setVisibility(View.VISIBLE);
        adapter.setSelectedPosition(selectedIndex = -1);
        mYearCheck.setChecked(false);
    }

    @Override
    public void showPlans(List<Wallet> plans, @Nullable Wallet discount, @Nullable Wallet year) {
        // Stored even when null; a null item hides its box instead.
        discountItem = discount;
        yearItem = year;
        rechargeItems.clear();
        rechargeItems.addAll(plans);
        if (CollectionUtils.isNull(discount)) {
            mDiscountBox.setVisibility(View.GONE);
        } else {
            mDiscountBox.setVisibility(View.VISIBLE);
            mDiscountCheck.setVisibility(View.GONE);
            // Integer division drops cents: money 1800 shows as ¥18, while the coin line shows the
            // raw 1800.
            ViewUtils.setFormattedText(mDiscountRmb, "\u00A5%d", discount.money / 100);
            ViewUtils.setFormattedText(mMoneyValue, "%d书币", discount.money);
            if (discount.voucher == 0) {
                mVoucherValue.setVisibility(View.GONE);
                mBadge.setVisibility(View.GONE);
            } else {
                mVoucherValue.setVisibility(View.VISIBLE);
                mBadge.setVisibility(View.VISIBLE);
                ViewUtils.setFormattedText(mVoucherValue, "赠%d书豆", discount.voucher);
                // Float division keeps fractions, and NumberFormat formats them for the default
                // locale; for example, voucher 550 shows as 5.5.
                String voucher = NumberFormat.getInstance().format(discount.voucher / 100.0f);
                ViewUtils.setFormattedText(mBadge, "送%s元", voucher);
            }
        }
        if (CollectionUtils.isNull(year)) {
            mYearBox.setVisibility(View.GONE);
        } else {
            mYearBox.setVisibility(View.VISIBLE);
            // Same integer division as the discount price: 12900 shows as ¥129.
            ViewUtils.setFormattedText(mYearRmb, "\u00A5%d", year.money / 100);
            mYearCheck.setChecked(false);
        }
        // Every plan load resets the selection to the first plan; getSelectedItem then needs at
        // least one plan.
        adapter.setSelectedPosition(selectedIndex = 0);
        layout.setLoadingVisible(false, true);
    }

    @Override
    public void sendPayment(PayReq request) {
        // A new API object is created and registered for each request, before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(request);
    }

    private void recordPayment(long timestamp, int money) {
        // The timestamp is passed as a string along with the amount.
        ReaderActions.onRecharge(String.valueOf(timestamp), money);
        // Refreshes user info with no callback.
        SyncApi.fetchUserInfo(null);
    }

    @Override
    public void startAlipay(String orderInfo) {
        ApiClient.<Map<String, String>>subscribeMain(emitter -> {
            PayTask payTask = new PayTask(this);
            // The payV2 result map is emitted once, and then the stream completes.
            emitter.onNext(payTask.payV2(orderInfo, true));
            emitter.onComplete();
        }).subscribe(new SilentObserver<Map<String, String>>() {
            @Override
            public void onNext(Map<String, String> value) {
                super.onNext(value);
                String resultStatus = value.get("resultStatus");
                // Only a resultStatus of "9000" counts as success; any other value, including a
                // missing key, shows failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showPaySuccess();
                } else {
                    showPayFailed();
                }
            }
        });
    }

    @Override
    public void showPayError(String message) {
        ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, message);
    }

    @Override
    public void showPlansError(String s) {
        layout.setErrorRetry(s, null);
        layout.setErrorStateVisible(true);
        layout.setLoadingVisible(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(Message msg) {
        // what 9 carries a BaseResp: ERR_OK shows success, and any other code shows failure.
        if (msg.what == 9) { //支付结果
            BaseResp resp = (BaseResp) msg.obj;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                showPaySuccess();
            } else {
                showPayFailed();
            }
        } else if (msg.what == 6) {
            presenter.loadPlans();
        }
    }

    @OnClick(R.id.to_recharge)
    public void toRecharge() {
        // The dialog reports the chosen way as a boolean, where true means WeChat, as the install
        // check in createOrder shows.
        new PayWaySelectorDialog(context, isWechat -> startPayment(isWechat))
                .show();
    }
}
