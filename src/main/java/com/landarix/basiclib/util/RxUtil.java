/*
 * Supplies RxJava 3 transformers that tie an Observable to an Android Lifecycle through
 * RxLifecycle and move its work between schedulers. The lifecycle helpers build a provider from
 * the LifecycleOwner on each call and end the stream when a given event fires, ON_DESTROY unless
 * another is passed. composeLifecycleAsync chains that binding with a transformer that subscribes
 * on the IO scheduler and delivers on the main thread. The remaining factories construct the
 * project's ToMain, IOToMain and CPUToMain transformer classes, passing the owner and event
 * through unchanged.
 */
package com.landarix.basiclib.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.landarix.basiclib.rxjava.transformer.CPUToMainUntilLifecycleTransformer;
import com.landarix.basiclib.rxjava.transformer.IOToMainUntilLifecycleTransformer;
import com.landarix.basiclib.rxjava.transformer.ToMainUntilLifecycleTransformer;
import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxUtil {
    /**
     * The ON_DESTROY binding is applied before the thread switch, so items reach the subscriber on
     * the main thread until the owner is destroyed.
     */
    public static <T> Observable<T> composeLifecycleAsync(LifecycleOwner lifecycleOwner, Observable<T> source) {
        return source.compose(getLifecycleTransformer(lifecycleOwner)).compose(getAsyncTransformer());
    }

    public static <T> ObservableTransformer<T, T> getLifecycleTransformer(LifecycleOwner lifecycleOwner) {
        // A fresh provider is made per call, not cached; bindUntilEvent ends the stream once the
        // owner reaches that event.
        LifecycleProvider<Lifecycle.Event> provider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner);
        return provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    public static <T> ObservableTransformer<T, T> getAsyncTransformer() {
        // subscribeOn decides where the upstream subscription and its work run, and observeOn
        // moves every later emission to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No owner or event is passed here, unlike ioToMainUntilDestroy and ioToMainUntilLifecycle.
     */
    public static <T> IOToMainUntilLifecycleTransformer<T> ioToMain() {
        return new IOToMainUntilLifecycleTransformer<>();
    }

    public static <T> CPUToMainUntilLifecycleTransformer<T> cpuToMain() {
        return new CPUToMainUntilLifecycleTransformer<>();
    }

    public static <T> LifecycleTransformer<T> untilDestroy(LifecycleOwner lifecycleOwner) {
        return RxUtil.untilLifecycle(lifecycleOwner, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Same binding as getLifecycleTransformer but for any event; LifecycleTransformer also applies
     * to the other Rx stream types, not only Observable.
     */
    public static <T> LifecycleTransformer<T> untilLifecycle(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        return AndroidLifecycle.createLifecycleProvider(lifecycleOwner).bindUntilEvent(event);
    }

    public static <T> ToMainUntilLifecycleTransformer<T> toMainUntilDestroy(LifecycleOwner lifecycleOwner) {
        return new ToMainUntilLifecycleTransformer<>(lifecycleOwner, Lifecycle.Event.ON_DESTROY);
    }

    public static <T> IOToMainUntilLifecycleTransformer<T> ioToMainUntilDestroy(LifecycleOwner lifecycleOwner) {
        return new IOToMainUntilLifecycleTransformer<>(lifecycleOwner, Lifecycle.Event.ON_DESTROY);
    }

    public static <T> IOToMainUntilLifecycleTransformer<T> ioToMainUntilLifecycle(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        return new IOToMainUntilLifecycleTransformer<>(lifecycleOwner, event);
    }

    public static <T> CPUToMainUntilLifecycleTransformer<T> cpuToMainUntilDestroy(LifecycleOwner lifecycleOwner) {
        return new CPUToMainUntilLifecycleTransformer<>(lifecycleOwner, Lifecycle.Event.ON_DESTROY);
    }

    public static <T> CPUToMainUntilLifecycleTransformer<T> cpuToMainUntilLifecycle(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        return new CPUToMainUntilLifecycleTransformer<>(lifecycleOwner, event);
    }
}
