/*
 * Keeps activity_main in step with MainActivityStates and routes taps to MainActivity.ClickProxy.
 * The constructor maps the layout's views into slot indexes and makes one click listener per
 * source id. setVm, or a change in any observed State, sets the single dirty bit and asks for a
 * rebind. executeBindings then reads every State, registering each under its slot so that later
 * changes come back through onFieldChange, and rewrites every bound view. _internalCallbackOnClick
 * looks up the proxy at tap time.
 */
package com.kafka.huochai.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.kafka.huochai.BR;
import com.kafka.huochai.R;
import com.kafka.huochai.data.bean.ViewHistoryItemBean;
import com.kafka.huochai.generated.callback.OnClickListener;
import com.kafka.huochai.ui.bind.CommonBindingAdapter;
import com.kafka.huochai.ui.pages.activity.MainActivity;
import com.kunminx.architecture.ui.state.State;

/**
 * Binds activity_main: every MainActivityStates field is observed (slots 0 to 25, in declaration
 * order) and any change rebinds the whole layout; sources 1 to 14 route clicks to the click proxy.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only fragmentContainer is found by id, into slot 31; slots 0 to 30 come from view tags.
        sViewsWithIds.put(R.id.fragmentContainer, 31);
    }

    private final Object[] views;
    /**
     * Indexed by click source id; index 0 stays null.
     */
    private final View.OnClickListener[] listeners = new View.OnClickListener[15];

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 26 is the number of State registrations, one for each read() slot 0 to 25 in
        // executeBindings; adding a State means raising it.
        super(bindingComponent, root, 26
            , (android.widget.FrameLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[12]
            , (net.csdn.roundview.RoundLinearLayout) bindings[6]
            );
        this.views = bindings;
        // Tags on the mapped views are cleared once mapBindings has read them; slot 31 keeps its
        // id.
        for (int i = 0; i < 31; i++) ((View) bindings[i]).setTag(null);
        for (int i = 1; i < 15; i++) listeners[i] = new OnClickListener(this, i);
        setRootTag(root);
        invalidateAll();
    }

    // source id -> view slot; 1 theater, 2 home, 3 chase, 4 mine, 5 invite, 6 search, 7 mission,
    // 8 tv, 9 empty, 10 go on history, 11 close history, 12 about us, 13 feedback
    private static final int[] CLICK_SLOTS = {0, 16, 13, 23, 28, 26, 1, 19, 5, 12, 6, 10, 3, 4};

    /**
     * Only bit 0x1 is ever tested; the constructor's invalidateAll replaces this start value with
     * 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other ids, including BR._all, return false, so the caller knows this binding has no such
        // variable.
        if (BR.vm == variableId) {
            setVm((MainActivity.MainActivityStates) variable);
        } else if (BR.click == variableId) {
            setClick((MainActivity.ClickProxy) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setVm(@Nullable MainActivity.MainActivityStates Vm) {
        // A null vm is accepted; the next pass then returns early and the views keep their last
        // values.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable MainActivity.ClickProxy Click) {
        // No dirty bit or rebind is needed: listeners look up mClick when tapped, so the new proxy
        // takes effect on the next tap.
        this.mClick = Click;
        notifyPropertyChanged(BR.click);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all) marks the layout dirty; returning true lets the
        // base class schedule a rebind, and other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private <T> T read(int localFieldId, State<T> state) {
        // Registers the State under this slot, or drops the slot's registration when state is
        // null, so that later changes reach onFieldChange.
        updateRegistration(localFieldId, state);
        return state == null ? null : state.get();
    }

    private boolean readBool(int localFieldId, State<Boolean> state) {
        return safeUnbox(read(localFieldId, state));
    }

    private int readInt(int localFieldId, State<Integer> state) {
        Integer value = read(localFieldId, state);
        // A null Integer reads as 0; for example, an unset status bar height gives no top margin.
        return value == null ? 0 : value;
    }

    private View view(int slot) {
        return (View) views[slot];
    }

    private void visible(int slot, boolean shown) {
        view(slot).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void tabColor(int slot, boolean selected) {
        CommonBindingAdapter.setTextColor((TextView) views[slot], selected ? R.color.color_ff333d : R.color.color_a9a9a9);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock: a change that arrives during binding sets the bit
            // again and gets its own pass.
            mDirtyFlags = 0;
        }
        MainActivity.MainActivityStates vm = mVm;
        // With no vm nothing is read or drawn, and the registrations from the last pass stay in
        // place.
        if ((dirtyFlags & 0x1L) == 0 || vm == null) return;
        // Every State is read on every pass, even if unchanged, because the single dirty bit
        // cannot tell which one changed; slot numbers 0 to 25 must stay unique.
        int statusBarHeight = readInt(0, vm.getStatusBarHeight());
        boolean auditOpen = readBool(1, vm.isAuditOpen());
        boolean blackTab = readBool(2, vm.isBlackTab());
        boolean homeSelected = readBool(3, vm.isHomeSelected());
        boolean theaterSelected = readBool(4, vm.isTheaterSelected());
        boolean chaseSelected = readBool(5, vm.isChaseSelected());
        boolean missionSelected = readBool(6, vm.isMissionSelected());
        boolean inviteSelected = readBool(7, vm.isInviteSelected());
        boolean mineSelected = readBool(8, vm.isMineSelected());
        boolean bottomLineShown = readBool(9, vm.isBottomLineShown());
        boolean searchTabShown = readBool(10, vm.isSearchTabShown());
        boolean findDramaTabShown = readBool(11, vm.isFindDramaTabShown());
        boolean bookTabShown = readBool(12, vm.isBookTabShown());
        boolean missionTabShown = readBool(13, vm.isMissionTabShown());
        int tabHomeImage = readInt(14, vm.getTabHomeImage());
        int tabTheaterImage = readInt(15, vm.getTabTheaterImage());
        int tabMissionImage = readInt(16, vm.getTabMissionImage());
        String tabMissionTipContent = read(17, vm.getTabMissionTipContent());
        int tabChaseImage = readInt(18, vm.getTabChaseImage());
        int tabMineImage = readInt(19, vm.getTabMineImage());
        int coverLoad = readInt(20, vm.getCoverLoad());
        int coverError = readInt(21, vm.getCoverError());
        // These read() results may be null; the uses below substitute "" or null for missing
        // items.
        VideoItem homeTvInfo = read(22, vm.getHomeTvInfo());
        ViewHistoryItemBean lastViewInfo = read(23, vm.getLastViewInfo());
        String lastViewProgressInfo = read(24, vm.getLastViewProgressInfo());
        Object mineTabTag = read(25, vm.getMineTabTag());

        visible(1, findDramaTabShown);
        // Slot 2 shows when auditOpen is true and slot 26, the invite target, when it is false, so
        // exactly one of them is visible.
        visible(2, auditOpen);
        CommonBindingAdapter.imageUrl((ImageView) views[5], homeTvInfo == null ? "" : homeTvInfo.getCoverImg(), coverLoad, coverError);
        // Pushes slot 6, llLastView, down by the status bar height read at slot 0.
        CommonBindingAdapter.layoutMarginTop(view(6), statusBarHeight);
        CommonBindingAdapter.imageUrl((ImageView) views[7], lastViewInfo == null ? "" : lastViewInfo.getCoverImg(), coverLoad, coverError);
        TextViewBindingAdapter.setText((TextView) views[8], lastViewInfo == null ? null : lastViewInfo.getDramaName());
        TextViewBindingAdapter.setText((TextView) views[9], lastViewProgressInfo);
        visible(11, bottomLineShown);
        CommonBindingAdapter.setBackground(view(12), blackTab ? R.color.black : R.color.white);
        CommonBindingAdapter.setSrc((ImageView) views[14], tabHomeImage);
        tabColor(15, homeSelected);
        visible(16, searchTabShown);
        CommonBindingAdapter.setSrc((ImageView) views[17], tabTheaterImage);
        tabColor(18, theaterSelected);
        visible(19, missionTabShown);
        CommonBindingAdapter.setSrc((ImageView) views[20], tabMissionImage);
        tabColor(21, missionSelected);
        TextViewBindingAdapter.setText((TextView) views[22], tabMissionTipContent);
        // TextUtils.isEmpty is also true for null, so a missing or empty tip hides slot 22.
        visible(22, !TextUtils.isEmpty(tabMissionTipContent));
        visible(23, bookTabShown);
        CommonBindingAdapter.setSrc((ImageView) views[24], tabChaseImage);
        tabColor(25, chaseSelected);
        visible(26, !auditOpen);
        tabColor(27, inviteSelected);
        // Slot 28, the mine click target, carries mineTabTag as its view tag.
        view(28).setTag(mineTabTag);
        CommonBindingAdapter.setSrc((ImageView) views[29], tabMineImage);
        tabColor(30, mineSelected);
        // Reattaches the same listener per source on every pass; CLICK_SLOTS index 0 is skipped.
        // For example, source 4 (mine) goes to slot CLICK_SLOTS[4] = 28.
        for (int i = 1; i < CLICK_SLOTS.length; i++) view(CLICK_SLOTS[i]).setOnClickListener(listeners[i]);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        MainActivity.ClickProxy click = mClick;
        // Taps before setClick, or after a null proxy, do nothing.
        if (click == null) return;
        switch (sourceId) {
            case 1: click.theaterClick(); break;
            case 2: click.homeClick(); break;
            case 3: click.chaseClick(); break;
            case 4: click.mineClick(); break;
            case 5: click.inviteFriendClick(); break;
            case 6: click.searchClick(); break;
            case 7: click.missionClick(); break;
            case 8: click.tvClick(); break;
            case 9: click.emptyClick(); break;
            case 10: click.goOnViewHistory(); break;
            case 11: click.historyClose(); break;
            case 12: click.aboutUsClick(); break;
            case 13: click.feedbackClick(); break;
        }
    }
}
