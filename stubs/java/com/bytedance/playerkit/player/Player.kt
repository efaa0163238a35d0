// Stand-in for the VOD scene kit (no decoding or drawing of video): a player that only keeps state and reports events.
package com.bytedance.playerkit.player

import android.os.Handler
import android.os.Looper
import com.bytedance.playerkit.player.playback.PlaybackController
import com.bytedance.volc.vod.scenekit.data.model.VideoItem

/** Codes: 1002 prepare action, 2003 prepared, 2008 completed. */
class Event(private val eventCode: Int, private val src: Any) {
    fun code(): Int = eventCode
    fun <T> owner(clazz: Class<T>): T? = if (clazz.isInstance(src)) clazz.cast(src) else null
}

open class Dispatcher {
    fun interface EventListener {
        fun onEvent(event: Event)
    }

    private val listeners = ArrayList<EventListener>()
    fun addEventListener(listener: EventListener) { if (listener !in listeners) listeners.add(listener) }
    fun removeEventListener(listener: EventListener) { listeners.remove(listener) }
    fun dispatchEvent(event: Event) = listeners.toList().forEach { it.onEvent(event) }
}

class Player(private val controller: PlaybackController?, private val onPlaying: (Boolean) -> Unit = {}) {
    var item: VideoItem? = null
        private set
    private var position = 0L
    private var playing = false
    private var prepared = false
    private var generation = 0
    private val main = Handler(Looper.getMainLooper())

    /** Loads a new item (a rebind of the same item keeps the state). */
    fun load(newItem: VideoItem) {
        if (newItem === item) return
        pause()
        item = newItem
        position = newItem.progress
        prepared = false
        generation++
    }

    /** The first start of an item prepares it: 1002 now, 2003 from the main looper. */
    fun start() {
        if (playing || item == null) return
        playing = true
        controller?.current = this
        onPlaying(true)
        if (prepared) return
        prepared = true
        val gen = generation
        controller?.dispatchEvent(Event(1002, this))
        main.post { if (gen == generation) controller?.dispatchEvent(Event(2003, this)) }
    }

    fun pause() {
        if (!playing) return
        playing = false
        onPlaying(false)
    }

    /** The media reached its end (nothing is decoded, so a test or the device calls this). */
    fun complete() {
        if (item == null) return
        pause()
        controller?.dispatchEvent(Event(2008, this))
    }

    fun seekTo(ms: Long) { position = ms }
    fun getCurrentPosition(): Long = position
    fun isPlaying(): Boolean = playing
}
