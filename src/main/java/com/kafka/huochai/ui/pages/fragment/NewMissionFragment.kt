/*
 * Placeholder 福利 page that keeps two flags. isSignedIn is set only by onRefreshSignIn, which also
 * marks the text. allRefresh is set from outside by setAllRefresh and is consumed the next time
 * the page is shown, when it is cleared and the text is reset. Calls made before the view exists
 * only change the flags, because pageText is still null.
 */
package com.kafka.huochai.ui.pages.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * 福利: shows the sign-in state; a full refresh is done the next time the page is shown.
 */
class NewMissionFragment : Fragment() {

    companion object {
        fun newInstance() = NewMissionFragment()
    }

    private var pageText: TextView? = null

    var isSignedIn = false
        private set

    var allRefresh = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pageText = TextView(requireContext()).apply { text = "福利" }
        return pageText!!
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The flag is cleared before the reset, so one setAllRefresh(true) causes exactly one
        // reset.
        if (!hidden && allRefresh) {
            allRefresh = false
            pageText?.text = "福利"
        }
    }

    fun onRefreshSignIn() {
        // Nothing here sets it back to false.
        isSignedIn = true
        pageText?.text = "福利 已签到"
    }

    fun setAllRefresh(refresh: Boolean) {
        allRefresh = refresh
    }
}
