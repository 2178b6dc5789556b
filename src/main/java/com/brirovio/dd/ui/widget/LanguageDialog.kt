/*
 * A bottom dialog that lists the languages from LanguageRepo with one entry checked and applies
 * the checked entry when OK is tapped. loadData fills the adapter and checks the entry whose
 * language and country codes match the saved selection, and tapping a row moves the check. On OK,
 * choosing the already saved language just closes the dialog. Any other choice is saved and turned
 * into a Locale, which is applied to the dialog's context and the application. The app is then
 * restarted onto MainActivity, and I18nRepo is asked to check resources afterwards.
 */
package com.brirovio.dd.ui.widget

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Language
import com.brirovio.dd.data.model.manager.ActivityManager
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.data.repository.LanguageRepo
import com.brirovio.dd.ui.MainActivity
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.LanguageUtil
import java.util.Locale

class LanguageDialog : BaseDialog() {

    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: LanguageAdapter

    /**
     * Saved selection read in loadData; applyLanguage compares the checked entry against it and
     * replaces it on change.
     */
    private var selectedLanguage: Language? = null

    override fun getThemeStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_language
    }

    /**
     * The adapter is lateinit, so initView and loadData would throw if they ran before this.
     */
    override fun onCreateData(bundle: Bundle?) {
        mAdapter = LanguageAdapter()
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            mAdapter.selectPosition(
                position
            )
        }
    }

    override fun initView(view: View) {
        mRv = view.findViewById(R.id.select_language_rv)
        mRv.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(mRv)

        val tvOk = dialog?.findViewById<View>(R.id.select_language_tv_ok)
        tvOk?.setOnClickListener { applyLanguage(mAdapter.getCheckedLanguage()) }
    }

    /**
     * Nothing happens when no row is checked. A choice with the same language and country codes as
     * the saved one closes the dialog without saving or restarting.
     */
    private fun applyLanguage(selectedLanguage: Language?) {
        selectedLanguage ?: return
        if (selectedLanguage.language == this.selectedLanguage?.language &&
            selectedLanguage.country == this.selectedLanguage?.country) {
            dismissAllowingStateLoss()
            return
        }

        this.selectedLanguage = selectedLanguage
        LanguageRepo.getInstance().saveSelectedLanguage(this.selectedLanguage)

        val lan = this.selectedLanguage!!.language
        val country = this.selectedLanguage!!.country
        // When both codes are empty or null, the device's system locale is used; otherwise, for
        // example, codes "pt" and "BR" give Locale("pt", "BR").
        val locale = if (TextUtils.isEmpty(lan) && TextUtils.isEmpty(country)) {
            Resources.getSystem().configuration.locale
        } else {
            Locale(lan, country)
        }
        LanguageUtil.setLocale(context, locale)
        LanguageUtil.setLocale(MainApplication.getInstance(), locale)
        restartApp()

        //检查资源
        I18nRepo.getInstance().checkResource()
    }

    /**
     * 重启应用
     */
    private fun restartApp() {
        // Dismisses first, then finishes every activity ActivityManager tracks. NEW_TASK with
        // CLEAR_TASK starts MainActivity as the root of a fresh task.
        dismissAllowingStateLoss()
        ActivityManager.getInstance().finishAll()
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * The non-null assertion means LanguageRepo must return a saved selection here, or the dialog
     * crashes.
     */
    override fun loadData() {
        val list = LanguageRepo.getInstance().loadAll()
        selectedLanguage = LanguageRepo.getInstance().selectedLanguage
        mAdapter.setLanguages(list, selectedLanguage!!)
    }

    class LanguageAdapter : BaseQuickAdapter<Language, BaseViewHolder>(R.layout.language_item_layout) {

        @SuppressLint("NotifyDataSetChanged")
        fun selectPosition(position: Int) {
            val size = mData.size
            for (i in 0 until size) {
                mData[i].isChecked = (i == position)
            }
            notifyDataSetChanged()
        }

        /**
         * A null list is passed straight to setNewData without any flags being set.
         */
        fun setLanguages(data: List<Language>?, selectedLanguage: Language) {
            if (data != null) {
                for (language in data) {
                    // Matching uses the language and country codes, so one entry is checked.
                    language.isChecked = (language.language == selectedLanguage.language &&
                        language.country == selectedLanguage.country)
                }
            }
            super.setNewData(data)
        }

        /**
         * A null name shows the adapt_system string instead; the item itself is asserted non-null.
         */
        override fun convert(helper: BaseViewHolder, item: Language?) {
            val cb = helper.getView<CheckBox>(R.id.item_select_tag_cb_tag)
            cb.text = item!!.name ?: mContext.getText(R.string.adapt_system)
            cb.isChecked = item.isChecked
        }

        /**
         * Returns the first checked entry in list order, or null when no entry is checked, such as
         * when the saved selection matched no row and nothing has been tapped.
         */
        fun getCheckedLanguage(): Language? {
            for (language in data) {
                if (language.isChecked) {
                    return language
                }
            }
            return null
        }

    }
}
