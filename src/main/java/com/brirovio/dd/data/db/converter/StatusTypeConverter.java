package com.brirovio.dd.data.db.converter;

import androidx.room.TypeConverter;

import com.brirovio.dd.data.model.BillingPurchase;

/**
 * Stores a BillingPurchase.Status by its constant name; a null or unknown name reads back as null.
 */
public class StatusTypeConverter {

    @TypeConverter
    public String statusToString(BillingPurchase.Status status) {
        return status == null ? null : status.name();
    }

    @TypeConverter
    public BillingPurchase.Status stringToStatus(String name) {
        if (name == null) {
            return null;
        }
        try {
            return BillingPurchase.Status.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
