/*
 * Binds one tile of the "more" panel: its icon, name, selected state and reminder badge. The
 * layout id comes from the constructor, so the same binding serves every tile layout that
 * LiveMoreAdapter chooses. Each of those layouts must contain iv_icon, tv_name and view_point.
 */
package com.brirovio.dd.ui.live.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog

class LiveMoreItemAdapter(private val layoutResId: Int) : BaseQuickAdapter<LiveMoreDialog.Item, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: LiveMoreDialog.Item?) {
        item?.let {
            val appCompatImageView = helper.getView<AppCompatImageView>(R.id.iv_icon)
            it.icon.run {
                // An Int icon is used as a drawable resource id; any other value is handed to
                // ImageLoader.
                if (this is Int)
                    appCompatImageView.setImageResource(this)
                else
                    ImageLoader.loadInto(mContext, this, appCompatImageView)
            }
            appCompatImageView.isSelected = it.selected

            val tvName = helper.getView<TextView>(R.id.tv_name)
            it.name.run {
                // The name is either a string resource id or CharSequence text; any other type
                // fails the cast.
                if (this is Int)
                    tvName.setText(this)
                else
                    tvName.text =
                        this as CharSequence
            }
            val view_point = helper.getView<AppCompatTextView>(R.id.view_point)

            // INVISIBLE, not GONE, keeps the badge's space, so the tile's layout does not shift
            // when the count drops to zero.
            if (it.remind > 0)
                view_point.visibility = View.VISIBLE
            else
                view_point.visibility = View.INVISIBLE
            // The badge text is capped: 150 shows "99+" and 7 shows "7". The text is still set
            // while the badge is hidden.
            if (it.remind > 99)
                view_point.text = "99+"
            else view_point.text = it.remind.toString()

        }
    }
}
