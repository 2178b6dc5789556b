/*
 * Shows, as a full-width dialog pinned to the bottom, the fragment that a
 * FragmentContainerActivity.FragmentType selects. newInstance stores the type in the arguments
 * under "type", readArguments reads it back, and initView then adds the matching fragment into
 * fl_container.
 */
package com.brirovio.dd.ui.dialogfix

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.brirovio.dd.R
import com.brirovio.dd.ui.FragmentContainerActivity
import com.brirovio.dd.ui.videochat.fragment.VideoChatNoticeFragment

/**
 * The bottom-sheet form of FragmentContainerActivity: hosts the fragment that a FragmentType names.
 */
class FragmentContainerDialog : BaseDialog() {

    companion object {
        fun newInstance(type: FragmentContainerActivity.FragmentType): FragmentContainerDialog {
            return FragmentContainerDialog().apply {
                arguments = Bundle().apply { putSerializable("type", type) }
            }
        }
    }

    private var fragmentType: FragmentContainerActivity.FragmentType? = null

    override fun getLayoutId(): Int = R.layout.dialog_fragment_container

    override fun getStyleRes(): Int = R.style.BottomDialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun readArguments(savedInstanceState: Bundle?) {
        // With no arguments or no "type" entry the field stays null, and initView adds nothing.
        fragmentType = arguments?.getSerializable("type") as FragmentContainerActivity.FragmentType?
    }

    override fun initView(view: View) {
        // Only NOTICE_1V1 is known; any other type leaves the container empty.
        if (fragmentType == FragmentContainerActivity.FragmentType.NOTICE_1V1 && childFragmentManager.findFragmentById(R.id.fl_container) == null) {
            // The empty-container check keeps a fragment restored after recreation from being
            // added twice; commitAllowingStateLoss lets the add go through even after state has
            // been saved.
            childFragmentManager.beginTransaction()
                .add(R.id.fl_container, VideoChatNoticeFragment.newInstance())
                .commitAllowingStateLoss()
        }
    }
}
