/*
 * Binds the mine page layout to a MineStates holder and a ClickProxy. Each of the holder's seven
 * observed States owns one dirty bit and one registration slot. Setting vm or click, or a State
 * change, sets a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears the
 * bits, recomputes each group whose mask is hit, and writes each result under that same mask, so
 * the null or 0 defaults of skipped groups are never applied. Clicks and the long press reach
 * numbered callbacks, which read the current ClickProxy at the moment of the click.
 */
package com.kafka.huochai.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.blankj.utilcode.util.TimeUtils;
import com.kafka.huochai.BR;
import com.kafka.huochai.R;
import com.kafka.huochai.data.bean.ConfigBean;
import com.kafka.huochai.data.bean.UserInfoBean;
import com.kafka.huochai.data.bean.VipInfo;
import com.kafka.huochai.generated.callback.OnClickListener;
import com.kafka.huochai.generated.callback.OnLongClickListener;
import com.kafka.huochai.ui.bind.CommonBindingAdapter;
import com.kafka.huochai.ui.pages.fragment.MineFragment;
import com.kunminx.architecture.ui.state.State;

import net.csdn.roundview.RoundImageView;
import net.csdn.roundview.RoundTextView;

public class FragmentMineBindingImpl extends FragmentMineBinding implements com.kafka.huochai.generated.callback.OnClickListener.Listener, com.kafka.huochai.generated.callback.OnLongClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Three views are found by resource ID only and passed to the superclass; no listener or data
     * is bound to them here.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivVipName, 22);
        sViewsWithIds.put(R.id.content, 23);
        sViewsWithIds.put(R.id.ivFeedback, 24);
    }
    // views
    @NonNull
    public final ScrollView mainContent;
    @NonNull
    public final ImageView ivLogin;
    @NonNull
    public final TextView tvCollect;
    @NonNull
    public final LinearLayout llJoinGroup;
    @NonNull
    public final TextView tvJoinGroup;
    @NonNull
    public final LinearLayout llShareFriends;
    @NonNull
    public final TextView tvShareFriends;
    @NonNull
    public final LinearLayout llAboutUs;
    @NonNull
    public final LinearLayout llFeedback;
    @NonNull
    public final RoundImageView ivAvatar;
    @NonNull
    public final RoundTextView tvFeedBackNum;
    @NonNull
    public final TextView tvUid;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final LinearLayout tvUserVip;
    @NonNull
    public final TextView tvUserVipExpire;
    @NonNull
    public final ConstraintLayout userBar;
    @NonNull
    public final ConstraintLayout userVipBar;
    // listeners
    @Nullable
    public final View.OnClickListener historyMoreClickListener;
    @Nullable
    public final View.OnClickListener searchBannerClickListener;
    @Nullable
    public final View.OnClickListener shareFriendsClickListener;
    @Nullable
    public final View.OnClickListener cloudDiskClickListener;
    @Nullable
    public final View.OnClickListener openVipClickListener;
    @Nullable
    public final View.OnClickListener aboutUsClickListener;
    @Nullable
    public final View.OnClickListener loginIconClickListener;
    @Nullable
    public final View.OnClickListener downloadClickListener;
    @Nullable
    public final View.OnClickListener vipShareClickListener;
    @Nullable
    public final View.OnClickListener feedbackClickListener;
    @Nullable
    public final View.OnClickListener userNameClickListener;
    @Nullable
    public final View.OnClickListener collectClickListener;
    /**
     * The only long-click listener; its result comes from _internalCallbackOnLongClick.
     */
    @Nullable
    public final View.OnLongClickListener userNameLongClickListener;
    @Nullable
    public final View.OnClickListener joinGroupClickListener;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the array size: slots 0 to 21 are tagged views and slots 22 to 24 are the
        // ID-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the count of observed State slots, 0 to 6, the same indices used by
        // updateRegistration and onFieldChange. The rounded rows passed here are reached
        // afterwards through superclass fields such as llCloud and llCollect.
        super(bindingComponent, root, 7
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[22]
            , (net.csdn.roundview.RoundLinearLayout) bindings[12]
            , (net.csdn.roundview.RoundLinearLayout) bindings[9]
            , (com.kafka.huochai.ui.views.SelfRoundRelativeLayout) bindings[13]
            , (net.csdn.roundview.RoundLinearLayout) bindings[11]
            , (net.csdn.roundview.RoundLinearLayout) bindings[8]
            );
        // Clearing each tag removes the binding marker once the view has been mapped.
        this.llCloud.setTag(null);
        this.llCollect.setTag(null);
        this.llDownload.setTag(null);
        this.llHistory.setTag(null);
        this.llVipShare.setTag(null);
        this.mainContent = (ScrollView) bindings[0];
        this.mainContent.setTag(null);
        this.ivLogin = (ImageView) bindings[1];
        this.ivLogin.setTag(null);
        this.tvCollect = (TextView) bindings[10];
        this.tvCollect.setTag(null);
        this.llJoinGroup = (LinearLayout) bindings[14];
        this.llJoinGroup.setTag(null);
        this.tvJoinGroup = (TextView) bindings[15];
        this.tvJoinGroup.setTag(null);
        this.llShareFriends = (LinearLayout) bindings[16];
        this.llShareFriends.setTag(null);
        this.tvShareFriends = (TextView) bindings[17];
        this.tvShareFriends.setTag(null);
        this.llAboutUs = (LinearLayout) bindings[18];
        this.llAboutUs.setTag(null);
        this.llFeedback = (LinearLayout) bindings[19];
        this.llFeedback.setTag(null);
        this.ivAvatar = (RoundImageView) bindings[2];
        this.ivAvatar.setTag(null);
        this.tvFeedBackNum = (net.csdn.roundview.RoundTextView) bindings[20];
        this.tvFeedBackNum.setTag(null);
        this.tvUid = (android.widget.TextView) bindings[21];
        this.tvUid.setTag(null);
        this.tvUserName = (android.widget.TextView) bindings[3];
        this.tvUserName.setTag(null);
        this.tvUserVip = (android.widget.LinearLayout) bindings[4];
        this.tvUserVip.setTag(null);
        this.tvUserVipExpire = (android.widget.TextView) bindings[5];
        this.tvUserVipExpire.setTag(null);
        this.userBar = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.userBar.setTag(null);
        this.userVipBar = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
        this.userVipBar.setTag(null);
        setRootTag(root);
        // listeners
        historyMoreClickListener = new OnClickListener(this, 8);
        searchBannerClickListener = new OnClickListener(this, 4);
        shareFriendsClickListener = new OnClickListener(this, 12);
        cloudDiskClickListener = new OnClickListener(this, 9);
        openVipClickListener = new OnClickListener(this, 5);
        aboutUsClickListener = new OnClickListener(this, 13);
        loginIconClickListener = new OnClickListener(this, 1);
        downloadClickListener = new OnClickListener(this, 10);
        vipShareClickListener = new OnClickListener(this, 6);
        feedbackClickListener = new OnClickListener(this, 14);
        userNameClickListener = new OnClickListener(this, 2);
        collectClickListener = new OnClickListener(this, 7);
        userNameLongClickListener = new OnLongClickListener(this, 3);
        joinGroupClickListener = new OnClickListener(this, 11);
        // Replaces the all-ones starting value with 0x200 alone. That bit is in every mask in
        // executeBindings, so the first pass computes every value and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any ID other than vm or click. A value of the wrong type makes the
        // cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.kafka.huochai.ui.pages.fragment.MineFragment.MineStates) variable);
        }
        else if (BR.click == variableId) {
            setClick((com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.kafka.huochai.ui.pages.fragment.MineFragment.MineStates Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x80 is part of every per-State mask, so a new holder makes all seven States be read
            // again and registered again.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // No mask in executeBindings tests 0x100. The listeners read mClick at click time, so
            // a new proxy takes effect without listeners being attached again.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, so each cast matches the State
        // type registered in that slot: 0 feedback, 1 share, 2 config, 3 cloud, 4 user info, 5
        // collect text, 6 vip.
        switch (localFieldId) {
            case 0 :
                return onChangeVmFeedbackNum((com.kunminx.architecture.ui.state.State<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmShareShown((com.kunminx.architecture.ui.state.State<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmConfig((com.kunminx.architecture.ui.state.State<com.kafka.huochai.data.bean.ConfigBean>) object, fieldId);
            case 3 :
                return onChangeVmCloudShown((com.kunminx.architecture.ui.state.State<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmUserInfo((com.kunminx.architecture.ui.state.State<com.kafka.huochai.data.bean.UserInfoBean>) object, fieldId);
            case 5 :
                return onChangeVmCollectText((com.kunminx.architecture.ui.state.State<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmVipShown((com.kunminx.architecture.ui.state.State<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    // fieldId 0: any property of the observable changed
    public final boolean onChangeVmFeedbackNum(com.kunminx.architecture.ui.state.State<java.lang.String> VmFeedbackNum, int fieldId) {
        // Each handler sets only its own bit: 0x1 here, then 0x2 up to 0x40 in slot order below.
        // Any non-zero fieldId is not tracked and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmShareShown(com.kunminx.architecture.ui.state.State<java.lang.Boolean> VmShareShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmConfig(com.kunminx.architecture.ui.state.State<com.kafka.huochai.data.bean.ConfigBean> VmConfig, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmCloudShown(com.kunminx.architecture.ui.state.State<java.lang.Boolean> VmCloudShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmUserInfo(com.kunminx.architecture.ui.state.State<com.kafka.huochai.data.bean.UserInfoBean> VmUserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmCollectText(com.kunminx.architecture.ui.state.State<java.lang.String> VmCollectText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmVipShown(com.kunminx.architecture.ui.state.State<java.lang.Boolean> VmVipShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock the setters use means a change that arrives
            // mid-pass sets new bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineFragment.MineStates vm = mVm;
        int feedbackNumVisibility;
        int shareVisibility;
        int feedbackVisibility;
        int cloudVisibility;
        int uidVisibility;
        int joinGroupVisibility;
        int vipExpireVisibility;
        boolean hasVipTime;
        boolean noVipTime;
        String vipExpireText;
        String uidText;
        String collectText;
        String feedbackNum;
        String avatar;
        String nickName;

        // 0x2ff is every bit except click (0x100). When none of them is set, every value stays
        // null, false or 0, and no setter guarded by these group masks runs.
        if ((dirtyFlags & 0x2ffL) != 0) {
            // 0x281 is feedback State (0x1), vm (0x80) and full invalidation (0x200). Example: a
            // new feedback text sets only 0x1, so only this group and its two setters run.
            if ((dirtyFlags & 0x281L) != 0) {
                State<String> vmFeedbackNum = null;
                if (vm != null) {
                    // read vm.feedbackNum
                    vmFeedbackNum = vm.getFeedbackNum();
                }
                // Slot 0 follows the current holder's State; with a null vm the registration is
                // dropped.
                updateRegistration(0, vmFeedbackNum);

                feedbackNum = null;
                if (vmFeedbackNum != null) {
                    // read vm.feedbackNum.get()
                    feedbackNum = vmFeedbackNum.get();
                }
                // Null and empty both count as empty, so the count badge is GONE without a count
                // and VISIBLE with one.
                boolean feedbackNumEmpty = TextUtils.isEmpty(feedbackNum);
                if ((dirtyFlags & 0x281L) != 0) {
                    if (!feedbackNumEmpty) {
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                // read TextUtils.isEmpty(vm.feedbackNum.get()) ? View.GONE : View.VISIBLE
                feedbackNumVisibility = feedbackNumEmpty ? View.GONE : View.VISIBLE;
            }
            else {
                // These defaults are not applied, because the feedback setters use the same 0x281
                // mask.
                feedbackNumVisibility = 0;
                feedbackNum = null;
            }

            if ((dirtyFlags & 0x282L) != 0) {
                State<Boolean> vmShareShown = null;
                if (vm != null) {
                    // read vm.shareShown
                    vmShareShown = vm.isShareShown();
                }
                updateRegistration(1, vmShareShown);

                // read safeUnbox(vm.shareShown.get())
                boolean shareShown = ViewDataBinding.safeUnbox(vmShareShown != null ? vmShareShown.get() : null);
                if ((dirtyFlags & 0x282L) != 0) {
                    if (shareShown) {
                        dirtyFlags |= 0x8000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                // read vm.shareShown.get() ? View.VISIBLE : View.GONE
                shareVisibility = shareShown ? View.VISIBLE : View.GONE;
            }
            else {
                shareVisibility = 0;
            }

            if ((dirtyFlags & 0x284L) != 0) {
                State<ConfigBean> vmConfig = null;
                if (vm != null) {
                    // read vm.config
                    vmConfig = vm.getConfig();
                }
                updateRegistration(2, vmConfig);

                ConfigBean vmConfigGet = null;
                if (vmConfig != null) {
                    // read vm.config.get()
                    vmConfigGet = vmConfig.get();
                }
                // With no config both flags stay false: the join-group row and its text become
                // GONE, while the feedback row becomes INVISIBLE, which keeps its space in the
                // layout.
                boolean showJoinGroup = false;
                boolean showFeedback = false;
                if (vmConfigGet != null) {
                    showJoinGroup = vmConfigGet.getShowJoinGroup();
                    showFeedback = vmConfigGet.getShowFeedback();
                }
                if ((dirtyFlags & 0x284L) != 0) {
                    if (showJoinGroup) {
                        dirtyFlags |= 0x200000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x284L) != 0) {
                    if (showFeedback) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // read vm.config.get().getShowJoinGroup() ? View.VISIBLE : View.GONE
                joinGroupVisibility = showJoinGroup ? View.VISIBLE : View.GONE;
                // read vm.config.get().getShowFeedback() ? View.VISIBLE : View.INVISIBLE
                feedbackVisibility = showFeedback ? View.VISIBLE : View.INVISIBLE;
            }
            else {
                feedbackVisibility = 0;
                joinGroupVisibility = 0;
            }

            // 0x288 is cloud State (0x8) with vm and full invalidation; a null State or value
            // hides the cloud row.
            if ((dirtyFlags & 0x288L) != 0) {
                State<Boolean> vmCloudShown = null;
                if (vm != null) {
                    // read vm.cloudShown
                    vmCloudShown = vm.isCloudShown();
                }
                updateRegistration(3, vmCloudShown);

                // read safeUnbox(vm.cloudShown.get())
                boolean cloudShown = ViewDataBinding.safeUnbox(vmCloudShown != null ? vmCloudShown.get() : null);
                if ((dirtyFlags & 0x288L) != 0) {
                    if (cloudShown) {
                        dirtyFlags |= 0x2000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // read vm.cloudShown.get() ? View.VISIBLE : View.GONE
                cloudVisibility = cloudShown ? View.VISIBLE : View.GONE;
            }
            else {
                cloudVisibility = 0;
            }

            // 0x2d0 is the user-info mask 0x290 plus vipShown (0x40), because the vip bars below
            // also need lastTime. The text fields use the narrower 0x290, so a change to vipShown
            // alone skips them.
            if ((dirtyFlags & 0x2d0L) != 0) {
                State<UserInfoBean> vmUserInfo = null;
                if (vm != null) {
                    // read vm.userInfo
                    vmUserInfo = vm.getUserInfo();
                }
                updateRegistration(4, vmUserInfo);

                UserInfoBean userInfo = null;
                if (vmUserInfo != null) {
                    // read vm.userInfo.get()
                    userInfo = vmUserInfo.get();
                }
                VipInfo vipInfo = null;
                if (userInfo != null) {
                    // read vm.userInfo.get().vipInfo
                    vipInfo = userInfo.getVipInfo();
                }
                // A missing user, vip info or time leaves lastTime at 0, and 0 counts as having no
                // vip time.
                long lastTime = 0;
                if (vipInfo != null) {
                    // read vm.userInfo.get().vipInfo.lastTime
                    lastTime = vipInfo.getLastTime();
                }
                if ((dirtyFlags & 0x290L) != 0) {
                    // A fixed prefix followed by lastTime formatted to the minute. Example:
                    // lastTime 0 still formats to the epoch date, but vipExpireVisibility below is
                    // then GONE, so that text is not seen.
                    vipExpireText = "会员到期时间" + TimeUtils.millis2String(lastTime, "yyyy-MM-dd HH:mm");
                }
                else {
                    vipExpireText = null;
                }
                // Exactly one of these two is true, so exactly one of the bits 0x2000 and
                // 0x20000000 is set below. Either bit is what lets the vipShown group run.
                hasVipTime = lastTime != 0;
                noVipTime = lastTime == 0;
                if ((dirtyFlags & 0x2d0L) != 0) {
                    if (hasVipTime) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x290L) != 0) {
                    if (hasVipTime) {
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x2d0L) != 0) {
                    if (noVipTime) {
                        dirtyFlags |= 0x20000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                // When only vipShown changed, this branch gives VISIBLE, but the setter is guarded
                // by 0x290, so that value is not applied.
                if ((dirtyFlags & 0x290L) != 0 && !hasVipTime) {
                    vipExpireVisibility = View.GONE;
                }
                else {
                    vipExpireVisibility = View.VISIBLE;
                }
                // Name, uid, avatar and login are read only when the user info, the vm or
                // everything changed, not on a change to vipShown alone.
                if ((dirtyFlags & 0x290L) != 0) {
                    boolean login = false;
                    String uid = null;
                    nickName = null;
                    avatar = null;
                    if (userInfo != null) {
                        login = userInfo.isLogin();
                        uid = userInfo.getUid();
                        nickName = userInfo.getNickName();
                        avatar = userInfo.getAvatar();
                    }
                    if ((dirtyFlags & 0x290L) != 0) {
                        if (login) {
                            dirtyFlags |= 0x800L;
                        }
                        else {
                            dirtyFlags |= 0x400L;
                        }
                    }
                    // read vm.userInfo.get().isLogin ? View.VISIBLE : View.GONE
                    uidVisibility = login ? View.VISIBLE : View.GONE;
                    // Plain concatenation, so a null uid turns into the text null after the
                    // prefix. The uid row is GONE whenever isLogin is false.
                    uidText = "id：" + uid;
                }
                else {
                    avatar = null;
                    nickName = null;
                    uidVisibility = 0;
                    uidText = null;
                }
            }
            else {
                uidText = null;
                vipExpireText = null;
                avatar = null;
                nickName = null;
                hasVipTime = false;
                uidVisibility = 0;
                vipExpireVisibility = 0;
                noVipTime = false;
            }

            // 0x2a0 is collect text (0x20) with vm and full invalidation; the text is passed on
            // unchanged, null included.
            if ((dirtyFlags & 0x2a0L) != 0) {
                State<String> vmCollectText = null;
                if (vm != null) {
                    // read vm.collectText
                    vmCollectText = vm.getCollectText();
                }
                updateRegistration(5, vmCollectText);

                collectText = null;
                if (vmCollectText != null) {
                    // read vm.collectText.get()
                    collectText = vmCollectText.get();
                }
            }
            else {
                collectText = null;
            }
        }
        else {
            collectText = null;
            uidText = null;
            vipExpireText = null;
            nickName = null;
            avatar = null;
            feedbackNum = null;
            hasVipTime = false;
            vipExpireVisibility = 0;
            uidVisibility = 0;
            cloudVisibility = 0;
            feedbackVisibility = 0;
            joinGroupVisibility = 0;
            shareVisibility = 0;
            feedbackNumVisibility = 0;
            noVipTime = false;
        }

        boolean vipShown;
        // 0x2000 or 0x20000000 is set on the local copy only inside the 0x2d0 group, so vipShown
        // is read and registered in slot 6 exactly when that group ran.
        if ((dirtyFlags & 0x20002000L) != 0) {
            State<Boolean> vmVipShown = null;
            if (vm != null) {
                // read vm.vipShown
                vmVipShown = vm.isVipShown();
            }
            updateRegistration(6, vmVipShown);

            // read safeUnbox(vm.vipShown.get())
            vipShown = ViewDataBinding.safeUnbox(vmVipShown != null ? vmVipShown.get() : null);
        }
        else {
            // Left false when skipped; the vip bars that use it are guarded by 0x2d0 as well, so
            // nothing is written.
            vipShown = false;
        }

        int userVipVisibility;
        int userVipBarVisibility;
        if ((dirtyFlags & 0x2d0L) != 0) {
            // vip details when an expiry time is known, the open-vip bar otherwise
            boolean showVipInfo = hasVipTime ? vipShown : false;
            // Example: lastTime 0 with vipShown true shows userVipBar and hides tvUserVip. A
            // non-zero lastTime with vipShown true does the opposite. vipShown false hides both.
            boolean showOpenVip = noVipTime ? vipShown : false;
            if ((dirtyFlags & 0x2d0L) != 0) {
                if (showVipInfo) {
                    dirtyFlags |= 0x80000000L;
                }
                else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            if ((dirtyFlags & 0x2d0L) != 0) {
                if (showOpenVip) {
                    dirtyFlags |= 0x80000L;
                }
                else {
                    dirtyFlags |= 0x40000L;
                }
            }
            userVipVisibility = showVipInfo ? View.VISIBLE : View.GONE;
            userVipBarVisibility = showOpenVip ? View.VISIBLE : View.GONE;
        }
        else {
            userVipBarVisibility = 0;
            userVipVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x200L) != 0) {
            // Listeners are attached only under 0x200, which the constructor's invalidateAll sets;
            // later passes leave them in place.
            this.llCloud.setOnClickListener(cloudDiskClickListener);
            this.llCollect.setOnClickListener(collectClickListener);
            this.llDownload.setOnClickListener(downloadClickListener);
            this.llHistory.setOnClickListener(historyMoreClickListener);
            this.llVipShare.setOnClickListener(vipShareClickListener);
            this.ivLogin.setOnClickListener(loginIconClickListener);
            this.llJoinGroup.setOnClickListener(joinGroupClickListener);
            this.llShareFriends.setOnClickListener(shareFriendsClickListener);
            this.llAboutUs.setOnClickListener(aboutUsClickListener);
            this.llFeedback.setOnClickListener(feedbackClickListener);
            this.tvUserName.setOnClickListener(userNameClickListener);
            this.tvUserName.setOnLongClickListener(userNameLongClickListener);
            this.userBar.setOnClickListener(searchBannerClickListener);
            this.userVipBar.setOnClickListener(openVipClickListener);
        }
        if ((dirtyFlags & 0x288L) != 0) {
            this.llCloud.setVisibility(cloudVisibility);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {
            TextViewBindingAdapter.setText(this.tvCollect, collectText);
        }
        // The join-group row and its text share one visibility; the feedback row follows
        // showFeedback from the same config.
        if ((dirtyFlags & 0x284L) != 0) {
            this.llJoinGroup.setVisibility(joinGroupVisibility);
            this.tvJoinGroup.setVisibility(joinGroupVisibility);
            this.llFeedback.setVisibility(feedbackVisibility);
        }
        if ((dirtyFlags & 0x282L) != 0) {
            this.llShareFriends.setVisibility(shareVisibility);
            this.tvShareFriends.setVisibility(shareVisibility);
        }
        // Every user-info view updates together, so a new UserInfoBean or a new vm refreshes the
        // avatar, uid, name and expiry at once.
        if ((dirtyFlags & 0x290L) != 0) {
            CommonBindingAdapter.headerUrl(this.ivAvatar, avatar);
            TextViewBindingAdapter.setText(this.tvUid, uidText);
            this.tvUid.setVisibility(uidVisibility);
            TextViewBindingAdapter.setText(this.tvUserName, nickName);
            TextViewBindingAdapter.setText(this.tvUserVipExpire, vipExpireText);
            this.tvUserVipExpire.setVisibility(vipExpireVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            TextViewBindingAdapter.setText(this.tvFeedBackNum, feedbackNum);
            this.tvFeedBackNum.setVisibility(feedbackNumVisibility);
        }
        // When vipShown is true exactly one of the two vip bars is visible, chosen by whether
        // lastTime is 0.
        if ((dirtyFlags & 0x2d0L) != 0) {
            this.tvUserVip.setVisibility(userVipVisibility);
            this.userVipBar.setVisibility(userVipBarVisibility);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // sourceId is the number given to each listener in the constructor. Every case reads
        // mClick at click time and does nothing while no proxy is set. Source 3 is absent because
        // it belongs to the long-click listener.
        switch(sourceId) {
            // The login icon (1) and the user name (2) both start wechatLogin.
            case 1: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.wechatLogin();
                }
                break;
            }
            case 2: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.wechatLogin();
                }
                break;
            }
            case 4: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.searchBannerClick();
                }
                break;
            }
            case 5: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.openVipClick();
                }
                break;
            }
            case 6: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.vipShareClick();
                }
                break;
            }
            case 7: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.mineCollectClick();
                }
                break;
            }
            case 8: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.viewHistoryMoreClick();
                }
                break;
            }
            case 9: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.cloudDiskClick();
                }
                break;
            }
            case 10: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.downloadClick();
                }
                break;
            }
            case 11: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.joinGroupClick();
                }
                break;
            }
            case 12: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.shareFriends();
                }
                break;
            }
            case 13: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.aboutUsClick();
                }
                break;
            }
            case 14: {
                // click
                com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;

                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.feedbackClick();
                }
                break;
            }
        }
    }
    /**
     * Only the user name's long-click listener (source 3) comes here, so sourceId is not checked.
     * Returning false when there is no proxy leaves the long press unconsumed.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId, android.view.View view) {
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.kafka.huochai.ui.pages.fragment.MineFragment.ClickProxy click = mClick;



        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {

            return click.userNameLongClick();
        }
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.feedbackNum
        flag 1 (0x2L): vm.shareShown
        flag 2 (0x4L): vm.config
        flag 3 (0x8L): vm.cloudShown
        flag 4 (0x10L): vm.userInfo
        flag 5 (0x20L): vm.collectText
        flag 6 (0x40L): vm.vipShown
        flag 7 (0x80L): vm
        flag 8 (0x100L): click
        flag 9 (0x200L): null
    flag mapping end*/
}
