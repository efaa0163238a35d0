package com.kafka.huochai.ui.views.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ThreadUtils
import com.kafka.huochai.R
import com.kafka.huochai.data.bean.MissionOpenBoxBean
import com.kafka.huochai.util.TimeUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 描述：宝箱开启弹窗
 */
class MissionOpenBoxView(context: Context?, private var boxInfo: MissionOpenBoxBean, private var listener: IOnTimeEndListener) : RelativeLayout(context), View.OnClickListener {
    private lateinit var ivClose: ImageView
    private lateinit var ivBox: ImageView
    private lateinit var tvBtn: TextView

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var remainSeconds = 0

    companion object {
        /**
         * Shows the current value before decrementing and does nothing once it is 0, so the count
         * never goes below 0.
         */
        private fun updateCountdown(boxView: MissionOpenBoxView) {
            if (boxView.remainSeconds <= 0) return
            val timeStr = TimeUtils.convertSeconds(boxView.remainSeconds, ":")
            boxView.tvBtn.text = timeStr
            boxView.remainSeconds--
        }
    }

    private val postCountdownUpdate = {
        ThreadUtils.runOnUiThread {
            updateCountdown(this)
        }
    }

    private fun refreshState() {
        if (boxInfo.remainTime <= 0) {
            tvBtn.text = "开宝箱"
        } else {
            remainSeconds = boxInfo.remainTime
            startTimer()
        }
    }

    @Synchronized
    private fun startTimer() {
        // Only one timer runs. A later refreshState during a countdown only resets remainSeconds,
        // and the running timer continues from the new value. The lock (held by notifyData too)
        // keeps new data from landing between the last tick's check and its cancel.
        if (timer == null) {
            timer = Timer()
            timerTask = object : TimerTask() {
                override fun run() {
                    // The update is posted to the UI thread, so the checks below may read
                    // remainSeconds before this tick's decrement.
                    postCountdownUpdate.invoke()
                    synchronized(this@MissionOpenBoxView) {
                        if (remainSeconds <= 0) {
                            boxInfo = boxInfo.copy(remainTime = 0)
                            ThreadUtils.runOnUiThread {
                                refreshState()
                            }
                            remainSeconds = 0
                        }
                        if (remainSeconds <= 0) {
                            timer?.cancel()
                            timerTask?.cancel()
                            timer = null
                            timerTask = null
                        }
                    }
                }

            }
            // The first tick fires at once, then one every second. With remainTime 3 the button
            // shows 00:00:03, 00:00:02, 00:00:01, then the open text, and the timer stops.
            timer?.schedule(timerTask, 0, 1000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A countdown stopped by a detach goes on from where it was.
        if (remainSeconds > 0) startTimer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The timer thread holds this view: it stops with the window.
        synchronized(this) {
            timer?.cancel()
            timer = null
            timerTask = null
        }
    }

    init {
        initViews(context)
    }

    private fun initViews(context: Context?) {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_mission_open_box_popup, this)
        ivClose = view.findViewById(R.id.ivClose)
        ivBox = view.findViewById(R.id.ivBox)
        tvBtn = view.findViewById(R.id.tvBtn)

        // Repeat taps within 500 ms are ignored.
        ClickUtils.applyGlobalDebouncing(arrayOf(ivClose, tvBtn, ivBox), 500, this)
        refreshState()
    }

    /**
     * 更新数据
     */
    @Synchronized
    fun notifyData(boxInfo: MissionOpenBoxBean) {
        this.boxInfo = boxInfo
        refreshState()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivClose -> {
                listener.onClose()
            }
            R.id.tvBtn, R.id.ivBox -> {
                // Opening is accepted only once the countdown has reached 0.
                if (remainSeconds > 0) return
                listener.onOpenClick()
            }
        }
    }

    interface IOnTimeEndListener {
        fun onClose()
        fun onOpenClick()
    }
}
