/*
 * Shows the follow list of one user by hosting a FollowFragment built from that user's uid. start
 * puts the uid into the intent, initData reads it back, and onSaveInstanceState stores it again so
 * a recreated activity keeps the same user. initViews reads uid, so it relies on initData having
 * run first.
 */
package com.brirovio.dd.ui.me.info.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brirovio.dd.R
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.info.fragment.FollowFragment
import com.brirovio.dd.util.XStatusBarHelper

class FollowingActivity : BaseActivity() {

    companion object {
        fun start(ctx: Context, uid: Long) {
            val intent = Intent(ctx, FollowingActivity::class.java)
            intent.putExtra("uid", uid)
            ctx.startActivity(intent)
        }
    }

    private var uid: Long = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_following
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A saved bundle takes priority. The intent extra is read only when there is no bundle,
        // and a missing extra yields 0.
        uid = savedInstanceState?.getLong("uid")
            ?: intent.getLongExtra("uid", 0L)
    }


    override fun initViews() {
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl))

        findViewById<View>(R.id.back_img)?.setOnClickListener {
            finish()
        }

        // After recreation the fragment manager restores the old fragment under this tag. Removing
        // it first prevents two fragments stacking in the container.
        var fragment = supportFragmentManager.findFragmentByTag("followingFragment")
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }

        // A fresh fragment is always built from the current uid, even when one was just removed.
        fragment = FollowFragment.newInstance(uid)
        // commitAllowingStateLoss lets the transaction run even if state has already been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, fragment, "followingFragment")
            .commitAllowingStateLoss()
    }

    override fun loadData() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The uid is written before super so it goes into the same bundle that initData reads on
        // recreation.
        outState.putLong("uid", uid)
        super.onSaveInstanceState(outState)
    }
}
