/*
 * Placeholder 邀请好友 page whose whole view is one TextView with that label; newInstance takes no
 * arguments, so every instance shows the same text.
 */
package com.kafka.huochai.ui.pages.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * 邀请好友
 */
class InviteFriendFragment : Fragment() {

    companion object {
        fun newInstance() = InviteFriendFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TextView(requireContext()).apply { text = "邀请好友" }
    }
}
