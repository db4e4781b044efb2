/*
 * Full-screen, non-cancelable dialog that downloads an update package and launches the system
 * installer for it. onCreate lays out the window, then starts a FileDownloader that writes to
 * latest.apk in the downloads directory, with the dialog itself as callback. onLength and
 * onProgress drive the progress bar. onSuccess reveals the install button and opens the installer
 * at once, and onFailure shows an error toast and closes. The install button reopens the installer
 * for the same fixed path.
 */
package com.belvira.modules.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.R;
import com.belvira.reader.util.FileDownloader;
import com.belvira.reader.util.StorageDirs;

import java.io.File;

public class UpgradeVersionDialog extends Dialog implements FileDownloader.DownloadCallback {
    @BindView(R.id.number_progress_bar)
    NumberProgressBar mNumberProgressBar;
    @BindView(R.id.install)
    RadiusTextView mInstall;
    private Context context;
    private String downloadUrl;

    public UpgradeVersionDialog(@NonNull Context context, String downloadUrl) {
        super(context, R.style.AlphaAnimStyleDialog);
        // With cancel disabled, back presses and outside touches do not close it; only a failed
        // download or a missing file dismisses it.
        setCancelable(false);
        this.context = context;
        this.downloadUrl = downloadUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_version);
        // Views are bound before the download starts because the callbacks write to the progress
        // bar and the install button.
        ButterKnife.bind(this, this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        QMUIStatusBarHelper.translucent(window, Color.TRANSPARENT);
        File file = StorageDirs.getDownloadsDir(context);
        File out = new File(file, "latest.apk");
        FileDownloader downloader = new FileDownloader();
        downloader.call(downloadUrl, out, this);
    }

    @Override
    public void onProgress(long progress) {
        mNumberProgressBar.setProgress((int) progress);
    }

    @Override
    public void onLength(long length) {
        if (mNumberProgressBar.getMax() != length) {
            mNumberProgressBar.setMax((int) length);
        }
    }

    @Override
    public void onSuccess(@NonNull File saved) {
        mInstall.setVisibility(View.VISIBLE);
        installApk(saved);
    }

    @Override
    public void onFailure() {
        ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, "新版本下载失败");
        dismiss();
    }

    @OnClick(R.id.install)
    public void install() {
        // Rebuilds the same path used in onCreate, so it only works once that file has been
        // written.
        File file = StorageDirs.getDownloadsDir(context);
        File out = new File(file, "latest.apk");
        installApk(out);
    }

    private void installApk(File out) {
        // A missing file closes the dialog instead of sending an installer intent with nothing
        // behind it.
        if (out == null || !out.exists()) {
            dismiss();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer is started from the dialog's context, which need not be an activity, so
        // the new-task flag is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        // Above API 23 a content URI from the FileProvider with this authority is used, and read
        // access is granted to the installer; older levels pass a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.belvira.reader.FileProviderX", out);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(out), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

}
