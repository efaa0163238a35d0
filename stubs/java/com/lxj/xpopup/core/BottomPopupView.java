// Stand-in for XPopup (not on Maven Central): a popup whose content sits at the bottom.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
        // This stub has no slide-in and no drag-down to dismiss; XPopup's bottom popup has both.
        contentGravity = Gravity.BOTTOM;
    }
}
