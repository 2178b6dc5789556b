/*
 * Gson deserializer for BaseItemsExtraInfo that picks the concrete class from the JSON "type"
 * field. TRUMP maps to TrumpExtraInfo and RED_PACKET to HappyTimeExtraInfo; every other value
 * yields an empty base object.
 */
package com.brirovio.dd.util;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.HappyTimeExtraInfo;
import com.brirovio.dd.data.model.LiveItems;
import com.brirovio.dd.data.model.TrumpExtraInfo;

import java.lang.reflect.Type;

public class ItemsExtraInfoDeserializer implements JsonDeserializer<BaseItemsExtraInfo> {

    @Override
    public BaseItemsExtraInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException if the element is not a JSON object, because this call sits
        // outside the try.
        JsonObject infoJson = json.getAsJsonObject();
        // A missing "type" field or a name unknown to LiveItems gets an empty base object, as the
        // default branch does.
        LiveItems type;
        try {
            // valueOf needs an exact, case-sensitive enum name; a JSON null or a non-primitive
            // "type" also throws here and ends in the same fallback.
            type = LiveItems.valueOf(infoJson.get("type").getAsString());
        } catch (RuntimeException e) {
            return new BaseItemsExtraInfo();
        }

        BaseItemsExtraInfo extraInfo;

        switch (type) {
            case TRUMP:
                // A plain Gson with no adapters registered fills the subclass field by field, so
                // the parse cannot come back into this deserializer.
                extraInfo = new Gson().fromJson(json, TrumpExtraInfo.class);
                break;
            case RED_PACKET:
                extraInfo = new Gson().fromJson(json, HappyTimeExtraInfo.class);
                break;
            default:
                extraInfo = new BaseItemsExtraInfo();
                break;
        }

        return extraInfo;
    }
}
