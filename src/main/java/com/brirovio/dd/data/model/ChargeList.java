/*
 * Gson holder for a charge page response: an Account, an official charge flag, the Google charge
 * flag, a separate Google Play catalog and a list of other charge methods.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargeList {

    @SerializedName("account")
    private Account mAccount;

    /**
     * Filled from the officialCharge key and read through isOfficialCharge.
     */
    @SerializedName("officialCharge")
    private boolean mOfficialCharge;

    /**
     * google  支付可用标志位
     */
    @SerializedName("googleCharge")
    private boolean mGoogleChargeEntrance;

    /**
     * The Google Play catalog arrives under its own gpCatalog key, not inside catalogLists.
     */
    @SerializedName("gpCatalog")
    private ChargeMethod gpCatalog;

    /**
     * Stays null when the response has no catalogLists key, since no default list is assigned.
     */
    @SerializedName("catalogLists")
    private List<ChargeMethod> chargeMethodList;

    public Account getAccount() {
        return mAccount;
    }

    public List<ChargeMethod> getChargeMethodList() {
        return chargeMethodList;
    }

    public ChargeMethod getGpCatalog() {
        return gpCatalog;
    }

    public boolean isGoogleChargeEntrance() {
        return mGoogleChargeEntrance;
    }

    public boolean isOfficialCharge() {
        return mOfficialCharge;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public void setChargeMethodList(List<ChargeMethod> chargeMethodList) {
        this.chargeMethodList = chargeMethodList;
    }

    public void setGoogleChargeEntrance(boolean googleChargeEntrance) {
        mGoogleChargeEntrance = googleChargeEntrance;
    }

    public void setGpCatalog(ChargeMethod gpCatalog) {
        this.gpCatalog = gpCatalog;
    }

    public void setOfficialCharge(boolean officialCharge) {
        mOfficialCharge = officialCharge;
    }
}
