/*
 * Builds the list of beauty filters, and keeps the selected filter and each filter's level in the
 * filter SharedPreferences file. loadAll must run first: it fills mFilters with six entries and
 * marks the saved selection, and getSelectFilter indexes into that list. update stores a level
 * under the filter's name, which is the same key loadAll reads back.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.faceunity.nama.data.BeautyBean;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;

import java.util.ArrayList;
import java.util.List;

public class FilterRepo {
    private static final String FILTER = "filter";
    private static final String SELECT_INDEX = "select_index";
    /**
     * Index used when nothing is saved. Position 2 in the order loadAll builds is the fennen1
     * filter.
     */
    private static final int defaultIndex = 2;

    private List<BeautyBean> mFilters = new ArrayList<>();
    private BeautyBean mSelectFilter;
    private SharedPreferences mPreferences;

    public FilterRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(FILTER, Context.MODE_PRIVATE);
    }

    /**
     * Reads the saved index and looks it up in mFilters. It throws if loadAll has not filled the
     * list, or if the saved index is outside 0 to 5.
     */
    public BeautyBean getSelectFilter() {
        int selectIndex = mPreferences.getInt(SELECT_INDEX, defaultIndex);
        return mFilters.get(selectIndex);
    }

    public int getSelectIndex() {
        return mPreferences.getInt(SELECT_INDEX, defaultIndex);
    }

    public List<BeautyBean> loadAll() {
        // Each level defaults to 0.5 until update stores a value under the same name.
        float bailiang = mPreferences.getFloat("bailiang1", 0.5F);
        float fennen = mPreferences.getFloat("fennen1", 0.5F);
        float xiaoqingxin = mPreferences.getFloat("xiaoqingxin6", 0.5F);
        float lengsediao = mPreferences.getFloat("lengsediao1", 0.5F);
        float nuansediao = mPreferences.getFloat("nuansediao1", 0.5F);

        // The origin entry gets level 0 directly and is not read from preferences.
        mFilters.add(new BeautyBean("origin", R.string.natural, R.drawable.ic_filter_natural, 0F));
        mFilters.add(new BeautyBean("bailiang1", R.string.bailiang, R.drawable.ic_filter_bailiang, bailiang));
        mFilters.add(new BeautyBean("fennen1", R.string.fennen, R.drawable.ic_filter_fennen, fennen));
        mFilters.add(new BeautyBean("xiaoqingxin6", R.string.xiaoqingxin, R.drawable.ic_filter_xiaoqingxin, xiaoqingxin));
        mFilters.add(new BeautyBean("lengsediao1", R.string.lengsediao, R.drawable.ic_filter_lengsediao, lengsediao));
        mFilters.add(new BeautyBean("nuansediao1", R.string.nuansediao, R.drawable.ic_filter_nuansediao, nuansediao));

        int selectIndex = mPreferences.getInt(SELECT_INDEX, defaultIndex);
        mFilters.get(selectIndex).setSelected(true);

        return mFilters;
    }

    /**
     * Only stores the index. It does not change the selected state of beans that are already
     * loaded.
     */
    public void setSelectIndex(int index) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(SELECT_INDEX, index);
        editor.apply();
    }

    public void update(BeautyBean beauty) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat(beauty.getName(), beauty.getLevel());
        editor.apply();
    }
}
