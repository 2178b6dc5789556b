/*
 * Carries an award's amount, i18n text, icon and name, and can be passed through an Android
 * Parcel.
 */
package com.brirovio.dd.data.model

import android.os.Parcel
import android.os.Parcelable

data class LevelAward(
    val amount: Long,
    val i18n: String?,
    val icon: String,
    var name: String
):Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null i18n comes back as an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(amount)
        parcel.writeString(i18n)
        parcel.writeString(icon)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this creator to rebuild awards, and arrays of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LevelAward> {
        override fun createFromParcel(parcel: Parcel): LevelAward {
            return LevelAward(parcel)
        }

        override fun newArray(size: Int): Array<LevelAward?> {
            return arrayOfNulls(size)
        }
    }

}
