/*
 * Moves the delivery of results to the Android main thread for any of the five RxJava 3 stream
 * types without choosing where upstream subscribes. Work therefore runs on the subscribing thread,
 * or on a scheduler the upstream already set. When given an owner and an event, it also composes
 * RxUtil.untilLifecycle for them, reading the weakly held owner when apply runs.
 */
package com.landarix.basiclib.rxjava.transformer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.landarix.basiclib.util.RxUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableTransformer;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.MaybeTransformer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleTransformer;

import java.lang.ref.WeakReference;

import org.reactivestreams.Publisher;

/**
 * 主线程下处理结果, 生命周期监听
 */
public class ToMainUntilLifecycleTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T>,
        SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

    /**
     * Held weakly. If the owner has been collected by the time apply runs, the stream is returned
     * without lifecycle binding.
     */
    private WeakReference<LifecycleOwner> mLifecycleOwner;
    private Lifecycle.Event mUntilEvent;

    /**
     * Both fields stay null, so apply only adds observeOn.
     */
    public ToMainUntilLifecycleTransformer() {
    }

    /**
     * Null arguments are accepted here and simply turn off the lifecycle step in apply.
     */
    public ToMainUntilLifecycleTransformer(LifecycleOwner owner, Lifecycle.Event untilEvent) {
        mLifecycleOwner = new WeakReference<>(owner);
        mUntilEvent = untilEvent;
    }


    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // No subscribeOn is added, so whatever happens before observeOn stays on the thread that
        // subscribes unless the upstream moved it.
        upstream = upstream.observeOn(AndroidSchedulers.mainThread());
        // Missing owner, collected owner or missing event: return the main-thread stream as it is.
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        // Applied after observeOn, so the lifecycle step sees events on the main thread.
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        upstream = upstream.observeOn(AndroidSchedulers.mainThread());
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        upstream = upstream.observeOn(AndroidSchedulers.mainThread());
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // For Flowable, observeOn keeps backpressure and uses the default buffer size.
        upstream = upstream.observeOn(AndroidSchedulers.mainThread());
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // A Completable only signals completion or an error, and that signal is what reaches the
        // main thread.
        upstream = upstream.observeOn(AndroidSchedulers.mainThread());
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }
}
