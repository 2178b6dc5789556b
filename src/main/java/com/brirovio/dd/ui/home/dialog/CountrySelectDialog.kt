/*
 * Shows a bottom sheet that lists country tags and reports the tapped one to a caller. The caller
 * passes the list through setCountryList and a listener through setOnCountryClickListener. The
 * adapter is lazy, so the list can be set before the sheet's views exist. When a row is tapped,
 * the adapter marks that row as selected and then passes its tag to the listener. The close icon
 * dismisses the sheet.
 */
package com.brirovio.dd.ui.home.dialog

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.CountryTag
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseSheetDialog
import com.brirovio.dd.ui.home.adapter.CountryAdapter
import com.brirovio.dd.util.DensityUtil

class CountrySelectDialog : BaseSheetDialog() {

    private val rvDelegate = bindView<RecyclerView>(R.id.rv_country)
    private val ivCloseDelegate = bindView<AppCompatImageView>(R.id.iv_close)

    private val rv by rvDelegate
    private val ivClose by ivCloseDelegate
    /**
     * Created on first use by either setCountryList or the view hooks, so the same adapter keeps
     * its data once it is bound to the RecyclerView.
     */
    private val adapter by lazy { CountryAdapter() }
    private var countryTags: List<CountryTag>? = null
    private var onCountryClickListener: IOnCountryClickListener? = null

    companion object {

        fun newInstance(): CountrySelectDialog {
            val args = Bundle()
            val fragment = CountrySelectDialog()
            fragment.arguments = args
            return fragment
        }
    }

    interface IOnCountryClickListener {
        fun onCountryClick(countryTag: CountryTag)
    }

    override fun getThemeResId(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        return DensityUtil.dpToPx(480)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_country_select_layout
    }

    override fun initData(bundle: Bundle?) {
        // The tag is read from the adapter's current data at the tapped index. If no listener has
        // been set, the row is still marked as selected but nothing is reported.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            val countryTag = adapter.data[position]
            onCountryClickListener?.onCountryClick(countryTag)
        }
    }

    override fun initView(view: View) {
        ivClose.setOnClickListener {
            // Unlike dismiss, this does not throw when the fragment's state has already been
            // saved.
            dismissAllowingStateLoss()
        }
        rv.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView must have its layout manager before the adapter is bound to it.
        adapter.bindToRecyclerView(rv)

        ivClose.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.c_232129_FFFFFF))
    }

    override fun afterInit() {

    }

    /**
     * Can be called again to replace the rows, because the list goes straight into the adapter.
     */
    fun setCountryList(list: List<CountryTag>?) {
        adapter.setNewData(list)
        countryTags = list
    }

    fun setOnCountryClickListener(onCountryClickListener: IOnCountryClickListener?) {
        this.onCountryClickListener = onCountryClickListener
    }
}
