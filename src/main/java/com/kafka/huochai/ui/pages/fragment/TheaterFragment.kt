/*
 * Placeholder 剧场 page. The tab passed to newInstance is stored in the fragment arguments, so a
 * fragment the system re-creates keeps it. onCreateView applies that tab through intoPageById,
 * which records pageId and, once the view exists, updates the text.
 */
package com.kafka.huochai.ui.pages.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * 剧场: opens on the sub-page it was created with, and later on the one intoPageById names.
 */
class TheaterFragment : Fragment() {

    companion object {
        fun newInstance(tab: String): TheaterFragment {
            val fragment = TheaterFragment()
            fragment.arguments = Bundle().apply { putString("tab", tab) }
            return fragment
        }
    }

    private var pageText: TextView? = null

    var pageId = ""
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pageText = TextView(requireContext())
        // Applies the argument tab, replacing any pageId set by an earlier intoPageById call; a
        // missing argument gives an empty id.
        intoPageById(arguments?.getString("tab") ?: "")
        return pageText!!
    }

    fun intoPageById(id: String) {
        pageId = id
        pageText?.text = "剧场 $id"
    }
}
