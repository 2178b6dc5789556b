package com.brirovio.dd.data.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores a list of ids in one TEXT column as a JSON array; null stays null both ways.
 */
public class ListLongConverter {
    private static final Gson GSON = new Gson();
    private static final Type TYPE = new TypeToken<List<Long>>() {
    }.getType();

    @TypeConverter
    public String toJson(List<Long> list) {
        return list == null ? null : GSON.toJson(list, TYPE);
    }

    @TypeConverter
    public List<Long> fromJson(String json) {
        return json == null ? null : GSON.fromJson(json, TYPE);
    }
}
