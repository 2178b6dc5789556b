/*
 * Lets the user pick a year, month and day between a minimum and a maximum date on three
 * PickerView wheels in a bottom dialog. When the button is tapped, it reports the chosen instant
 * in milliseconds to IOnDateSelectedListener. Callers set the bounds with setMinDate and
 * setMaxDate and open the dialog through show(manager, initialTime). loadData then derives the min
 * and max year, month and day fields and calls setSelectedDate, which clamps the initial time into
 * range. All wheels share selectedCalendar: a year change rebuilds the months through
 * updateMonths, which then posts updateDays. Each step clamps its field to the new range.
 */
package com.brirovio.dd.ui.widget.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.brirovio.date_picker.PickerView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.AntiShakeUtil
import java.text.DecimalFormat
import java.util.Calendar

class DatePickerSheetDialog : BaseDialog(), PickerView.OnSelectListener {
    /**
     * Months are 1-based throughout this class (January is 1), unlike Calendar.MONTH. Reads add 1
     * and writes subtract 1.
     */
    private val minMonthValue = 1
    private val minDayValue = 2

    /** 最大分钟数  */
    private val maxMinute = 59
    /** 最大小时数  */
    private val maxHour = 23
    /** 最大月数  */
    private val maxMonthValue = 12

    private val pvYear by bindView<PickerView>(R.id.pv_year)
    private val pvMonth by bindView<PickerView>(R.id.pv_month)
    private val pvDay by bindView<PickerView>(R.id.pv_day)

    private val tvBtn by bindView<AppCompatTextView>(R.id.tv_btn)
    var listener: IOnDateSelectedListener? = null
        private set
    private var minTime: Long = 0

    /** 最大的日期  */
    private var maxTime: Long = 0
    /**
     * Set by show and applied in loadData through setSelectedDate. Left at 0, it clamps up to the
     * minimum date.
     */
    private var initialTime: Long = 0

    private var minYear = 0
    private var maxYear = 0
    private var minMonth = 0
    private var maxMonth = 0
    /** 最小的日期天  */
    private var minDay = 0
    private var maxDay = 0

    /** 滚轮是否循环滚动  */
    private var canScrollLoop = false

    /** 是否显示滚动动画  */
    private var canShowAnim = false

    /**
     * Both bounds start at construction time until setMinDate and setMaxDate replace them.
     */
    private var minCalendar = Calendar.getInstance()
    private var maxCalendar = Calendar.getInstance()
    private var selectedCalendar = Calendar.getInstance()
    private var yearItems = ArrayList<String>()
    private var monthItems = ArrayList<String>()
    private var dayItems = ArrayList<String>()
    /**
     * Pads to two digits, so 3 becomes "03". onSelect parses the text back to 3.
     */
    private val formatter = DecimalFormat("00")

    /**
     * Example: clampValue(31, 1, 30) returns 30, and clampValue(0, 1, 12) returns 1.
     */
    private fun clampValue(value: Int, min: Int, max: Int): Int {
        var result = value
        result = if (result < min) min else if (result > max) max else result
        return result
    }

    /**
     * These lists use exclusive upper ends. loadData follows this with setSelectedDate, which
     * clears and rebuilds the year list, and the month and day lists are then rebuilt with
     * inclusive ranges.
     */
    private fun initDayList(maxM: Int, maxD: Int) {
        for (i in minYear until maxYear) {
            yearItems.add(Integer.toString(i))
        }
        for (i in minMonth until maxM) {
            monthItems.add(formatter.format(i.toLong()))
        }
        for (i in minDay until maxD) {
            dayItems.add(formatter.format(i.toLong()))
        }
        pvYear.setDataList(yearItems)
        pvYear.setSelected(0)
        pvMonth.setDataList(monthItems)
        pvMonth.setSelected(0)
        pvDay.setDataList(dayItems)
        pvDay.setSelected(0)

        updateScrollable()
    }

    /**
     * Example with a minimum of 2024-03-15 and a maximum of 2024-05-10: a selected March gives
     * days 15..31, May gives 1..10, and April gives 1..30. When the minimum and maximum share both
     * year and month, only minDay..maxDay is offered.
     */
    private fun updateDays(showAnim: Boolean, animDelay: Long) {
        val selYear = selectedCalendar.get(Calendar.YEAR)
        val selMonth = selectedCalendar.get(Calendar.MONTH) + 1
        var dayRangeStart = 1
        var dayRangeEnd = 1
        if (minYear == maxYear && minMonth == maxMonth) {
            dayRangeStart = minDay
            dayRangeEnd = maxDay
        } else if (selYear == minYear && selMonth == minMonth) {
            dayRangeStart = minDay
            dayRangeEnd = selectedCalendar.getActualMaximum(Calendar.DATE)
        } else if (selYear == maxYear && selMonth == maxMonth) {
            dayRangeStart = 1
            dayRangeEnd = maxDay
        } else {
            dayRangeStart = 1
            dayRangeEnd = selectedCalendar.getActualMaximum(Calendar.DATE)
        }
        dayItems.clear()
        for (i in dayRangeStart..dayRangeEnd) {
            dayItems.add(formatter.format(i.toLong()))
        }
        pvDay.setDataList(dayItems)
        var selDay = selectedCalendar.get(Calendar.DAY_OF_MONTH)
        // The wheel index is the offset from the range start. Day 20 with a start of 15 selects
        // index 5.
        selDay = clampValue(selDay, dayRangeStart, dayRangeEnd)
        selectedCalendar.set(Calendar.DAY_OF_MONTH, selDay)
        pvDay.setSelected(selDay - dayRangeStart)
        updateScrollable()

        if (showAnim) {
            pvDay.startAnim()
        }
    }

    /**
     * Example with a minimum of 2023-10 and a maximum of 2025-02: selected year 2023 gives 10..12,
     * 2024 gives 1..12, and 2025 gives 1..2.
     */
    private fun updateMonths(showAnim: Boolean, animDelay: Long) {
        val selYear = selectedCalendar.get(Calendar.YEAR)
        var monthRangeStart = 1
        var monthRangeEnd = 1
        if (minYear == maxYear) {
            monthRangeStart = minMonth
            monthRangeEnd = maxMonth
        } else if (selYear == minYear) {
            monthRangeStart = minMonth
            monthRangeEnd = maxMonthValue
        } else {
            monthRangeStart = minMonthValue
            monthRangeEnd = if (selYear == maxYear) maxMonth else maxMonthValue
        }
        monthItems.clear()
        for (i in monthRangeStart..monthRangeEnd) {
            monthItems.add(formatter.format(i.toLong()))
        }
        pvMonth.setDataList(monthItems)
        var selMonth = selectedCalendar.get(Calendar.MONTH) + 1
        selMonth = clampValue(selMonth, monthRangeStart, monthRangeEnd)
        selectedCalendar.set(Calendar.MONTH, selMonth - 1)
        pvMonth.setSelected(selMonth - monthRangeStart)
        if (showAnim) {
            pvMonth.startAnim()
        }
        // The day list is rebuilt after the given delay on the month wheel's thread, not before
        // this method returns. That lets the month animation start first.
        pvMonth.postDelayed({ updateDays(showAnim, animDelay) }, animDelay)
    }

    /**
     * A wheel with one item or none is locked against scrolling.
     */
    private fun updateScrollable() {
        val yearCanScroll = yearItems.size > 1
        pvYear.setCanScroll(yearCanScroll)
        val monthCanScroll = monthItems.size > 1
        pvMonth.setCanScroll(monthCanScroll)
        val dayCanScroll = dayItems.size > 1
        pvDay.setCanScroll(dayCanScroll)
    }

    override fun getThemeResId(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_date_picker_sheet_layout
    }

    override fun initListeners(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View) {
        pvYear.setOnSelectListener(this)
        pvMonth.setOnSelectListener(this)
        pvDay.setOnSelectListener(this)
        pvYear.setCanScrollLoop(canScrollLoop)
        pvMonth.setCanScrollLoop(canScrollLoop)
        pvDay.setCanScrollLoop(canScrollLoop)
        pvYear.setCanShowAnim(canShowAnim)
        pvMonth.setCanShowAnim(canShowAnim)
        pvDay.setCanShowAnim(canShowAnim)

        pvYear.setLightColor(Color.parseColor("#FFFFFF"))
        pvYear.setDarkColor(Color.parseColor("#4CFFFFFF"))
        pvMonth.setLightColor(Color.parseColor("#FFFFFF"))
        pvMonth.setDarkColor(Color.parseColor("#4CFFFFFF"))
        pvDay.setLightColor(Color.parseColor("#FFFFFF"))
        pvDay.setDarkColor(Color.parseColor("#4CFFFFFF"))

        tvBtn.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) return@setOnClickListener
            // The reported time keeps the time of day of the clamped initial time, or of the
            // minimum date.
            listener?.onDateSelected(selectedCalendar.timeInMillis)
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        // The selection starts at the minimum date; setSelectedDate at the end replaces it with
        // the initial time.
        selectedCalendar.timeInMillis = minCalendar.timeInMillis

        minYear = minCalendar.get(Calendar.YEAR)
        minMonth = minCalendar.get(Calendar.MONTH) + 1
        minDay = minCalendar.get(Calendar.DAY_OF_MONTH)

        maxYear = maxCalendar.get(Calendar.YEAR)
        maxMonth = maxCalendar.get(Calendar.MONTH) + 1
        maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH)

        // Example: bounds 2024-03-15 and 2024-03-20 give yearChanged false, monthChanged false and
        // dayChanged true. Identical dates match no branch.
        val yearChanged = minYear != maxYear
        val monthChanged = if (yearChanged) false else minMonth != maxMonth
        val dayChanged = if (monthChanged) false else minDay != maxDay
        if (yearChanged) {
            initDayList(maxMonthValue, minCalendar.getActualMaximum(Calendar.DATE))
        } else if (monthChanged) {
            initDayList(maxMonth, minCalendar.getActualMaximum(Calendar.DATE))
        } else if (dayChanged) {
            initDayList(maxMonth, maxDay)
        }

        setSelectedDate(initialTime, false)
    }

    /**
     * 设置最小日期
     */
    fun setMinDate(time: Long) {
        minCalendar.timeInMillis = time
        minTime = time
    }

    /**
     * 设置最大日期
     */
    fun setMaxDate(time: Long) {
        maxCalendar.timeInMillis = time
        maxTime = time
    }

    fun setOnDateSelectedListener(listener: IOnDateSelectedListener?) {
        this.listener = listener
    }

    /**
     * Times outside the bounds are pulled to the nearer bound. This method always returns true.
     */
    fun setSelectedDate(time: Long, animate: Boolean): Boolean {
        var time = time
        if (time < minCalendar.timeInMillis) {
            time = minCalendar.timeInMillis
        } else {
            if (time > maxCalendar.timeInMillis) {
                time = maxCalendar.timeInMillis
            }
        }

        selectedCalendar.timeInMillis = time

        yearItems.clear()
        for (i in minYear..maxYear) {
            yearItems.add(i.toString())
        }

        pvYear.setDataList(yearItems)
        // The wheel index is the year minus minYear, so 2025 with a minimum of 2023 selects index
        // 2.
        pvYear.setSelected(selectedCalendar.get(Calendar.YEAR) - minYear)

        // The month delay is 100 when animating and 0 otherwise. updateMonths passes it on to the
        // posted updateDays.
        updateMonths(animate, if (animate) 100 else 0)

        return true
    }

    /**
     * The time is stored before showing so that loadData can apply it.
     */
    fun show(manager: FragmentManager, initialTime: Long) {
        this.initialTime = initialTime
        super.show(manager)
    }

    /**
     * A null view, blank text or text that is not an integer is ignored.
     */
    override fun onSelect(view: View?, selected: String?) {
        if (view == null) {
            return
        }
        if (selected == null || selected.isBlank()) {
            return
        }
        val selInt: Int
        try {
            selInt = Integer.parseInt(selected)
        } catch (e: Exception) {
            return
        }
        if (view == pvYear) {
            selectedCalendar.set(Calendar.YEAR, selInt)
            updateMonths(true, 100)
        } else if (view == pvMonth) {
            val currentMonth = selectedCalendar.get(Calendar.MONTH) + 1
            // Adding the difference rather than setting the month lets Calendar.add pin the day to
            // the new month's length. For example, January 31 moved to February becomes the
            // month's last day.
            selectedCalendar.add(Calendar.MONTH, selInt - currentMonth)
            updateDays(true, 100)
        } else if (view == pvDay) {
            // Only the day changes here, so no list is rebuilt.
            selectedCalendar.set(Calendar.DATE, selInt)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pvYear.release()
        pvMonth.release()
        pvDay.release()
    }

    interface IOnDateSelectedListener {
        /**
         * time is selectedCalendar's value in milliseconds.
         */
        fun onDateSelected(time: Long)
    }

    companion object {

        /**
         * Nothing is read from the empty arguments Bundle. The bounds must be set through
         * setMinDate and setMaxDate.
         */
        fun newInstance(): DatePickerSheetDialog {
            val args = Bundle()
            val fragment = DatePickerSheetDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
