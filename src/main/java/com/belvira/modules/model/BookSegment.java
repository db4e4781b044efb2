/*
 * Extends Book with two int fields, start and end.
 */
package com.belvira.modules.model;

public class BookSegment extends Book {
    public int start;
    public int end;
}
