/*
 * Backs a ListView-style view with Notice entries, each showing an avatar, a name, an image and a
 * message whose wording and number depend on the notice type. The caller must set context before
 * rows are created and may swap notices at any time; a null or empty list shows no rows. Tapping a
 * row passes the notice's jumpUrl to the listener set through setListener, if any.
 */
package com.brirovio.dd.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Notice
import com.brirovio.dd.ktex.loadHead
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.util.NumberFormater

class NoticeAdapter : BaseAdapter() {

    /**
     * Must be set before the first row is inflated, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    var notices: List<Notice>? = null
    private var listener: IOnNoticeClickListener? = null

    /**
     * Null and empty lists both count as zero rows, so getView is only asked for indexes inside a
     * non-empty list.
     */
    override fun getCount(): Int {
        return if (notices.isNullOrEmpty()) 0
        else notices!!.size
    }

    override fun getItem(position: Int): Notice? {
        return if (notices.isNullOrEmpty()) null
        else notices!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // A recycled convertView is reused as is; a new one is inflated with attachToRoot false
        // because the list adds the row itself.
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.home_notice_view_layout, parent, false)
        }

        // 初始化控件
        val ivHead = view!!.findViewById<AppCompatImageView>(R.id.iv_avatar)
        val tvName = view.findViewById<AppCompatTextView>(R.id.tv_name)
        val tvMsg1: TextView = view.findViewById<AppCompatTextView>(R.id.tv1)
        val tvNum = view.findViewById<AppCompatTextView>(R.id.tv_num)
        val tvMsg2 = view.findViewById<AppCompatTextView>(R.id.tv2)
        val tvImg = view.findViewById<AppCompatImageView>(R.id.iv)

        // 获取数据
        val notice = notices?.get(position) ?: return view

        // 显示数据
        ivHead.loadHead(view.context, notice.head)
        tvName.text = notice.name

        tvImg.loadImage(view.context, notice.imgUrl)

        // SL_GIFT and LUCK_GIFT show the value and a second line, the first formatted with commas
        // and the second printed raw.
        when (notice.type) {
            "SL_GIFT" -> {
                tvMsg1.text = view.context.getString(R.string.won)
                tvNum.text = NumberFormater.formatWithCommas((notice.value).toString())
                tvNum.visibility = View.VISIBLE
                tvMsg2.visibility = View.VISIBLE
                tvMsg2.text = view.context.getString(R.string.sl_prize_pool)
            }

            "LUCK_GIFT" -> {
                tvMsg1.text = view.context.getString(R.string.won)
                tvNum.text = (notice.value).toString()
                tvNum.visibility = View.VISIBLE
                tvMsg2.text = view.context.getString(R.string.lucky_prize)
                tvMsg2.visibility = View.VISIBLE
            }

            "EXPENSIVE_GIFT" -> {
                tvMsg1.text = view.context.getString(R.string.notice_big_gift_msg)
                // Message-only types hide the number and second line; every named branch sets
                // these visibilities, so a reused row drops the previous type's state.
                tvNum.visibility = View.GONE
                tvMsg2.visibility = View.GONE
            }

            "RED_PACK" -> {
                tvMsg1.text = view.context.getString(R.string.notice_redpack_msg)
                tvNum.visibility = View.GONE
                tvMsg2.visibility = View.GONE
            }

            else -> {}
        }

        // The listener is read at click time, so one set after binding still gets the click.
        view.setOnClickListener {
            getListener()?.onNoticeClick(notice.jumpUrl)
        }
        return view
    }

    fun getListener(): IOnNoticeClickListener? {
        return listener
    }

    fun setListener(listener: IOnNoticeClickListener?) {
        this.listener = listener
    }

    /**
     * Receives the jumpUrl of the tapped notice.
     */
    interface IOnNoticeClickListener {
        fun onNoticeClick(url: String)
    }

}
