/*
 * Shows one page of live-stream statistics for either a day or a month, with a date selector above
 * the figures. After the lazy load, and again after each change of date or call price, it asks
 * UserViewModel for the record of the selected period. On success it hands the record to a
 * listener, normally the hosting LiveDataActivity, then fills its own views and caches the record.
 * The date picker allows dates from three months back up to the moment it is first built. The two
 * income rows open the income record screen with different flags.
 */
package com.brirovio.dd.ui.me.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.date_picker.CustomDatePicker;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.LiveRecordData;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.me.account.activity.LiveActivityIncomeRecordActivity;
import com.brirovio.dd.ui.videochat.dialog.VideoChatSetPriceDialog;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.UserViewModel;

import java.util.Calendar;
import java.util.Date;

public class LiveDataFragment extends LazyFragment {

    private Unbinder unbinder;
    private Context context;
    private CustomDatePicker datePicker;
    /**
     * Set by the two-argument constructor; after the system re-creates the fragment, initData
     * takes it from the host activity instead.
     */
    private OnLiveRevenueDataListener revenueListener;

    @BindView(R.id.tv_select_type)
    TextView tvSelectType;
    @BindView(R.id.tv_select_result)
    TextView tvSelectResult;
    @BindView(R.id.tv_timeunit)
    TextView tvTimeUnit;
    @BindView(R.id.revenue_tv)
    TextView revenueTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.valid_date_tv)
    TextView validDateTv;
    @BindView(R.id.event_income_tv)
    TextView eventIncomeTv;
    @BindView(R.id.chat_gift_income_tv)
    TextView giftIncomeTv;
    @BindView(R.id.video_chat_gift_income_tv)
    AppCompatTextView mVideoChatGiftIncomeTv;
    @BindView(R.id.video_chat_ticket_income_tv)
    AppCompatTextView mVideoChatTicketIncomeTv;
    @BindView(R.id.video_chat_price_tv)
    AppCompatTextView mVideoChatPriceTv;
    @BindView(R.id.ll_income)
    LinearLayoutCompat mLlIncome;
    @BindView(R.id.ll_activity_income)
    LinearLayout llActivityIncome;

    /**
     * Read from the arguments in initData rather than stored by the constructor, so it survives
     * re-creation.
     */
    private boolean monthMode;

    /**
     * Earliest selectable time in epoch milliseconds, three months before the views were set up.
     */
    private long minDate;
    /**
     * Time the picker opens at; it starts at the setup moment and then follows each picked date.
     */
    private long selectedTime;
    /**
     * Last successfully loaded record; null until the first response succeeds.
     */
    private LiveRecordData recordData;

    private UserViewModel userViewModel;

    /**
     * An empty constructor lets the system recreate the fragment: monthMode comes back from the
     * arguments, and the host activity is the listener.
     */
    public LiveDataFragment() {}

    public LiveDataFragment(boolean monthMode, OnLiveRevenueDataListener revenueListener) {
        Bundle args = new Bundle();
        args.putBoolean("monthMode", monthMode);
        // monthMode goes into the arguments bundle, which the system restores, while the listener
        // lives only in this instance.
        setArguments(args);
        this.revenueListener = revenueListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_live_revenue;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        // requireArguments throws if the fragment was created without arguments.
        monthMode = requireArguments().getBoolean("monthMode");
        if (revenueListener == null) {
            // The cast throws ClassCastException if the host activity does not implement the
            // listener.
            revenueListener = (OnLiveRevenueDataListener) getActivity();
        }
        // Scoped to this fragment, so each page gets its own UserViewModel.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        if (monthMode) {
            tvSelectType.setText(getString(R.string.select_month));
            // The label text doubles as the request date, so its pattern has to match what
            // requestRecord builds from it.
            tvSelectResult.setText(DateUtil.format(System.currentTimeMillis(), "yyyy-MM"));

        } else {
            tvSelectType.setText(getString(R.string.select_day));
            tvSelectResult.setText(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar.add pins the day when the target month is shorter, so starting from the 31st
        // the minimum falls on the last day of that earlier month.
        cal.add(Calendar.MONTH, -3);
        minDate = cal.getTime().getTime();
        selectedTime = System.currentTimeMillis();
    }

    @Override
    protected void lazyLoad() {
        // Runs when the LazyFragment base decides this page should load; the first request uses
        // the label set in initViews.
        requestRecord();
    }


    //date: year-month-day; monthMode=true 表示月份
    private void requestRecord() {
        // In month mode a "yyyy-MM" label becomes "yyyy-MM-01"; in day mode the label is sent
        // unchanged.
        String date = monthMode ? tvSelectResult.getText().toString() + "-01" : tvSelectResult.getText().toString();
        // Each call observes the LiveData returned for that request, tied to this fragment's
        // lifecycle.
        userViewModel.loadLiveRecord(date, monthMode).observe(this, this::handleResponse);
    }

    private void handleResponse(BaseResponse<LiveRecordData> response) {
        // On failure nothing is cached or forwarded, so the earlier figures stay on screen.
        if (response.isSuccess()) {
            showRecord(response.getData());
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void showRecord(LiveRecordData recordData) {
        // The host header is updated first, using the whole record.
        if (revenueListener != null) {
            revenueListener.onRevenueLoaded(recordData);
        }
        // recordData.getData() must not be null here; every figure below is read from it.
        LiveRecordData.Data data = recordData.getData();
        String timeUnit = String.format(getString(R.string.effective_live_time), recordData.getData().getTimeUnit());
        tvTimeUnit.setText(timeUnit);
        revenueTv.setText(data.getIncome() + "");
        timeTv.setText(data.getDuration() + "");
        validDateTv.setText(data.getValidDate() + "");
        eventIncomeTv.setText(data.getBonus() + "");
        giftIncomeTv.setText(data.getChatGift() + "");
        mVideoChatGiftIncomeTv.setText(data.getCallGift() + "");
        mVideoChatTicketIncomeTv.setText(data.getCallTicket() + "");
        mVideoChatPriceTv.setText(data.getMe1v1Income() + "");
        // Cached last, so getRecordData only returns a record whose figures are already shown.
        this.recordData = recordData;
    }

    public LiveRecordData getRecordData() {
        return recordData;
    }

    /**
     * Picker callback: the chosen time is formatted into the label in the current mode's pattern
     * and a new request is sent for it.
     */
    private void setSelectedTime(long time) {
        selectedTime = time;
        if (monthMode) {
            tvSelectResult.setText(DateUtil.format(time, "yyyy-MM"));
        } else {
            tvSelectResult.setText(DateUtil.format(time, "yyyy-MM-dd"));
        }
        requestRecord();
    }

    private void showDatePicker() {
        // Built once and reused, so its range stays fixed from minDate to the moment it was first
        // opened.
        if (datePicker == null) {
            datePicker = new CustomDatePicker(getContext(), this::setSelectedTime, minDate, System.currentTimeMillis());
            datePicker.setCancelable(false);
            datePicker.setScrollLoop(false);
            datePicker.setCanShowAnim(false);
            // Hides the day column in month mode.
            datePicker.setShowDay(!monthMode);
        }
        // Opens at the last chosen time.
        datePicker.show(selectedTime);
    }

    private void showSetPriceDialog() {
        VideoChatSetPriceDialog dialog = VideoChatSetPriceDialog.Companion.newInstance();
        // After the call price changes, the record is requested again so the price figure
        // refreshes.
        dialog.setOnUpdateUnitPriceListener(this::requestRecord);
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void onDestroyView() {
        // Both null checks cover a view torn down before the picker was ever opened or before the
        // views were bound.
        if (datePicker != null) {
            datePicker.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Receives each successfully loaded record.
     */
    public interface OnLiveRevenueDataListener {
        void onRevenueLoaded(LiveRecordData recordData);
    }

    @OnClick({R.id.ll_select, R.id.ll_income, R.id.ll_activity_income, R.id.video_chat_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                showDatePicker();
                break;
            case R.id.ll_income:
                // The two income rows open the same screen and differ only in the flag passed.
                LiveActivityIncomeRecordActivity.Companion.start(getContext(), true);
                break;
            case R.id.ll_activity_income:
                LiveActivityIncomeRecordActivity.Companion.start(getContext(), false);
                break;
            case R.id.video_chat_container:
                showSetPriceDialog();
                break;
        }
    }
}
