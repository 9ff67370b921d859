/*
 * The same shape as the computation variant, but upstream subscribes on the IO scheduler and
 * results arrive on the Android main thread. When an owner and an event are given and the owner is
 * still reachable when apply runs, RxUtil.untilLifecycle is composed last. Otherwise only the two
 * scheduler switches apply. All five stream types go through identical steps.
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
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.reactivestreams.Publisher;

public class IOToMainUntilLifecycleTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T>,
        SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

    /**
     * Weak, so holding the transformer does not keep the owner alive. When it has been collected,
     * apply falls back to plain thread switching.
     */
    private WeakReference<LifecycleOwner> mLifecycleOwner;
    private Lifecycle.Event mUntilEvent;

    /**
     * No owner or event, so each apply only switches threads.
     */
    public IOToMainUntilLifecycleTransformer() {
    }

    /**
     * Both values are kept as given. A null owner or event is only detected later, inside apply.
     */
    public IOToMainUntilLifecycleTransformer(LifecycleOwner owner, Lifecycle.Event untilEvent) {
        mLifecycleOwner = new WeakReference<>(owner);
        mUntilEvent = untilEvent;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // RxJava's IO pool grows with demand, unlike the computation pool, which is sized to the
        // CPU count. That makes it the one suited to blocking work. An upstream that already
        // called subscribeOn keeps its own scheduler.
        upstream = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The owner is looked up here, when the chain is assembled, not when it is subscribed.
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        // The lifecycle transformer wraps the stream only after its events have been moved to the
        // main thread.
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        upstream = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        upstream = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // Flowable gets the same two switches. observeOn buffers with the default size when the
        // consumer falls behind.
        upstream = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // For a Completable, only the terminal completion or error is delivered on the main
        // thread.
        upstream = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (mLifecycleOwner == null || mLifecycleOwner.get() == null || mUntilEvent == null) {
            return upstream;
        }
        return upstream.compose(RxUtil.untilLifecycle(mLifecycleOwner.get(), mUntilEvent));
    }
}
