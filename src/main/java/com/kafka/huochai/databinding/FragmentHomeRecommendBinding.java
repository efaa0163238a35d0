/*
 * Declares the home recommend fragment's binding: the public sceneView and touchView that a
 * fragment can reach directly, and the HomeFeedStates variable that setVm hands to
 * FragmentHomeRecommendBindingImpl, which DataBinderMapperImpl creates for this layout.
 */
package com.kafka.huochai.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.FindDramaVideoSceneView;
import com.kafka.huochai.ui.pages.fragment.HomeRecommendFragment;

public abstract class FragmentHomeRecommendBinding extends ViewDataBinding {
    public final FindDramaVideoSceneView sceneView;
    public final TextView touchView;

    /**
     * Protected, so only the implementation reads it.
     */
    protected HomeRecommendFragment.HomeFeedStates mVm;

    protected FragmentHomeRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FindDramaVideoSceneView sceneView, TextView touchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sceneView = sceneView;
        this.touchView = touchView;
    }

    public abstract void setVm(@Nullable HomeRecommendFragment.HomeFeedStates vm);
}
