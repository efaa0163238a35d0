/*
 * Holds the placement ids for each ad slot and lets server config replace them at runtime. Each
 * slot number has a Pair of id string and slot number. The BZ or plain-ID pairs go with
 * savePLSwitch and plAdsMap, and the CSJ pairs go with saveGMSwitch and gmAdsMap. handleAdId
 * applies one config bean: it swaps in any non-empty ids, stores both switches, then has the four
 * ad managers re-read their ids. updateBigRewardAdId does the same for slots 101 to 110 from a
 * list but stores no switches and calls no manager. The two maps are built once, when the object
 * is first used.
 */
package com.kafka.huochai.app

import com.kafka.huochai.data.bean.AdConfigBean
import com.kafka.huochai.data.bean.AdSlotConfigBean
import com.kafka.huochai.manager.GMAdPriceManager
import com.kafka.huochai.manager.NativeAdManager
import com.kafka.huochai.manager.RewardAdManager
import com.kafka.huochai.manager.SpecialNativeManager
import com.kafka.huochai.manager.SplashAdManager
import com.tencent.mmkv.MMKV

/**
 * Every field is a var holding an immutable Pair, so an update assigns a whole new Pair instead of
 * changing the old one. Code that kept a reference to a Pair before an update still sees the old
 * id. The maps below are one such holder.
 */
object AdCodes {
    //广告id(first)、广告位编号（second）

    var COLD_SPLASH_ID_1 = Pair("12547", 1)//冷开屏广告id
    /**
     * In every pair the second value equals the slot number that handleAdId matches on, and
     * copy(first = ...) never changes it. For example, COLD_SPLASH_CSJ_ID_1 always carries 1,
     * whatever id the server sends.
     */
    var COLD_SPLASH_CSJ_ID_1 = Pair("103433670", 1)//冷开屏广告id （GroMore）
    var SPLASH_BZ_ID_2 = Pair("12548", 2)//开屏
    var SPLASH_CSJ_ID_2 = Pair("103440134", 2)//开屏 （GroMore）

    var USER_STAY_INTERSTITIAL_BZ_ID_9 = Pair("12574", 9)//用户留存插屏
    var USER_STAY_INTERSTITIAL_CSJ_ID_9 = Pair("103455833", 9)//用户留存插屏 （GroMore）

    var SEARCH_VIDEO_NATIVE_BZ_ID_10 = Pair("12556", 10)//搜索-视频Native
    var SEARCH_VIDEO_NATIVE_CSJ_ID_10 = Pair("103439670", 10)//搜索-视频Native （GroMore）

    var VIDEO_PLAY_NATIVE_BZ_ID_11 = Pair("12560", 11)//视频播放Native
    var VIDEO_PLAY_NATIVE_CSJ_ID_11 = Pair("103439671", 11)//视频播放Native （GroMore）

    /**
     * Slots 12 and 13 have both a BZ and a CSJ pair, handled by the 12 and 13 branches, even
     * though they have no label.
     */
    var NATIVE_BZ_ID_12 = Pair("12578", 12)
    var NATIVE_CSJ_ID_12 = Pair("103458838", 12)

    var NATIVE_BZ_ID_13 = Pair("12579", 13)
    var NATIVE_CSJ_ID_13 = Pair("103458365", 13)

    var FAST_PLAY_REWARD_BZ_ID_20 = Pair("12549", 20)//快看页激励
    var FAST_PLAY_REWARD_CSJ_ID_20 = Pair("103448234", 20)//快看页激励 （GroMore）

    var VIDEO_PLAY_INTERSTITIAL_ID_21 = Pair("12550", 21)//视频播放插屏
    var VIDEO_PLAY_INTERSTITIAL_CSJ_ID_21 = Pair("103448317", 21)//视频播放插屏 （GroMore）

    /**
     * Slot 30 has only a BZ pair. Its branch touches just this field and savePLSwitch, and
     * gmAdsMap has no key 30.
     */
    var SPLASH_BZ_ID_30 = Pair("12572", 30)//开屏

    /**
     * Slots 31, 32, 36, 37 and 38 are BZ-only like slot 30, so any groMoreId or groMoreSwitch in a
     * bean for them is ignored.
     */
    var NATIVE_BZ_ID_31 = Pair("12592", 31)

    var NATIVE_BZ_ID_32 = Pair("12591", 32)

    var NATIVE_BZ_ID_33 = Pair("12602", 33)
    var NATIVE_CSJ_ID_33 = Pair("103506691", 33)

    var NATIVE_BZ_ID_34 = Pair("12603", 34)
    var NATIVE_CSJ_ID_34 = Pair("103506841", 34)

    var NATIVE_BZ_ID_35 = Pair("12604", 35)
    var NATIVE_CSJ_ID_35 = Pair("103506690", 35)

    var SPLASH_BZ_ID_36 = Pair("12610", 36)//开屏

    var NATIVE_BZ_ID_37 = Pair("12611", 37)

    var NATIVE_BZ_ID_38 = Pair("12612", 38)

    var MISSION_REWARD_BZ_ID_50 = Pair("12551", 50)//任务激励
    var MISSION_REWARD_CSJ_ID_50 = Pair("103446574", 50)//任务激励 （GroMore）

    var MISSION_INTERSTITIAL_AD_ID_51 = Pair("12553", 51)//任务插屏
    var MISSION_INTERSTITIAL_CSJ_ID_51 = Pair("103446095", 51)//任务插屏 （GroMore）

    var NATIVE_BZ_ID_52 = Pair("12596", 52)
    var NATIVE_CSJ_ID_52 = Pair("103496270", 52)

    var NATIVE_BZ_ID_53 = Pair("12597", 53)
    var NATIVE_CSJ_ID_53 = Pair("103496347", 53)

    var NATIVE_BZ_ID_54 = Pair("12598", 54)
    var NATIVE_CSJ_ID_54 = Pair("103496508", 54)

    //激励广告
    var BIG_REWARD_ID_101 = Pair("12566", 101)//大激励
    /**
     * Slots 101 to 110 have no branch in handleAdId. Only updateBigRewardAdId replaces these ids,
     * and no switch is stored for them.
     */
    var BIG_REWARD_ID_102 = Pair("12567", 102)//大激励
    var BIG_REWARD_ID_103 = Pair("12568", 103)//大激励
    var BIG_REWARD_ID_104 = Pair("12569", 104)//大激励
    var BIG_REWARD_ID_105 = Pair("12570", 105)//大激励
    var BIG_REWARD_ID_106 = Pair("12586", 106)//大激励
    var BIG_REWARD_ID_107 = Pair("12587", 107)//大激励
    var BIG_REWARD_ID_108 = Pair("12588", 108)//大激励
    var BIG_REWARD_ID_109 = Pair("12589", 109)//大激励
    var BIG_REWARD_ID_110 = Pair("12590", 110)//大激励

    /**
     * These are the CSJ partners of BIG_REWARD_ID_101 to _110. Each pair is replaced in the same
     * branch as its BZ partner, so the two always come from the same list entry.
     */
    var BIG_REWARD_CSJ_ID_101 = Pair("103448054", 101)//大激励 GroMore
    var BIG_REWARD_CSJ_ID_102 = Pair("103448235", 102)//大激励 GroMore
    var BIG_REWARD_CSJ_ID_103 = Pair("103447679", 103)//大激励 GroMore
    var BIG_REWARD_CSJ_ID_104 = Pair("103447680", 104)//大激励 GroMore
    var BIG_REWARD_CSJ_ID_105 = Pair("103448236", 105)//大激励 GroMore
    var BIG_REWARD_CSJ_ID_106 = Pair("103457086", 106)//大激励 GroMore
    var BIG_REWARD_CSJ_ID_107 = Pair("103458868", 107)//大激励 GroMore
    var BIG_REWARD_CSJ_ID_108 = Pair("103459212", 108)//大激励 GroMore
    var BIG_REWARD_CSJ_ID_109 = Pair("103459213", 109)//大激励 GroMore
    var BIG_REWARD_CSJ_ID_110 = Pair("103458777", 110)//大激励 GroMore


    /**
     * Applies one slot's config. It picks the branch by bean.adId, replaces the first value of
     * that slot's BZ and CSJ pairs when the bean brings a non-empty id, and hands the resulting
     * pairs with the bean's switches to GMAdPriceManager. It then calls updateAdId on four
     * managers. To apply a whole config, callers invoke it once per bean, so the managers refresh
     * once for every bean.
     */
    fun handleAdId(bean: AdConfigBean) {
        // There is no else branch. An adId outside the listed slots, such as 101 or 99, changes no
        // id and saves no switch, but the managers are still refreshed.
        when (bean.adId) {
            1 -> {
                // An empty id keeps the current value instead of blanking it. For example,
                // pyroLinkId "A" with groMoreId "" for slot 1 gives Pair("A", 1) for
                // COLD_SPLASH_ID_1 and leaves COLD_SPLASH_CSJ_ID_1 as it was.
                if (bean.pyroLinkId.isNotEmpty()) {
                    COLD_SPLASH_ID_1 = COLD_SPLASH_ID_1.copy(first = bean.pyroLinkId)
                    // Slot 1 is the only branch that also writes the new ids to the default MMKV
                    // store, under "pl1Id" and "gm1Id". Every other slot's override lives only in
                    // these fields for the life of the process.
                    MMKV.defaultMMKV().encode("pl1Id", bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    COLD_SPLASH_CSJ_ID_1 = COLD_SPLASH_CSJ_ID_1.copy(first = bean.groMoreId)
                    MMKV.defaultMMKV().encode("gm1Id", bean.groMoreId)
                }
                // The switch calls come after the id replacement so that GMAdPriceManager receives
                // the pair with the new id. They run even when both ids were empty, so a bean can
                // change a switch without changing an id.
                GMAdPriceManager.savePLSwitch(COLD_SPLASH_ID_1, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(COLD_SPLASH_CSJ_ID_1, bean.groMoreSwitch)
            }

            2 -> {
                // Unlike slot 1, nothing here is written to MMKV, so after a restart slot 2 starts
                // from its default ids until handleAdId runs again.
                if (bean.pyroLinkId.isNotEmpty()) {
                    SPLASH_BZ_ID_2 = SPLASH_BZ_ID_2.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    SPLASH_CSJ_ID_2 = SPLASH_CSJ_ID_2.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(SPLASH_BZ_ID_2, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(SPLASH_CSJ_ID_2, bean.groMoreSwitch)
            }

            20 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    FAST_PLAY_REWARD_BZ_ID_20 = FAST_PLAY_REWARD_BZ_ID_20.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    FAST_PLAY_REWARD_CSJ_ID_20 = FAST_PLAY_REWARD_CSJ_ID_20.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(FAST_PLAY_REWARD_BZ_ID_20, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(FAST_PLAY_REWARD_CSJ_ID_20, bean.groMoreSwitch)
            }

            21 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    VIDEO_PLAY_INTERSTITIAL_ID_21 = VIDEO_PLAY_INTERSTITIAL_ID_21.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    VIDEO_PLAY_INTERSTITIAL_CSJ_ID_21 = VIDEO_PLAY_INTERSTITIAL_CSJ_ID_21.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(VIDEO_PLAY_INTERSTITIAL_ID_21, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(VIDEO_PLAY_INTERSTITIAL_CSJ_ID_21, bean.groMoreSwitch)
            }

            9 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    USER_STAY_INTERSTITIAL_BZ_ID_9 = USER_STAY_INTERSTITIAL_BZ_ID_9.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    USER_STAY_INTERSTITIAL_CSJ_ID_9 = USER_STAY_INTERSTITIAL_CSJ_ID_9.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(USER_STAY_INTERSTITIAL_BZ_ID_9, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(USER_STAY_INTERSTITIAL_CSJ_ID_9, bean.groMoreSwitch)
            }

            10 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    SEARCH_VIDEO_NATIVE_BZ_ID_10 = SEARCH_VIDEO_NATIVE_BZ_ID_10.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    SEARCH_VIDEO_NATIVE_CSJ_ID_10 = SEARCH_VIDEO_NATIVE_CSJ_ID_10.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(SEARCH_VIDEO_NATIVE_BZ_ID_10, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(SEARCH_VIDEO_NATIVE_CSJ_ID_10, bean.groMoreSwitch)
            }

            11 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    VIDEO_PLAY_NATIVE_BZ_ID_11 = VIDEO_PLAY_NATIVE_BZ_ID_11.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    VIDEO_PLAY_NATIVE_CSJ_ID_11 = VIDEO_PLAY_NATIVE_CSJ_ID_11.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(VIDEO_PLAY_NATIVE_BZ_ID_11, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(VIDEO_PLAY_NATIVE_CSJ_ID_11, bean.groMoreSwitch)
            }

            12 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_12 = NATIVE_BZ_ID_12.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    NATIVE_CSJ_ID_12 = NATIVE_CSJ_ID_12.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_12, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(NATIVE_CSJ_ID_12, bean.groMoreSwitch)
            }

            13 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_13 = NATIVE_BZ_ID_13.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    NATIVE_CSJ_ID_13 = NATIVE_CSJ_ID_13.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_13, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(NATIVE_CSJ_ID_13, bean.groMoreSwitch)
            }

            // The BZ-only branches (30, 31, 32, 36, 37, 38) call savePLSwitch alone and never read
            // bean.groMoreId or bean.groMoreSwitch.
            30 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    SPLASH_BZ_ID_30 = SPLASH_BZ_ID_30.copy(first = bean.pyroLinkId)
                }
                GMAdPriceManager.savePLSwitch(SPLASH_BZ_ID_30, bean.pyroLinkSwitch)
            }
            31 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_31 = NATIVE_BZ_ID_31.copy(first = bean.pyroLinkId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_31, bean.pyroLinkSwitch)
            }
            32 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_32 = NATIVE_BZ_ID_32.copy(first = bean.pyroLinkId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_32, bean.pyroLinkSwitch)
            }
            33 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_33 = NATIVE_BZ_ID_33.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    NATIVE_CSJ_ID_33 = NATIVE_CSJ_ID_33.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_33, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(NATIVE_CSJ_ID_33, bean.groMoreSwitch)
            }
            34 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_34 = NATIVE_BZ_ID_34.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    NATIVE_CSJ_ID_34 = NATIVE_CSJ_ID_34.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_34, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(NATIVE_CSJ_ID_34, bean.groMoreSwitch)
            }
            35 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_35 = NATIVE_BZ_ID_35.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    NATIVE_CSJ_ID_35 = NATIVE_CSJ_ID_35.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_35, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(NATIVE_CSJ_ID_35, bean.groMoreSwitch)
            }
            36 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    SPLASH_BZ_ID_36 = SPLASH_BZ_ID_36.copy(first = bean.pyroLinkId)
                }
                GMAdPriceManager.savePLSwitch(SPLASH_BZ_ID_36, bean.pyroLinkSwitch)
            }

            37 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_37 = NATIVE_BZ_ID_37.copy(first = bean.pyroLinkId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_37, bean.pyroLinkSwitch)
            }

            38 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_38 = NATIVE_BZ_ID_38.copy(first = bean.pyroLinkId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_38, bean.pyroLinkSwitch)
            }

            // Slots 50 to 54 follow the same two-sided pattern as slots 9 to 35: replace the
            // non-empty ids, then save both switches against the current pairs.
            50 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    MISSION_REWARD_BZ_ID_50 = MISSION_REWARD_BZ_ID_50.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    MISSION_REWARD_CSJ_ID_50 = MISSION_REWARD_CSJ_ID_50.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(MISSION_REWARD_BZ_ID_50, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(MISSION_REWARD_CSJ_ID_50, bean.groMoreSwitch)
            }

            51 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    MISSION_INTERSTITIAL_AD_ID_51 = MISSION_INTERSTITIAL_AD_ID_51.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    MISSION_INTERSTITIAL_CSJ_ID_51 = MISSION_INTERSTITIAL_CSJ_ID_51.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(MISSION_INTERSTITIAL_AD_ID_51, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(MISSION_INTERSTITIAL_CSJ_ID_51, bean.groMoreSwitch)
            }

            52 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_52 = NATIVE_BZ_ID_52.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    NATIVE_CSJ_ID_52 = NATIVE_CSJ_ID_52.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_52, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(NATIVE_CSJ_ID_52, bean.groMoreSwitch)
            }

            53 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_53 = NATIVE_BZ_ID_53.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    NATIVE_CSJ_ID_53 = NATIVE_CSJ_ID_53.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_53, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(NATIVE_CSJ_ID_53, bean.groMoreSwitch)
            }

            54 -> {
                if (bean.pyroLinkId.isNotEmpty()) {
                    NATIVE_BZ_ID_54 = NATIVE_BZ_ID_54.copy(first = bean.pyroLinkId)
                }
                if (bean.groMoreId.isNotEmpty()) {
                    NATIVE_CSJ_ID_54 = NATIVE_CSJ_ID_54.copy(first = bean.groMoreId)
                }
                GMAdPriceManager.savePLSwitch(NATIVE_BZ_ID_54, bean.pyroLinkSwitch)
                GMAdPriceManager.saveGMSwitch(NATIVE_CSJ_ID_54, bean.groMoreSwitch)
            }
        }
        // These four calls run after the when block, for every bean, so the managers read the ids
        // and switches this bean has just applied.
        NativeAdManager.updateAdId()
        RewardAdManager.updateAdId()
        SplashAdManager.updateAdId()
        SpecialNativeManager.updateAdId()
    }

    /**
     * Walks the list and, for each entry whose awardId is 101 to 110, replaces both ids of that
     * slot. It does not touch the plain slots, store switches or refresh any manager. An empty
     * list changes nothing.
     */
    fun updateBigRewardAdId(adSlotConfigBean: ArrayList<AdSlotConfigBean>) {
        // Entries are applied in list order. If two entries share an awardId, the later one's ids
        // are the ones left in the fields.
        adSlotConfigBean.forEach {
            // An awardId outside 101 to 110 matches no branch and the entry is skipped.
            when (it.awardId) {
                101 -> {
                    // Unlike handleAdId, this has no isNotEmpty check. The entry's pyroLinkId and
                    // groMoreId are copied in as they are, and the slot number in second stays
                    // unchanged.
                    BIG_REWARD_ID_101 = BIG_REWARD_ID_101.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_101 = BIG_REWARD_CSJ_ID_101.copy(first = it.groMoreId)
                }

                102 -> {
                    BIG_REWARD_ID_102 = BIG_REWARD_ID_102.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_102 = BIG_REWARD_CSJ_ID_102.copy(first = it.groMoreId)
                }

                103 -> {
                    BIG_REWARD_ID_103 = BIG_REWARD_ID_103.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_103 = BIG_REWARD_CSJ_ID_103.copy(first = it.groMoreId)
                }

                104 -> {
                    BIG_REWARD_ID_104 = BIG_REWARD_ID_104.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_104 = BIG_REWARD_CSJ_ID_104.copy(first = it.groMoreId)
                }

                105 -> {
                    BIG_REWARD_ID_105 = BIG_REWARD_ID_105.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_105 = BIG_REWARD_CSJ_ID_105.copy(first = it.groMoreId)
                }

                106 -> {
                    BIG_REWARD_ID_106 = BIG_REWARD_ID_106.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_106 = BIG_REWARD_CSJ_ID_106.copy(first = it.groMoreId)
                }

                107 -> {
                    BIG_REWARD_ID_107 = BIG_REWARD_ID_107.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_107 = BIG_REWARD_CSJ_ID_107.copy(first = it.groMoreId)
                }

                108 -> {
                    BIG_REWARD_ID_108 = BIG_REWARD_ID_108.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_108 = BIG_REWARD_CSJ_ID_108.copy(first = it.groMoreId)
                }

                109 -> {
                    BIG_REWARD_ID_109 = BIG_REWARD_ID_109.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_109 = BIG_REWARD_CSJ_ID_109.copy(first = it.groMoreId)
                }

                110 -> {
                    BIG_REWARD_ID_110 = BIG_REWARD_ID_110.copy(first = it.pyroLinkId)
                    BIG_REWARD_CSJ_ID_110 = BIG_REWARD_CSJ_ID_110.copy(first = it.groMoreId)
                }
            }
        }

    }

    /**
     * Maps a slot number to its BZ pair, covering 33 slots: 1, 2, 9 to 13, 20, 21, 30 to 38, 50 to
     * 54 and 101 to 110. It is built once when the object is initialized, from the Pairs held at
     * that moment. Because the updaters assign new Pairs to the vars, a later handleAdId or
     * updateBigRewardAdId does not change what this map returns.
     */
    val plAdsMap = mapOf(
        1 to COLD_SPLASH_ID_1,
        2 to SPLASH_BZ_ID_2,
        9 to USER_STAY_INTERSTITIAL_BZ_ID_9,
        10 to SEARCH_VIDEO_NATIVE_BZ_ID_10,
        11 to VIDEO_PLAY_NATIVE_BZ_ID_11,
        12 to NATIVE_BZ_ID_12,
        13 to NATIVE_BZ_ID_13,
        20 to FAST_PLAY_REWARD_BZ_ID_20,
        21 to VIDEO_PLAY_INTERSTITIAL_ID_21,
        30 to SPLASH_BZ_ID_30,
        31 to NATIVE_BZ_ID_31,
        32 to NATIVE_BZ_ID_32,
        33 to NATIVE_BZ_ID_33,
        34 to NATIVE_BZ_ID_34,
        35 to NATIVE_BZ_ID_35,
        36 to SPLASH_BZ_ID_36,
        37 to NATIVE_BZ_ID_37,
        38 to NATIVE_BZ_ID_38,
        50 to MISSION_REWARD_BZ_ID_50,
        51 to MISSION_INTERSTITIAL_AD_ID_51,
        52 to NATIVE_BZ_ID_52,
        53 to NATIVE_BZ_ID_53,
        54 to NATIVE_BZ_ID_54,
        101 to BIG_REWARD_ID_101,
        102 to BIG_REWARD_ID_102,
        103 to BIG_REWARD_ID_103,
        104 to BIG_REWARD_ID_104,
        105 to BIG_REWARD_ID_105,
        106 to BIG_REWARD_ID_106,
        107 to BIG_REWARD_ID_107,
        108 to BIG_REWARD_ID_108,
        109 to BIG_REWARD_ID_109,
        110 to BIG_REWARD_ID_110,
    )

    /**
     * Maps a slot number to its CSJ pair, built the same way and likewise not changed by later
     * updates. It has no keys 30, 31, 32, 36, 37 or 38, so a get for those slots returns null.
     * That gives 27 entries against plAdsMap's 33.
     */
    val gmAdsMap = mapOf(
        1 to COLD_SPLASH_CSJ_ID_1,
        2 to SPLASH_CSJ_ID_2,
        9 to USER_STAY_INTERSTITIAL_CSJ_ID_9,
        10 to SEARCH_VIDEO_NATIVE_CSJ_ID_10,
        11 to VIDEO_PLAY_NATIVE_CSJ_ID_11,
        12 to NATIVE_CSJ_ID_12,
        13 to NATIVE_CSJ_ID_13,
        20 to FAST_PLAY_REWARD_CSJ_ID_20,
        21 to VIDEO_PLAY_INTERSTITIAL_CSJ_ID_21,
        33 to NATIVE_CSJ_ID_33,
        34 to NATIVE_CSJ_ID_34,
        35 to NATIVE_CSJ_ID_35,
        50 to MISSION_REWARD_CSJ_ID_50,
        51 to MISSION_INTERSTITIAL_CSJ_ID_51,
        52 to NATIVE_CSJ_ID_52,
        53 to NATIVE_CSJ_ID_53,
        54 to NATIVE_CSJ_ID_54,
        101 to BIG_REWARD_CSJ_ID_101,
        102 to BIG_REWARD_CSJ_ID_102,
        103 to BIG_REWARD_CSJ_ID_103,
        104 to BIG_REWARD_CSJ_ID_104,
        105 to BIG_REWARD_CSJ_ID_105,
        106 to BIG_REWARD_CSJ_ID_106,
        107 to BIG_REWARD_CSJ_ID_107,
        108 to BIG_REWARD_CSJ_ID_108,
        109 to BIG_REWARD_CSJ_ID_109,
        110 to BIG_REWARD_CSJ_ID_110,
    )
}
