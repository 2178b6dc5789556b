/*
 * Shows a noble ranking screen with a flipping banner of users, a podium for the top three, a list
 * of the remaining ranks and the viewer's own rank row. initViews sets up clicks, the list and its
 * empty view; loadData then observes the view model's rank result and, on success, splits the list
 * between the podium and the adapter before binding the viewer's row and the banner. The podium
 * users are kept in fields because bindRankUser reads the user one place higher to work out each
 * gap. The banner flipper is stopped in onDestroy.
 */
package com.brirovio.dd.ui.me.noble.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.NobleRankUser
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ktex.loadLabel
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.noble.adapter.NobleRankAdapter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.NobleViewModel

class NobleRankActivity : BaseActivity() {

    companion object {
        /**
         * Launches the screen with a bare intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NobleRankActivity::class.java))
        }
    }

    private val statusBar by bindView<View>(R.id.view_status_bar)
    private val vfNotify by bindView<ViewFlipper>(R.id.vf_notify)
    private val ivAvatarTwo by bindView<AppCompatImageView>(R.id.iv_avatar_two)
    private val tvNameTwo by bindView<AppCompatTextView>(R.id.tv_name_two)
    private val tvCountTwo by bindView<AppCompatTextView>(R.id.tv_count_two)
    private val ivLabelTwo by bindView<AppCompatImageView>(R.id.iv_label_two)
    private val ivAvatarOne by bindView<AppCompatImageView>(R.id.iv_avatar_one)
    private val tvNameOne by bindView<AppCompatTextView>(R.id.tv_name_one)
    private val tvCountOne by bindView<AppCompatTextView>(R.id.tv_count_one)
    private val ivLabelOne by bindView<AppCompatImageView>(R.id.iv_label_one)
    private val ivAvatarThree by bindView<AppCompatImageView>(R.id.iv_avatar_three)
    private val tvNameThree by bindView<AppCompatTextView>(R.id.tv_name_three)
    private val tvCountThree by bindView<AppCompatTextView>(R.id.tv_count_three)
    private val ivLabelThree by bindView<AppCompatImageView>(R.id.iv_label_three)
    private val rv by bindView<RecyclerView>(R.id.rv)
    private val tvMyCount by bindView<AppCompatTextView>(R.id.tv_my_count)
    private val ivMyAvatar by bindView<AppCompatImageView>(R.id.iv_my_avatar)
    private val tvMyName by bindView<AppCompatTextView>(R.id.tv_my_name)

    private val tvMyContent by bindView<AppCompatTextView>(R.id.tv_content)
    private val tvMyDiamond by bindView<AppCompatTextView>(R.id.tv_my_diamond)
    private val tvMyNotList by bindView<AppCompatTextView>(R.id.tv_my_not_list)
    private val ivMyLevel by bindView<AppCompatImageView>(R.id.iv_my_level)
    private val ivNoble by bindView<AppCompatImageView>(R.id.iv_noble)

    /**
     * Created lazily, so the adapter first exists when initViews binds it to the RecyclerView.
     */
    private val adapter by lazy { NobleRankAdapter() }

    /**
     * Assigned in initData; reading it before that assignment throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    private lateinit var nobleViewModel: NobleViewModel

    override fun getLayoutResId(): Int = R.layout.activity_noble_rank_layout

    override fun initData(savedInstanceState: Bundle?) {
        nobleViewModel = ViewModelProviders.of(this).get(NobleViewModel::class.java)
    }


    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, statusBar)
        initClicks()
        rv.layoutManager = LinearLayoutManager(this)
        // The empty view built below is set on the adapter after it is bound to the list, and
        // carries the no-nobles tip text.
        adapter.bindToRecyclerView(rv)
        val view = EmptyView(this)
        view.setTips1Visible(false)
        view.setImg(0)
        view.setTips2(resources.getString(R.string.no_nobles_currently))
        adapter.emptyView = view
    }

    override fun loadData() {
        // Failed or null results are ignored, which leaves the screen in its initial state.
        nobleViewModel.fetchRank().observe(this) {
            if (it != null) {
                if (it.isSuccess) {
                    val rankList = it.getData()!!.list
                    if (!rankList.isNullOrEmpty()) {
                        val count = rankList.size
                        // With 5 users, indices 0 to 2 fill the podium, rankList[2] is handed to
                        // setSecondRank, and indices 3 and 4 go to the adapter. With 2 users, both
                        // go to the podium and the adapter gets null.
                        if (count > 3) {
                            bindTopThree(rankList.subList(0, 3))
                            adapter.setSecondRank(rankList[2])
                            adapter.setNewData(rankList.subList(3, count))
                        } else {
                            bindTopThree(rankList)
                            adapter.setNewData(null)
                        }
                    } else {
                        // An empty list clears the adapter and binds the podium with nothing new,
                        // so slots that were never set show placeholders.
                        adapter.setNewData(null)
                        bindTopThree(rankList!!)
                    }

                    // On success, mine, list and bannerList are all expected to be non-null; each
                    // !! throws NullPointerException otherwise.
                    val mineData = it.getData()!!.mine
                    val rankList2 = it.getData()!!.list
                    bindMyRank(mineData!!, rankList2!!)
                    val bannerList = it.getData()!!.bannerList
                    showNotifyViews(bannerList!!)
                }
            }
        }
    }

    /**
     * Inflates one banner row per user and adds it to the flipper. An empty list returns early and
     * leaves the flipper in its current state.
     */
    private fun showNotifyViews(list: List<NobleRankUser>) {
        if (list.isEmpty()) return
        val count = list.size
        for (index in 0 until count) {
            val view = LayoutInflater.from(this).inflate(R.layout.noble_rank_notify_layout, null)
            val ivNotifyAvatar = view.findViewById<AppCompatImageView>(R.id.iv_notify_avatar)
            val tvNotifyName = view.findViewById<AppCompatTextView>(R.id.tv_notify_name)
            val ivNotifyLevel = view.findViewById<AppCompatImageView>(R.id.iv_notify_level)
            val bean = list[index]
            ivNotifyAvatar.loadAvatar(this, bean.head)
            tvNotifyName.text = bean.name
            ivNotifyLevel.loadLabel(this, bean.label)
            vfNotify.addView(view)
        }
        // A single entry is shown statically; auto-flipping only starts when there are at least
        // two entries to cycle through.
        if (list.size > 1) vfNotify.startFlipping()
        vfNotify.visibility = View.VISIBLE
    }

    /**
     * Podium holders persist across calls: bindTopThree only overwrites the slots whose index
     * exists in the list it is given.
     */
    private var topUser: NobleRankUser? = null
    private var secondUser: NobleRankUser? = null
    private var thirdUser: NobleRankUser? = null

    private fun bindTopThree(rankList: List<NobleRankUser>) {
        var user: NobleRankUser?
        val count = rankList.size
        // Indices above 2 match no branch and are ignored. The caller never passes more than three
        // users anyway.
        for (index in 0 until count) {
            user = rankList[index]
            when (index) {
                0 -> topUser = user
                1 -> secondUser = user
                2 -> thirdUser = user
            }
        }

        // The index argument selects the count text: 0 shows the become-first prompt, while 1 and
        // 2 show the gap to the place above.
        bindRankUser(ivAvatarOne, ivLabelOne, tvNameOne, tvCountOne, topUser, 0)
        bindRankUser(ivAvatarTwo, ivLabelTwo, tvNameTwo, tvCountTwo, secondUser, 1)
        bindRankUser(ivAvatarThree, ivLabelThree, tvNameThree, tvCountThree, thirdUser, 2)
    }

    private fun bindRankUser(
        avatar: AppCompatImageView,
        label: AppCompatImageView,
        name: AppCompatTextView,
        count: AppCompatTextView,
        user: NobleRankUser?,
        index: Int
    ) {
        // An empty slot gets the placeholder avatar, the "???" name, the default colour and a
        // count of "0" with the diamond and distance icons. The label image is left unchanged.
        if (user == null) {
            avatar.setImageResource(R.drawable.ic_placeholder_avatar)
            name.text = "???"
            name.setTextColor(resources.getColor(R.color.t_262529))
            count.text = "0"
            count.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_noble_diamond,
                0,
                R.drawable.ic_noble_rank_distance,
                0
            )
        } else {
            avatar.loadAvatar(this, user.head)
            label.loadLabel(this, user.label)

            name.text = user.name
            // Users with userLevel of 200 or more get the nick_name colour; everyone else gets
            // t_262529.
            name.setTextColor(
                resources.getColor(
                    if (user.userLevel >= 200) R.color.nick_name else
                        R.color.t_262529
                )
            )
            // Second and third place show the gap to the user ranked just above them
            when (index) {
                0 -> {
                    count.text = resources.getString(R.string.become_first_noble)
                    count.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                1 -> {
                    // topUser is always set when a second user exists, because bindTopThree fills
                    // index 0 before index 1. For example, a top value of 5000 and a second value
                    // of 3200 give a gap of 1800, which is then formatted by NumberFormater.
                    val firstCount = topUser!!.value - user.value
                    count.text = NumberFormater.formatMillionOrThousand(firstCount)
                    count.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_noble_diamond,
                        0,
                        R.drawable.ic_noble_rank_distance,
                        0
                    )
                }
                2 -> {
                    // Works like second place, but measures the gap from secondUser, so the third
                    // place shows how far it is behind second.
                    val secondCount = secondUser!!.value - user.value
                    count.text = NumberFormater.formatMillionOrThousand(secondCount)
                    count.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_noble_diamond,
                        0,
                        R.drawable.ic_noble_rank_distance,
                        0
                    )
                }
            }
        }
    }

    private fun initClicks() {
        // Each listener is attached only if its view exists in the layout, because findViewById
        // may return null.
        findViewById<View?>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        findViewById<View?>(R.id.iv_rule)?.setOnClickListener {
            showRuleDialog()
        }
        findViewById<View?>(R.id.iv_noble)?.setOnClickListener {
            NobleActivity.start(this)
        }
        // An empty listener marks the row clickable, so taps on it are consumed and do nothing.
        findViewById<View?>(R.id.rl_my_container)?.setOnClickListener { }
    }

    private fun bindMyRank(user: NobleRankUser, list: List<NobleRankUser>) {
        // rank is shown as given, without any formatting.
        tvMyCount.text = user.rank
        ivMyAvatar.loadAvatar(this, user.head)
        tvMyName.text = user.name

        tvMyName.setTextColor(
            resources.getColor(
                if (user.userLevel >= 200) R.color.nick_name else
                    R.color.t_262529
            )
        )
        // A negative value stands for no noble: the text says so and the diamond icon is removed.
        // Zero or more is formatted with the diamond on the left.
        if (user.value < 0L) {
            tvMyDiamond.text = resources.getString(R.string.no_noble)
            tvMyDiamond.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            tvMyDiamond.text = NumberFormater.formatMillionOrThousand(user.value)
            tvMyDiamond.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_noble_diamond,
                0,
                0,
                0
            )
        }
        // A null or blank label shows the not-listed text instead of the level image.
        if (user.label.isNullOrBlank()) {
            tvMyNotList.visibility = View.VISIBLE
            ivMyLevel.visibility = View.GONE
        } else {
            tvMyNotList.visibility = View.GONE
            ivMyLevel.visibility = View.VISIBLE
            ivMyLevel.loadLabel(this, user.label)
        }
    }

    private fun showRuleDialog() {
        // The rule page URL comes from UrlManager, with the user parameters appended by
        // PageRouter, and opens in a web dialog tagged "noble_rule_dialog".
        val baseUrl = PageRouter.appendUserParams(UrlManager.getInstance().nobleRankRuleUrl, "")
        WebViewDialog
            .newInstance(baseUrl)
            .show(supportFragmentManager, "noble_rule_dialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the flipper's auto-advance, which startFlipping may have begun, when the screen is
        // torn down.
        vfNotify.stopFlipping()
    }
}
