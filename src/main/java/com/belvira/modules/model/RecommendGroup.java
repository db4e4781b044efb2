/*
 * Parses a titled group of recommendation items from a JSON object.
 */
package com.belvira.modules.model;

import androidx.annotation.NonNull;

import com.belvira.reader.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendGroup implements Serializable {

    public static RecommendGroup parse(@NonNull JSONObject jsonObject) {
        RecommendGroup group = new RecommendGroup();
        group.id             = JsonUtils.getString(jsonObject, "id");
        group.title          = JsonUtils.getString(jsonObject, "title");
        group.type           = JsonUtils.getInt(jsonObject, "type");

        // If getJsonArray returns null, recommends stays empty. Entries that are not JSON objects
        // are skipped, because optJSONObject returns null for them.
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject itemJson = jsonArray.optJSONObject(i);
            if (itemJson != null) group.recommends.add(RecommendItem.parse(itemJson));
        }
        return group;
    }

    public String id;
    public String title;
    public int    type = 0;
    public List<RecommendItem> recommends = new ArrayList<>();
}
