/*
 * Hosts NewMissionFragment in the activity's content frame.
 */
package com.kafka.huochai.ui.pages.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.kafka.huochai.ui.pages.fragment.NewMissionFragment

/**
 * 福利任务页: hosts the mission page.
 */
class MissionActivity : AppCompatActivity() {

    companion object {
        /**
         * Opens the page with no extras.
         */
        fun startActivity(mAct: Activity) {
            mAct.startActivity(Intent(mAct, MissionActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the FragmentManager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, NewMissionFragment.newInstance()).commit()
        }
    }
}
