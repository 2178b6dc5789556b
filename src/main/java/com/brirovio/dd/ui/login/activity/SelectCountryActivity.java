/*
 * Lets the user pick a country from a searchable list and hands it back to the caller as the
 * "country" extra with RESULT_OK. updateCountries fills the master list countries, either from the
 * view model's LiveData or from the server response in loadData. The search box shows either that
 * list or a filtered copy of it. With is_login set, loadData asks the server first, normalizes
 * codes and fills flags from local data, and falls back to the view model's login list on any
 * failure; otherwise the view model loads the general list. Side-bar letters scroll to positions
 * kept by the view model.
 */
package com.brirovio.dd.ui.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.repository.CountryRepo;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.adapter.SelectCountryAdapter;
import com.brirovio.dd.ui.widget.SideBar;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.SelectCountryViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择国家
 */
public class SelectCountryActivity extends BaseActivity {

    @BindView(R.id.select_country_appbar)
    AppBarLayout appBar;
    @BindView(R.id.select_country_edt_word)
    AppCompatEditText mWordEdt;
    @BindView(R.id.select_country_iv_clear)
    AppCompatImageView mClearIv;
    @BindView(R.id.select_country_rv_country)
    RecyclerView mCountryRv;
    @BindView(R.id.select_country_sb_index)
    SideBar mIndexSb;
    @BindView(R.id.view_state_bar)
    View viewStateBar;
    private Unbinder unbinder;

    /**
     * Master list; the same instance is cleared and refilled, never replaced, so an adapter
     * holding it sees the new contents.
     */
    private List<Country> countries;
    private SelectCountryAdapter adapter;

    private boolean isLogin;

    private SelectCountryViewModel viewModel;

    /**
     * The result comes back in the caller's onActivityResult under requestCode; isLogin decides
     * which data source loadData uses.
     */
    public static void launch(Activity activity, boolean isLogin, int requestCode) {
        Intent launcher = new Intent(activity, SelectCountryActivity.class);
        launcher.putExtra("is_login", isLogin);
        activity.startActivityForResult(launcher, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_country;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        isLogin = getIntent().getBooleanExtra("is_login", false);
        countries = new ArrayList<>();
        // The adapter starts out holding that same list instance, which is still empty here.
        adapter = new SelectCountryAdapter(countries);
        adapter.setOnItemClickListener(this::onCountryItemClick);

        viewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
        viewModel.getCountryList().observe(this, this::updateCountries);
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, viewStateBar);

        // Replaces the debounced listener the binding put on this icon. Either way the text is
        // only cleared, and the watcher then restores the full list.
        mClearIv.setOnClickListener(this::clearSearchText);

        mWordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                if (input.length() > 0) {
                    mClearIv.setVisibility(View.VISIBLE);
                    // The side bar's letter positions come from the view model and don't account
                    // for the filtered copy, so the side bar is hidden while a filter is shown.
                    mIndexSb.setVisibility(View.GONE);
                } else {
                    // 显示所有国家
                    mClearIv.setVisibility(View.GONE);
                    mIndexSb.setVisibility(View.VISIBLE);
                    // Restores the full master list, so later updates to it show up.
                    adapter.setNewData(countries);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Runs on every non-empty edit.
                filterCountries(input);
            }
        });

        // 定义RecyclerView
        LinearLayoutManager countryLlm = new LinearLayoutManager(this);
        mCountryRv.setLayoutManager(countryLlm);
        mCountryRv.setAdapter(adapter);
        // The no_result layout shows whenever the adapter's current list is empty, such as a
        // search with no match.
        adapter.setEmptyView(R.layout.no_result, mCountryRv);

        mIndexSb.setOnLetterChangedListener(((section, letter) -> scrollToLetter(countryLlm, section, letter)));
    }

    /**
     * Builds a new list so the master list stays whole. Input made only of digits matches dialing
     * codes by substring, so "8" keeps "+86" and "+81". Anything else, "+86" included, matches
     * full names ignoring case, so "chi" keeps "China".
     */
    private void filterCountries(String input) {
        List<Country> filtered = new ArrayList<>();
        for (Country country : countries) {
            if (input.matches("\\d+")) { // 数字
                if (country.getCode().contains(input)) {
                    filtered.add(country);
                }
            } else {
                String fullName = country.getFullName();
                if (fullName.toUpperCase().contains(input.toUpperCase())) { // 忽略大小写判断
                    filtered.add(country);
                }
            }

        }
        adapter.setNewData(filtered);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        if (isLogin) {
            viewModel.fetchCountry().enqueue(new PlainCallback<BaseResponse<List<Country>>>() {
                @Override
                public void onSucceed(BaseResponse<List<Country>> baseResponse) {
                    // A response that arrives but reports failure falls back the same way as a
                    // failed call.
                    if (baseResponse.isSuccess()) {
                        List<Country> list = baseResponse.getData();
                        List<Country> countries = fillCountryFlags(list);
                        // Refreshes the adapter and reapplies any current filter text to the new
                        // data.
                        updateCountries(countries);
                    } else {
                        viewModel.loadLoginCountriesAsync();
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    viewModel.loadLoginCountriesAsync();
                }
            });
        } else {
            viewModel.loadCountriesAsync();
        }
    }

    /**
     * Changes the server objects in place and returns the same list. Codes get a leading "+"
     * first, so "86" becomes "+86" while "+1" stays. This comes first because the match below
     * compares codes by exact string equality.
     */
    private List<Country> fillCountryFlags(List<Country> countries) {
        // 确保号码以“+”开头
        for (Country country : countries) {
            String code = country.getCode();
            if (code.indexOf("+") != 0) {
                country.setCode("+" + code);
            }
        }

        // 从本地读取补齐flag
        List<Country> localCountries = new CountryRepo().getCountries();
        // 这样做性能会慢一点，
        for (Country localCountry : localCountries) {
            // A server country takes the flag of the local one with its code and short name, or
            // else of the first local one with its code. This is O(local × server).
            for (Country country : countries) {
                if (country.getCode().equals(localCountry.getCode())
                        && (country.getFlag() == 0 || localCountry.getShortName().equals(country.getShortName()))) {
                    LogUtil.logDebug("fzt",country.toString());
                    country.setFlag(localCountry.getFlag());
                }
            }

        }

        return countries;
    }

    @OnClick({R.id.select_country_iv_back, R.id.select_country_iv_clear})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_country_iv_back:
                finish();
                break;
            case R.id.select_country_iv_clear:
                // Clearing fires afterTextChanged with empty input, which restores the full list.
                mWordEdt.getText().clear();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Reads from the adapter, not the master list, so with a filter active the position indexes
     * the filtered rows.
     */
    private void onCountryItemClick(BaseQuickAdapter adapter, View view, int position) {
        Country country = this.adapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("country", country);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Copies into the existing master list instead of reassigning it. With text in the search box
     * the new data is filtered at once; otherwise it is shown whole.
     */
    private void updateCountries(List<Country> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
        if (mWordEdt.length() > 0) {
            filterCountries(mWordEdt.getText().toString());
        } else {
            adapter.setNewData(this.countries);
            adapter.notifyDataSetChanged();
        }
    }

    private void clearSearchText(View view) {
        mWordEdt.getText().clear();
    }

    /**
     * Collapses the app bar, then puts the letter's row at the top of the list. With no index map
     * yet it only collapses; a letter missing from the map scrolls to position 0.
     */
    private void scrollToLetter(LinearLayoutManager llm, int section, String letter) {
        appBar.setExpanded(false);
        Map<String, Integer> letters = viewModel.getSectionIndexes().getValue();
        if (letters == null) {
            return;
        }
        Integer position = letters.get(letter);
        if (position == null) {
            position = 0;
        }
        llm.scrollToPositionWithOffset(position, 0);
    }

}
