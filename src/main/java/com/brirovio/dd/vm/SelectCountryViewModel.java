/*
 * Supplies a country picker with the country list, a map of section positions and the selected
 * country, each held in its own MutableLiveData. The async methods run repo work through
 * ThreadHelper and publish with postValue, so observers receive the results on the main thread
 * after the call has returned. The list and its section map come from the same read, with one
 * posted right after the other.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.GetServiceFactory;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.MiscService;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.repository.CountryRepo;
import com.brirovio.dd.util.ThreadHelper;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SelectCountryViewModel extends ViewModel {
    private CountryRepo countryRepo = new CountryRepo();
    private MutableLiveData<Country> selectedCountry = new MutableLiveData<>();
    private MutableLiveData<List<Country>> countryList = new MutableLiveData<>();
    private MutableLiveData<Map<String, Integer>> sectionIndexes = new MutableLiveData<>();


    public void loadCountriesAsync() {
        ThreadHelper.getInstance().execute(() -> loadCountries());
    }

    /**
     * The section map is computed from the list that was just posted, so both describe the same
     * countries; loadLoginCountries does the same with the login country set.
     */
    private void loadCountries() {
        List<Country> countries = countryRepo.getCountries();
        countryList.postValue(countries);
        Map<String, Integer> indexer = countryRepo.getSectionIndexs(countries);
        sectionIndexes.postValue(indexer);
    }

    public void loadLoginCountriesAsync() {
        ThreadHelper.getInstance().execute(() -> loadLoginCountries());
    }

    private void loadLoginCountries() {
        List<Country> countries = countryRepo.getLoginCountry();

        countryList.postValue(countries);
        Map<String, Integer> indexer = countryRepo.getSectionIndexs(countries);
        sectionIndexes.postValue(indexer);
    }

    public Country getDefaultCountry() {
        return countryRepo.getDefaultCountry();
    }

    public void findCountryAsync(String name) {
        ThreadHelper.getInstance().execute(() -> findCountry(name));
    }

    /**
     * An unknown name falls back to the default country, so a failed lookup still posts the
     * default rather than nothing.
     */
    private void findCountry(String name) {
        Country country = countryRepo.getCountry(name);
        if (country == null) {
            country = countryRepo.getDefaultCountry();
        }
        selectedCountry.postValue(country);
    }

    public MutableLiveData<Country> getSelectedCountry() {
        return this.selectedCountry;
    }

    /**
     * Because this uses postValue, getValue called right after it can still return the previous
     * country until the main thread applies the update.
     */
    public void setSelectedCountry(Country country) {
        this.selectedCountry.postValue(country);
    }

    public MutableLiveData<List<Country>> getCountryList() {
        return this.countryList;
    }



    public MutableLiveData<Map<String, Integer>> getSectionIndexes() {
        return this.sectionIndexes;
    }


    /**
     * Returns an unsent Call from GetServiceFactory; it does not change countryList.
     */
    public Call<BaseResponse<List<Country>>> fetchCountry() {
        return GetServiceFactory.getService(MiscService.class).fetchCountry();
    }
}
