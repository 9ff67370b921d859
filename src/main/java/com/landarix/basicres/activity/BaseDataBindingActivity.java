/*
 * Base activity that runs a fixed sequence of setup hooks in onCreate, then inflates a
 * data-binding layout and ties it to this activity's lifecycle. It also creates activity-scoped
 * ViewModels and shows or hides one reusable loading dialog.
 */
package com.landarix.basicres.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.vm.BaseViewModel;

/**
 * B is the binding class generated for the layout that getLayoutId returns.
 */
public abstract class BaseDataBindingActivity <B extends ViewDataBinding>extends AppCompatActivity {
    /**
     * Null until onCreate has called setContentView, so the hooks that run before it cannot use
     * it.
     */
    protected B mBinding;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four hooks run in this order, and all of them run before the layout exists.
        // Subclasses should set up results, ViewModels, intent arguments and window settings here,
        // not touch views.
        this.registerResult();
        this.initViewModel();
        this.initArgs(this.getIntent());
        this.initWindow();
        mBinding = DataBindingUtil.setContentView(this, this.getLayoutId());
        // Lets LiveData bound in the layout update the views while this activity is active.
        mBinding.setLifecycleOwner(this);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void registerResult() {
    }

    protected void initArgs(Intent intent) {
    }

    protected void initWindow() {
        ScreenUtil.changeStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
    }

    protected void initViewModel() {
    }

    /**
     * The provider is scoped to this activity, so asking again for the same class returns the
     * instance that already exists.
     */
    protected <VM extends BaseViewModel> VM createViewModel(Class<VM> clazz) {
        return new ViewModelProvider(this).get(clazz);
    }

    protected <VM extends BaseViewModel> VM createViewModel(Class<VM> clazz, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(this, factory).get(clazz);
    }

    public void showLoading() {
        // The dialog is created on first use and then reused by every later showLoading call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }

        mLoadingDialog.show();
    }

    public void showLoading(String text) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }

        mLoadingDialog.setText(text);
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing if no loading dialog was ever shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
