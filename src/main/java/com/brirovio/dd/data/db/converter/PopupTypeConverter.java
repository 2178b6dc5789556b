package com.brirovio.dd.data.db.converter;

import androidx.room.TypeConverter;

import com.brirovio.dd.data.model.PopupPloy;

/**
 * Stores a PopupPloy.PopupType by its constant name; a null or unknown name reads back as null.
 */
public class PopupTypeConverter {

    @TypeConverter
    public String popupTypeToString(PopupPloy.PopupType type) {
        return type == null ? null : type.name();
    }

    @TypeConverter
    public PopupPloy.PopupType stringToPopupType(String name) {
        if (name == null) {
            return null;
        }
        try {
            return PopupPloy.PopupType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
