/*
 * Gson-mapped fan group task: id, type, current and maximum progress, trigger value and experience
 * reward, plus three type constants.
 */
package com.brirovio.dd.data.model.fansgroup;

import com.google.gson.annotations.SerializedName;

/**
 * 告诉前端的任务
 */
public class FansGroupTask {

    /**
     * taskType is a String built by Gson, so compare it with these constants using equals, not ==.
     */
    public static final String GIFT = "GIFT";
    public static final String SWEET_GIFT = "SWEET_GIFT";
    public static final String WATCH = "WATCH";
    /**
     * 任务id
     */
    @SerializedName("taskId")
    public int taskId;

    /**
     * 任务类型
     */
    @SerializedName("taskType")
    public String taskType;

    /**
     * 当前进度
     */
    @SerializedName("currentValue")
    public int currentValue;

    /**
     * 最大进度
     */
    @SerializedName("maxValue")
    public int maxValue;

    /**
     * 触发值
     */
    @SerializedName("triggerValue")
    public int triggerValue;

    /**
     * 奖励经验
     */
    @SerializedName("exp")
    public int exp;
}
