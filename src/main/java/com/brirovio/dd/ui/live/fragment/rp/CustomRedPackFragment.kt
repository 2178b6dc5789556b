/*
 * Shows a form for a custom red pack with two text fields: how many packs to send, and the diamond
 * total. A watcher caps the pack count while it is typed, at 100 for the "normal" type and 500 for
 * any other type. resetInputs sets the hints for the current type and clears both fields. setType
 * calls resetInputs, so it must run only after initViews has bound the fields. getNumber and
 * getCount return the typed values, or 0 when a field is empty.
 */
package com.brirovio.dd.ui.live.fragment.rp

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.brirovio.dd.R
import com.brirovio.dd.ui.base.BaseFragment

class CustomRedPackFragment : BaseFragment() {

    private lateinit var numberEdit: AppCompatEditText
    private lateinit var countEdit: AppCompatEditText
    /**
     * Only the exact string "normal" picks the 100 cap; any other value uses the 500 cap.
     */
    private var type = "normal"

    companion object {

        fun newInstance(): CustomRedPackFragment {
            val bundle = Bundle()
            val fragment = CustomRedPackFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_custom_rp_layout
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initViews(view: View?) {
        view?.run {
            numberEdit = findViewById(R.id.edt_number)
            countEdit = findViewById(R.id.edt_count)
            numberEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Setting the text to the cap fires this watcher again, but "100" is not above
                // 100, so it stops. No minimum is enforced here, so "3" stays even though the hint
                // says 5-100.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    val str = p0.toString()
                    if (TextUtils.isEmpty(str)) {
                        return
                    }
                    // Clamp the number of packs to the maximum allowed for the current type
                    if ("normal" == type) {
                        if (str.toLong() > 100) {
                            numberEdit.setText("100")
                        }
                    } else {
                        if (str.toLong() > 500) {
                            numberEdit.setText("500")
                        }
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            })
        }
    }

    override fun loadData() {
        resetInputs()
    }


    /**
     * The type changes both the hint range and the minimum diamonds text. Clearing the fields also
     * drops any value that was capped under the old type.
     */
    private fun resetInputs() {
        if ("normal" == type) {
            numberEdit.hint = "5-100"
            countEdit.hint = String.format(resources.getString(R.string.minimum_of_diamonds), "5,000")
        } else {
            numberEdit.hint = "30-500"
            countEdit.hint = String.format(resources.getString(R.string.minimum_of_diamonds), "80,000")
        }
        numberEdit.setText("")
        countEdit.setText("")
    }

    /**
     * An empty field returns 0 rather than failing to parse, so callers get 0 when nothing is
     * entered.
     */
    fun getCount(): Long {
        val countStr = countEdit.text.toString()
        if (TextUtils.isEmpty(countStr)) {
            return 0
        }
        return countStr.toLong()
    }

    fun getNumber(): Long {
        val numberStr = numberEdit.text.toString()
        if (TextUtils.isEmpty(numberStr)) {
            return 0
        }
        return numberStr.toLong()
    }

    /**
     * The new type takes effect at once: hints are rewritten and both fields are emptied.
     */
    fun setType(type: String) {
        this.type = type
        this.resetInputs()
    }


}
