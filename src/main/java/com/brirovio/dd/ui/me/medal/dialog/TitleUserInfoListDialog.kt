/*
 * Shows a bottom sheet listing the entries on one title's wall, fetched by the title id passed in.
 * readArguments must run before initView, because it builds the lateinit adapter that initView
 * binds to the list and loadData later fills. The from flag picks one of two header styles and is
 * also handed to the adapter. Tapping an entry with a non-blank jumpUrl opens a TitleDetailDialog
 * for it on top of this one.
 */
package com.brirovio.dd.ui.me.medal.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.medal.adapter.TitleUserInfoListDialogAdapter
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.MedalViewModel

class TitleUserInfoListDialog : BaseDialog() {

    companion object {
        fun newInstance(titleId: Long, fromSource: Boolean): TitleUserInfoListDialog {
            val bundle = Bundle()
            val dialog = TitleUserInfoListDialog()
            bundle.putLong("tid", titleId)
            bundle.putBoolean("from", fromSource)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Created lazily on first use and scoped to this dialog fragment, so repeated calls in the
     * dialog reuse one instance.
     */
    private val viewModel: MedalViewModel by lazy {
        ViewModelProviders.of(this)[MedalViewModel::class.java]
    }

    private val rootContainer: RelativeLayout by bindView(R.id.root_container)

    private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)

    private val ivBack: AppCompatImageView by bindView(R.id.iv_back)

    private val tvTotal: AppCompatTextView by bindView(R.id.tv_total)

    private val rv: RecyclerView by bindView(R.id.rv)

    private val emptyView: LinearLayoutCompat by bindView(R.id.empty_view)

    /**
     * Stay 0 and false when the arguments are missing or lack the keys, since getLong and
     * getBoolean default to those.
     */
    private var titleId = 0L
    private var fromSource = false

    private lateinit var adapter: TitleUserInfoListDialogAdapter

    override fun getStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        // A fixed width of 540 dp, converted to pixels for the device density.
        return DensityUtil.dpToPx(540)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_title_user_info_list_layout
    }

    override fun readArguments(bundle: Bundle?) {
        // The bundle parameter is not used; the values come from the fragment arguments set in
        // newInstance.
        arguments?.let {
            titleId = it.getLong("tid")
            fromSource = it.getBoolean("from")
        }
        adapter = TitleUserInfoListDialogAdapter(fromSource)
        // Taps on items whose jumpUrl is null or blank do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (item != null && !item.jumpUrl.isNullOrBlank()) {
                TitleDetailDialog.newInstance(all = item).show(childFragmentManager)
            }
        }
    }

    override fun initView(view: View) {
        // Each branch sets the background, back icon and title colour together so the three match.
        if (fromSource) {
            rootContainer.setBackgroundResource(R.drawable.bg_bottom_dialog_r24_top_img)
            ivBack.setImageResource(R.drawable.ic_back_c)
            tvTitle.setTextColor(resources.getColor(R.color.t_262529))
        } else {
            rootContainer.setBackgroundResource(R.drawable.bg_medal_image_top_dialog)
            ivBack.setImageResource(R.drawable.ic_back_sd)
            tvTitle.setTextColor(resources.getColor(R.color.white))
        }
        ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }

        rv.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rv)
    }

    override fun loadData() {
        // A null or failed response, or one without data, leaves the views as initView set them.
        viewModel.getTitleWall(titleId).observe(this) { sourceDBResBody ->
            if (sourceDBResBody != null && sourceDBResBody.isSuccess) {
                sourceDBResBody.data?.let {
                    // Only the total's digits are highlighted; a total of 12 highlights "12". The
                    // total is shown even when the list is empty.
                    val totalString = getString(R.string.list_total_titles).format(it.total)
                    tvTotal.setHighlightText(totalString, it.total.toString(), Color.parseColor("#FFA800"))
                    // An empty list shows the empty view in place of the list and leaves the
                    // adapter's current data as it was.
                    if (it.list.isEmpty()) {
                        rv.visibility = View.GONE
                        emptyView.visibility = View.VISIBLE
                    } else {
                        rv.visibility = View.VISIBLE
                        emptyView.visibility = View.GONE
                        adapter.setNewData(it.list)
                    }
                }
            }
        }
    }

}
