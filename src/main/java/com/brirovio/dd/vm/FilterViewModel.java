/*
 * Holds the beauty filter list and the current selection for the UI. loadFilters fetches the list
 * from FilterRepo once and caches it, so later calls repost the same objects. selectDefaultFilter
 * and updateFilter change those objects and push them both to FilterRepo and to the two LiveData
 * fields, while the selected index itself is kept only in FilterRepo.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.faceunity.nama.data.BeautyBean;
import com.brirovio.dd.data.repository.FilterRepo;

import java.util.List;

public class FilterViewModel extends ViewModel {

    private MutableLiveData<List<BeautyBean>> filtersLiveData = new MutableLiveData<>();
    private MutableLiveData<BeautyBean> selectedFilterLiveData = new MutableLiveData<>();
    private FilterRepo filterRepo = new FilterRepo();
    /**
     * Null until loadFilters first runs, then the cached list that selectDefaultFilter edits in
     * place.
     */
    private List<BeautyBean> filterList;

    public int getSelectIndex() {
        return filterRepo.getSelectIndex();
    }

    public void setSelectIndex(int selectIndex) {
        filterRepo.setSelectIndex(selectIndex);
    }

    public MutableLiveData<BeautyBean> getSelectedFilterLiveData() {
        return selectedFilterLiveData;
    }

    /**
     * The repo is read only on the first call. postValue is used, so this can run off the main
     * thread and observers get the list later.
     */
    public void loadFilters() {
        if (filterList == null) {
            filterList = filterRepo.loadAll();
        }
        filtersLiveData.postValue(filterList);
    }

    public MutableLiveData<List<BeautyBean>> getFiltersLiveData() {
        return filtersLiveData;
    }

    public void postSelectedFilter(BeautyBean beauty) {
        selectedFilterLiveData.postValue(beauty);
    }

    public BeautyBean getSelectedFilter() {
        return filterRepo.getSelectFilter();
    }

    // Resets every filter, then selects the one at index 2 as the default
    public void selectDefaultFilter() {
        // filterList must already be loaded by loadFilters and hold at least three entries, or
        // this throws. Each filter's level is also reset to 0.5.
        for (int i = 0; i < filterList.size(); i++) {
            BeautyBean beauty = filterList.get(i);
            beauty.setSelected(false);
            beauty.setLevel(0.5f);
        }
        BeautyBean beautyBean = filterList.get(2);
        beautyBean.setSelected(true);
        filterRepo.setSelectIndex(2);
        updateFilter(beautyBean);
        filtersLiveData.postValue(filterList);
    }

    /**
     * Observers are notified before FilterRepo stores the change.
     */
    public void updateFilter(BeautyBean beauty) {
        selectedFilterLiveData.postValue(beauty);
        filterRepo.update(beauty);
    }
}
