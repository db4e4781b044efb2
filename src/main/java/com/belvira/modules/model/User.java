/*
 * Keeps the current user as one process-wide instance mirrored in the user SharedPreferences.
 * getUser and isLoginState load it lazily from those preferences. Callers change that instance's
 * fields and then call save to write them back and notify listeners. logout clears the preferences
 * and reloads, leaving every field at its default.
 */
package com.belvira.modules.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.PrefsUtils;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Null until first read. init replaces it with a fresh instance rather than updating the old
     * one, so references held elsewhere keep the old values.
     */
    private static User current;

    public static synchronized User getUser() {
        if (current == null) init(ApplicationX.getInstance());
        return current;
    }

    public static void init(Context context) {
        current               = new User();
        SharedPreferences ps  = PrefsUtils.getUserPrefs(context);
        current.id            = ps.getString("id", "");
        current.nickname      = ps.getString("nickname", "");
        current.cover         = ps.getString("cover", "");
        current.sex           = ps.getInt("sex", 1);
        current.vip           = ps.getInt("vip", 0);
        current.money         = ps.getInt("money", 0);
        current.voucher       = ps.getInt("voucher", 0);
        current.visitor      = ps.getBoolean("visitor", false);
    }

    public static synchronized boolean isLoginState() {
        if (current == null) init(ApplicationX.getInstance());
        // Logged in means the stored id is not empty text, as judged by
        // CollectionUtils.isEmptyText.
        return !CollectionUtils.isEmptyText(current.id);
    }

    public static synchronized void logout() {
        // Does nothing when no id is stored. Otherwise it clears every key in the user preferences
        // and reloads, giving the default fields.
        if (isLoginState()) {
            PrefsUtils.getUserPrefs(ApplicationX.getInstance()).edit().clear().apply();
            init(ApplicationX.getInstance());
        }
    }

    public static synchronized void save() {
        // Before any getUser or init call there is nothing to write, so the method returns early.
        if (current == null) return;
        SharedPreferences ps = PrefsUtils.getUserPrefs(ApplicationX.getInstance());
        PrefsUtils.putString (ps, "id",       current.id);
        PrefsUtils.putString (ps, "nickname", current.nickname);
        PrefsUtils.putString (ps, "cover",    current.cover);
        PrefsUtils.putInt    (ps, "sex",      current.sex);
        PrefsUtils.putInt    (ps, "vip",      current.vip);
        PrefsUtils.putInt    (ps, "money",    current.money);
        PrefsUtils.putInt    (ps, "voucher",  current.voucher);
        PrefsUtils.putBoolean(ps, "visitor",  current.visitor);
        ReaderActions.notifyUserChanged();
    }

    public String  id       = "";
    public String  nickname = "";
    public String  cover    = "";
    public int     sex      = 1;
    public int     vip      = 0;
    public int     money    = 0;
    public int     voucher  = 0;
    public boolean visitor  = false;
}
