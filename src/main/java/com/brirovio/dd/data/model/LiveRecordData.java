/*
 * Gson decodes this record: an income total, a time value with its unit string, a nested Data
 * object of detailed amounts and a nested Type object of display strings. All three classes can
 * also travel as Parcelables. The outer writeToParcel writes its own scalars first, then writes
 * each nested object through writeParcelable, which calls that object's writeToParcel. Reading
 * runs the same steps through each class's CREATOR and Parcel constructor, and each class keeps
 * its own fixed read and write order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveRecordData implements Parcelable {

    public static final Parcelable.Creator<LiveRecordData> CREATOR = new Parcelable.Creator<LiveRecordData>() {
        @Override
        public LiveRecordData createFromParcel(Parcel source) {
            return new LiveRecordData(source);
        }

        @Override
        public LiveRecordData[] newArray(int size) {
            return new LiveRecordData[size];
        }
    };
    /**
     * Data and Type are the static nested classes below, which Gson fills from the data and type
     * JSON objects.
     */
    @SerializedName("data")
    private Data mData;
    @SerializedName("type")
    private Type mType;
    @SerializedName("income")
    private long mIncome;
    @SerializedName("time")
    private long mTime;
    @SerializedName("timeUnit")
    private String mTimeUnit;

    /**
     * The only constructor takes a Parcel, so Gson has no no-arg constructor to call. It then
     * allocates instances without running any constructor, which leaves fields missing from the
     * JSON at false, 0 or null.
     */
    protected LiveRecordData(Parcel in) {
        mIncome = in.readLong();
        mTime = in.readLong();
        mTimeUnit = in.readString();
        // Each readParcelable reads a class name and uses the given loader to find that class's
        // CREATOR; an object written as null reads back as null.
        mData = in.readParcelable(Data.class.getClassLoader());
        mType = in.readParcelable(Type.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Data getData() {
        return mData;
    }

    public long getIncome() {
        return mIncome;
    }

    public long getTime() {
        return mTime;
    }

    public String getTimeUnit() {
        return mTimeUnit;
    }

    public Type getType() {
        return mType;
    }

    public void setData(Data data) {
        mData = data;
    }

    public void setIncome(long income) {
        mIncome = income;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setTimeUnit(String timeUnit) {
        mTimeUnit = timeUnit;
    }

    public void setType(Type type) {
        mType = type;
    }

    /**
     * The order is income, time, unit, data, then type, matching the Parcel constructor; both
     * methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mIncome);
        dest.writeLong(mTime);
        dest.writeString(mTimeUnit);
        dest.writeParcelable(mData, flags);
        dest.writeParcelable(mType, flags);
    }

    /**
     * Detailed figures for one record. mDate is a string while mValidDate and the amounts are
     * longs, and this timeUnit is a separate field from the outer class's timeUnit even though
     * both use the same key.
     */
    public static class Data implements Parcelable {

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
        @SerializedName("bonus")
        private long mBonus;
        @SerializedName("callGift")
        private long mCallGift;
        @SerializedName("callTicket")
        private long mCallTicket;
        @SerializedName("chatGift")
        private long mChatGift;
        @SerializedName("date")
        private String mDate;
        @SerializedName("duration")
        private long mDuration;
        @SerializedName("income")
        private long mIncome;
        @SerializedName("me1v1Income")
        private long mMe1v1Income;
        @SerializedName("timeUnit")
        private String mTimeUnit;
        @SerializedName("validDate")
        private long mValidDate;

        /**
         * Reads ten values in the order writeToParcel writes them. That order differs from the
         * field declaration order; only the pairing with writeToParcel matters.
         */
        protected Data(Parcel in) {
            mDate = in.readString();
            mDuration = in.readLong();
            mIncome = in.readLong();
            mValidDate = in.readLong();
            mTimeUnit = in.readString();
            mBonus = in.readLong();
            mChatGift = in.readLong();
            mCallTicket = in.readLong();
            mCallGift = in.readLong();
            mMe1v1Income = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public long getBonus() {
            return mBonus;
        }

        public long getCallGift() {
            return mCallGift;
        }

        public long getCallTicket() {
            return mCallTicket;
        }

        public long getChatGift() {
            return mChatGift;
        }

        public String getDate() {
            return mDate;
        }

        public long getDuration() {
            return mDuration;
        }

        public long getIncome() {
            return mIncome;
        }

        public long getMe1v1Income() {
            return mMe1v1Income;
        }

        public String getTimeUnit() {
            return mTimeUnit;
        }

        public long getValidDate() {
            return mValidDate;
        }

        public void setBonus(long bonus) {
            mBonus = bonus;
        }

        public void setCallGift(long callGift) {
            mCallGift = callGift;
        }

        public void setCallTicket(long callTicket) {
            mCallTicket = callTicket;
        }

        public void setChatGift(long chatGift) {
            mChatGift = chatGift;
        }

        public void setDate(String date) {
            mDate = date;
        }

        public void setDuration(long duration) {
            mDuration = duration;
        }

        public void setIncome(long income) {
            mIncome = income;
        }

        public void setMe1v1Income(long me1v1Income) {
            mMe1v1Income = me1v1Income;
        }

        public void setTimeUnit(String timeUnit) {
            mTimeUnit = timeUnit;
        }

        public void setValidDate(long validDate) {
            mValidDate = validDate;
        }

        /**
         * The order is date, duration, income, validDate, timeUnit, bonus, chatGift, callTicket,
         * callGift, me1v1Income. Because the last five are all longs, a mismatch with the
         * constructor would not throw but would silently move amounts between fields, for example
         * putting the bonus value into chatGift.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mDate);
            dest.writeLong(mDuration);
            dest.writeLong(mIncome);
            dest.writeLong(mValidDate);
            dest.writeString(mTimeUnit);
            dest.writeLong(mBonus);
            dest.writeLong(mChatGift);
            dest.writeLong(mCallTicket);
            dest.writeLong(mCallGift);
            dest.writeLong(mMe1v1Income);
        }
    }

    /**
     * Display strings for a record: icon, text, textIn, title and titleIn, all plain strings from
     * the type JSON object.
     */
    public static class Type implements Parcelable {

        public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {
            @Override
            public Type createFromParcel(Parcel source) {
                return new Type(source);
            }

            @Override
            public Type[] newArray(int size) {
                return new Type[size];
            }
        };
        @SerializedName("icon")
        private String mIcon;
        @SerializedName("text")
        private String mText;
        @SerializedName("textIn")
        private String mTextIn;
        @SerializedName("title")
        private String mTitle;
        @SerializedName("titleIn")
        private String mTitleIn;

        /**
         * Reads text, textIn, title, titleIn and then icon, the order writeToParcel uses. All five
         * are strings, so swapping two lines would still compile and run but would put one string
         * into the other's field.
         */
        protected Type(Parcel in) {
            mText = in.readString();
            mTextIn = in.readString();
            mTitle = in.readString();
            mTitleIn = in.readString();
            mIcon = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIcon() {
            return mIcon;
        }

        public String getText() {
            return mText;
        }

        public String getTextIn() {
            return mTextIn;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getTitleIn() {
            return mTitleIn;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setTextIn(String textIn) {
            mTextIn = textIn;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleIn(String titleIn) {
            mTitleIn = titleIn;
        }

        /**
         * Must stay in step with the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mText);
            dest.writeString(mTextIn);
            dest.writeString(mTitle);
            dest.writeString(mTitleIn);
            dest.writeString(mIcon);
        }
    }
}
