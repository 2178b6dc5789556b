/*
 * Hosts one fragment, chosen by a FragmentType passed in the launching intent. start stores the
 * type under the "type" extra, and initData reads it back into fragmentType. loadData then adds
 * the matching fragment to fl_container, so it depends on initData having run first. If
 * fragmentType is null or no case matches, nothing is added.
 */
package com.brirovio.dd.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.videochat.fragment.VideoChatNoticeFragment
import com.brirovio.dd.ui.widget.TopBarView
import java.io.Serializable

class FragmentContainerActivity : BaseActivity() {

    enum class FragmentType : Serializable {
        NOTICE_1V1
    }

    private val topBarView by bindView<TopBarView>(R.id.top_bar_view)
    private var fragmentType: FragmentType? = null

    companion object {
        fun start(context: Context, type: FragmentType) {
            context.startActivity(Intent(context, FragmentContainerActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }

    private fun addFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets the add go through even after state is saved, at the risk
        // of the change not being restored later.
        supportFragmentManager.beginTransaction()
            .apply {
                add(R.id.fl_container, fragment)
            }
            .commitAllowingStateLoss()
    }

    override fun initViews() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_fragment_container_layout
    }

    override fun loadData() {
        // The empty-container check stops a second copy from being stacked when the fragment
        // manager has already restored one into fl_container.
        if (fragmentType == FragmentType.NOTICE_1V1 && supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            addFragment(VideoChatNoticeFragment.newInstance())
        }
    }

    override fun initData(bundle: Bundle?) {
        fragmentType = intent.getSerializableExtra("type") as FragmentType?
    }

}
