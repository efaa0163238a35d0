// Stand-in for XPopup (not on Maven Central): the options a popup was built with.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean isDestroyOnDismiss = false;
    public boolean hasStatusBar = true;
    public boolean isRequestFocus = true;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
}
