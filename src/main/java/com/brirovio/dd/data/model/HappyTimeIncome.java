/*
 * Gson model of income figures: three ints and a flag, each read by its JSON key and defaulting to
 * 0 or false when absent.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class HappyTimeIncome {
    @SerializedName("extraIncome")
    private int extraIncome;

    @SerializedName("income")
    private int income;

    @SerializedName("reward")
    private int reward;

    /**
     * Stored apart from extraIncome; nothing here hides or zeroes the amount when the flag is
     * false.
     */
    @SerializedName("showExtraIncome")
    private boolean showExtraIncome;

    public int getExtraIncome() {
        return extraIncome;
    }

    public int getIncome() {
        return income;
    }

    public int getReward() {
        return reward;
    }

    public boolean isShowExtraIncome() {
        return showExtraIncome;
    }

    public void setExtraIncome(int extraIncome) {
        this.extraIncome = extraIncome;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setShowExtraIncome(boolean showExtraIncome) {
        this.showExtraIncome = showExtraIncome;
    }
}
