/*
 * Shows a bottom-anchored dialog listing the countries passed to newInstance and reports the one
 * the user taps. The list travels through the fragment arguments as a parcelable array list, is
 * read back in onCreate, and reaches the adapter when onCreateDialog builds the window. A tap
 * posts a SelectChargeSupportedCountryEvent on the default EventBus and dismisses the dialog, so
 * whoever opened it must be registered on that bus to learn the choice.
 */
package com.brirovio.dd.ui.me.wallet.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ChargeSupportedCountry;
import com.brirovio.dd.event.SelectChargeSupportedCountryEvent;
import com.brirovio.dd.ui.me.wallet.adapter.ChargeSupportedCountryAdapter;
import com.brirovio.dd.util.LogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值国家选择dialog
 */

public class ChargeSupportedCountryDialog extends AppCompatDialogFragment {

    @BindView(R.id.charge_supported_country_rv_country)
    RecyclerView mCountryRv;
    private Unbinder unbinder;
    private ArrayList<ChargeSupportedCountry> countries;
    private ChargeSupportedCountryAdapter adapter;

    /**
     * Stores the list under the "supported_country" key; onCreate reads it back with the same key,
     * and arguments set this way are kept by the fragment manager when the fragment is recreated.
     */
    public static ChargeSupportedCountryDialog newInstance(ArrayList<ChargeSupportedCountry> countries) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("supported_country", countries);
        ChargeSupportedCountryDialog fragment = new ChargeSupportedCountryDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, countries stays null and onCreateDialog hands null to the
            // adapter.
            countries = arguments.getParcelableArrayList("supported_country");
        }
        adapter = new ChargeSupportedCountryAdapter();
        // The listener is attached before any view exists, so it is already in place when
        // onCreateDialog sets the adapter on the list.
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built by hand instead of through onCreateView, so the layout is inflated
        // without a parent and bound here; the unbinder is released in onDestroyView.
        View rootView = View.inflate(getActivity(), R.layout.dialog_select_charge_country, null);
        unbinder = ButterKnife.bind(this, rootView);
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full width with height wrapped to the content, combined with BOTTOM gravity, makes the
        // list sit as a sheet along the lower edge of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        mCountryRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mCountryRv.setAdapter(adapter);
        adapter.setNewData(countries);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The adapter parameter is not used; the tapped country is looked up by position through the
     * field set in onCreate.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChargeSupportedCountry country = this.adapter.getItem(position);
        EventBus.getDefault().post(new SelectChargeSupportedCountryEvent(country));
        // Dismisses with state loss allowed, so a tap that arrives after the host saved its state
        // does not throw.
        dismissAllowingStateLoss();
    }

    /**
     * Commits with state loss allowed instead of the default show, so showing after a state save
     * does not throw; if the transaction still throws IllegalStateException, it is only logged and
     * the dialog is not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("SelectChargeCountryDialog", e.getLocalizedMessage());
        }
    }
}
