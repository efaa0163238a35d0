// Stand-in for XPopup (not on Maven Central): a popup laid over the activity's content, with its
// own lifecycle (created on first show, resumed while shown).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    int contentGravity = Gravity.CENTER;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private View implView;
    private boolean created;
    private boolean shown;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(0x80000000);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void doAfterShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return shown;
    }

    public BasePopupView show() {
        if (shown) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                ((LayoutParams) implView.getLayoutParams()).gravity = contentGravity;
                addView(implView);
            }
            onCreate();
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
        }
        ViewGroup content = activity(getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shown = true;
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        beforeShow();
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // This stub runs doAfterShow at once, in the same call as beforeShow, and plays no
        // animation; XPopup runs it only after its show animation ends.
        doAfterShow();
        return this;
    }

    public void dismiss() {
        if (!shown) return;
        beforeDismiss();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        shown = false;
        // This stub runs onDismiss at once, as the view is removed; XPopup calls it only after its
        // dismiss animation ends.
        onDismiss();
        lifecycle.setCurrentState(popupInfo.isDestroyOnDismiss ? Lifecycle.State.DESTROYED : Lifecycle.State.CREATED);
    }

    // Touches no child took land here: outside the content they dismiss when allowed; none pass below.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside && isOutsideContent(event)) {
            dismiss();
        }
        return true;
    }

    private boolean isOutsideContent(MotionEvent event) {
        return implView == null || event.getX() < implView.getLeft() || event.getX() > implView.getRight()
                || event.getY() < implView.getTop() || event.getY() > implView.getBottom();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) dismiss();
        return true;
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }
}
