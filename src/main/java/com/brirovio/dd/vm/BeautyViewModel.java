/*
 * Holds the state of a beauty-filter screen: a list of Beauty settings loaded once from BeautyRepo
 * and cached, plus LiveData for the full list, its first four entries, the selected item, a saved
 * flag and a preview-original flag. loadBeauties must run first, because the other list methods
 * read the cached field without a null check. Changes are written back through BeautyRepo and
 * published with postValue, so they may be made from any thread and observers receive them later
 * on the main thread.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.repository.BeautyRepo;
import com.brirovio.dd.filter.Beauty;

import java.util.List;

public class BeautyViewModel extends ViewModel {
    private MutableLiveData<Boolean> savedLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> previewingOriginalLiveData = new MutableLiveData<>();
    private MutableLiveData<List<Beauty>> beautiesLiveData = new MutableLiveData<>();
    private MutableLiveData<List<Beauty>> topBeautiesLiveData = new MutableLiveData<>();
    private MutableLiveData<Beauty> selectedBeautyLiveData = new MutableLiveData<>();
    private BeautyRepo beautyRepo = new BeautyRepo();
    /**
     * Null until loadBeauties runs; the posted lists and the top-four sublist all refer to this
     * same object, so level changes made on it show through each of them.
     */
    private List<Beauty> beauties;


    public MutableLiveData<List<Beauty>> getTopBeauties() {
        return topBeautiesLiveData;
    }
    /**
     * Sets levels by type name: "chin" goes to 0.0 and "color" to 0.75, while a type not in the
     * chain keeps its current level. Throws NullPointerException if loadBeauties has not run.
     */
    public void applyDefaultBeautyLevels() {
        for (Beauty beauty : beauties) {
            String type = beauty.getType();
            if ("beauty_teeth".equals(type)) {
                beauty.setLevel(0.3f);
            } else if ("bright_eyes".equals(type)) {
                beauty.setLevel(0.3f);
            } else if ("enlarge_eyes".equals(type)) {
                beauty.setLevel(0.3f);
            } else if ("red".equals(type)) {
                beauty.setLevel(0.5f);
            } else if ("color".equals(type)) {
                beauty.setLevel(0.75f);
            } else if ("blur".equals(type)) {
                beauty.setLevel(0.75f);
            } else if ("mouth_shape".equals(type)) {
                beauty.setLevel(0.3f);
            } else if ("thin_nose".equals(type)) {
                beauty.setLevel(0.1f);
            } else if ("forehead".equals(type)) {
                beauty.setLevel(0.3f);
            } else if ("chin".equals(type)) {
                beauty.setLevel(0.0f);
            } else if ("cheek_thin".equals(type)) {
                beauty.setLevel(0.3f);
            } else if ("cheek_narrow".equals(type)) {
                beauty.setLevel(0.0f);
            } else if ("cheek_small".equals(type)) {
                beauty.setLevel(0.0f);
            } else if ("cheek_v".equals(type)) {
                beauty.setLevel(0.0f);
            }
        }

        // The whole list is persisted before any observer is told, so savedLiveData is posted only
        // after the repository update returns.
        beautyRepo.update(beauties);

        savedLiveData.postValue(true);
        beautiesLiveData.postValue(beauties);
        // subList(0, 4) is a view of the first four items and throws IndexOutOfBoundsException
        // when the list holds fewer than four.
        topBeautiesLiveData.postValue(beauties.subList(0, 4));
    }

    public MutableLiveData<Boolean> getPreviewingOriginalLiveData() {
        return previewingOriginalLiveData;
    }

    /**
     * The selection is posted first and then that one item is saved through the single-item
     * overload of update.
     */
    public void selectBeauty(Beauty beauty) {
        selectedBeautyLiveData.postValue(beauty);
        beautyRepo.update(beauty);
    }

    public void refreshBeauties() {
        beautiesLiveData.postValue(beauties);
    }

    /**
     * Only the first call reads from the repository; later calls reuse the cache and only repost
     * the top four, leaving beautiesLiveData to refreshBeauties.
     */
    public void loadBeauties() {
        if (beauties == null) {
            beauties = beautyRepo.loadAll();
        }
        topBeautiesLiveData.postValue(beauties.subList(0, 4));
    }

    public MutableLiveData<Boolean> getSavedLiveData() {
        return savedLiveData;
    }

    public MutableLiveData<List<Beauty>> getBeautiesLiveData() {
        return beautiesLiveData;
    }

    public MutableLiveData<Beauty> getSelectedBeautyLiveData() {
        return selectedBeautyLiveData;
    }

    public void startPreviewingOriginal() {
        previewingOriginalLiveData.postValue(true);
    }

    public void stopPreviewingOriginal() {
        previewingOriginalLiveData.postValue(false);
    }
}
