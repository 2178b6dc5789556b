/*
 * Carries a live room's id, a secret flag and three ticket settings (passphrase, price, per-period
 * price) as public fields. Gson writes them under livingId, secret and the ticket-prefixed keys.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class ChangeRoomTypeParam {

    @SerializedName(value = "livingId")
    public long livingId;

    @SerializedName(value = "secret")
    public boolean secret;

    @SerializedName(value = "ticketPassphrase")
    public String pwd;

    @SerializedName(value = "ticketPrice")
    public int price;

    @SerializedName(value = "ticketPriceInPeriod")
    public int timePrice;

    /**
     * The id argument fills livingId and pwd fills ticketPassphrase. All values are stored
     * unchecked.
     */
    public ChangeRoomTypeParam(long id, boolean secret, String pwd, int price, int timePrice) {
        this.livingId = id;
        this.secret = secret;
        this.pwd = pwd;
        this.price = price;
        this.timePrice = timePrice;
    }
}
