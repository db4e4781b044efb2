/*
 * Runs two upkeep steps on the app's stored preferences, both read from PrefsUtils.getPropsPrefs.
 * The first deletes the downloaded book directory once, guarded by a saved flag. The second
 * records a cache version number.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvira.modules.contract.WelcomeContracts;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.PrefsUtils;
import com.belvira.reader.util.StorageDirs;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class CachePresenter<V extends WelcomeContracts.WelcomeView> extends WelcomeContracts.WelcomePresenter<V> {

    public CachePresenter(V view) {
        super(view);
    }

    @Override
    public void clearOldBookCache(@NonNull Context context) {
        SharedPreferences prefs = PrefsUtils.getPropsPrefs(context);
        // 删除所有的书籍缓存
        if (PrefsUtils.getBoolean(prefs, "clear_book_cache_v5")) {
            return;
        }

        // The flag is written only in onComplete, and the emitter completes only after deletion
        // returns without throwing. A failed delete therefore leaves the flag unset, and the next
        // call tries again.
        ApiClient.<Integer>subscribeMain(emitter -> {
            File dir = StorageDirs.getBooksDir(context);
            // When the directory is null or does not exist, nothing is deleted, but the stream
            // still completes and the flag is set.
            if (dir != null && dir.exists()) {
                FileUtils.deleteDirectory(dir);
            }
            emitter.onComplete();
        })
                .subscribe(new SilentObserver<Integer>() {
                    @Override
                    public void onComplete() {
                        PrefsUtils.putBoolean(prefs, "clear_book_cache_v5", true);
                    }
                });
    }

    @Override
    public void updateCacheVersion(@NonNull Context context) {
        SharedPreferences prefs = PrefsUtils.getPropsPrefs(context);

        // A missing key reads as 9, which differs from 13, so the first call writes 13 and later
        // calls change nothing.
        int versionCode = prefs.getInt("k_cache_version_code", 9);
        if (versionCode != 13) {
            PrefsUtils.putInt(prefs, "k_cache_version_code", 13);
        }
    }
}
