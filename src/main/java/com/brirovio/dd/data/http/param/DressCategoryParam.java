/*
 * Extends the dress list filter with a category id. The constructor first passes limit, offset and
 * the quality and trade unit lists to DressListParam, then sets the category, so the JSON carries
 * all five keys.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DressCategoryParam extends DressListParam {
    @SerializedName(value = "categoryId")
    private int mCategoryId;

    public DressCategoryParam(int limit,
                              int offset,
                              List<String> quality,
                              List<String> tradeUnit,
                              int categoryId) {
        super(limit, offset, quality, tradeUnit);

        mCategoryId = categoryId;
    }
}
