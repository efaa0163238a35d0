/*
 * Creates the binding object for an inflated root view, choosing the implementation by layout id.
 * Each branch needs both the layout id and the root view's layout tag to match, so a view from
 * another layout, or one whose tag does not match, gets null.
 */
package com.kafka.huochai;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kafka.huochai.databinding.ActivityMainBindingImpl;
import com.kafka.huochai.databinding.FragmentHomeRecommendBindingImpl;
import com.kafka.huochai.databinding.FragmentMineBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout without data binding has no layout tag and gives null.
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_home_recommend && "layout/fragment_home_recommend_0".equals(tag)) {
            return new FragmentHomeRecommendBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_mine && "layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
        }
        // Null for any other pair, for example fragment_mine with a mismatched tag.
        return null;
    }
}
