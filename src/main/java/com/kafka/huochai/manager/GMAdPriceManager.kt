/*
 * Keeps a PL switch and a GM switch per slot in MMKV and turns them into the ad id to load.
 * pickIds applies this to ((PL id, slot), GM id) entries, keys the result by slot and drops slots
 * where nothing is chosen.
 */
package com.kafka.huochai.manager

import com.tencent.mmkv.MMKV

/** PyroLink / GroMore switches per ad slot, kept in MMKV (default on). */
object GMAdPriceManager {
    /**
     * Only the Pair's slot number goes into the key; its id string is unused.
     */
    fun savePLSwitch(ad: Pair<String, Int>, open: Boolean) {
        MMKV.defaultMMKV().encode("plSwitch_${ad.second}", open)
    }

    fun saveGMSwitch(ad: Pair<String, Int>, open: Boolean) {
        MMKV.defaultMMKV().encode("gmSwitch_${ad.second}", open)
    }

    fun isPLOpen(slot: Int): Boolean = MMKV.defaultMMKV().decodeBool("plSwitch_$slot", true)

    fun isGMOpen(slot: Int): Boolean = MMKV.defaultMMKV().decodeBool("gmSwitch_$slot", true)

    /** The id to load for a slot: PyroLink if open, else GroMore if open and known, else null. */
    internal fun pickId(slot: Int, plId: String, gmId: String): String? = when {
        // With nothing saved, both switches read true, so a non-empty PL id always wins.
        isPLOpen(slot) && plId.isNotEmpty() -> plId
        // Reached when PL is off or its id is empty. An empty GM id here gives null, and callers
        // then load nothing.
        isGMOpen(slot) && gmId.isNotEmpty() -> gmId
        else -> null
    }

    /** The chosen id per slot, for (PyroLink Pair, GroMore id) pairs; slots with no id are left out. */
    internal fun pickIds(ads: List<Pair<Pair<String, Int>, String>>): Map<Int, String> =
        ads.mapNotNull { (pl, gm) -> pickId(pl.second, pl.first, gm)?.let { pl.second to it } }.toMap()
}
