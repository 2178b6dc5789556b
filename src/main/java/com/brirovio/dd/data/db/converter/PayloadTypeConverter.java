package com.brirovio.dd.data.db.converter;

import androidx.room.TypeConverter;

import com.brirovio.dd.data.im.payload.PayloadType;

/**
 * Stores a message's PayloadType by its constant name. A null or unknown name reads back as null,
 * the way Gson reads an unknown payloadType.
 */
public class PayloadTypeConverter {

    @TypeConverter
    public String payloadTypeToString(PayloadType type) {
        return type == null ? null : type.name();
    }

    @TypeConverter
    public PayloadType stringToPayloadType(String name) {
        if (name == null) {
            return null;
        }
        try {
            return PayloadType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
