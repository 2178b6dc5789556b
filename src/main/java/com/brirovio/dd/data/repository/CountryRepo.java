/*
 * Holds a fixed table of 190 countries, each built from a "+"-prefixed number string, a two-letter
 * code, a display name and a drawable resource, keyed by display name in a LinkedHashMap so
 * iteration follows the order of the puts. The constructor fills the table once; the getters then
 * copy it into lists, look up one entry by exact name, or scan it for a matching code. Lists from
 * getCountries and getLoginCountry can be passed to getSectionIndexs, which turns them into
 * first-letter start positions and depends on the list being grouped by first letter, as the puts
 * are.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CountryRepo {
    /**
     * Keyed by the same string passed as the third constructor argument, so getCountry and
     * getCountryForName look up by that name; the constructor assigns it before any getter can
     * run.
     */
    private Map<String, Country> mCountries;

    public CountryRepo() {
        // Filling the table here lets every getter read mCountries directly; only getCountries
        // checks it for null first.
        createCountries();
    }

    private void createCountries() {
        // LinkedHashMap keeps the put order, which getCountries, getCountryForCode and
        // getSectionIndexs all depend on. HashMap rounds capacity 200 up to a 256-slot table with
        // a resize threshold of 192 at the default 0.75 load factor, so the 190 puts below fit
        // without rehashing. Calling this method again replaces the map with a fresh one rather
        // than adding to the old one.
        mCountries = new LinkedHashMap<>(200);
        // Entries are grouped by the first letter of the key, A through Z, and each letter's block
        // is contiguous. getSectionIndexs records only the first index of each letter, so an entry
        // put outside its letter's block would not get its own section start. A repeated key would
        // overwrite the earlier value but keep the earlier position.
        mCountries.put("Afghanistan", new Country("+93", "AF", "Afghanistan", R.drawable.country_af));
        mCountries.put("Albania", new Country("+355", "AL", "Albania", R.drawable.country_al));
        mCountries.put("Algeria", new Country("+213", "DZ", "Algeria", R.drawable.country_dz));
        mCountries.put("Andorra", new Country("+376", "AD", "Andorra", R.drawable.country_ad));
        mCountries.put("Angola", new Country("+244", "AO", "Angola", R.drawable.country_ao));
        mCountries.put("Anguilla", new Country("+1264", "AI", "Anguilla", R.drawable.country_ai));
        mCountries.put("Antigua and Barbuda", new Country("+1268", "AG", "Antigua and Barbuda", R.drawable.country_ag));
        mCountries.put("Argentina", new Country("+54", "AR", "Argentina", R.drawable.country_ar));
        mCountries.put("Armenia", new Country("+374", "AM", "Armenia", R.drawable.country_am));
        mCountries.put("Ascension", new Country("+247", "AC", "Ascension", R.drawable.country_ac));
        mCountries.put("Australia", new Country("+61", "AU", "Australia", R.drawable.country_au));
        mCountries.put("Austria", new Country("+43", "AT", "Austria", R.drawable.country_at));
        mCountries.put("Azerbaijan", new Country("+994", "AZ", "Azerbaijan", R.drawable.country_az));
        mCountries.put("Bahamas", new Country("+1242", "BS", "Bahamas", R.drawable.country_bs));
        mCountries.put("Bahrain", new Country("+973", "BH", "Bahrain", R.drawable.country_bh));
        mCountries.put("Bangladesh", new Country("+880", "BD", "Bangladesh", R.drawable.country_bd));
        mCountries.put("Barbados", new Country("+1246", "BB", "Barbados", R.drawable.country_bb));
        mCountries.put("Belarus", new Country("+375", "BY", "Belarus", R.drawable.country_by));
        mCountries.put("Belgium", new Country("+32", "BE", "Belgium", R.drawable.country_be));
        mCountries.put("Belize", new Country("+501", "BZ", "Belize", R.drawable.country_bz));
        mCountries.put("Benin", new Country("+229", "BJ", "Benin", R.drawable.country_bj));
        mCountries.put("Bermuda Is.", new Country("+1441", "BM", "Bermuda Is.", R.drawable.country_bm));
        mCountries.put("Bolivia", new Country("+591", "BO", "Bolivia", R.drawable.country_bo));
        mCountries.put("Botswana", new Country("+267", "BW", "Botswana", R.drawable.country_bw));
        mCountries.put("Brazil", new Country("+55", "BR", "Brazil", R.drawable.country_br));
        mCountries.put("Brunei", new Country("+673", "BN", "Brunei", R.drawable.country_bn));
        mCountries.put("Bulgaria", new Country("+359", "BG", "Bulgaria", R.drawable.country_bg));
        mCountries.put("Burkina-faso", new Country("+226", "BF", "Burkina-faso", R.drawable.country_bf));
        mCountries.put("Burma", new Country("+95", "MM", "Burma", R.drawable.country_mm));
        mCountries.put("Burundi", new Country("+257", "BI", "Burundi", R.drawable.country_bi));
        mCountries.put("Cambodia", new Country("+855", "KH", "Cambodia", R.drawable.country_kh));
        mCountries.put("Cameroon", new Country("+237", "CM", "Cameroon", R.drawable.country_cm));
        mCountries.put("Canada", new Country("+1", "CA", "Canada", R.drawable.country_ca));
        mCountries.put("Cayman Is.", new Country("+1345", "KY", "Cayman Is.", R.drawable.country_ky));
        mCountries.put("Central African Republic", new Country("+236", "CF", "Central African Republic", R.drawable.country_cf));
        mCountries.put("Chad", new Country("+235", "TD", "Chad", R.drawable.country_td));
        mCountries.put("Chile", new Country("+56", "CL", "Chile", R.drawable.country_cl));
        mCountries.put("China", new Country("+86", "CN", "China", R.drawable.country_cn));
        mCountries.put("Colombia", new Country("+57", "CO", "Colombia", R.drawable.country_co));
        mCountries.put("Congo", new Country("+242", "CG", "Congo", R.drawable.country_cg));
        mCountries.put("Cook Is.", new Country("+682", "CK", "Cook Is.", R.drawable.country_ck));
        mCountries.put("Costa Rica", new Country("+506", "CR", "Costa Rica", R.drawable.country_cr));
        mCountries.put("Cuba", new Country("+53", "CU", "Cuba", R.drawable.country_cu));
        mCountries.put("Cyprus", new Country("+357", "CY", "Cyprus", R.drawable.country_cy));
        mCountries.put("Czech Republic", new Country("+420", "CZ", "Czech Republic", R.drawable.country_cz));
        mCountries.put("Denmark", new Country("+45", "DK", "Denmark", R.drawable.country_dk));
        mCountries.put("Djibouti", new Country("+253", "DJ", "Djibouti", R.drawable.country_dj));
        mCountries.put("Dominica Rep.", new Country("+1809", "DO", "Dominica Rep.", R.drawable.country_do));
        mCountries.put("Ecuador", new Country("+593", "EC", "Ecuador", R.drawable.country_ec));
        mCountries.put("Egypt", new Country("+20", "EG", "Egypt", R.drawable.country_eg));
        mCountries.put("EI Salvador", new Country("+503", "SV", "EI Salvador", R.drawable.country_sv));
        mCountries.put("Estonia", new Country("+372", "EE", "Estonia", R.drawable.country_ee));
        mCountries.put("Ethiopia", new Country("+251", "ET", "Ethiopia", R.drawable.country_et));
        mCountries.put("Fiji", new Country("+679", "FJ", "Fiji", R.drawable.country_fj));
        mCountries.put("Finland", new Country("+358", "FI", "Finland", R.drawable.country_fi));
        mCountries.put("France", new Country("+33", "FR", "France", R.drawable.country_fr));
        mCountries.put("French Guiana", new Country("+594", "GF", "French Guiana", R.drawable.country_gf));
        mCountries.put("French Polynesia", new Country("+689", "PF", "French Polynesia", R.drawable.country_pf));
        mCountries.put("Gabon", new Country("+241", "GA", "Gabon", R.drawable.country_ga));
        mCountries.put("Gambia", new Country("+220", "GM", "Gambia", R.drawable.country_gm));
        mCountries.put("Georgia", new Country("+995", "GE", "Georgia", R.drawable.country_ge));
        mCountries.put("Germany", new Country("+49", "DE", "Germany", R.drawable.country_de));
        mCountries.put("Ghana", new Country("+233", "GH", "Ghana", R.drawable.country_gh));
        mCountries.put("Gibraltar", new Country("+350", "GI", "Gibraltar", R.drawable.country_gi));
        mCountries.put("Greece", new Country("+30", "GR", "Greece", R.drawable.country_gr));
        mCountries.put("Grenada", new Country("+1473", "GD", "Grenada", R.drawable.country_gd));
        mCountries.put("Guam", new Country("+1671", "GU", "Guam", R.drawable.country_gu));
        mCountries.put("Guatemala", new Country("+502", "GT", "Guatemala", R.drawable.country_gt));
        mCountries.put("Guinea", new Country("+224", "GN", "Guinea", R.drawable.country_gn));
        mCountries.put("Guyana", new Country("+592", "GY", "Guyana", R.drawable.country_gy));
        mCountries.put("Haiti", new Country("+509", "HT", "Haiti", R.drawable.country_ht));
        mCountries.put("Honduras", new Country("+504", "HN", "Honduras", R.drawable.country_hn));
        mCountries.put("Hongkong", new Country("+852", "HK", "Hongkong", R.drawable.country_hk));
        mCountries.put("Hungary", new Country("+36", "HU", "Hungary", R.drawable.country_hu));
        mCountries.put("Iceland", new Country("+354", "IS", "Iceland", R.drawable.country_is));
        mCountries.put("India", new Country("+91", "IN", "India", R.drawable.country_in));
        mCountries.put("Indonesia", new Country("+62", "ID", "Indonesia", R.drawable.country_id));
        mCountries.put("Iran", new Country("+98", "IR", "Iran", R.drawable.country_ir));
        mCountries.put("Iraq", new Country("+964", "IQ", "Iraq", R.drawable.country_iq));
        mCountries.put("Ireland", new Country("+353", "IE", "Ireland", R.drawable.country_ie));
        mCountries.put("Israel", new Country("+972", "IL", "Israel", R.drawable.country_il));
        mCountries.put("Italy", new Country("+39", "IT", "Italy", R.drawable.country_it));
        mCountries.put("Ivory Coast", new Country("+225", "CI", "Ivory Coast", R.drawable.country_ci));
        mCountries.put("Jamaica", new Country("+1876", "JM", "Jamaica", R.drawable.country_jm));
        mCountries.put("Japan", new Country("+81", "JP", "Japan", R.drawable.country_jp));
        mCountries.put("Jordan", new Country("+962", "JO", "Jordan", R.drawable.country_jo));
        // Shares "+7" with Russia further down, so getCountryForCode("7") returns this entry and
        // never reaches Russia.
        mCountries.put("Kazakstan", new Country("+7", "KZ", "Kazakstan", R.drawable.country_kz));
        mCountries.put("Kenya", new Country("+254", "KE", "Kenya", R.drawable.country_ke));
        mCountries.put("Korea", new Country("+82", "KR", "Korea", R.drawable.country_kr));
        mCountries.put("Kuwait", new Country("+965", "KW", "Kuwait", R.drawable.country_kw));
        mCountries.put("Kyrgyzstan", new Country("+996", "KG", "Kyrgyzstan", R.drawable.country_kg));
        mCountries.put("Laos", new Country("+856", "LA", "Laos", R.drawable.country_la));
        mCountries.put("Latvia", new Country("+371", "LV", "Latvia", R.drawable.country_lv));
        mCountries.put("Lebanon", new Country("+961", "LB", "Lebanon", R.drawable.country_lb));
        mCountries.put("Lesotho", new Country("+266", "LS", "Lesotho", R.drawable.country_ls));
        mCountries.put("Liberia", new Country("+231", "LR", "Liberia", R.drawable.country_lr));
        mCountries.put("Libya", new Country("+218", "LY", "Libya", R.drawable.country_ly));
        mCountries.put("Liechtenstein", new Country("+423", "LI", "Liechtenstein", R.drawable.country_li));
        mCountries.put("Lithuania", new Country("+370", "LT", "Lithuania", R.drawable.country_lt));
        mCountries.put("Luxembourg", new Country("+352", "LU", "Luxembourg", R.drawable.country_lu));
        mCountries.put("Macao", new Country("+853", "MO", "Macao", R.drawable.country_mo));
        mCountries.put("Madagascar", new Country("+261", "MG", "Madagascar", R.drawable.country_mg));
        mCountries.put("Malawi", new Country("+265", "MW", "Malawi", R.drawable.country_mw));
        mCountries.put("Malaysia", new Country("+60", "MY", "Malaysia", R.drawable.country_my));
        mCountries.put("Maldives", new Country("+960", "MV", "Maldives", R.drawable.country_mv));
        mCountries.put("Mali", new Country("+223", "ML", "Mali", R.drawable.country_ml));
        mCountries.put("Malta", new Country("+356", "MT", "Malta", R.drawable.country_mt));
        mCountries.put("Mariana Is", new Country("+1670", "MP", "Mariana Is", R.drawable.country_mp));
        mCountries.put("Martinique", new Country("+596", "MQ", "Martinique", R.drawable.country_mq));
        mCountries.put("Mauritius", new Country("+230", "MU", "Mauritius", R.drawable.country_mu));
        mCountries.put("Mexico", new Country("+52", "MX", "Mexico", R.drawable.country_mx));
        mCountries.put("Moldova", new Country("+373", "MD", "Moldova", R.drawable.country_md));
        mCountries.put("Monaco", new Country("+377", "MC", "Monaco", R.drawable.country_mc));
        mCountries.put("Mongolia", new Country("+976", "MN", "Mongolia", R.drawable.country_mn));
        mCountries.put("Montserrat Is", new Country("+1664", "MS", "Montserrat Is", R.drawable.country_ms));
        mCountries.put("Morocco", new Country("+212", "MA", "Morocco", R.drawable.country_ma));
        mCountries.put("Mozambique", new Country("+258", "MZ", "Mozambique", R.drawable.country_mz));
        mCountries.put("Namibia", new Country("+264", "NA", "Namibia", R.drawable.country_na));
        mCountries.put("Nauru", new Country("+674", "NR", "Nauru", R.drawable.country_nr));
        mCountries.put("Nepal", new Country("+977", "NP", "Nepal", R.drawable.country_np));
        mCountries.put("Netherlands", new Country("+31", "NL", "Netherlands", R.drawable.country_nl));
        mCountries.put("Netherlands Antilles", new Country("+599", "AN", "Netherlands Antilles", R.drawable.country_an));
        mCountries.put("New Zealand", new Country("+64", "NZ", "New Zealand", R.drawable.country_nz));
        mCountries.put("Nicaragua", new Country("+505", "NI", "Nicaragua", R.drawable.country_ni));
        mCountries.put("Niger", new Country("+227", "NE", "Niger", R.drawable.country_ne));
        mCountries.put("Nigeria", new Country("+234", "NG", "Nigeria", R.drawable.country_ng));
        mCountries.put("North Korea", new Country("+850", "KP", "North Korea", R.drawable.country_kp));
        mCountries.put("Norway", new Country("+47", "NO", "Norway", R.drawable.country_no));
        mCountries.put("Oman", new Country("+968", "OM", "Oman", R.drawable.country_om));
        mCountries.put("Pakistan", new Country("+92", "PK", "Pakistan", R.drawable.country_pk));
        mCountries.put("Panama", new Country("+507", "PA", "Panama", R.drawable.country_pa));
        mCountries.put("Papua New Cuinea", new Country("+675", "PG", "Papua New Cuinea", R.drawable.country_pg));
        mCountries.put("Paraguay", new Country("+595", "PY", "Paraguay", R.drawable.country_py));
        mCountries.put("Peru", new Country("+51", "PE", "Peru", R.drawable.country_pe));
        mCountries.put("Philippines", new Country("+63", "PH", "Philippines", R.drawable.country_ph));
        mCountries.put("Poland", new Country("+48", "PL", "Poland", R.drawable.country_pl));
        mCountries.put("Portugal", new Country("+351", "PT", "Portugal", R.drawable.country_pt));
        mCountries.put("Puerto Rico", new Country("+1787", "PR", "Puerto Rico", R.drawable.country_pr));
        mCountries.put("Qatar", new Country("+974", "QA", "Qatar", R.drawable.country_qa));
        mCountries.put("Reunion", new Country("+262", "RE", "Reunion", R.drawable.country_re));
        mCountries.put("Romania", new Country("+40", "RO", "Romania", R.drawable.country_ro));
        mCountries.put("Russia", new Country("+7", "RU", "Russia", R.drawable.country_ru));
        mCountries.put("Samoa Eastern", new Country("+684", "AS", "Samoa Eastern", R.drawable.country_as));
        mCountries.put("Samoa Western", new Country("+685", "WS", "Samoa Western", R.drawable.country_ws));
        mCountries.put("San Marino", new Country("+378", "SM", "San Marino", R.drawable.country_sm));
        mCountries.put("Sao Tome and Principe", new Country("+239", "ST", "Sao Tome and Principe", R.drawable.country_st));
        mCountries.put("Saudi Arabia", new Country("+966", "SA", "Saudi Arabia", R.drawable.country_sa));
        mCountries.put("Senegal", new Country("+221", "SN", "Senegal", R.drawable.country_sn));
        mCountries.put("Seychelles", new Country("+248", "SC", "Seychelles", R.drawable.country_sc));
        mCountries.put("Sierra Leone", new Country("+232", "SL", "Sierra Leone", R.drawable.country_sl));
        mCountries.put("Singapore", new Country("+65", "SG", "Singapore", R.drawable.country_sg));
        mCountries.put("Slovakia", new Country("+421", "SK", "Slovakia", R.drawable.country_sk));
        mCountries.put("Slovenia", new Country("+386", "SI", "Slovenia", R.drawable.country_si));
        mCountries.put("Solomon Is", new Country("+677", "SB", "Solomon Is", R.drawable.country_sb));
        mCountries.put("Somalia", new Country("+252", "SO", "Somalia", R.drawable.country_so));
        mCountries.put("South Africa", new Country("+27", "ZA", "South Africa", R.drawable.country_za));
        mCountries.put("Spain", new Country("+34", "ES", "Spain", R.drawable.country_es));
        mCountries.put("Sri Lanka", new Country("+94", "LK", "Sri Lanka", R.drawable.country_lk));
        mCountries.put("St.Lucia", new Country("+1758", "LC", "St.Lucia", R.drawable.country_lc));
        mCountries.put("St.Vincent", new Country("+1784", "VC", "St.Vincent", R.drawable.country_vc));
        mCountries.put("Sudan", new Country("+249", "SD", "Sudan", R.drawable.country_sd));
        mCountries.put("Suriname", new Country("+597", "SR", "Suriname", R.drawable.country_sr));
        mCountries.put("Swaziland", new Country("+268", "SZ", "Swaziland", R.drawable.country_sz));
        mCountries.put("Sweden", new Country("+46", "SE", "Sweden", R.drawable.country_se));
        mCountries.put("Switzerland", new Country("+41", "CH", "Switzerland", R.drawable.country_ch));
        mCountries.put("Syria", new Country("+963", "SY", "Syria", R.drawable.country_sy));
        mCountries.put("Taiwan", new Country("+886", "TW", "Taiwan", R.drawable.country_tw));
        mCountries.put("Tajikstan", new Country("+992", "TJ", "Tajikstan", R.drawable.country_tj));
        mCountries.put("Tanzania", new Country("+255", "TZ", "Tanzania", R.drawable.country_tz));
        mCountries.put("Thailand", new Country("+66", "TH", "Thailand", R.drawable.country_th));
        mCountries.put("Togo", new Country("+228", "TG", "Togo", R.drawable.country_tg));
        mCountries.put("Tonga", new Country("+676", "TO", "Tonga", R.drawable.country_to));
        mCountries.put("Trinidad and Tobago", new Country("+1868", "TT", "Trinidad and Tobago", R.drawable.country_tt));
        mCountries.put("Tunisia", new Country("+216", "TN", "Tunisia", R.drawable.country_tn));
        mCountries.put("Turkey", new Country("+90", "TR", "Turkey", R.drawable.country_tr));
        mCountries.put("Turkmenistan", new Country("+993", "TM", "Turkmenistan", R.drawable.country_tm));
        mCountries.put("Uganda", new Country("+256", "UG", "Uganda", R.drawable.country_ug));
        mCountries.put("Ukraine", new Country("+380", "UA", "Ukraine", R.drawable.country_ua));
        mCountries.put("United Arab Emirates", new Country("+971", "AE", "United Arab Emirates", R.drawable.country_ae));
        mCountries.put("United Kiongdom", new Country("+44", "UK", "United Kiongdom", R.drawable.country_uk));
        mCountries.put("United States of America", new Country("+1", "US", "United States of America", R.drawable.country_us));
        mCountries.put("Uruguay", new Country("+598", "UY", "Uruguay", R.drawable.country_uy));
        mCountries.put("Uzbekistan", new Country("+998", "UZ", "Uzbekistan", R.drawable.country_uz));
        mCountries.put("Venezuela", new Country("+58", "VE", "Venezuela", R.drawable.country_ve));
        mCountries.put("Vietnam", new Country("+84", "VN", "Vietnam", R.drawable.country_vn));
        mCountries.put("Yemen", new Country("+967", "YE", "Yemen", R.drawable.country_ye));
        mCountries.put("Yugoslavia", new Country("+381", "YU", "Yugoslavia", R.drawable.country_yu));
        mCountries.put("Zaire", new Country("+243", "CD", "Zaire", R.drawable.country_cd));
        mCountries.put("Zambia", new Country("+260", "ZM", "Zambia", R.drawable.country_zm));
        mCountries.put("Zimbabwe", new Country("+263", "ZW", "Zimbabwe", R.drawable.country_zw));
    }

    public List<Country> getCountries() {
        // Rebuilds the table if the field is null before copying. The other getters skip this
        // check and rely on the constructor having filled the map.
        if (mCountries==null) {
            createCountries();
        }
        // Copies the values into a new ArrayList on each call, in put order, so callers may sort
        // or remove items without touching the map. The Country objects themselves are the same
        // references the map holds. With the puts above, index 0 is Afghanistan and index 13 is
        // Bahamas.
        return new ArrayList<>(mCountries.values());
    }

    /**
     * Exact, case-sensitive key lookup: "india" or " India" returns null, as does any name not put
     * in createCountries or a null name. It gives the same result as getCountryForName.
     */
    public Country getCountry(String name) {
        return mCountries.get(name);
    }

    public Country getCountryForCode(String countryCode) {
        // Scans entries in insertion order and returns the first whose dial code matches. Some
        // entries share a code, so the earliest one wins. "1" matches Canada before United States
        // of America. Reordering the puts
        // in createCountries changes which country these lookups return.
        for (Map.Entry<String, Country> entry : mCountries.entrySet()) {
            // Compares whole strings, so "1" matches only "+1" entries and never "+1264" or
            // "+1809". The argument must carry no leading '+', because "+93" would become "++93"
            // and match nothing. A null argument becomes "+null" and the method returns null. Each
            // call may walk all 190 entries.
            if (entry.getValue().getCode().equals("+"+countryCode)) {
                return entry.getValue();
            }
        }
        // Reached when no entry's code equals the prefixed argument, so callers must handle null.
        return null;
    }

    public Country getCountryForName(String countryName) {
        // Identical to getCountry; both return null for an unknown or null name.
        return mCountries.get(countryName);
    }

    public Country getDefaultCountry() {
        // Looks up the exact key "Indonesia"; changing that key in createCountries would make this
        // return null without any error.
        return mCountries.get("Indonesia");
    }
    public List<Country> getLoginCountry() {
        // A new list is built on each call, so callers can change it freely. Its order comes from
        // the add calls below rather than from map iteration, and that order keeps first letters
        // grouped, so the list can be passed to getSectionIndexs.
        List<Country> pop_country = new ArrayList<>();
        // Map.get returns null for a missing key, so a name here that does not match a key exactly
        // would add a null element instead of failing. getSectionIndexs would then throw a
        // NullPointerException when it reaches that element.
        pop_country.add(mCountries.get("Australia"));
        pop_country.add(mCountries.get("Bangladesh"));
        pop_country.add(mCountries.get("Brazil"));
        pop_country.add(mCountries.get("Colombia"));
        pop_country.add(mCountries.get("Indonesia"));
        pop_country.add(mCountries.get("Malaysia"));
        pop_country.add(mCountries.get("Pakistan"));
        pop_country.add(mCountries.get("Philippines"));
        pop_country.add(mCountries.get("Singapore"));
        pop_country.add(mCountries.get("Thailand"));
        pop_country.add(mCountries.get("Turkey"));
        pop_country.add(mCountries.get("Venezuela"));
        pop_country.add(mCountries.get("Vietnam"));
        // Holds thirteen entries. Passed to getSectionIndexs they give A=0, B=1, C=3, I=4, M=5,
        // P=6, S=8, T=9 and V=11.
        return pop_country;
    }

    /**
     * Maps each uppercase first letter of getFullName to the index where that letter first appears
     * in the given list, giving the start of each letter's block. The list must be grouped by
     * first letter: if a letter shows up again after another letter's block, only the earlier
     * position is kept. An empty list yields an empty map, and a null list throws
     * NullPointerException at the size call.
     */
    public Map<String, Integer> getSectionIndexs(List<Country> countries) {
        int length = countries.size();
        // HashMap keeps no order of its keys, so a caller that shows the letters in sequence must
        // sort the key set itself.
        Map<String, Integer> sectionIndexs = new HashMap<>();
        int i = 0;
        while (i < length) {
            String name = countries.get(i).getFullName();
            // Takes the first character and uppercases it with the default locale. A full name of
            // length 0 throws StringIndexOutOfBoundsException. For the getCountries list this
            // gives A=0, B=13 and C=30, because Burma at index 28 still falls inside the B block.
            String section = name.substring(0, 1).toUpperCase();
            // Only the first index per letter is stored and later names with the same letter are
            // skipped, so each value marks the start of a block rather than its end.
            if (!sectionIndexs.containsKey(section)) {
                sectionIndexs.put(section, i);
            }
            i++;
        }
        return sectionIndexs;
    }
}
