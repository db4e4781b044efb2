/*
 * Drives the task center screen: it loads sign-in data, signs the user in, and claims video and
 * task rewards from the server. Each public method builds a small form with the current user's id,
 * passes it as JSON to ApiClient.buildParams and sends it with getOnMain. It then parses the
 * reply, where a code of 1 means success and any other code goes to a failure view method along
 * with the server's msg. Network errors reach the view with a fixed message. loadSignInfo hands
 * the task 9 quota and its items to computeTaskProgress, which counts locally read chapters and
 * then pushes the changed quota to the view again.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import com.belvira.modules.contract.TaskCenterContracts;
import com.belvira.modules.database.ReadLogManager;
import com.belvira.modules.model.Quota;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.User;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignPresenter<V extends TaskCenterContracts.TaskCenterView> extends TaskCenterContracts.TaskCenterPresenter<V> {

    public SignPresenter(V view) {
        super(view);
    }

    @Override
    public void claimVideoReward() {
        // Besides the user id, the request carries the current time in seconds from
        // DateTimes.nowSeconds.
        Map<String, String> formParams = new HashMap<>(2);
        formParams.put("uid", User.getUser().id);
        formParams.put("time", String.valueOf(DateTimes.nowSeconds()));
        ApiClient.getOnMain("/reward/reward", ApiClient.buildParams(CollectionUtils.toJson(formParams)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        // data is read before the code check, but money is taken from it only on
                        // success. A failure reports 0 and the server's msg, and a success passes
                        // an empty message.
                        JSONObject dataObject = JsonUtils.getJsonObject(jsonObject, "data");
                        if (JsonUtils.getInt(jsonObject, "code") == 1) {
                            view.showVideoReward(true, JsonUtils.getInt(dataObject, "money"), "");
                        } else {
                            view.showVideoReward(false, 0, JsonUtils.getString(jsonObject, "msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // No caller observer is involved here, so the view is the only place a
                        // failure shows up.
                        view.showVideoReward(false, 0, "网络连接错误，检查网络连接后重试！");
                    }
                });
    }

    @Override
    public void loadSignInfo() {
        Map<String, String> formParams = new HashMap<>(1);
        formParams.put("uid", User.getUser().id);
        ApiClient.getOnMain("/sign/getSign", ApiClient.buildParams(CollectionUtils.toJson(formParams)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);

                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        String msg = JsonUtils.getString(jsonObject, "msg");
                        JSONObject dataObject = JsonUtils.getJsonObject(jsonObject, "data");

                        if (code == 1) {
                            // The seven slots start at 0, and the loop below fills all seven with
                            // each entry's voucher value. It reads indices 0 to 6 of signList
                            // however long that array is.
                            int[] dailyCounts = new int[]{0, 0, 0, 0, 0, 0, 0};
                            JSONArray signArray = JsonUtils.getJsonArray(dataObject, "signList");
                            for (int i = 0; i < 7; ++i) {
                                JSONObject elemObject = JsonUtils.getJsonObject(signArray, i);
                                dailyCounts[i] = JsonUtils.getInt(elemObject, "voucher");
                            }

                            List<RecommendItem> banners = new ArrayList<>();
                            JSONArray bannerArray = JsonUtils.getJsonArray(dataObject, "banner");
                            // The null check sits in the loop condition, so a missing banner array
                            // gives an empty list. Null elements are skipped, so the list can be
                            // shorter than the array.
                            for (int i = 0; CollectionUtils.isNotNull(bannerArray) && i < bannerArray.length(); ++i) {
                                JSONObject elemObject = JsonUtils.getJsonObject(bannerArray, i);
                                if (CollectionUtils.isNotNull(elemObject)) {
                                    banners.add(RecommendItem.parse(elemObject));
                                }
                            }

                            List<RecommendItem> task9Items = new ArrayList<>();
                            JSONArray task9Array = JsonUtils.getJsonArray(dataObject, "task9");
                            // Parsed the same way as the banners. These items later feed
                            // computeTaskProgress, which counts only those with linkType 0.
                            for (int i = 0; CollectionUtils.isNotNull(task9Array) && i < task9Array.length(); ++i) {
                                JSONObject elemObject = JsonUtils.getJsonObject(task9Array, i);
                                if (CollectionUtils.isNotNull(elemObject)) {
                                    task9Items.add(RecommendItem.parse(elemObject));
                                }
                            }

                            JSONObject tasksObject = JsonUtils.getJsonObject(dataObject, "task");
                            // Six quotas are built in a fixed order from the task keys 1, 2, 3, 7,
                            // 8 and 9. Any other keys in the task object are ignored.
                            List<Quota> quotas = new ArrayList<>();
                            quotas.add(new Quota("1", JsonUtils.getInt(tasksObject, "1")));
                            quotas.add(new Quota("2", JsonUtils.getInt(tasksObject, "2")));
                            quotas.add(new Quota("3", JsonUtils.getInt(tasksObject, "3")));
                            quotas.add(new Quota("7", JsonUtils.getInt(tasksObject, "7")));
                            quotas.add(new Quota("8", JsonUtils.getInt(tasksObject, "8")));
                            // task9 is kept in its own variable so that the same object placed in
                            // the list can be changed afterwards by computeTaskProgress.
                            Quota task9 = new Quota("9", JsonUtils.getInt(tasksObject, "9"));
                            quotas.add(task9);

                            // Each flag is true only when its field equals 1; any other number
                            // makes it false.
                            boolean signed = JsonUtils.getInt(dataObject, "isSign") == 1;
                            boolean recharged = JsonUtils.getInt(dataObject, "recharge") == 1;
                            view.showSignInfo(signed, recharged, dailyCounts, banners, quotas, task9Items);

                            // The view already holds task9. When the server reports limit 0,
                            // progress is recomputed locally, the same object is changed and then
                            // sent again through showTask9Progress.
                            if (task9.limit == 0) {
                                computeTaskProgress(task9, task9Items);
                            }
                        } else {
                            // The server's own code goes to the view here, while a network error
                            // below reports code 0.
                            view.showLoadError(code, msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showLoadError(0, "网络连接错误，检查网络连接后重试！");
                    }
                });
    }

    @Override
    public void signIn(@NonNull SilentObserver<String> observer) {
        Map<String, String> formParams = new HashMap<>(1);
        formParams.put("uid", User.getUser().id);
        ApiClient.getOnMain("/sign/dosign", ApiClient.buildParams(CollectionUtils.toJson(formParams)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        String msg = JsonUtils.getString(jsonObject, "msg");
                        JSONObject dataObject = JsonUtils.getJsonObject(jsonObject, "data");
                        if (code == 1) {
                            // The reward shown is data.money. Only after that is
                            // SyncApi.fetchUserInfo called, with a null argument.
                            view.showSignSuccess(JsonUtils.getInt(dataObject, "money"));
                            SyncApi.fetchUserInfo(null);
                        } else {
                            view.showSignFailure(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The caller's observer gets only onSubscribe and onComplete, and the
                        // parsed result and errors go to the view. The observer therefore gets no
                        // completion when the request fails.
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showSignFailure("网络连接错误，检查网络连接后重试！");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }
                });
    }

    @Override
    public void claimTaskReward(@NonNull String type) {
        Map<String, String> formParams = new HashMap<>(2);
        formParams.put("uid", User.getUser().id);
        // type is sent as given and is passed back in showTaskReward, so the view receives which
        // task the reward belongs to.
        formParams.put("type", type);
        ApiClient.getOnMain("/sign/lingqu", ApiClient.buildParams(CollectionUtils.toJson(formParams)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 1) {
                            JSONObject dataObject = JsonUtils.getJsonObject(jsonObject, "data");
                            int money = JsonUtils.getInt(dataObject, "money");
                            view.showTaskReward(money, type);
                        } else {
                            view.showTaskRewardFailure(JsonUtils.getString(jsonObject, "msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showTaskRewardFailure("网络连接错误，检查网络连接后重试！");
                    }
                });
    }

    /**
     * Sums, over every item whose linkType is 0, the distinct chapters ReadLogManager records for
     * that item's book, and stores the total in quota.count. The limit becomes 1 once the sum
     * reaches 10 and stays 0 below that. For example, three such items with 4, 3 and 5 chapters
     * give count 12 and limit 1. With only the first two, the result is count 7 and limit 0.
     */
    private void computeTaskProgress(final @NonNull Quota quota, final @NonNull List<RecommendItem> items) {
        ApiClient.subscribeMain(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                int chapterCount = 0;
                for (RecommendItem item : items) {
                    if (item.linkType == 0) {
                        chapterCount += ReadLogManager.countDistinctChapters(item.book.id);
                    }
                }

                // The quota is changed in place, so the list the view received from showSignInfo
                // sees the new count and limit too.
                quota.count = chapterCount;
                quota.limit = chapterCount >= 10 ? 1 : 0;

                // A single empty string is emitted only to trigger onNext. Its value is ignored,
                // and no onComplete follows.
                emitter.onNext("");
            }
        }).subscribe(new SilentObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // The view is told only after the counting has finished and the quota has been
                // updated.
                view.showTask9Progress(quota);
            }
        });
    }
}
