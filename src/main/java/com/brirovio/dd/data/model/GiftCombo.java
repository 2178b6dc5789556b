/*
 * Turns a LiveGift IM message plus the anchor's uid into a BaseGiftBean for the reward layout. The
 * constructor copies the sender's uid, name, avatar, headwear and mystery flag. It also copies the
 * gift's id, icon, loop count, times, style, and its animation and prize fields. giftName and
 * lastComboUrl stay null until their setters run. The overridden getters give BaseGiftBean the
 * anchor id, gift id, user id and stay time. equals and hashCode use only userId and giftId, so
 * two combos for the same sender and gift compare equal whatever their counts.
 */
package com.brirovio.dd.data.model;

import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.widget.rewardlayout.bean.BaseGiftBean;

import java.util.Objects;

public class GiftCombo extends BaseGiftBean {
    private long anchorUid;
    private String avatar;
    private long giftId;
    /**
     * Starts at 1, but the constructor always replaces it with the message's loop count.
     */
    private long giftSendSize = 1;
    /**
     * Defaults to Gift.COMBO_TIME, which is 3000 ms. The constructor leaves it alone, so only
     * setTheGiftStay changes it.
     */
    private long giftStayTime = Gift.COMBO_TIME;
    private String giftImg;
    private String giftName;
    private long userId;
    private String userName;
    private int times;
    private int style;
    private String headwear;
    private long slTotalReward;
    private boolean superLuck;
    private boolean isMystery;
    private int slAnim;
    private String slAnimUrl;
    private String preAnimUrl;
    private int prizeId;
    private String rboxTagUrl;
    private String namedImg;
    private String comboUrl;
    private String lastComboUrl;

    /**
     * Every field comes from the message except anchorUid, which the caller passes in. The
     * message's user must not be null, since the result of getUser() is dereferenced at once.
     */
    public GiftCombo(LiveGift messageEntity, long anchorUid) {
        LiveUser userMessage = messageEntity.getUser();
        this.userId = userMessage.getUid();
        this.userName = userMessage.getName();
        this.avatar = userMessage.getAvatar();
        this.giftId = messageEntity.getGid();
        this.giftImg = messageEntity.getIconUrl();
        this.giftSendSize = messageEntity.getLoopCount();
        this.times = messageEntity.getTimes();
        this.style = messageEntity.getStyle();
        headwear = messageEntity.getUser().getHeadwear();
        slTotalReward = messageEntity.getSLTotalReward();
        superLuck = messageEntity.isSuperLuck();
        isMystery = userMessage.isMystery();
        slAnim = messageEntity.getSLAnim();
        slAnimUrl = messageEntity.getSlAnimUrl();
        preAnimUrl = messageEntity.getPreAnimUrl();
        this.anchorUid = anchorUid;
        prizeId = messageEntity.getPrizeId();
        rboxTagUrl = messageEntity.getRboxTagUrl();
        namedImg = messageEntity.getNamedImg();
        comboUrl = messageEntity.getComboUrl();
    }

    @Override
    public long getAnchorUid() {
        return anchorUid;
    }

    /**
     * Delegates to LiveHelper.maskName with the sender's name and uid, so the masked text depends
     * on both values.
     */
    public String getAnonymousName() {
        return LiveHelper.INSTANCE.maskName(getUserName(), getTheUserId());
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComboUrl() {
        return comboUrl;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getHeadwear() {
        return headwear;
    }

    public String getLastComboUrl() {
        return lastComboUrl;
    }

    public String getNamedImg() {
        return namedImg;
    }

    public String getPreAnimUrl() {
        return preAnimUrl;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public String getRboxTagUrl() {
        return rboxTagUrl;
    }

    public int getSlAnim() {
        return slAnim;
    }

    public String getSlAnimUrl() {
        return slAnimUrl;
    }

    public long getSlTotalReward() {
        return slTotalReward;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public long getTheGiftId() {
        return giftId;
    }

    /**
     * BaseGiftBean reads the stay length here; without a setter call it is 3000.
     */
    @Override
    public long getTheGiftStay() {
        return giftStayTime;
    }

    /**
     * Returns the loop count copied from the message, or whatever setTheSendGiftSize set later.
     */
    public long getTheSendGiftSize() {
        return giftSendSize;
    }

    @Override
    public long getTheUserId() {
        return userId;
    }

    public int getTimes() {
        return times;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isMystery() {
        return isMystery;
    }

    public boolean isSuperLuck() {
        return superLuck;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComboUrl(String comboUrl) {
        this.comboUrl = comboUrl;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setHeadwear(String headwear) {
        this.headwear = headwear;
    }

    public void setLastComboUrl(String lastComboUrl) {
        this.lastComboUrl = lastComboUrl;
    }

    public void setMystery(boolean mystery) {
        isMystery = mystery;
    }

    public void setNamedImg(String namedImg) {
        this.namedImg = namedImg;
    }

    public void setPreAnimUrl(String preAnimUrl) {
        this.preAnimUrl = preAnimUrl;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public void setRboxTagUrl(String rboxTagUrl) {
        this.rboxTagUrl = rboxTagUrl;
    }

    public void setSlAnim(int slAnim) {
        this.slAnim = slAnim;
    }

    public void setSlAnimUrl(String slAnimUrl) {
        this.slAnimUrl = slAnimUrl;
    }

    public void setSlTotalReward(long slTotalReward) {
        this.slTotalReward = slTotalReward;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSuperLuck(boolean superLuck) {
        this.superLuck = superLuck;
    }

    /**
     * setTheGiftId and setTheUserId change the fields that equals and hashCode use. Changing them
     * while the combo sits in a hash-based collection leaves it under its old hash.
     */
    public void setTheGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setTheGiftStay(long giftStayTime) {
        this.giftStayTime = giftStayTime;
    }

    public void setTheSendGiftSize(long giftSendSize) {
        this.giftSendSize = giftSendSize;
    }

    public void setTheUserId(long userId) {
        this.userId = userId;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Compares only userId and giftId. A combo where user 7 sends gift 3 with times 5 equals one
     * with times 9. The classes must match exactly, so a subclass instance never equals a
     * GiftCombo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GiftCombo giftCombo = (GiftCombo) o;
        return userId == giftCombo.userId &&
                giftId == giftCombo.giftId;
    }

    /**
     * Hashes the same two fields that equals compares, so equal combos always get the same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userId, giftId);
    }
}
