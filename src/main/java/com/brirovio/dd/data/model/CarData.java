/*
 * Gson holder for a car list response: the cars under list and a UserBase under mine.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarData {
    @SerializedName("list")
    private List<Car> mCars;
    @SerializedName("mine")
    private UserBase mMine;

    public List<Car> getCars() {
        return mCars;
    }

    public UserBase getMine() {
        return mMine;
    }

    public void setCars(List<Car> cars) {
        mCars = cars;
    }

    public void setMine(UserBase mine) {
        mMine = mine;
    }
}
