/*
 * Shows an about screen with a title bar whose back arrow closes the activity, a version label set
 * from a fixed string, and two rows that open the service agreement and privacy policy in
 * SimpleWebViewActivity. The bound field and the two click methods are wired up by
 * AboutUsActivity_ViewBinding.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.widgets.CommonTitleBar;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.app_version)
    TextView mAppVersion;

    /**
     * No extras are needed, so the intent only names this activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AboutUsActivity.class);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        CommonTitleBar titleBar = new CommonTitleBar(context);
        titleBar.getTitle().setText("关于我们");
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        // layout is inherited from BaseActivity, and the custom bar is handed to its title bar
        // slot.
        layout.setTitleBarInnerView(titleBar);
    }

    @Override
    public void initListeners() {
        // The version text is a literal, not read from the package info, so it has to be edited by
        // hand for each release.
        mAppVersion.setText("版本：1.1.13");
    }

    @OnClick(R.id.app_service)
    public void onAppServiceClick() {
        startActivity(SimpleWebViewActivity.newIntent(context, "http://static.reader-app.example/upload/appinstall/agreement.html"));
    }

    @OnClick(R.id.app_private)
    public void onAppPrivateClick() {
        startActivity(SimpleWebViewActivity.newIntent(context, "http://static.reader-app.example/upload/appinstall/privacy_policy.html"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
