/*
 * Stores a book's chapter texts and its catalog list as UTF-8 files under books/<bookId> in the
 * folder from StorageDirs.getBooksDir. getTextFile and getCatalogFile resolve the target file and
 * create the book's folder along the way, returning null when any folder is missing or not
 * writable. The save and load methods then read or write that file and print I/O errors instead of
 * throwing. clearCache deletes the whole books folder on an io thread.
 */
package com.belvira.reader.session;

import androidx.annotation.Nullable;

import android.text.TextUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.belvira.modules.model.SimpleItem;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.StorageDirs;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CatalogCache {

    public static void saveText(String bookId, String name, String text) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(text)) {
            return;
        }
        File f = getTextFile(bookId, name);
        if (f != null) {
            try {
                FileUtils.write(f, text, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    private static File getTextFile(String bookId, String name) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(name)) {
            return null;
        }
        File booksDir = StorageDirs.getBooksDir(ApplicationX.getInstance());
        if (!CollectionUtils.isNotNull(booksDir) || !booksDir.canWrite()) {
            return null;
        }
        File bookDir = new File(booksDir, bookId);
        if (!bookDir.exists() && !bookDir.mkdir()) {
            return null;
        }
        if (!bookDir.canWrite()) {
            return null;
        }
        return new File(bookDir, name);
    }

    public static String readText(String bookId, String name) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(name)) {
            return "";
        }
        File f = getTextFile(bookId, name);
        if (f != null) {
            try {
                // A missing file makes readFileToString throw, so an unsaved chapter comes back as
                // an empty string after a printed stack trace.
                return FileUtils.readFileToString(f, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static List<SimpleItem> loadCatalogs(String bookId) {
        List<SimpleItem> catalogs = new ArrayList<>();
        if (TextUtils.isEmpty(bookId)) {
            return catalogs;
        }
        File f = getCatalogFile(bookId);
        if (f != null) {
            try {
                String text = FileUtils.readFileToString(f, StandardCharsets.UTF_8);
                if (!TextUtils.isEmpty(text)) {
                    Gson gson = new Gson();
                    // getAsJsonArray throws IllegalStateException when the file holds a JSON
                    // object or primitive, hence that catch. If the fifth of ten elements fails to
                    // parse, the loop stops and the four parsed before it are still returned.
                    JsonArray array = new JsonParser().parse(text).getAsJsonArray();
                    for (JsonElement element : array) {
                        catalogs.add(gson.fromJson(element, SimpleItem.class));
                    }
                }
            } catch (IOException | JsonParseException | IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return catalogs;
    }

    @Nullable
    private static File getCatalogFile(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        File booksDir = StorageDirs.getBooksDir(ApplicationX.getInstance());
        if (!CollectionUtils.isNotNull(booksDir) || !booksDir.canWrite()) {
            return null;
        }
        File bookDir = new File(booksDir, bookId);
        if (!bookDir.exists() && !bookDir.mkdir()) {
            return null;
        }
        if (!bookDir.canWrite()) {
            return null;
        }
        // A text saved through saveText under the name "catalogs" would share this same file.
        return new File(bookDir, "catalogs");
    }

    public static void saveCatalogs(String bookId, List<SimpleItem> catalogs) {
        // A null or empty list is skipped, so it never overwrites a catalog saved earlier.
        if (!TextUtils.isEmpty(bookId) && !CollectionUtils.isNullOrEmpty(catalogs)) {
            File f = getCatalogFile(bookId);
            if (f != null) {
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(catalogs);
                    FileUtils.write(f, json, StandardCharsets.UTF_8);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void clearCache() {
        // Fire-and-forget: the returned Disposable is dropped and the deletion runs later on an io
        // thread, so the files may still exist right after this method returns.
        ApiClient.subscribeIo(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> s) throws Exception {
                // getBooksDir recreates the folder before it is deleted if it was already gone;
                // the next save recreates it again through getTextFile or getCatalogFile.
                File booksDir = StorageDirs.getBooksDir(ApplicationX.getInstance());
                if (CollectionUtils.isNotNull(booksDir) && booksDir.exists()) {
                    FileUtils.deleteDirectory(booksDir);
                }
                s.onComplete();
            }
        }).subscribe();
    }
}
