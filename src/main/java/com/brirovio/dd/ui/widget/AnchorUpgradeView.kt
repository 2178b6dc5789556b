/*
 * Shows a level-up celebration overlay: it fills the avatar, name and level from an AnchorLevelUp
 * payload, restarts the snowfall and makes itself visible, then hides again after three seconds.
 * The hide timer is a cold flow that waits and emits once. Each show cancels the previous timer
 * job, so repeated calls restart the countdown and an older timer cannot hide a newer display. The
 * child views are inflated once in init and held in the lateinit fields.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jetradarmobile.snowfall.SnowfallView
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.live.AnchorLevelUp
import com.brirovio.dd.loader.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class AnchorUpgradeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    lateinit var snowView: SnowfallView
    lateinit var ivAvatar: AppCompatImageView
    lateinit var tvName: AppCompatTextView
    lateinit var tvLevel: AppCompatTextView

    private var job: Job? = null

    init {
        val view = View.inflate(context, R.layout.anchor_upgrade_view_layout, null)
        snowView = view.findViewById(R.id.snow_view)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvName = view.findViewById(R.id.tv_name)
        tvLevel = view.findViewById(R.id.tv_level)
        addView(view)
    }

    fun show(up: AnchorLevelUp?) {
        // A null payload skips the image and text updates, but the view is still shown with
        // whatever content it held before.
        up?.let {
            //显示图片
            ImageLoader.loadCircle(
                context,
                up.user.avatar,
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                ivAvatar
            )
            // Adding the Spanned from Html.fromHtml to a String uses its toString, so entities in
            // the name are decoded but any styling is dropped.
            tvName.text = context.getString(R.string.congratulation) +
                    Html.fromHtml(up.user.name)
            tvLevel.text = String.format(
                context.getString(R.string.anchor_upgrade),
                up.level
            )
        }
        snowView.restartFalling()
        visibility = FrameLayout.VISIBLE

        // Cancelling first stops an earlier timer from hiding this display before its own three
        // seconds are up.
        job?.cancel()
        // A new main-dispatcher scope is made for each call, and the returned job is the only
        // handle kept for cancelling it.
        job = CoroutineScope(Dispatchers.Main).launch {
            flow
                .flowOn(Dispatchers.Default)
                .collect {
                    snowView.stopFalling()
                    visibility = FrameLayout.INVISIBLE
                }
        }
    }

    //延迟3秒发送
    private val flow: Flow<Int> = flow {
        // flowOn runs this delay on Default, and the single emission is collected on Main, where
        // the view is hidden.
        delay(3000)
        emit(0)
    }
}
