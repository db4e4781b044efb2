/*
 * Null and emptiness checks, digit-only integer parsing, indexed iteration, list chunking and
 * map-to-JSON helpers shared across the app.
 */
package com.belvira.reader.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNullOrEmpty(List c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(List c) {
        return !isNullOrEmpty(c);
    }

    public static boolean isNullOrEmpty(Object[] c) {
        return c == null || c.length == 0;
    }

    public static boolean isNotEmpty(Object[] c) {
        return !isNullOrEmpty(c);
    }

    public static boolean isEmptyText(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmptyText(CharSequence s) {
        return !isEmptyText(s);
    }

    public static boolean isNotDigits(String intStr) {
        // isDigitsOnly rejects a sign, so "-5" counts as not digits and parseIntOrZero returns 0
        // for it.
        return TextUtils.isEmpty(intStr) || !TextUtils.isDigitsOnly(intStr);
    }

    public static int parseIntOrZero(String intStr) {
        if (isNotDigits(intStr)) {
            return 0;
        }
        // Digit-only text can still overflow int, for example "3000000000", which parseInt rejects
        // and this turns into 0.
        try {
            return Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @param index   item index in collection
     * @param list  collection
     * @param <T>   item type generic.
     */
    public interface IndexedAction<T> {
        void accept(T t, int index, List<T> list) throws Exception;
    }

    /**
     * Runs the action for each item; the first exception stops the loop and is only printed.
     */
    public static <T> void forEachIndexed(List<T> collection, IndexedAction<T> action) {
        if (!isNullOrEmpty(collection) && action != null) {
            try {
                // size() is read on every pass, so an action that adds to or removes from the list
                // changes how many items are visited.
                for (int i = 0; i < collection.size(); i++) {
                    action.accept(collection.get(i), i, collection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static float minFloat(float a, float b) {
        return Math.min(a, b);
    }

    /**
     * Splits the list into chunks of at most {@code size} items.
     *
     * @return null for a null list or a size below 1
     */
    public static <T> List<List<T>> partition(List<T> collection, int size) {
        if (collection == null || size < 1) {
            return null;
        }

        List<List<T>> matches = new ArrayList<>();
        int total = collection.size();
        // When the list fits in one chunk, the caller's own list, not a copy, is the only chunk;
        // an empty list therefore yields one empty chunk.
        if (total <= size) {
            matches.add(collection);
        } else {
            // Example: 7 items with size 3 give listSize 2 and residue 1, so the chunks hold items
            // 0 to 2, 3 to 5, and 6.
            int listSize = total / size;
            int residue = total % size;

            //1.fill completely.
            for (int i = 0; i < listSize; i++) {
                List<T> items = new ArrayList<>();
                for (int ti = 0; ti < size; ti++) {
                    items.add(collection.get(i * size + ti));
                }
                matches.add(items);
            }

            //2. fill other part
            if (residue > 0) {
                List<T> items = new ArrayList<>();
                for (int i = 0; i < residue; i++) {
                    items.add(collection.get(listSize * size + i));
                }
                matches.add(items);
            }
        }
        return matches;
    }

    public static String toJson(Map<String, String> params) {
        // Gson renders the map as a JSON object of string pairs; a null map becomes the text null.
        return new Gson().toJson(params);
    }
}
