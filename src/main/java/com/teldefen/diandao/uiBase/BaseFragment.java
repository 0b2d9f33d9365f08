/*
 * Fragment counterpart of BaseActivity, except that the subclass inflates the binding itself and
 * is given the container to do it.
 */
package com.teldefen.diandao.uiBase;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Fragment base: the view comes from getViewBinding(), then initData, initView, setListener and
 * initImmersionBar run.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    protected VB binding;
    protected Toolbar toolbar;
    protected Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        binding = getViewBinding(inflater, container);
        initData();
        initView();
        setListener();
        // All hooks run before the root view is returned, so they work on a view not yet attached
        // to the window; initImmersionBar does nothing unless a subclass overrides it.
        initImmersionBar();
        return binding.getRoot();
    }

    public void initImmersionBar() {
    }

    protected abstract VB getViewBinding(LayoutInflater inflater, ViewGroup container);

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void setListener();
}
