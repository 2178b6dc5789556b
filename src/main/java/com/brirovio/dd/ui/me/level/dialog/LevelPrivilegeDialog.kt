/*
 * Shows the details of one level privilege: its name as the title, plus its image and detail text
 * in a gift-guide layout that is inflated into the base dialog's container. The three values are
 * passed to newInstance, stored in the arguments, read back in initArguments and applied in
 * initView. The OK button and the close button both dismiss the dialog, and initData does nothing.
 */
package com.brirovio.dd.ui.me.level.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.BaseCommonDialog

class LevelPrivilegeDialog : BaseCommonDialog() {

    /**
     * These stay null until initArguments runs, and each one is also null if its key is missing
     * from the arguments.
     */
    private var privilegeName: String? = null
    private var privilegeImg: String? = null
    private var privilegeDetail: String? = null

    companion object {
        fun newInstance(name: String, img: String, detail: String): LevelPrivilegeDialog {
            val dialog = LevelPrivilegeDialog()
            val bundle = Bundle()
            bundle.putString("privilege_name", name)
            bundle.putString("privilege_img", img)
            bundle.putString("privilege_detail", detail)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun initArguments(savedInstanceState: Bundle?) {
        arguments?.let {
            privilegeName = it.getString("privilege_name")
            privilegeImg = it.getString("privilege_img")
            privilegeDetail = it.getString("privilege_detail")
        }
    }

    /**
     * These point into the inflated guide view and are set only in initView.
     */
    private var giftImage: AppCompatImageView? = null
    private var giftText: AppCompatTextView? = null

    override fun initView(view: View) {
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tvTitle.text = privilegeName
        // The view is inflated with no parent, so it has no layout params of its own, which is why
        // wrap-content params are set before it is added to flContainer.
        val giftGuideView = View.inflate(context, R.layout.dialog_gift_guide, null)
        giftGuideView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        flContainer.addView(giftGuideView)
        giftImage = giftGuideView.findViewById(R.id.iv_gift_show)
        giftText = giftGuideView.findViewById(R.id.tv_gift_show)

        // The image comes from the privilege_img argument, and the detail text fills the text view
        // next to it.
        ImageLoader.loadInto(context, privilegeImg, giftImage)
        giftText?.text = privilegeDetail
    }

    override fun initData() {

    }
}
