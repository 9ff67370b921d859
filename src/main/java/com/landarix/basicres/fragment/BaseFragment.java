/*
 * Base fragment whose view is a data-binding layout built from getLayoutId. onCreateView calls the
 * overridable hooks in a fixed order, then inflates the binding once and keeps it in mBinding, so
 * a recreated view reuses the same binding. The helpers return ViewModels scoped to this fragment,
 * its activity or its parent fragment.
 */
package com.landarix.basicres.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basicres.vm.BaseViewModel;

public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {
    /**
     * Stays non-null after the first onCreateView and is never cleared here, so later view
     * creations return the same root.
     */
    protected B mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each hook before the inflation runs on every onCreateView call, even when the binding
        // already exists; initArgs is skipped when no arguments were set.
        registerResult();
        initViewModel();
        if (getArguments() != null) {
            initArgs(getArguments());
        }
        initWindow();
        if (mBinding == null) {
            // attachToRoot is false because the fragment manager adds the returned root to the
            // container itself; the null check above makes onBindingCreated run only once per
            // fragment instance.
            mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            onBindingCreated(savedInstanceState);
        }
        return mBinding.getRoot();
    }


    /**
     * 注册启动模式
     */
    protected void registerResult() {
    }

    protected void initViewModel() {
    }

    protected void initArgs(Bundle bundle) {
    }

    protected abstract int getLayoutId();

    protected void onBindingCreated(@Nullable Bundle savedInstanceState) {
    }

    protected void initWindow() {
    }

    /**
     * 创建ViewModel，在每一个使用ViewModel的Fragment里面调用这个方法来创建ViewModel实例
     *
     * @param vmClazz ViewModel的类型
     * @param <VM>    ViewModel泛型
     * @return 对应泛型的ViewModel实例
     */
    protected <VM extends BaseViewModel> VM createViewModel(Class<VM> vmClazz) {
        // The provider uses this fragment's store, so repeated calls with the same class return
        // the same instance until the fragment is destroyed.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        return viewModelProvider.get(vmClazz);
    }

    protected <VM extends BaseViewModel> VM createViewModel(Class<VM> vmClazz, ViewModelProvider.Factory factory) {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
        return viewModelProvider.get(vmClazz);
    }


    protected <VM extends BaseViewModel> VM getActivityViewModel(Class<VM> vmClazz) {
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        return viewModelProvider.get(vmClazz);
    }

    protected <VM extends BaseViewModel> VM getParentViewModel(Class<VM> vmClazz) {
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireParentFragment());
        return viewModelProvider.get(vmClazz);
    }


}
