/*
 * Bottom-anchored dialog that pages between audience and ranking tabs for one live. newInstance
 * packs the live id, user id, anchor flag and admin limit into arguments. onInitData reads them
 * and builds a title list and a fragment list side by side, adding the this-time tab only for
 * anchors. initViews then attaches the adapter to the ViewPager and links the SlidingTabLayout to
 * it; it dereferences fragments with !!, so it relies on onInitData having run first.
 */
package com.brirovio.dd.ui.live.dialog.rank

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.adapter.AudienceTabAdapter
import com.brirovio.dd.util.ScreenUtil
import java.util.ArrayList

class LiveRoomRankListDialog : BaseDialog() {

    private var isAnchor: Boolean = false
    private var liveId: Long = 0
    private var uid: Long = 0
    private var adminLimit = 0
    private var tabTitles: MutableList<String>? = null
    private var fragments: MutableList<Fragment>? = null
    private var tabLayout: com.flyco.tablayout.SlidingTabLayout? = null
    private var viewPager: androidx.viewpager.widget.ViewPager? = null
    private var adapter: AudienceTabAdapter? = null

    companion object {
        /**
         * These argument keys must match the ones read in onInitData; a key that is missing reads
         * back as 0 or false.
         */
        fun newInstance(liveId: Long, uid: Long, isAnchor: Boolean, adminLimit: Int): LiveRoomRankListDialog {
            val args = Bundle()
            args.putLong("live_id", liveId)
            args.putLong("uid", uid)
            args.putBoolean("is_anchor", isAnchor)
            args.putInt("admin_limit", adminLimit)
            val fragment = LiveRoomRankListDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    /**
     * Width comes from the screen height, not the width: a screen 2000 pixels high gives 1600.
     */
    override fun getDialogWidth(): Int = (ScreenUtil.getScreenHeight(context)*0.8).toInt()

    override fun getLayoutId(): Int = R.layout.dialog_live_room_rank_list_layout

    override fun onInitData(savedInstanceState: Bundle?) {
        arguments?.let {
            liveId = it.getLong("live_id")
            uid = it.getLong("uid")
            isAnchor = it.getBoolean("is_anchor")
            adminLimit = it.getInt("admin_limit")
        }

        tabTitles = ArrayList<String>()
        (tabTitles as ArrayList<String>).add(getString(R.string.viewers))
        // Titles and fragments are added in the same order and under the same condition, so index
        // i of one labels index i of the other: four tabs for an anchor, three otherwise.
        if (isAnchor) {
            (tabTitles as ArrayList<String>).add(getString(R.string.this_time))
        }
        (tabTitles as ArrayList<String>).add(getString(R.string.contribution))
        (tabTitles as ArrayList<String>).add(getString(R.string.administrator))


        fragments = ArrayList<Fragment>()
        (fragments as ArrayList<Fragment>).add(LiveAudienceFragment.newInstance(liveId))
        if (isAnchor) {
            (fragments as ArrayList<Fragment>).add(ThisContributionFragment.newInstance(liveId))
        }
        (fragments as ArrayList<Fragment>).add(LiveContributionFragment.newInstance(liveId, uid, isAnchor))
        (fragments as ArrayList<Fragment>).add(LiveAdminFragment.newInstance(liveId, adminLimit))

        // childFragmentManager ties the page fragments to this dialog's lifecycle.
        adapter = AudienceTabAdapter(childFragmentManager, fragments, tabTitles)
    }

    override fun initViews(rootView: View) {
        tabLayout = rootView.findViewById(R.id.sl_tab)
        viewPager = rootView.findViewById(R.id.pager)
        viewPager?.adapter = adapter
        // A limit equal to the page count keeps every tab's fragment alive once created, so
        // switching tabs does not rebuild it.
        viewPager?.offscreenPageLimit = fragments!!.size
        tabLayout?.setViewPager(viewPager)
    }

    override fun onAfterInit() {

    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }
}
