/*
 * Stores a local reading record in tb_local_read_record, where bid and cid may not be null. The
 * primary key ts defaults to the creation time in seconds, so each row is identified by the second
 * its object was created.
 */
package com.belvira.modules.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belvira.reader.util.DateTimes;

import java.io.Serializable;

/**
 * 本地阅读记录
 */
@DatabaseTable(tableName = "tb_local_read_record")
public class ReadRecord implements Serializable {
    @DatabaseField(id = true)                                   public int    ts    = DateTimes.nowSeconds();
    @DatabaseField(canBeNull = false)                           public String bid;
    @DatabaseField(canBeNull = false)                           public String cid;
    @DatabaseField(defaultValue = "")                           public String ct;
}
