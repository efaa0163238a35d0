/*
 * Declares the main activity binding's public views and its two variables, the page state and the
 * click proxy. ActivityMainBindingImpl fills fragmentContainer, llBottom and llLastView from its
 * mapped slots 31, 12 and 6, and passes 26 as the local field count.
 */
package com.kafka.huochai.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kafka.huochai.ui.pages.activity.MainActivity;

import net.csdn.roundview.RoundLinearLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {
    public final FrameLayout fragmentContainer;
    public final LinearLayout llBottom;
    public final RoundLinearLayout llLastView;

    /**
     * Protected, so the implementation reads them itself: mVm while binding and mClick when a tap
     * arrives.
     */
    protected MainActivity.MainActivityStates mVm;
    protected MainActivity.ClickProxy mClick;

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout fragmentContainer, LinearLayout llBottom, RoundLinearLayout llLastView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.llBottom = llBottom;
        this.llLastView = llLastView;
    }

    public abstract void setVm(@Nullable MainActivity.MainActivityStates vm);

    public abstract void setClick(@Nullable MainActivity.ClickProxy click);
}
