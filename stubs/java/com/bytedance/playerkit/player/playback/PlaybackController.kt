// Stand-in for the VOD scene kit (no decoding or drawing of video): the scene's playback event hub.
package com.bytedance.playerkit.player.playback

import com.bytedance.playerkit.player.Dispatcher
import com.bytedance.playerkit.player.Player

class PlaybackController : Dispatcher() {
    /** The player started last. */
    internal var current: Player? = null

    fun addPlaybackListener(listener: Dispatcher.EventListener) = addEventListener(listener)
    fun removePlaybackListener(listener: Dispatcher.EventListener) = removeEventListener(listener)
    fun player(): Player? = current
}
