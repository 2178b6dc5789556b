package com.brirovio.im.recruiter.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One text fetched from the server for a language and region, keyed by its resource id. Fetching
 * the same key again replaces the stored text.
 */
@Entity(tableName = "literal_resource", primaryKeys = {"language", "region", "res_id"})
public class LiteralResource {

    @NonNull
    @ColumnInfo(name = "language")
    private String language;

    @NonNull
    @ColumnInfo(name = "region")
    private String region;

    @NonNull
    @ColumnInfo(name = "res_id")
    private String resId;

    @ColumnInfo(name = "content")
    private String content;

    public LiteralResource(@NonNull String language, @NonNull String region, @NonNull String resId,
                           String content) {
        this.language = language;
        this.region = region;
        this.resId = resId;
        this.content = content;
    }

    @NonNull
    public String getLanguage() {
        return language;
    }

    @NonNull
    public String getRegion() {
        return region;
    }

    @NonNull
    public String getResId() {
        return resId;
    }

    public String getContent() {
        return content;
    }
}
