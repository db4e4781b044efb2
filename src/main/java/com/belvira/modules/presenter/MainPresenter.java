/*
 * Drives the main screen. It supplies the tab fragments in a fixed order and runs three startup
 * checks, each of which queries a server endpoint and calls the view only when the code is 1.
 * loadLaunchRecommend and checkQuickAppReward read a per-user date from the props
 * SharedPreferences and skip the request when that date equals today's date. checkVersion compares
 * a server-supplied number with a fixed threshold and passes the download url to the view. None of
 * the callbacks override onError, so failures never reach the view.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belvira.modules.contract.MainContracts;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.User;
import com.belvira.reader.MainClassifyFragment;
import com.belvira.reader.MainMeFragment;
import com.belvira.reader.MainShelfFragment;
import com.belvira.reader.MainStoreFragment;
import com.belvira.reader.TaskCenterFragment;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.JsonUtils;
import com.belvira.reader.util.NetworkUtil;
import com.belvira.reader.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainPresenter<V extends MainContracts.MainView> extends MainContracts.MainPresenter<V> {

    public MainPresenter(V view) {
        super(view);
    }

    @Override
    public void loadFragments() {
        // The view receives fragments in this list order: store, shelf, task center, classify,
        // then me.
        List<Fragment> childs = new ArrayList<>();
        childs.add(new MainStoreFragment());
        childs.add(new MainShelfFragment());
        childs.add(new TaskCenterFragment());
        childs.add(new MainClassifyFragment());
        childs.add(new MainMeFragment());
        view.showFragments(childs);
    }

    @Override
    public void loadLaunchRecommend(@NonNull Context context) {
        // The key includes the user id, so each account keeps its own launch date.
        String dateKey = "kLaunchDate_" + User.getUser().id;
        SharedPreferences preferences = PrefsUtils.getPropsPrefs(context);
        String date = PrefsUtils.getString(preferences, dateKey);
        // TextUtils.equals accepts a null stored value, so a user with no saved date goes on to
        // the request.
        if (TextUtils.equals(DateTimes.todayDate(), date)) {
            return;
        }

        //获得推荐的书籍
        Map<String, String> stringStringMap = new HashMap<>();
        // Uses the same recommend endpoint as RecommendPresenter; this rid value selects the list
        // that is returned.
        stringStringMap.put("rid", "121");

        Map<String, String> params = ApiClient.buildParams(CollectionUtils.toJson(stringStringMap));
        ApiClient.getOnMain("/recommend/getRecommend", params).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                JSONArray array = JsonUtils.getJsonArray(jsonObject, "data");
                if (code == 1) {
                    List<RecommendItem> items = new ArrayList<>();
                    // Checking for null in the loop condition makes a missing data array yield an
                    // empty list, which then skips the dialog.
                    for (int index = 0; CollectionUtils.isNotNull(array) && index < array.length(); index++) {
                        JSONObject item = JsonUtils.getJsonObject(array, index);
                        if (CollectionUtils.isNotNull(item)) {
                            RecommendItem recommend = RecommendItem.parse(item);
                            items.add(recommend);
                        }
                    }

                    //按星期几选取一条推荐
                    if (CollectionUtils.isNotEmpty(items)) {
                        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2
                        // maps Monday to 0 and Saturday to 5.
                        int index = dayOfWeek - 2;
                        // Sunday gives -1 and becomes 6, so Monday through Sunday map to indexes 0
                        // through 6.
                        if (index < 0) {
                            index = 6;
                        }
                        // Wraps when there are fewer items than the index. Example: Sunday (6)
                        // with 4 items picks 6 % 4 = 2.
                        if (index >= items.size()) {
                            index = index % items.size();
                        }
                        RecommendItem item = items.get(index);
                        view.showLaunchDialog(item);
                    }
                }
            }
        });
    }

    @Override
    public void checkQuickAppReward(@NonNull Context context) {
        // Users who are not logged in get nothing, and this check runs before User.getUser().id is
        // read.
        if (!User.isLoginState()) {
            return;
        }
        String dateKey = "kQuickAppRewardDate_" + User.getUser().id;
        // Declared final so the anonymous observer can write today's date back after a success.
        final SharedPreferences preferences = PrefsUtils.getPropsPrefs(context);
        String date = PrefsUtils.getString(preferences, dateKey);
        if (TextUtils.equals(DateTimes.todayDate(), date)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", User.getUser().id);
        ApiClient.getOnMain("/sign/toapp", ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject json = JsonUtils.parseJsonObject(s);
                JSONObject data = JsonUtils.getJsonObject(json, "data");
                int code = JsonUtils.getInt(json, "code");
                // The date is saved only on code 1. A failed or errored request therefore runs
                // again on the next call the same day.
                if (code == 1) {
                    view.showQuickAppReward(JsonUtils.getInt(data, "money"));
                    PrefsUtils.putString(preferences, dateKey, DateTimes.todayDate());
                }
            }
        });
    }

    /**
     * 发现新版时把下载地址交给界面
     */
    @Override
    public void checkVersion(@NonNull Context context) {
        // Returns silently with no network. SettingsPresenter.checkVersion, by contrast, reports
        // errors to its view.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // The parameter map is empty but is still passed through toJson and buildParams like every
        // other request.
        Map<String, String> params = new HashMap<>();
        ApiClient.getOnMain("/edition/andriod", ApiClient.buildParams(CollectionUtils.toJson(params))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                if (code == 1) {
                    final int num = JsonUtils.getInt(data, "num");
                    // Same threshold as SettingsPresenter.checkVersion. Nothing is shown when
                    // num is 13 or less.
                    if (num > 13) {
                        String url = JsonUtils.getString(data, "url");
                        view.showUpgrade(url);
                    }
                }
            }
        });
    }
}
