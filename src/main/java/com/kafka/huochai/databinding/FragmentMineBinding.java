/*
 * Declares the mine fragment's binding: eight views that code can reach directly, plus the
 * MineStates and ClickProxy variables handed in through setVm and setClick. DataBinderMapperImpl
 * creates FragmentMineBindingImpl for this layout, and that class passes the views to this
 * constructor.
 */
package com.kafka.huochai.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kafka.huochai.ui.pages.fragment.MineFragment;
import com.kafka.huochai.ui.views.SelfRoundRelativeLayout;

import net.csdn.roundview.RoundLinearLayout;

public abstract class FragmentMineBinding extends ViewDataBinding {
    @NonNull public final LinearLayout content;
    @NonNull public final ImageView ivFeedback;
    @NonNull public final ImageView ivVipName;
    @NonNull public final RoundLinearLayout llCloud;
    @NonNull public final RoundLinearLayout llCollect;
    @NonNull public final SelfRoundRelativeLayout llDownload;
    @NonNull public final RoundLinearLayout llHistory;
    @NonNull public final RoundLinearLayout llVipShare;

    protected MineFragment.MineStates mVm;
    protected MineFragment.ClickProxy mClick;

    /**
     * Views arrive in parameter order. ivFeedback and ivVipName share a type, as do llCloud,
     * llCollect, llHistory and llVipShare, so a swapped argument still compiles and binds the
     * wrong view.
     */
    protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout content, ImageView ivFeedback, ImageView ivVipName, RoundLinearLayout llCloud,
            RoundLinearLayout llCollect, SelfRoundRelativeLayout llDownload, RoundLinearLayout llHistory,
            RoundLinearLayout llVipShare) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.ivFeedback = ivFeedback;
        this.ivVipName = ivVipName;
        this.llCloud = llCloud;
        this.llCollect = llCollect;
        this.llDownload = llDownload;
        this.llHistory = llHistory;
        this.llVipShare = llVipShare;
    }

    public abstract void setVm(@Nullable MineFragment.MineStates vm);

    public abstract void setClick(@Nullable MineFragment.ClickProxy click);
}
