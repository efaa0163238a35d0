/*
 * Sets up process-wide state at start: the static instance, MMKV storage, the utility library, the
 * WXAPI handle and the saved access token, in that order. Third-party SDKs start here only when a
 * flag stored on an earlier run is set; otherwise a later caller runs initThirdParty and can pass
 * a callback.
 */
package com.kafka.huochai.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.annotation.Nullable;

import com.adnet.standin.AdNetwork;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.blankj.utilcode.util.Utils;
import com.kafka.huochai.R;
import com.kafka.huochai.data.repository.DataRepository;
import com.kafka.huochai.manager.GetUserByMoneyManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

public class HCApplication extends Application {

    public static final String WX_APP_ID = "wx0000000000000000";

    /**
     * Null until onCreate runs; getInstance returns null before then and isDebug throws.
     */
    public static HCApplication instance;

    public static boolean isHuaWeiFindDramaTabShown = false;
    public static boolean isMissionShown = true;
    public static boolean isBookTabShown = false;

    public IWXAPI wechatApi;

    public static HCApplication getInstance() {
        return instance;
    }

    public static boolean isDebug() {
        // Tests the FLAG_DEBUGGABLE bit of the installed package's flags.
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getAppTag() {
        return getString(R.string.app_tag);
    }

    public String getChannelName() {
        return getString(R.string.channel_name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MMKV.initialize must come before the defaultMMKV reads below, and Utils.init before any
        // DataRepository request, whose url() resolves base_url through Utils.getApp().
        MMKV.initialize(this);
        Utils.init(this);
        wechatApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wechatApi.registerApp(WX_APP_ID);
        String token = MMKV.defaultMMKV().decodeString("accessToken", "");
        // Set before any request is built, so each one carries the token; the null and empty
        // checks matter because a ConcurrentHashMap rejects null values.
        if (token != null && !token.isEmpty()) DataRepository.requestHeaders.put("x-access-token", token);
        // Once the privacy notice was accepted on an earlier run, the SDKs start with the app.
        if (MMKV.defaultMMKV().decodeBool("hasShowPriWarn", false)) initThirdParty(null);
        GetUserByMoneyManager.INSTANCE.requestSelfAdInfo();
    }

    /**
     * Starts the third-party SDKs (analytics, feedback, the ad network), then calls back.
     */
    public void initThirdParty(@Nullable IOnInitSdkCallback callback) {
        UMConfigure.init(this, "huochai", getChannelName());
        FeedbackAPI.init(this, "huochai", "huochai");
        AdNetwork.INSTANCE.init(this);
        // Runs only after all three init calls return; onCreate passes null.
        if (callback != null) callback.onInitGMSuccess();
    }

    public interface IOnInitSdkCallback {
        void onInitGMSuccess();
    }
}
