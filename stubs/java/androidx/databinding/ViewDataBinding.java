// Stand-in for androidx data binding runtime (not on Maven Central): maps tagged views to slots,
// observes fields and runs the generated executeBindings.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final Map<View, ViewDataBinding> sBindings = new WeakHashMap<>();

    private final View mRoot;
    private final Observable[] mObserved;
    private final Observable.OnPropertyChangedCallback[] mCallbacks;
    private LifecycleOwner mLifecycleOwner;
    private boolean mExecuting;
    private volatile boolean mPosted;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mObserved = new Observable[localFieldCount];
        mCallbacks = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    /** Placeholder for included layouts; this stand-in maps none. */
    public static class IncludedLayouts {
        public IncludedLayouts(int bindingCount) {
        }
    }

    public View getRoot() {
        return mRoot;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Only stores the owner; the library also observes its lifecycle and runs pending bindings
        // once it starts.
        mLifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void executePendingBindings() {
        if (mExecuting) { // a rebind asked for during a pass runs after it
            post();
            return;
        }
        mExecuting = true;
        try {
            if (hasPendingBindings()) executeBindings();
        } finally {
            mExecuting = false;
        }
    }

    protected void requestRebind() {
        // Like the real runtime, a destroyed owner's views are not bound again (its state may live on in a ViewModel).
        if (mLifecycleOwner != null && mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        // Like the real runtime, no pass runs inside the constructor (no owner yet): vm is still unset.
        if (mLifecycleOwner != null && Looper.myLooper() == Looper.getMainLooper()) executePendingBindings();
        else post();
    }

    private void post() {
        if (mPosted) return;
        mPosted = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            mPosted = false;
            executePendingBindings();
        });
    }

    protected void setRootTag(View view) {
        sBindings.put(view, this);
    }

    static ViewDataBinding getBinding(View view) {
        return sBindings.get(view);
    }

    /** Observes one Observable per local field id; returns true when the observed object changed. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        Observable old = mObserved[localFieldId];
        if (old == observable) return false;
        if (old != null) old.removeOnPropertyChangedCallback(mCallbacks[localFieldId]);
        mObserved[localFieldId] = observable;
        if (observable != null) {
            if (mCallbacks[localFieldId] == null) {
                // The callback holds this binding strongly, so an observable keeps it reachable;
                // the library registers through weakly held listeners.
                mCallbacks[localFieldId] = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        if (onFieldChange(localFieldId, sender, propertyId)) requestRebind();
                    }
                };
            }
            observable.addOnPropertyChangedCallback(mCallbacks[localFieldId]);
        }
        return true;
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(root, true, bindings, viewsWithIds);
        return bindings;
    }

    // Root tag "layout/..." -> slot 0, tag "binding_N" -> slot N, else an id listed in viewsWithIds.
    private static void mapView(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith("layout/")) index = 0;
            else if (text.startsWith("binding_")) index = Integer.parseInt(text.substring(8));
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapView(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }
}
