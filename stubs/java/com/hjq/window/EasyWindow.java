// Stand-in for EasyWindow (not on Maven Central): a small floating view laid over the activity's content.
package com.hjq.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasyWindow<X extends EasyWindow<?>> {
    public interface OnClickListener<V extends View> {
        void onClick(EasyWindow<?> window, V view);
    }

    private final Activity activity;
    private final FrameLayout decorView;

    public EasyWindow(Activity activity) {
        this.activity = activity;
        decorView = new FrameLayout(activity);
    }

    public static EasyWindow<?> with(Activity activity) {
        return new EasyWindow<>(activity);
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    public X setContentView(int layoutId) {
        decorView.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutId, decorView, true);
        return self();
    }

    public X setDraggable(View.OnTouchListener draggable) {
        decorView.setOnTouchListener(draggable);
        return self();
    }

    public X setOutsideTouchable(boolean touchable) {
        // the window covers only its own content, so touches outside it always pass through
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> X setOnClickListener(int viewId, OnClickListener<V> listener) {
        decorView.findViewById(viewId).setOnClickListener(view -> listener.onClick(this, (V) view));
        return self();
    }

    public void show() {
        if (isShowing()) return;
        // Unlike EasyWindow, which adds its view to the WindowManager as a window of its own, this
        // stub puts it inside the activity's content layout.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(decorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void cancel() {
        if (decorView.getParent() != null) ((ViewGroup) decorView.getParent()).removeView(decorView);
    }

    public boolean isShowing() {
        return decorView.getParent() != null;
    }
}
