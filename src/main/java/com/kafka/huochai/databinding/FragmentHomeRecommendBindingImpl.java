/*
 * Binds the home recommend layout to a HomeFeedStates holder, and only the loading animation's
 * visibility depends on data. Setting vm, or a change in the observed loading State, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * lock, registers for the current State, and shows or hides loadingView. The scene view and touch
 * view are only looked up and handed to the superclass; no data is bound to them here.
 */
package com.kafka.huochai.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kafka.huochai.BR;
import com.kafka.huochai.R;

public class FragmentHomeRecommendBindingImpl extends FragmentHomeRecommendBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource ID rather than by binding tag. The values 2 and 3 are their slots in
     * the array that mapBindings fills, so they match bindings[2] and bindings[3] in the second
     * constructor.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sceneView, 2);
        sViewsWithIds.put(R.id.touchView, 3);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView loadingView;

    public FragmentHomeRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the view array: slots 0 and 1 hold the tagged root and loading view,
        // and slots 2 and 3 hold the two ID-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FragmentHomeRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed fields: only the loading State, in slot 0. That slot is
        // shared by updateRegistration(0, ...) and onFieldChange.
        super(bindingComponent, root, 1
            , (com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.FindDramaVideoSceneView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView = (com.airbnb.lottie.LottieAnimationView) bindings[1];
        this.loadingView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with bit 0x4 alone, which lies inside the 0x7 mask,
        // so the first executeBindings reads vm and sets the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit (full invalidation, a new vm or a State change) means loadingView may be
            // stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable ID returns false, which tells the caller the value was not taken. A
        // value of the wrong type makes the cast throw ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.kafka.huochai.ui.pages.fragment.HomeRecommendFragment.HomeFeedStates) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.kafka.huochai.ui.pages.fragment.HomeRecommendFragment.HomeFeedStates Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 marks the holder itself as replaced; the view only changes when
            // executeBindings runs after requestRebind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the loading State registered in executeBindings; no other slot is
                // observed, so other slots report no change.
                return onChangeVmLoadingShown((com.kunminx.architecture.ui.state.State<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmLoadingShown(com.kunminx.architecture.ui.state.State<java.lang.Boolean> VmLoadingShown, int fieldId) {
        // 0: any property of the observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the same lock the setters use means a change that arrives
            // during this pass sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.kafka.huochai.ui.pages.fragment.HomeRecommendFragment.HomeFeedStates vm = mVm;
        int vmLoadingShownViewVISIBLEViewGONE = 0;
        java.lang.Boolean vmLoadingShownGet = null;
        com.kunminx.architecture.ui.state.State<java.lang.Boolean> vmLoadingShown = null;
        boolean vmLoadingShownGet_ = false;

        // 0x7 covers the State change (0x1), a new vm (0x2) and full invalidation (0x4).
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.loadingShown
                    vmLoadingShown = vm.isLoadingShown();
                }
                // Runs on every pass so that the listener follows the current holder's State;
                // passing null, as with a null vm, drops the registration.
                updateRegistration(0, vmLoadingShown);


                if (vmLoadingShown != null) {
                    // read vm.loadingShown.get()
                    vmLoadingShownGet = vmLoadingShown.get();
                }


                // read safeUnbox(vm.loadingShown.get())
                vmLoadingShownGet_ = androidx.databinding.ViewDataBinding.safeUnbox(vmLoadingShownGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(vmLoadingShownGet_) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read vm.loadingShown.get() ? View.VISIBLE : View.GONE

                vmLoadingShownViewVISIBLEViewGONE = ((vmLoadingShownGet_) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a null vm, or a State holding null, makes safeUnbox return false and the
            // view GONE; a State holding true makes it VISIBLE.
            this.loadingView.setVisibility(vmLoadingShownViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.loadingShown
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
        flag 3 (0x8L): vm.loadingShown.get() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): vm.loadingShown.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
