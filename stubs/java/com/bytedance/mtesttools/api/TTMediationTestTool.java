// Stand-in for the ByteDance mediation test tool (not on Maven Central): only says it was opened.
package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;

public class TTMediationTestTool {
    public interface ImageCallBack {
        void loadImage(ImageView imageView, String url);
    }

    public static void launchTestTools(Activity activity, ImageCallBack callBack) {
        ToastUtils.showShort("mediation test tool");
    }
}
