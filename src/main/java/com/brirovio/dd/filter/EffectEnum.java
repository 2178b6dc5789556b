package com.brirovio.dd.filter;

import com.brirovio.dd.R;
import com.faceunity.nama.data.Effect;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in face effects, listed before the downloaded ones.
 */
public enum EffectEnum {
    /**
     * No effect: its empty bundle path removes any prop.
     */
    EffectNone("none", R.drawable.ic_effect_none, "", 4, 0, 0);

    private final String name;
    private final int iconRes;
    private final String path;
    private final int maxFace;
    private final int type;
    private final int descRes;
    private final Effect effect;

    EffectEnum(String name, int iconRes, String path, int maxFace, int type, int descRes) {
        this.name = name;
        this.iconRes = iconRes;
        this.path = path;
        this.maxFace = maxFace;
        this.type = type;
        this.descRes = descRes;
        this.effect = createEffect();
    }

    /**
     * The shared instance of this effect.
     */
    public Effect getEffect() {
        return effect;
    }

    /**
     * A new instance, for a caller that changes it.
     */
    public Effect createEffect() {
        return new Effect(name, iconRes, path, maxFace, type, descRes);
    }

    public static List<Effect> getEffects() {
        List<Effect> effects = new ArrayList<>();
        for (EffectEnum e : values()) {
            effects.add(e.createEffect());
        }
        return effects;
    }
}
