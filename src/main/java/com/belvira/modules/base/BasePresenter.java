/*
 * Holds the view a presenter works with, set once at construction.
 */
package com.belvira.modules.base;

public class BasePresenter<V> {
    public V view;
    public BasePresenter(V view) {
        this.view = view;
    }
}
