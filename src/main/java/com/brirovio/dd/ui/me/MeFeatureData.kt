package com.brirovio.dd.ui.me

/**
 * 我的功能项数据
 */
class MeFeatureData(
    val id: Int,
    val iconResId: Int,
    val titleResId: Int,
    unread: Boolean,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeFeatureData) return false

        if (id != other.id) return false
        if (iconResId != other.iconResId) return false
        if (titleResId != other.titleResId) return false
        return isUnread == other.isUnread
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + iconResId
        result = 31 * result + titleResId
        result = 31 * result + isUnread.hashCode()
        return result
    }

    override fun toString(): String {
        return "MeFeatureData(ID=$id, iconResId=$iconResId, titleResId=$titleResId, unread=$isUnread)"
    }


    var isUnread: Boolean = unread
        set(value) {
            field = value
        }

    companion object
}
