/*
 * Observer that keeps its subscription handle for dispose() and routes every value and every error
 * into onComplete, which does nothing unless a subclass overrides it.
 */
package com.belvira.reader.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 子类选择性实现需要Watch的方法即可.
 */
public class SilentObserver<T> implements Observer<T> {

    private Disposable disposable;

    public void dispose() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Cleared even when already disposed, so later calls find null and do nothing.
        disposable = null;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(T value) {
        // A subclass that overrides only onComplete therefore gets one call per value, one for an
        // error and one at normal completion.
        onComplete();
    }

    @Override
    public void onError(Throwable e) {
        onComplete();
    }

    @Override
    public void onComplete() {

    }
}
