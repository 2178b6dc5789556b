/*
 * A single bullet-chat item view that inflates bullet_chat_item_layout into itself. It exposes the
 * avatar, name, text and extra image views as public fields for callers to fill.
 */
package com.brirovio.dd.ui.widget.live.bulletscreen

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.ui.widget.pub.PubTextView3

class BulletChatView : LinearLayoutCompat {
    var mAvatarIv: AppCompatImageView
    var mNameTv: AppCompatTextView
    var mTxtTv: PubTextView3
    var mExIv: AppCompatImageView

    /**
     * The shorter constructors chain into the three-argument one, so inflation and view lookups
     * happen once whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs, defStyleAttr
    ) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the returned view is this layout itself, and the lookups below
        // search its newly added children.
        val layout: View = inflater.inflate(R.layout.bullet_chat_item_layout, this, true)
        mAvatarIv = layout.findViewById(R.id.bullet_screen_avatar_iv)
        mNameTv = layout.findViewById(R.id.bullet_screen_name_tv)
        mTxtTv = layout.findViewById(R.id.bullet_screen_txt_iv)
        mExIv = layout.findViewById(R.id.bullet_screen_ex_iv)
    }
}
