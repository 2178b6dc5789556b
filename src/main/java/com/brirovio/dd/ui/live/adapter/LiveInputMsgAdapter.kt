/*
 * Shows quick message texts. Each stored copyText is URL-decoded before display, and the leading
 * spacer is hidden on the first row only.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.CopyText
import java.net.URLDecoder

class LiveInputMsgAdapter : BaseQuickAdapter<CopyText, BaseViewHolder>(R.layout.live_room_msg_item_layout) {

    override fun convert(helper: BaseViewHolder, item: CopyText?) {
        item?.let {
            // Only the row at position 0 drops the spacer view.
            helper.setGone(R.id.space, helper.position == 0)
            val tv = helper.getView<AppCompatTextView>(R.id.tv)
            // Percent escapes and plus signs are decoded; for example, "a%20b" and "a+b" both show
            // as "a b".
            tv.text = URLDecoder.decode(it.copyText)
        }
    }

}
