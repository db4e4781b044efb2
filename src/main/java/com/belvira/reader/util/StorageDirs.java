/*
 * Resolves the app's books, downloads and Glide image cache folders, creating each on demand under
 * internal or external cache storage.
 */
package com.belvira.reader.util;

import androidx.annotation.Nullable;

import android.content.Context;

import io.reactivex.annotations.NonNull;

import java.io.File;

public class StorageDirs {
    private static final String booksDirName = "books";
    private static final String downloadsDirName = "downloads";
    public static final String glideCacheDirName = "glide_image_disk_cache";

    @Nullable
    public static File getBooksDir(Context context) {
        // mkdirs also creates missing parents; null means the folder could not be created, which
        // CatalogCache treats as no storage.
        File dir = resolveDir(context, booksDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    @Nullable
    public static File getDownloadsDir(Context context) {
        File dir = resolveDir(context, downloadsDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File getGlideCacheDir(Context context) {
        // Like the other getters, this returns null when the folder cannot be created.
        File dir = resolveDir(context, glideCacheDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    @NonNull
    private static File resolveDir(Context context, String name) {
        File internalDir = getInternalDir(context, name);
        // An internal folder that already exists always wins, so once created there it stays in
        // use; otherwise a writable external cache is preferred. Example: with no internal books
        // folder and a writable external cache, books go to external storage until it becomes
        // unwritable, after which a new, empty internal folder is used instead.
        if (internalDir.exists()) {
            return internalDir;
        }

        File externalDir = context.getExternalCacheDir();
        if (externalDir != null && externalDir.canWrite()) {
            return new File(externalDir, name);
        }

        return internalDir;
    }

    @NonNull
    private static File getInternalDir(Context context, String name) {
        File dir = context.getCacheDir();
        return new File(dir, name);
    }
}
