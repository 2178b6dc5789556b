/*
 * Lets the user pick a red pack and send it through RedPackViewModel, to one room or to all rooms.
 * bindViews adds two child fragments, the preset list and the custom entry, and wires the buttons.
 * showData loads the price list and balance, stores them in price and reapplies the current type.
 * selectType is the one place that keeps the tabs and both fragments in step, and send reads the
 * preset first and falls back to the custom fields. The lateinit views and fragments must be bound
 * before selectType or send runs.
 */
package com.brirovio.dd.ui.live.dialog.rp

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RedPackPrice
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.rp.RedPackRecordActivity
import com.brirovio.dd.ui.live.fragment.rp.CustomRedPackFragment
import com.brirovio.dd.ui.live.fragment.rp.NormalRedPackFragment
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.RedPackViewModel

/**
 * 发红包
 * Sends a red pack in the live room of the given anchor: a preset from the server's price list or
 * a custom number of packs and diamonds, to this room ("normal") or to all rooms ("full").
 */
class GiveRedPackDialog : BaseDialog() {

    private lateinit var mTvThisRoom: AppCompatTextView
    private lateinit var mTvAllRooms: AppCompatTextView
    private lateinit var mTvBalance: AppCompatTextView
    private lateinit var mTvSend: AppCompatTextView
    private lateinit var mRedPackViewModel: RedPackViewModel
    private lateinit var normalFragment: NormalRedPackFragment
    private lateinit var customFragment: CustomRedPackFragment
    /**
     * Stays 0 when the dialog was built without a uid argument.
     */
    private var targetUserId = 0L
    private var type = TYPE_NORMAL
    private var price: RedPackPrice? = null

    companion object {
        private const val TYPE_NORMAL = "normal"
        private const val TYPE_FULL = "full"

        /**
         * A null id is stored as 0, so the bundle always holds a uid.
         */
        fun newInstance(targetUserId: Long?): GiveRedPackDialog {
            val bundle = Bundle()
            bundle.putLong("uid", targetUserId ?: 0L)
            return GiveRedPackDialog().apply { arguments = bundle }
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_give_red_pack
    }

    override fun initData(bundle: Bundle?) {
        mRedPackViewModel = ViewModelProviders.of(this).get(RedPackViewModel::class.java)
        targetUserId = arguments?.getLong("uid") ?: 0L
    }

    override fun bindViews(view: View) {
        mTvThisRoom = view.findViewById(R.id.tv_this_room)
        mTvAllRooms = view.findViewById(R.id.tv_all_rooms)
        mTvBalance = view.findViewById(R.id.tv_balance)
        mTvSend = view.findViewById(R.id.tv_send)
        normalFragment = NormalRedPackFragment.newInstance()
        customFragment = CustomRedPackFragment.newInstance()
        // commitNow adds both fragments at once rather than on a later frame, so they are in place
        // as soon as bindViews returns.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_normal_rp, normalFragment)
            .add(R.id.fl_custom_rp, customFragment)
            .commitNow()
        mTvThisRoom.setOnClickListener { selectType(TYPE_NORMAL) }
        mTvAllRooms.setOnClickListener { selectType(TYPE_FULL) }
        mTvSend.setOnClickListener { send() }
        view.findViewById<View>(R.id.tv_record).setOnClickListener { RedPackRecordActivity.start(requireContext()) }
    }

    override fun showData() {
        mRedPackViewModel.getRedPackPrice().observe(this) {
            // A failed result shows its message; a null value is ignored and the previous prices
            // stay.
            if (it != null && it.isSuccess() && it.data != null) {
                price = it.data
                mTvBalance.text = "${it.data!!.balance}"
                // Reapplies the stored type, so a tab picked before the prices arrived now gets
                // its list.
                selectType(type)
            } else if (it != null) {
                ToastUtil.showShortToast(it.localizedMessage)
            }
        }
    }

    private fun selectType(type: String) {
        this.type = type
        mTvThisRoom.isSelected = TYPE_NORMAL == type
        mTvAllRooms.isSelected = TYPE_FULL == type
        // Until the prices load, price is null and the preset list is set empty.
        val list = if (TYPE_NORMAL == type) price?.normal else price?.full
        normalFragment.setData(list ?: emptyList())
        customFragment.setType(type)
    }

    // A preset chosen in the list is sent as it is; without one the custom fields are sent.
    private fun send() {
        val selected = normalFragment.getSelectedPrice()
        val amount = selected?.amount ?: customFragment.getCount()
        val count = selected?.count ?: customFragment.getNumber()
        // A zero or negative amount or count sends nothing. For example, with no preset chosen, a
        // custom amount of 500 and a count of 0, only the toast shows.
        if (amount <= 0 || count <= 0) {
            ToastUtil.showShortToast(R.string.total_number_of_diamonds)
            return
        }
        // Stays disabled until the request's LiveData emits, so repeated taps can't start a second
        // send; any emitted value, even a failure, enables it again.
        mTvSend.isEnabled = false
        mRedPackViewModel.sendRedPack(targetUserId, type, amount, count).observe(this) {
            mTvSend.isEnabled = true
            if (it != null && it.isSuccess()) {
                // The state-loss variant lets the dialog close even if the result arrives after
                // its state was saved.
                dismissAllowingStateLoss()
            } else if (it != null) {
                ToastUtil.showShortToast(it.localizedMessage)
            }
        }
    }
}
