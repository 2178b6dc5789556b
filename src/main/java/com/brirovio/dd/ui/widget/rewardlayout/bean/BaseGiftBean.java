package com.brirovio.dd.ui.widget.rewardlayout.bean;

/**
 * A gift shown in a RewardLayout channel: who sent which gift to which anchor, and how long its
 * banner stays (ms). Two beans that are equal belong in the same channel (a combo).
 */
public abstract class BaseGiftBean {

    public abstract long getTheGiftId();

    public abstract long getTheUserId();

    public abstract long getTheGiftStay();

    public abstract long getAnchorUid();
}
