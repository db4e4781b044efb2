/*
 * Holds one user comment, built from a JSON object by the static parse method.
 */
package com.belvira.modules.model;

import androidx.annotation.NonNull;

import com.belvira.reader.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Comment implements Serializable {

    /**
     * Several fields are read under different JSON keys: bid from wid, time from update_time,
     * uname from nickname and uhead from cover. Type and time are read as ints and the rest as
     * strings.
     */
    public static Comment parse(@NonNull JSONObject jsonObject) {
        Comment comment       = new Comment();
        comment.type          = JsonUtils.getInt(jsonObject, "type");
        comment.id            = JsonUtils.getString(jsonObject, "id");
        comment.bid           = JsonUtils.getString(jsonObject, "wid");
        comment.cid           = JsonUtils.getString(jsonObject, "cid");
        comment.content       = JsonUtils.getString(jsonObject, "content");
        comment.time          = JsonUtils.getInt(jsonObject, "update_time");
        comment.uid           = JsonUtils.getString(jsonObject, "uid");
        comment.uname         = JsonUtils.getString(jsonObject, "nickname");
        comment.uhead         = JsonUtils.getString(jsonObject, "cover");
        return comment;
    }

    public int    time;
    public int    type;
    public String id;
    public String bid;
    public String cid;
    public String content;
    public String uid;
    public String uname;
    public String uhead;
}
