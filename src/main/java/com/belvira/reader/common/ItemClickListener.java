/*
 * Callback a list adapter invokes with the tapped position, that item and its holder.
 */
package com.belvira.reader.common;

/**
 * Click on one item of a list.
 *
 * @param <T>  item type
 * @param <VH> view holder type
 */
public interface ItemClickListener<T, VH> {
    void onItemClick(int position, T item, VH holder);
}
