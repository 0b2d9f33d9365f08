package com.teldefen.diandao.uiBase;

import androidx.viewbinding.ViewBinding;

/**
 * Base of screens that hold fragments; BaseActivity is already a FragmentActivity.
 */
public abstract class BaseFragmentActivity<VB extends ViewBinding> extends BaseActivity<VB> {
}
