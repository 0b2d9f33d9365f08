/*
 * Gives each screen a ViewBinding built from a class object, so subclasses never inflate layouts
 * themselves. mActivity and binding are both set before any subclass hook runs, so every hook can
 * use them.
 */
package com.teldefen.diandao.uiBase;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Screen base: the content comes from the binding class getViewBinding() names, then initData,
 * initView and setListener run in that order inside onCreate.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB binding;
    protected Toolbar toolbar;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // binding must exist before initData so the hooks can reach views; a toolbar assigned in
        // any of the three hooks is picked up by the check after them.
        binding = inflate(getViewBinding(), getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
        initView();
        setListener();
        if (toolbar != null) {
            ImmersionBar.with(this).titleBar(toolbar).init();
        }
    }

    public Activity getmActivity() {
        return mActivity;
    }

    private static <VB extends ViewBinding> VB inflate(Class<VB> bindingClass, LayoutInflater inflater) {
        try {
            // Calls the binding class's static inflate(LayoutInflater), hence the null receiver; a
            // missing or failing method surfaces as IllegalStateException, so onCreate fails at
            // once.
            return bindingClass.cast(bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, inflater));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected abstract int getLayoutId();

    protected abstract Class<VB> getViewBinding();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void setListener();
}
