/*
 * Developer debug screen. initListeners fills the labelled TextViews with literal version and
 * CpsId text, the UMUtils channel and three SyncApi values. The click handlers, wired through
 * DevelopInfoActivity_ViewBinding, blank a per-user preference, start a share, or read the two
 * EditTexts to open WebActivity or ReadActivity. initViews builds the title bar in code, and its
 * left image finishes the screen.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.User;

import com.belvira.modules.presenter.SyncApi;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.reader.util.PrefsUtils;

import java.util.Locale;

public class DevelopInfoActivity extends BaseActivity {
    @BindView(R.id.version)
    TextView mVersionText;
    @BindView(R.id.debug_mode)
    TextView mDebugText;
    @BindView(R.id.channel)
    TextView mChannelText;

    @BindView(R.id.cps_id)
    TextView mCpsIdText;
    @BindView(R.id.cps_channel)
    TextView mCpsChannelText;

    @BindView(R.id.tt_splash)
    TextView mTTSplashText;
    @BindView(R.id.gdt_splash)
    TextView mGDTSplashText;
    @BindView(R.id.tt_reward)
    TextView mTTRewardText;

    @BindView(R.id.read_id)
    EditText mReadIDText;
    @BindView(R.id.web_url)
    EditText mWebUrlText;

    public static void start(Context context) {
        Intent starter = new Intent(context, DevelopInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initListeners() {
        // The version line is built from literals, e.g. "版本：1.1.13 --- 13", and is not read from
        // the installed package.
        mVersionText.setText(String.format(Locale.getDefault(), "版本：%s --- %d", "1.1.13", 13));
        mDebugText.setText(String.format(Locale.getDefault(), "调试：%b", false));
        mChannelText.setText(String.format(Locale.getDefault(), "渠道号：%s", UMUtils.getChannel(context)));

        mCpsIdText.setText(String.format(Locale.getDefault(), "CpsId：%s", "5"));
        // This line reuses the same UMUtils channel as the line above, so the two always show the
        // same value.
        mCpsChannelText.setText(String.format(Locale.getDefault(), "CpsChannel：%s", UMUtils.getChannel(context)));

        // SyncApi values are shown as returned; a null return prints as the text null under %s.
        mTTSplashText.setText(String.format(Locale.getDefault(), "TTSplash：%s", SyncApi.getIdThree()));
        mGDTSplashText.setText(String.format(Locale.getDefault(), "GDTSplash：%s", SyncApi.getIdFour()));
        mTTRewardText.setText(String.format(Locale.getDefault(), "TTReward：%s", SyncApi.getIdOne()));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getTitle().setText("开发调试");
        layout.setTitleBarInnerView(titleBar);
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_develop_debug;
    }

    @OnClick(R.id.clear_launch_flag)
    public void clear_launch_flag() {
        // The key is "kLaunchDate_" plus the current user's id, so only this user's entry in the
        // props preferences is overwritten with an empty string.
        PrefsUtils.putString(PrefsUtils.getPropsPrefs(context), "kLaunchDate_" + User.getUser().id, "");
    }

    @OnClick(R.id.share)
    public void share() {
        // All four share callbacks have empty bodies, so start, result, error and cancel give no
        // feedback on screen.
        new ShareAction(DevelopInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withText("分享测试")
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).share();
    }

    @OnClick(R.id.web)
    public void web() {
        // The URL goes to WebActivity.getStartIntent exactly as typed, with no trimming.
        String url = mWebUrlText.getText().toString();
        startActivity(WebActivity.getStartIntent(context, url));
    }

    @OnClick(R.id.read_by_id)
    public void readByID() {
        String bookID = mReadIDText.getText().toString();
        // Only the id is set on the new Book. loadProgress runs before ReadActivity.newIntent, so
        // the intent is built from the book after that call.
        Book book = new Book();
        book.id = bookID;
        book.loadProgress();
        startActivity(ReadActivity.newIntent(context, book));
    }
}
