/*
 * Holds a parsed response made of two lists: BigWinItem entries from the JSON key "bigWinDetails"
 * and LiveItem entries from "list". Gson fills the annotated fields by key name. The nested static
 * classes give the shape of each list element, and plain getters and setters expose every field.
 * BigWinItem.select and LiveItem.localIcon carry no @SerializedName and are changed in code
 * through their setters. No method checks for null, so a list whose key is missing from the
 * response stays null and callers must handle that.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserLiveItems {

    @SerializedName("bigWinDetails")
    private List<BigWinItem> bigWinDetails;

    /**
     * Read from the JSON key "list", while the Java name is dataList. Renaming the key on the
     * server side means editing this annotation, not the field.
     */
    @SerializedName("list")
    private List<LiveItem> dataList;

    /**
     * One element of bigWinDetails. Its duration, validTime, expireTime, id and count fields are
     * all long, so JSON numbers above the int range parse without overflow.
     */
    public static class BigWinItem {

        @SerializedName("name")
        private String name;
        @SerializedName("duration")
        private long duration;
        @SerializedName("imgUrl")
        private String imgUrl;
        @SerializedName("prophaseUrl")
        private String prophaseUrl;
        @SerializedName("rewardText")
        private String rewardText;
        @SerializedName("id")
        private long id;
        @SerializedName("count")
        private long count;
        @SerializedName("validTime")
        private long validTime;
        @SerializedName("anaphaseUrl")
        private String anaphaseUrl;
        @SerializedName("expireTime")
        private long expireTime;

        private boolean select;

        public String getAnaphaseUrl() {
            return anaphaseUrl;
        }

        public long getCount() {
            return count;
        }

        public long getDuration() {
            return duration;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public long getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public String getProphaseUrl() {
            return prophaseUrl;
        }

        public String getRewardText() {
            return rewardText;
        }

        public long getValidTime() {
            return validTime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setAnaphaseUrl(String anaphaseUrl) {
            this.anaphaseUrl = anaphaseUrl;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProphaseUrl(String prophaseUrl) {
            this.prophaseUrl = prophaseUrl;
        }

        public void setRewardText(String rewardText) {
            this.rewardText = rewardText;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setValidTime(long validTime) {
            this.validTime = validTime;
        }
    }

    /**
     * One element of the "list" array. Its only constructor takes arguments, so code can also
     * build entries locally from a pid, a name and a localIcon value instead of relying on parsed
     * URLs.
     */
    public static class LiveItem {

        @SerializedName("name")
        private String name;
        @SerializedName("iconUrl")
        private String iconUrl;
        @SerializedName("description")
        private String description;
        @SerializedName("pid")
        private LiveItems pid;
        /**
         * The Java names differ from the JSON keys here: labelUrl is read from "tagUrl", and
         * jumpUrl below is read from "effectJumpUrl". Search by key when tracing server data.
         */
        @SerializedName("tagUrl")
        private String labelUrl;
        @SerializedName("effectJumpUrl")
        private String jumpUrl;
        @SerializedName("isLock")
        private boolean isLock;
        /**
         * Declared as int here, while BigWinItem.count is a long.
         */
        @SerializedName("count")
        private int count;
        private int localIcon;

        /**
         * Sets only pid, name and localIcon. Every other field keeps its default (null strings,
         * isLock false, count 0) until the setters below fill it.
         */
        public LiveItem(LiveItems pid, String name, int localIcon) {
            this.pid = pid;
            this.name = name;
            this.localIcon = localIcon;
        }

        public int getCount() {
            return count;
        }

        public String getDescription() {
            return description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getLabelUrl() {
            return labelUrl;
        }

        public int getLocalIcon() {
            return localIcon;
        }

        public String getName() {
            return name;
        }

        public LiveItems getPid() {
            return pid;
        }

        public boolean isLock() {
            return isLock;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setLabelUrl(String labelUrl) {
            this.labelUrl = labelUrl;
        }

        public void setLocalIcon(int localIcon) {
            this.localIcon = localIcon;
        }

        /**
         * The parameter name differs from the field name, so the assignment needs no "this."
         * prefix.
         */
        public void setLock(boolean lock) {
            isLock = lock;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(LiveItems pid) {
            this.pid = pid;
        }
    }

    public List<BigWinItem> getBigWinDetails() {
        return bigWinDetails;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it show up
     * in this object.
     */
    public List<LiveItem> getDataList() {
        return dataList;
    }

    public void setBigWinDetails(List<BigWinItem> bigWinDetails) {
        this.bigWinDetails = bigWinDetails;
    }

    public void setDataList(List<LiveItem> dataList) {
        this.dataList = dataList;
    }
}
