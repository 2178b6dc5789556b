/*
 * Binds each Anchor's user name, circular avatar and a looping wave SVGA animation into the
 * hot-live item layout. The hotType value, set from outside through setHotType, decides the
 * selected state of the avatar and the live container.
 */
package com.brirovio.dd.ui.msg.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.data.model.LiveHotBarData.HotType
import com.brirovio.dd.loader.ImageLoader

class MsgHotLiveAdapter : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.item_msg_hot_live) {
    /*关注*/
    private var hotType: HotType = HotType.FOLLOW

    public fun setHotType(type: HotType) {
        hotType = type
    }

    fun getHotType(): HotType {
        return hotType
    }

    /**
     * If the item or its userBase is null, nothing is bound, so the row keeps whatever the
     * recycled view showed before.
     */
    override fun convert(helper: BaseViewHolder, item: Anchor?) {
        if (item == null) return
        item.userBase?.let {
            helper.setText(R.id.tv_name, it.name)
            var ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
            ImageLoader.loadCircle(
                mContext,
                it.avatar + "?x-oss-process=image/format,webp",
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivAvatar
            )

            // The selected state is true only when hotType is FOLLOW, and every other HotType
            // clears it, so a recycled view never keeps an old state.
            ivAvatar.setSelected(hotType == HotType.FOLLOW)

            helper.getView<ConstraintLayout>(R.id.cl_liveing).setSelected(hotType == HotType.FOLLOW)

            val mIvWave = helper.getView<SVGAImageView>(R.id.iv_wave)
            if (mIvWave != null) {
                // The view may come from another row, so any running animation is stopped and
                // cleared before the asset is loaded again.
                mIvWave.stopAnimation()
                mIvWave.clear()
                ImageLoader.loadSvgaFromAssets("svga/liveing.svga", mIvWave, null)
            }


        }
    }


}
