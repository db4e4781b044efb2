/*
 * Stores a search query in the search_text table with the text as primary key, so there is one row
 * per distinct text. id defaults to the creation time in milliseconds.
 */
package com.belvira.modules.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "search_text")
public class SearchHistory implements Serializable {
    @DatabaseField(id = true) public  String text  = "";
    @DatabaseField            public  Long   id    = System.currentTimeMillis();

    public SearchHistory() {}
    public SearchHistory(String s) { this.text = s; }
    public SearchHistory(Long time, String s) { id = time; text = s; }
}
