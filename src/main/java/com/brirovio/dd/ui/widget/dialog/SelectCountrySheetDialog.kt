/*
 * Shows a bottom sheet where the user picks a country by name or dialing code, and reports the
 * choice to a listener. loadData requests the list from the server through the view model. On
 * success it adds "+" to the codes, copies flags from the local CountryRepo and fills the shared
 * countries list. On failure or an unsuccessful response it calls loadLoginCountriesAsync instead,
 * and whatever the view model posts to countryList is applied by the observer set up in
 * initVariables. Both paths reapply the current search text, and tapping a row sends that item to
 * the listener and dismisses the sheet.
 */
package com.brirovio.dd.ui.widget.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.http.PlainCallback
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Country
import com.brirovio.dd.data.repository.CountryRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseSheetDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.SelectCountryViewModel
import java.util.Locale

class SelectCountrySheetDialog : BaseSheetDialog() {
    private val edtCountry: AppCompatEditText by bindView(R.id.edt_country)
    private val ivClear: AppCompatImageView by bindView(R.id.iv_clear)
    private val rv: RecyclerView by bindView(R.id.rv)
    private val tvCancel: AppCompatTextView by bindView(R.id.tv_cancel)

    private val selectCountryViewModel: SelectCountryViewModel by lazy {
        ViewModelProviders.of(this).get(SelectCountryViewModel::class.java)
    }

    /**
     * Holds the full, unfiltered list. The adapter starts bound to this same list object, so
     * refilling it and calling notifyDataSetChanged updates the rows while no filter is active.
     */
    private val countries: MutableList<Country> = mutableListOf()
    private val adapter: Adapter by lazy {
        Adapter().apply {
            setNewData(countries)
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                listener?.onCountrySelected(item)
                dismissAllowingStateLoss()
            }
        }
    }

    var listener: IOnSelectedCountryListener? = null

    override fun getThemeRes(): Int = R.style.BottomDialog

    override fun getDialogHeight(): Int = DensityUtil.dpToPx(520)

    override fun getLayoutRes(): Int = R.layout.dialog_select_country_sheet_layout

    override fun initVariables(savedInstanceState: Bundle?) {
        selectCountryViewModel.countryList.observe(this, {
            // A null value is skipped, so the previously shown list stays.
            if (it == null) return@observe
            countries.clear()
            countries.addAll(it)
            adapter.notifyDataSetChanged()
            // Reapplies the typed query so that a list arriving after the user has started typing
            // is filtered at once.
            filterCountries(edtCountry.text.toString())
        })
    }

    override fun initView(view: View) {
        edtCountry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return

                if (s.isBlank()) {
                    ivClear.visibility = View.INVISIBLE
                    // The full list has to be restored here because filterCountries returns early
                    // on a blank query and leaves the adapter unchanged.
                    adapter.setNewData(countries)
                } else {
                    ivClear.visibility = View.VISIBLE
                }
                filterCountries(s.toString())
            }
        })

        ivClear.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000L)) {
                return@setOnClickListener
            }
            // Clearing the text fires afterTextChanged, which hides this icon and restores the
            // full list.
            edtCountry.setText("")
        }

        tvCancel.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000L)) {
                return@setOnClickListener
            }
            dismissAllowingStateLoss()
        }

        rv.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rv)
    }

    override fun loadData() {
        showLoading()
        selectCountryViewModel.fetchCountry().enqueue(object : PlainCallback<BaseResponse<List<Country>>>() {
            override fun onFailed(reason: String?) {
                selectCountryViewModel.loadLoginCountriesAsync()
                hideLoading()
            }

            override fun onSucceed(response: BaseResponse<List<Country>>?) {
                // A null response neither fills the list nor triggers the fallback load; only
                // hideLoading runs.
                if (response != null) {
                    if (response.isSuccess) {
                        response.data = attachFlags(response.data)
                        countries.clear()
                        countries.addAll(response.data)
                        adapter.notifyDataSetChanged()
                        filterCountries(edtCountry.text.toString())
                    } else {
                        selectCountryViewModel.loadLoginCountriesAsync()
                    }
                }
                hideLoading()
            }
        })
    }

    private fun filterCountries(string: String) {
        if (string.isBlank()) return

        val list: MutableList<Country> = mutableListOf()
        for (country in countries) {
            // A query containing any digit is matched as a case-sensitive substring of the code,
            // so "44" matches "+44". Any other query is matched case-insensitively against the
            // full name, so "ger" matches "Germany".
            if (string.contains("\\d+".toRegex())) {
                if (country.code.contains(string)) {
                    list.add(country)
                }
            } else {
                if (country.fullName.uppercase(Locale.ROOT).contains(string.uppercase(Locale.ROOT))) {
                    list.add(country)
                }
            }
        }

        // The adapter gets a new list, so countries itself is never narrowed and later queries
        // still search every entry.
        adapter.setNewData(list)
    }

    private fun attachFlags(countries: List<Country>): List<Country> {
        // Prefix codes with "+" so they match the local repository entries
        for (country in countries) {
            // For example, "86" becomes "+86", while "+86" is left as it is.
            if (country.code.indexOf("+") != 0) country.code = "+" + country.code
        }

        val countryRepo = CountryRepo()
        // A server country takes the flag of the local entry with its code and short name, or
        // else of the first local entry with its code. Server countries with no match keep their
        // existing flag value.
        for (country in countryRepo.countries) {
            for (country1 in countries) {
                // A flag of 0 counts as unset. Take local entries +1/US then +1/CA and a server
                // entry +1/CA with flag 0: it first takes the US flag, then the short-name match
                // overwrites it with the CA flag.
                if (country1.code == country.code && (country1.flag == 0 || country1.shortName == country.shortName)) {
                    country1.flag = country.flag
                }
            }
        }
        // Returns the same list it received, with its elements changed in place.
        return countries
    }

    interface IOnSelectedCountryListener {
        /**
         * country is nullable because the adapter's getItem result is passed through unchecked.
         */
        fun onCountrySelected(country: Country?)
    }

    private class Adapter : BaseQuickAdapter<Country, BaseViewHolder>(R.layout.dialog_select_country_item_layout) {
        override fun convert(helper: BaseViewHolder, item: Country?) {
            if (item != null) {
                val ivFlag: AppCompatImageView = helper.getView(R.id.iv_flag)
                val tvName: TextView = helper.getView<AppCompatTextView>(R.id.tv_name)
                val tvCode: TextView = helper.getView<AppCompatTextView>(R.id.tv_code)
                // flag is used as a drawable resource id, so it must hold a valid resource for
                // every row shown.
                ivFlag.setImageResource(item.flag)
                tvName.text = item.fullName
                tvCode.text = item.code
            }
        }

    }

    companion object {
        /**
         * Nothing is passed through arguments, so the caller sets listener on the returned
         * instance.
         */
        fun newInstance(): SelectCountrySheetDialog {
            val args = Bundle()

            val fragment = SelectCountrySheetDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
