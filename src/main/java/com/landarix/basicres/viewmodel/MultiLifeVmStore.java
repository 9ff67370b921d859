/*
 * ViewModelStore shared by several lifecycles: each registered lifecycle is watched for
 * ON_DESTROY, and the held ViewModels are cleared once the map of registered lifecycles becomes
 * empty. The store returns itself as its ViewModelStoreOwner, so it can be handed straight to a
 * ViewModelProvider. Its Parcelable methods write and read nothing, so a copy restored from a
 * Parcel is a new, empty store.
 */
package com.landarix.basicres.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.HashMap;
import java.util.Map;

public class MultiLifeVmStore extends ViewModelStore implements ViewModelStoreOwner, Parcelable {

    private static final String TAG = "MultiLifeVmStore";
    private final Map<Lifecycle, LifecycleEventObserver> observerMap = new HashMap<>();

    public void registerLiefCycle(Lifecycle lifecycle) {
        // Registering the same lifecycle again is ignored, keeping one observer per lifecycle.
        if (observerMap.containsKey(lifecycle)) return;

        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // The observer and its map entry are removed before the emptiness check, so a
                // destroyed lifecycle no longer keeps the store alive.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    synchronized (observerMap) {
                        if (observerMap.containsKey(lifecycle)) {
                            lifecycle.removeObserver(this);
                            observerMap.remove(lifecycle);
                        }
                        // 检查自己
                        checkClear();
                    }
                }
            }
        };
        lifecycle.addObserver(observer);
        observerMap.put(lifecycle, observer);
    }

    protected void checkClear() {
        // Clears only when no lifecycle is left. For example, with an activity and a fragment
        // registered, destroying the fragment keeps the ViewModels, and destroying the activity as
        // well clears them.
        if (observerMap.isEmpty()) {
            Log.i(TAG, "checkClear: real clear...");
            clear();
        }
    }

    // ####################### 下面是附属部分 ##################

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        // Returning itself means ViewModels obtained through this owner are held in this store.
        return this;
    }

    public static final Creator<MultiLifeVmStore> CREATOR = new Creator<MultiLifeVmStore>() {
        @Override
        public MultiLifeVmStore createFromParcel(Parcel source) {
            return new MultiLifeVmStore(source);
        }

        @Override
        public MultiLifeVmStore[] newArray(int size) {
            return new MultiLifeVmStore[size];
        }
    };

    public MultiLifeVmStore() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected MultiLifeVmStore(Parcel in) {
    }
}
