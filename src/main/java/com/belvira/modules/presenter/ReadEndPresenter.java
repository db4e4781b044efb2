/*
 * Fetches end-of-book recommendations for a book id and turns the reply into three things: an
 * optional featured Book, up to two titled recommendation groups and a finished flag. All three go
 * to the view in one showRecommends call. No observer is passed in, so callers can neither cancel
 * the request nor learn that it ended.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import android.text.TextUtils;

import com.belvira.modules.contract.ReadEndContracts;
import com.belvira.modules.contract.ReadEndContracts.ReadEndView;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendGroup;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐接口
 */
public class ReadEndPresenter<V extends ReadEndView> extends ReadEndContracts.ReadEndPresenter<V> {
	public ReadEndPresenter(V view) {
		super(view);
	}

	/**
	 * Only a code of 1 reaches the view. Other codes and network errors leave the view untouched.
	 */
	@Override
	public void loadRecommends(@NonNull String bookId) {
		Map<String, String> params = new HashMap<>(1);
		params.put("bookid", bookId);
		// This is a GET, with the id sent under the key bookid.
		ApiClient.getOnMain("/recommend/emptys", ApiClient.buildParams(CollectionUtils.toJson(params)))
				.subscribe(new SilentObserver<String>() {
					@Override
					public void onNext(String value) {
						super.onNext(value);
						JSONObject json = JsonUtils.parseJsonObject(value);
						int code = JsonUtils.getInt(json, "code");
						JSONObject data = JsonUtils.getJsonObject(json, "data");
						if (code == 1) {
							// 接口请求成功
							JSONObject one = JsonUtils.getJsonObject(data, "one");
							// wid is read before one is checked for null, so JsonUtils must cope
							// with a null object here. The check below then keeps book null.
							String wid = JsonUtils.getString(one, "wid");
							// book stays null unless "one" exists and carries a non-empty wid, so
							// showRecommends must accept a null book.
							Book book = null;
							if (CollectionUtils.isNotNull(one) && !TextUtils.isEmpty(wid)) {
								book = new Book();
								book.id = wid;
								book.title = JsonUtils.getString(one, "title");
								// h_cover fills image and sort_description fills desc. Other Book
								// fields keep their defaults.
								book.image = JsonUtils.getString(one, "h_cover");
								book.author = JsonUtils.getString(one, "author");
								book.desc = JsonUtils.getString(one, "sort_description");
							}
							// 推荐列表
							List<RecommendGroup> groups = new ArrayList<>();
							// 本书读者都在读
							JSONArray two = JsonUtils.getJsonArray(data, "two");
							// A group is added only when at least one item was parsed, so groups
							// can be empty. When both groups are present, this one comes before
							// the second.
							RecommendGroup group = new RecommendGroup();
							group.title = "本书读者都在读";
							// The null check is part of the loop condition, so a missing two array
							// runs zero iterations.
							for (int index = 0; CollectionUtils.isNotNull(two) && index < two.length(); index++) {
								JSONObject item = JsonUtils.getJsonObject(two, index);
								// Null entries in the array are skipped rather than added as empty
								// items.
								if (CollectionUtils.isNotNull(item)) {
									// Items keep array order. For entries a, null, b the group
									// holds a then b.
									group.recommends.add(RecommendItem.parse(item));
								}
							}
							if (CollectionUtils.isNotEmpty(group.recommends)) {
								groups.add(group);
							}
							// 猜你喜欢
							JSONArray three = JsonUtils.getJsonArray(data, "three");
							// Parsed exactly like the first group, but from three, and kept only
							// if non-empty.
							RecommendGroup second = new RecommendGroup();
							second.title = "猜你喜欢";
							for (int index = 0; CollectionUtils.isNotNull(three) && index < three.length(); index++) {
								JSONObject item = JsonUtils.getJsonObject(three, index);
								if (CollectionUtils.isNotNull(item)) {
									second.recommends.add(RecommendItem.parse(item));
								}
							}
							if (CollectionUtils.isNotEmpty(second.recommends)) {
								groups.add(second);
							}
							// 是否完本
							int finish = JsonUtils.getInt(data, "finish");
							// Only a finish value of exactly 1 counts as a completed book.
							view.showRecommends(finish == 1, book, groups);
						}
					}


				});
	}
}
