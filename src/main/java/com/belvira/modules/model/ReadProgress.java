/*
 * Stores a book's reading position in tb_read_progress, keyed by the book's id. Chapter is -1
 * until set, and time holds the seconds stamped by BookShelfItem on insert.
 */
package com.belvira.modules.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_read_progress")
public class ReadProgress implements Serializable {

    @DatabaseField(id = true)                     public String id      = "";
    @DatabaseField(defaultValue = "-1")           public int    chapter = -1;
    @DatabaseField(defaultValue = "0")            public int    page    = 0;
    @DatabaseField(defaultValue = "0")            public int    time    = 0;

}
