/*
 * Bottom-anchored dialog listing custom title records. initViews wires the close button, the list
 * and the empty view. bindData shows a loader, observes fetchNobleTitleRecords and fills
 * CustomTitleRecordAdapter when the result succeeds.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.noble.adapter.CustomTitleRecordAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.vm.NobleViewModel

class NobleCustomTitleRecordDialog : BaseDialog() {

    private val rv by bindView<RecyclerView>(R.id.rv)
    private val adapter by lazy { CustomTitleRecordAdapter() }
    private lateinit var nobleViewModel: NobleViewModel

    override fun getThemeId(): Int = R.style.BottomDialog

    override fun getDialogGravity(): Int = Gravity.BOTTOM

    /**
     * The height leaves 214dp of the screen uncovered above the bottom-gravity sheet.
     */
    override fun getDialogHeight(): Int = ScreenUtil.getScreenHeight(
        context
    ) - DensityUtil.dpToPx(214)

    override fun getLayoutId(): Int = R.layout.dialog_noble_custom_title_record_layout

    override fun readArguments(arguments: Bundle?) {
        // The view model is created here and scoped to this dialog. bindData therefore relies on
        // readArguments having run first, or the lateinit access throws.
        nobleViewModel = ViewModelProviders.of(this).get(NobleViewModel::class.java)
    }

    override fun initViews(view: View) {
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        rv.layoutManager = LinearLayoutManager(
            context
        )
        // The adapter is bound before emptyView is assigned, so it already has a RecyclerView in
        // which to show the empty state.
        adapter.bindToRecyclerView(rv)
        adapter.emptyView = EmptyView(context).apply {
            setTips2(R.string.no_record_now)
            setTips1Visible(false)
        }
    }

    override fun bindData() {
        showLoading()
        nobleViewModel.fetchNobleTitleRecords().observe(this) {
            it?.let {
                // A null or failed result leaves the list as it was, but the loader is dismissed
                // in every case.
                if (it.isSuccess) adapter.setNewData(it.data)
            }
            dismissLoading()
        }
    }

    companion object {
        fun newInstance() = NobleCustomTitleRecordDialog().apply {
            arguments = Bundle()
        }
    }
}
