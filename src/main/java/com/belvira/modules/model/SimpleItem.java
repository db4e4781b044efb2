/*
 * Holds an id, a title and a vip value; equality compares only the id.
 */
package com.belvira.modules.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SimpleItem implements Serializable {

    public String id;
    public String title;
    public int    vip;

    @Override
    public boolean equals(@Nullable Object that) {
        return that instanceof SimpleItem && id.equals(((SimpleItem) that).id);
    }
}
