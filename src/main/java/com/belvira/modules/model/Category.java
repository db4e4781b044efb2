/*
 * Holds a category together with its list of child categories.
 */
package com.belvira.modules.model;

import com.belvira.reader.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

    public String id;
    public String pid;
    public String title;
    public String image;

    public ArrayList<Category> children = new ArrayList<>();

    /**
     * Joins the child titles with a U+2000 space between them, so children A, B and C give "A",
     * the space, "B", the space, "C". Null or empty children give an empty string.
     */
    public String getSonsDetail() {
        if (CollectionUtils.isNullOrEmpty(children)) return "";
        StringBuilder detail = new StringBuilder();
        for (int i = 0; i < children.size(); i++) {
            Category child = children.get(i);
            detail.append(i == 0 ? "" : "\u2000").append(child.title);
        }
        return detail.toString();
    }
}
