/*
 * Holds a response's code, data and message, and renders the whole object as JSON through Gson in
 * toString.
 */
package com.belvira.reader.callback;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

public class ApiResult {

    public int code;

    public Object data;

    public String message;

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
