/*
 * Shows the account tab: avatar, name, ID, balances and a logout button, plus two panels of
 * shortcuts. Most taps go to the mobile login screen when nobody is logged in, and visitor
 * accounts are sent to phone binding before they can edit their profile. An avatar change runs
 * through activity results. Request 100 (camera) or 101 (gallery) starts a crop with request 102,
 * which writes a fixed clip file; that file is uploaded and its URL is handed to the presenter.
 * updateUserInfo redraws everything from User.getUser(). It runs once when listeners are set up
 * and again for event-bus messages 6, 7 and 8, and user info is fetched again on every resume.
 */
package com.belvira.reader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.module.selectors.RadiusTextView;
import com.permissionx.guolindev.PermissionX;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.belvira.modules.base.BaseFragment;
import com.belvira.modules.contract.MainMeContracts;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.ReadLogManager;
import com.belvira.modules.database.SyncActions;

import com.belvira.modules.dialogs.BottomSheetDialog;
import com.belvira.modules.dialogs.UpdateAvatarDialog;
import com.belvira.modules.dialogs.UpdateNicknameDialog;
import com.belvira.modules.dialogs.UpgradeVersionDialog;
import com.belvira.modules.model.User;
import com.belvira.modules.presenter.SettingsPresenter;
import com.belvira.modules.presenter.SyncApi;
import com.belvira.modules.views.NoPaddingTextView;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.modules.widgets.me.Panel;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.OssUploader;
import com.belvira.reader.util.StorageDirs;
import com.belvira.reader.util.ViewUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * "Me" tab. It shows the avatar, name, balances, an account panel and a tools panel, and it
 * receives the version-check and avatar results through showVersionCheck and showAvatarResult.
 */
public class MainMeFragment extends BaseFragment<SettingsPresenter<MainMeContracts.MainMeView>> implements MainMeContracts.MainMeView {

    /**
     * These fields are assigned by MainMeFragment_ViewBinding after the layout is inflated and set
     * back to null by its unbind, so they can only be used between those two points.
     */
    @BindView(R.id.avatar)
    QMUIRadiusImageView mAvatar;
    @BindView(R.id.username)
    TextView mUsername;
    @BindView(R.id.userId)
    TextView mUserId;
    @BindView(R.id.money_value)
    NoPaddingTextView mMoneyValue;
    @BindView(R.id.voucher_value)
    NoPaddingTextView mVoucherValue;
    @BindView(R.id.logout)
    RadiusTextView mLogout;
    @BindView(R.id.tools)
    Panel mToolsPanel;
    @BindView(R.id.account)
    Panel mAccountPanel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_me;
    }

    @Override
    public void initData() {
        // The panel actions built in initListeners call presenter for nickname, version check,
        // avatar and cache work, so it must exist before any of those taps can happen.
        presenter = new SettingsPresenter<>(this);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 101 is matched in onActivityResult, which passes the picked image's URI
        // from the result data straight to cropImage.
        startActivityForResult(intent, 101);
    }

    private void updateUserInfo() {
        // Reads only the in-memory User and writes all the views at once, so it can be called
        // again at any time to redraw after the user changes.
        User user = User.getUser();
        ImageLoader.loadImageWithPlaceholder(context, user.cover, R.drawable.def_avatar, mAvatar);//更新头像

        ViewUtils.setFormattedText(mMoneyValue, "%d", user.money);
        ViewUtils.setFormattedText(mVoucherValue, "%d", user.voucher);
        // The visitor branch comes first because a visitor also counts as logged in; swapped,
        // visitors would fall into the registered-user branch and show their nickname. Both
        // logged-in branches show the logout button, and the logged-out branch hides it and clears
        // the ID line.
        if (User.isLoginState() && user.visitor) {
            ViewUtils.setFormattedText(mUsername, "游客%s", user.id);
            ViewUtils.setFormattedText(mUserId, "游客ID：%s", user.id);
            mLogout.setVisibility(View.VISIBLE);
        } else if (User.isLoginState()) {
            ViewUtils.setFormattedText(mUsername, user.nickname);
            ViewUtils.setFormattedText(mUserId, "用户ID：%s", user.id);
            mLogout.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setFormattedText(mUsername, "立即登录");
            ViewUtils.setFormattedText(mUserId, "");
            mLogout.setVisibility(View.GONE);
        }
    }

    /**
     * The camera photo and the crop result are two fixed files in the same downloads folder, so
     * each new capture or crop overwrites the previous one.
     */
    @NonNull
    private File getAvatarFile() {
        File storageDir = StorageDirs.getDownloadsDir(context);
        return new File(storageDir, "avatar.jpg");
    }

    @NonNull
    private File getAvatarClipFile() {
        File storageDir = StorageDirs.getDownloadsDir(context);
        return new File(storageDir, "avatarClip.jpg");
    }

    /**
     * Both numbers come from a new Random each call, with index in 0 to 9 and seq in 0 to 999. For
     * example, index 7, seq 42 and user id 15 give "upload/logo/7/logo_15_42.jpg".
     */
    @NonNull
    private String createUploadPath() {
        Random random = new Random();
        int index = random.nextInt(10);
        int seq = random.nextInt(1000);
        return "upload/logo/" + index + "/logo_" + User.getUser().id + "_" + seq + ".jpg";
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The FileProvider authority string is repeated in onActivityResult and cropImage; all
        // three must stay identical, or the URIs given to the camera and to the crop will not
        // point at the same files.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.belvira.reader.FileProviderX", getAvatarFile()));
        // With EXTRA_OUTPUT set, the photo is read back from avatar.jpg in onActivityResult
        // instead of from the result intent.
        startActivityForResult(intent, 100);
    }

    private void showAvatarDialog() {
        UpdateAvatarDialog dialog = new UpdateAvatarDialog(context, (dialog1, index) -> {
            dialog1.dismiss();
            // Choice 0 goes to the camera through the permission check; any other index opens the
            // gallery.
            if (index == 0) {
                checkCameraPermission();
            } else {
                openGallery();
            }
        });
        dialog.show();
    }

    private void showNicknameDialog() {
        // The nickname dialog is not dismissed here; it is passed, with this fragment, to
        // NicknameSaveObserver along with the presenter call.
        UpdateNicknameDialog dialog = new UpdateNicknameDialog(context, (dialog1, nickname) -> presenter.updateNickname(nickname, new NicknameSaveObserver(MainMeFragment.this, dialog1)));
        dialog.show();
    }

    private void checkCameraPermission() {
        // If the camera permission is already granted, the camera opens at once; otherwise
        // PermissionX asks for it, and a refusal only shows a toast, with no camera.
        if (PermissionX.isGranted(context, Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            PermissionX.init(this)
                    .permissions(Manifest.permission.CAMERA)
                    .request((granted, grantedList, deniedList) -> {
                        if (granted) {
                            openCamera();
                        } else {
                            ToastUtils.horizontalToast(context, ToastUtils.TYPE_INFO, "您没有授予照相机权限，无法拍照！");
                        }
                    });
        }
    }

    @Override
    public void initViews() {
        layout.setTitleBarVisible(false);
    }

    @OnClick(R.id.avatar)
    public void avatar() {
        // The same three-way rule is used for the username tap: logged out leads to login, visitor
        // leads to phone binding with a hint toast, and a full account opens the edit dialog.
        if (!User.isLoginState()) {
            startActivity(MobileLoginActivity.createIntent(context));
        } else if (User.getUser().visitor) {
            ToastUtils.verticalToast(context, ToastUtils.TYPE_INFO, "绑定手机号，开启修改头像功能！");
            startActivity(UserBindActivity.getStartIntent(context));
        } else {
            showAvatarDialog();
        }
    }

    @OnClick(R.id.username)
    public void username() {
        if (!User.isLoginState()) {
            startActivity(MobileLoginActivity.createIntent(context));
        } else if (User.getUser().visitor) {
            ToastUtils.verticalToast(context, ToastUtils.TYPE_INFO, "绑定手机号，开启修改昵称功能！");
            startActivity(UserBindActivity.getStartIntent(context));
        } else {
            showNicknameDialog();
        }
    }

    @OnClick(R.id.to_recharge)
    public void toRecharge() {
        // The same login gate is used by the recharge item in the account panel.
        if (User.isLoginState()) {
            startActivity(RechargeActivity.newIntent(context));
        } else {
            startActivity(MobileLoginActivity.createIntent(context));
        }
    }

    @OnClick(R.id.to_task)
    public void toTask() {
        if (User.isLoginState()) {
            ReaderActions.openTasks();
        } else {
            startActivity(MobileLoginActivity.createIntent(context));
        }
    }

    @OnClick(R.id.logout)
    public void logout() {
        // The collection cache is uploaded before anything local is cleared, and local state is
        // wiped only when the reply is exactly "SUCCESS". Any other string is shown as the error
        // text, and the user stays logged in.
        SyncApi.uploadCollectionCache(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                if (TextUtils.equals("SUCCESS", s)) {
                    // User.logout runs first, then pending sync actions, reading progress and read
                    // logs are cleared, and notifyLogout goes out last, after the local data is
                    // gone.
                    User.logout();
                    SyncActions.clearAllActions();
                    ProgressStore.clearProgress();
                    ReadLogManager.clearReadLogsAsync();
                    ReaderActions.notifyLogout();
                } else {
                    ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, s);
                }
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, "网络连接错误，检查网络连接后重试！");
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog is shown as soon as the request is subscribed and is given
                // its Disposable; onComplete is where it is closed.
                showLoadingDialog("正在退出", d);
            }
        });
    }

    @Override
    public void initListeners() {
        // Registers with ReaderActions and draws the current user once; later refreshes come
        // through onEventBus.
        ReaderActions.register(this);
        updateUserInfo();
        List<Panel.Item> accountItems = new ArrayList<>();
        // Each of the three account items checks the login state when it is tapped, not when the
        // panel is built, so they follow later logins and logouts.
        accountItems.add(new Panel.Item(R.drawable.icon_to_recharge, "去充值", v -> {
            if (User.isLoginState()) {
                startActivity(RechargeActivity.newIntent(context));
            } else {
                startActivity(MobileLoginActivity.createIntent(context));
            }
        }));
        accountItems.add(new Panel.Item(R.drawable.icon_recharge_record, "充值记录", v -> {
            if (User.isLoginState()) {
                startActivity(RechargeRecordActivity.newIntent(context));
            } else {
                startActivity(MobileLoginActivity.createIntent(context));
            }
        }));
        accountItems.add(new Panel.Item(R.drawable.icon_consume_record, "资金明细", v -> {
            if (User.isLoginState()) {
                startActivity(ConsumeRecordActivity.createConsumeRecordIntent(context));
            } else {
                startActivity(MobileLoginActivity.createIntent(context));
            }
        }));
        mAccountPanel.setItems(accountItems);

        List<Panel.Item> toolItems = new ArrayList<>();
        // Recent reading is gated on login; clear cache, update check, feedback and about open
        // without a login check.
        toolItems.add(new Panel.Item(R.drawable.icon_recent_read, "最近阅读", v -> {
            if (User.isLoginState()) {
                startActivity(ReadRecordActivity.newIntent(context));
            } else {
                startActivity(MobileLoginActivity.createIntent(context));
            }
        }));
        toolItems.add(new Panel.Item(R.drawable.icon_clear_cache, "清理缓存", v -> {
            // The checkbox starts checked; its state is read only when the clear button is
            // pressed, and that boolean is passed unchanged to clearCache.
            QMUIDialog.CheckBoxMessageDialogBuilder builder = new QMUIDialog.CheckBoxMessageDialogBuilder(context);
            builder.setTitle("清理缓存")
                    .setMessage("清理已阅读的书籍缓存")
                    .setChecked(true);
            builder.addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("清理", (dialog, index) -> {
                        dialog.dismiss();
                        clearCache(builder.isChecked());
                    })
                    .create(R.style.QMUI_Dialog).show();
        }));
        // Results of the update check come back through showVersionCheck.
        toolItems.add(new Panel.Item(R.drawable.icon_check_update, "检查更新", v -> presenter.checkVersion()));
        toolItems.add(new Panel.Item(R.drawable.icon_feedback, "意见反馈", v -> startActivity(FeedbackActivity.newIntent(context))));
        toolItems.add(new Panel.Item(R.drawable.icon_about_us, "关于我们", v -> startActivity(AboutUsActivity.createIntent(context))));
        mToolsPanel.setItems(toolItems);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode 0 is Activity.RESULT_CANCELED, so each branch ignores cancelled camera,
        // gallery and crop returns.
        if (requestCode == 100 && resultCode != 0) {
            // The camera result carries no image URI here, so the crop input is rebuilt from
            // avatar.jpg with the same FileProvider authority used by openCamera.
            cropImage(FileProvider.getUriForFile(context, "com.belvira.reader.FileProviderX", getAvatarFile()));
        } else if (requestCode == 101 && resultCode != 0 && data != null) {
            // Only the gallery branch needs data, because the picked image's URI comes from
            // data.getData().
            cropImage(data.getData());
        } else if (requestCode == 102 && resultCode != 0) {
            // The crop wrote its output to avatarClip.jpg through EXTRA_OUTPUT, so the upload
            // reads that file rather than the result intent.
            File file = getAvatarClipFile();
            // No Disposable is passed because the upload uses a callback, not an Rx subscription.
            showLoadingDialog("正在上传图片", null);
            // The uploaded object key is joined to the CDN base to form the avatar URL, which is
            // then sent to presenter.updateAvatar. The loading dialog closes on completion or on
            // upload failure.
            OssUploader.getInstance(context).upload(file.getAbsolutePath(), createUploadPath(), new OssUploader.UploadCallback() {
                @Override
                public void onSuccess(String objectKey) {
                    // For example, the key "upload/logo/3/logo_15_42.jpg" becomes staticHost() +
                    // "/upload/logo/3/logo_15_42.jpg".
                    String url = ApiClient.staticHost() + "/" + objectKey;
                    presenter.updateAvatar(url, new SilentObserver<String>() {
                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    dismissLoadingDialog();
                    ToastUtils.horizontalToast(context, ToastUtils.TYPE_ERROR, "图片上传失败！");
                }
            });
        }
    }

    private void cropImage(Uri imageUri) {
        // Asks for a square 1:1 crop scaled to 270 by 270 pixels and written as JPEG to
        // avatarClip.jpg. Because return-data is false, the image comes back through that file and
        // not as a bitmap in the result, and request code 102 sends it on to the upload branch.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 270);
        intent.putExtra("outputY", 270);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("circleCrop", true);//圆形裁剪
        Uri output = FileProvider.getUriForFile(context, "com.belvira.reader.FileProviderX", getAvatarClipFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grants reach the data and the clip: the crop app reads the picture and writes the output.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 102);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(@NonNull Message message) {
        // Messages 6, 7 and 8 all redraw the user info, and any other value is ignored. The MAIN
        // thread mode matters because updateUserInfo touches views.
        switch (message.what) {
            case 6:
                updateUserInfo();
                break;
            case 8:
                updateUserInfo();
                break;
            case 7:
                updateUserInfo();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is not handled here; a null callback is passed on each resume.
        SyncApi.fetchUserInfo(null);
    }

    /**
     * On a failure or without a new version the message is only toasted. A new version shows a
     * sheet, and only choice 0 opens the upgrade dialog with the download url.
     */
    @Override
    public void showVersionCheck(boolean success, boolean hasNewVersion, String message) {
        if (!success) {
            ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, message);
        } else if (!hasNewVersion) {
            ToastUtils.verticalToast(context, ToastUtils.TYPE_INFO, message);
        } else {
            BottomSheetDialog dialog = new BottomSheetDialog(context, "发现新版本", "立即更新", "取消", (dialog1, which) -> {
                dialog1.dismiss();
                if (which == 0) {
                    new UpgradeVersionDialog(context, message).show();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showAvatarResult(boolean success, String message) {
        if (success) {
            // On success the new avatar is not drawn directly; user info is fetched again from the
            // server instead.
            SyncApi.fetchUserInfo(null);
        } else {
            ToastUtils.verticalToast(context, ToastUtils.TYPE_ERROR, message);
        }
    }

    private void clearCache(boolean clear) {
        // The emitted Integer is not used; every onNext shows the done toast, and the loading
        // dialog started in onSubscribe is closed in onComplete.
        presenter.clearCache(clear, new SilentObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
                ToastUtils.verticalToast(context, ToastUtils.TYPE_SUCCESS, "清理完成！");
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                showLoadingDialog("正在清理", d);
            }
        });
    }
}
