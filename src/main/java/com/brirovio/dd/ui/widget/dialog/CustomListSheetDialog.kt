/*
 * Shows a bottom sheet that lists strings in a RecyclerView. Tapping a row dismisses the sheet and
 * passes the row's position and text to the registered IOnItemClickListener; tapping the cancel
 * text only dismisses it. The caller sets the list with setDataList and the listener with
 * setOnItemClickListener. loadData hands whatever list is stored at that moment to the adapter, so
 * setDataList must be called before loadData runs.
 */
package com.brirovio.dd.ui.widget.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseSheetDialog
import com.brirovio.dd.util.AntiShakeUtil

class CustomListSheetDialog : BaseSheetDialog() {

    private val rv by bindView<RecyclerView>(R.id.rv)
    private val tvCancel by bindView<AppCompatTextView>(R.id.tv_cancel)
    private val adapter by lazy {
        Adapter()
    }
    private var listener: IOnItemClickListener? = null
    private var dataList: List<String>? = null

    override fun getThemeResId(): Int {
        return R.style.BottomDialog
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_custom_list_sheet_layout
    }

    fun setOnItemClickListener(listener: IOnItemClickListener?) {
        this.listener = listener
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // The sheet is dismissed before the callback runs. The item is read from adapter.data at
        // the tapped position, so the listener gets the same index and text that row was bound
        // from.
        adapter.setOnItemClickListener { _, _, position ->
            dismissAllowingStateLoss()
            listener?.let { listener ->
                val item = adapter.data[position]
                listener.onItemClick(position, item)
            }
        }
    }

    override fun initView(view: View) {
        tvCancel.setOnClickListener {
            // Returns early when AntiShakeUtil.isFastClick reports a repeated tap for the 1000
            // window, so quick double taps do not dismiss twice.
            if (AntiShakeUtil.isFastClick(it, 1000)) return@setOnClickListener
            dismissAllowingStateLoss()
        }
        rv.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rv)
    }

    override fun loadData() {
        adapter.setNewData(dataList)
    }

    fun setDataList(list: List<String>?) {
        this.dataList = list
    }

    class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.custom_list_sheet_item_layout) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            // A null item is skipped, so nothing is written to that row's text view.
            item?.let {
                helper.setText(R.id.tv, it)
            }
        }
    }

    interface IOnItemClickListener {
        /**
         * value receives the row position and key the row's text, as passed from initListeners.
         */
        fun onItemClick(value: Int, key: String)
    }

    companion object {

        /**
         * The arguments Bundle is empty. The list and listener must be supplied through the
         * setters on the returned instance.
         */
        fun newInstance(): CustomListSheetDialog {
            val args = Bundle()
            val fragment = CustomListSheetDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
