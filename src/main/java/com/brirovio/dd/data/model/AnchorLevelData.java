/*
 * Carries an anchor's level state from a Gson-mapped response: experience figures, the current and
 * next level, an icon, and two nested lists, one of rights and one of tasks. Each of the three
 * classes is a Parcelable whose parcel constructor reads fields in the exact order its
 * writeToParcel writes them, because a Parcel stores no field names. Adding or moving a field
 * therefore means changing both methods together. The outer object parcels its lists with
 * writeTypedList, which runs each element's own writeToParcel, and rebuilds them through the
 * element classes' CREATORs.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnchorLevelData implements Parcelable {

    public static final Creator<AnchorLevelData> CREATOR = new Creator<AnchorLevelData>() {
        @Override
        public AnchorLevelData createFromParcel(Parcel source) {
            return new AnchorLevelData(source);
        }

        @Override
        public AnchorLevelData[] newArray(int size) {
            return new AnchorLevelData[size];
        }
    };
    @SerializedName("currentExp")
    public long currentExp;
    @SerializedName("currentLevel")
    public long currentLevel;
    @SerializedName("expToday")
    public long expToday;
    @SerializedName("nextLevel")
    public long nextLevel;
    @SerializedName("nextLevelExp")
    public long nextLevelExp;
    @SerializedName("rightCount")
    public long rightCount;
    @SerializedName("icon")
    public String icon;
    @SerializedName("rightList")
    public List<RightData> rightList;
    @SerializedName("taskList")
    public List<TaskData> taskList;
    @SerializedName("currentLevelExp")
    public long currentLevelExp;

    /**
     * Reads six longs, then icon, the rights list, the tasks list, and currentLevelExp last, even
     * though currentLevelExp is declared after the lists.
     */
    protected AnchorLevelData(Parcel in) {
        this.currentExp = in.readLong();
        this.currentLevel = in.readLong();
        this.expToday = in.readLong();
        this.nextLevel = in.readLong();
        this.nextLevelExp = in.readLong();
        this.rightCount = in.readLong();
        this.icon = in.readString();
        // createTypedArrayList builds each element through RightData.CREATOR. A list that was null
        // when written by writeTypedList comes back as null, not as an empty list.
        this.rightList = in.createTypedArrayList(RightData.CREATOR);
        this.taskList = in.createTypedArrayList(TaskData.CREATOR);
        this.currentLevelExp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.currentExp);
        dest.writeLong(this.currentLevel);
        dest.writeLong(this.expToday);
        dest.writeLong(this.nextLevel);
        dest.writeLong(this.nextLevelExp);
        dest.writeLong(this.rightCount);
        dest.writeString(this.icon);
        dest.writeTypedList(this.rightList);
        dest.writeTypedList(this.taskList);
        // currentLevelExp is written last to match the read side; moving it up on one side only
        // would misalign every read after it.
        dest.writeLong(this.currentLevelExp);
    }

    /**
     * Describes one level right; active and needLevel are stored exactly as the response gives
     * them, and active is not computed from needLevel here.
     */
    public static class RightData implements Parcelable {
        public static final Creator<RightData> CREATOR = new Creator<RightData>() {
            @Override
            public RightData createFromParcel(Parcel source) {
                return new RightData(source);
            }

            @Override
            public RightData[] newArray(int size) {
                return new RightData[size];
            }
        };
        @SerializedName("active")
        public boolean active;
        @SerializedName("describe")
        public String describe;
        @SerializedName("describeI18n")
        public String describeI18n;
        @SerializedName("icon")
        public String icon;
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("nameI18n")
        public String nameI18n;
        @SerializedName("needLevel")
        public long needLevel;

        protected RightData(Parcel in) {
            // The boolean travels as a byte: 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            this.active = in.readByte() != 0;
            this.describe = in.readString();
            this.describeI18n = in.readString();
            this.icon = in.readString();
            this.id = in.readLong();
            this.name = in.readString();
            this.nameI18n = in.readString();
            this.needLevel = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.active ? (byte) 1 : (byte) 0);
            dest.writeString(this.describe);
            dest.writeString(this.describeI18n);
            dest.writeString(this.icon);
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.nameI18n);
            dest.writeLong(this.needLevel);
        }
    }

    /**
     * Describes one task; exp is a float, unlike the long counters around it, so it is parceled
     * with writeFloat and readFloat.
     */
    public static class TaskData implements Parcelable {
        public int localTask;

        /**
         * Sets only localTask and leaves every response field at its default of zero or null.
         */
        public TaskData(int localTask) {
            this.localTask = localTask;
        }

        public static final Creator<TaskData> CREATOR = new Creator<TaskData>() {
            @Override
            public TaskData createFromParcel(Parcel source) {
                return new TaskData(source);
            }

            @Override
            public TaskData[] newArray(int size) {
                return new TaskData[size];
            }
        };
        @SerializedName("complete")
        public long complete;
        @SerializedName("describe")
        public String describe;
        @SerializedName("describeI18n")
        public String describeI18n;
        @SerializedName("exp")
        public float exp;
        @SerializedName("icon")
        public String icon;
        @SerializedName("id")
        public long id;
        @SerializedName("max")
        public long max;
        @SerializedName("name")
        public String name;
        @SerializedName("nameI18n")
        public String nameI18n;
        @SerializedName("bean")
        public long bean;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.complete);
            dest.writeString(this.describe);
            dest.writeString(this.describeI18n);
            dest.writeFloat(this.exp);
            dest.writeString(this.icon);
            dest.writeLong(this.id);
            dest.writeLong(this.max);
            dest.writeString(this.name);
            dest.writeString(this.nameI18n);
            dest.writeLong(this.bean);
        }

        /**
         * Reads complete, the two description strings, exp, icon, id, max, the two names and bean,
         * matching writeToParcel position for position.
         */
        protected TaskData(Parcel in) {
            this.complete = in.readLong();
            this.describe = in.readString();
            this.describeI18n = in.readString();
            this.exp = in.readFloat();
            this.icon = in.readString();
            this.id = in.readLong();
            this.max = in.readLong();
            this.name = in.readString();
            this.nameI18n = in.readString();
            this.bean = in.readLong();
        }
    }
}
