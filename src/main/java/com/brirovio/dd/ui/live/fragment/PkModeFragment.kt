/*
 * Shows the PK mode panel: a ranked-season card with tier art, star rating, progress and points to
 * the next level, task rows for three task types, and entry points to ranked matching, random
 * matching and rank history. initViews binds the views and click handlers. loadData then observes
 * PkViewModel's rank info and either fills the season card and tasks or falls back to a card with
 * the current user's avatar and name. A season background ending in ".pag" is downloaded once into
 * the PAG path and cached by URL; when that animation starts, it also starts the bundled
 * background animation. Both PAG views are stopped and freed in onDestroyView.
 */
package com.brirovio.dd.ui.live.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.model.PkRankInfo
import com.brirovio.dd.data.model.PkTask
import com.brirovio.dd.data.model.PkType
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ktex.appendImageSpan
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.dialog.PkMatchDialog
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.PkStarView
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.util.WeakDownload
import com.brirovio.dd.vm.PkViewModel
import org.greenrobot.eventbus.EventBus
import org.libpag.PAGFile
import org.libpag.PAGView
import java.io.File

class PkModeFragment : BaseFragment() {

    /**
     * Created lazily on first access and scoped to this fragment, so repeated loadData calls share
     * one view model.
     */
    private val pkViewModel by lazy {
        ViewModelProviders.of(this).get(PkViewModel::class.java)
    }

    /**
     * Live room id read from the "lid" argument. It stays 0 when no arguments were given, and it
     * is passed to every match dialog this fragment opens.
     */
    private var liveId = 0L

    private lateinit var llRank: LinearLayoutCompat
    private lateinit var rankHistory: AppCompatTextView

    private lateinit var clRank: ConstraintLayout
    private lateinit var rankPag: PAGView
    private lateinit var rvStar: PkStarView
    private lateinit var ivCurrent: AppCompatImageView
    private lateinit var tvStar: AppCompatTextView
    private lateinit var tvIntegral: AppCompatTextView
    private lateinit var pbRank: ProgressBar

    private lateinit var llTask: ConstraintLayout
    private lateinit var llFirstWin: ConstraintLayout
    private lateinit var tvFirstWin: AppCompatTextView
    private lateinit var tipFirstWin: AppCompatTextView
    private lateinit var tvFirstPoint: AppCompatTextView

    private lateinit var llPkCount: ConstraintLayout
    private lateinit var tvPkCount: AppCompatTextView
    private lateinit var tipPkCount: AppCompatTextView
    private lateinit var tvCountPoint: AppCompatTextView

    private lateinit var llWinCount: ConstraintLayout
    private lateinit var tvWinCount: AppCompatTextView
    private lateinit var tipWinCount: AppCompatTextView
    private lateinit var tvWinPoint: AppCompatTextView

    private lateinit var clNoRank: ConstraintLayout
    private lateinit var ivAnchor: AppCompatImageView
    private lateinit var tvAnchor: AppCompatTextView
    private lateinit var bgPag: PAGView
    private lateinit var rankPng: AppCompatImageView

    private lateinit var llRandom: LinearLayoutCompat

    private lateinit var tvActive: AppCompatTextView
    /**
     * Mirrors the last loaded rank info's isActive. Until data arrives it is false, and the rank
     * entry is not clickable then anyway.
     */
    private var active = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pk_mode_layout
    }

    override fun initData(bundle: Bundle?) {
        // newInstance stores the id under this same "lid" key, and getLong returns 0 when the key
        // is absent.
        arguments?.let {
            liveId = it.getLong("lid")
        }
    }

    override fun initViews(view: View?) {
        // Every lateinit view used elsewhere in the class is bound here, and nothing else assigns
        // them.
        if (view != null) {
            llRank = view.findViewById(R.id.pk_ll_rank)
            llRandom = view.findViewById(R.id.pk_ll_random)
            rankHistory = view.findViewById(R.id.pk_history)

            clRank = view.findViewById(R.id.cl_rank)
            rankPng = view.findViewById(R.id.pk_rank_png)
            ivCurrent = view.findViewById(R.id.iv_pk_rank_current)
            tvStar = view.findViewById(R.id.tv_pk_rank_star)
            tvIntegral = view.findViewById(R.id.tv_next_integral)
            pbRank = view.findViewById(R.id.pb_pk_rank)
            bgPag = view.findViewById(R.id.pk_bg_pag)
            rankPag = view.findViewById(R.id.pk_rank_pag)
            rvStar = view.findViewById(R.id.rv_pk_rank_star)

            llTask = view.findViewById(R.id.ll_task)
            llFirstWin = view.findViewById(R.id.ll_first_win)
            tvFirstWin = view.findViewById(R.id.tv_first_win)
            tipFirstWin = view.findViewById(R.id.tv_first_win_tip)
            tvFirstPoint = view.findViewById(R.id.tv_first_win_point)

            llPkCount = view.findViewById(R.id.ll_pk_count)
            tvPkCount = view.findViewById(R.id.tv_pk_count)
            tipPkCount = view.findViewById(R.id.tv_pk_count_tip)
            tvCountPoint = view.findViewById(R.id.tv_pk_count_point)

            llWinCount = view.findViewById(R.id.ll_win_count)
            tvWinCount = view.findViewById(R.id.tv_win_count)
            tipWinCount = view.findViewById(R.id.tv_win_count_tip)
            tvWinPoint = view.findViewById(R.id.tv_win_count_point)

            clNoRank = view.findViewById(R.id.cl_rank_no)
            ivAnchor = view.findViewById(R.id.iv_anchor)
            tvAnchor = view.findViewById(R.id.tv_anchor)
            tvActive = view.findViewById(R.id.tv_active)
        }

        // Ranked matching only opens when the season is active. In that case the hint is hidden,
        // the host dialog is dismissed first, and the match dialog is then shown from the
        // grandparent. When inactive, the hint is shown and hidden again 2000 ms later by a
        // delayed post on the hint view itself.
        llRank.setOnClickListener {
            if (active) {
                tvActive.visibility = View.GONE
                dismissDialog()
                showMatchDialog(true)
            } else {
                tvActive.visibility = View.VISIBLE
                tvActive.postDelayed({
                    tvActive.visibility = View.GONE
                }, 2000)
            }
        }
        // Random matching has no active check. It dismisses the host and opens the match dialog
        // with isRank false.
        llRandom.setOnClickListener {
            dismissDialog()
            showMatchDialog(false)
        }
        rankHistory.setOnClickListener {
            dismissDialog()
            openRankHistory()
        }

        // This must come after setOnClickListener, which marks a view clickable. loadData turns it
        // back on once the rank info is non-null.
        llRank.isClickable = false
    }

    override fun loadData() {
        // Observes with the fragment as lifecycle owner. Only successful results are handled, so a
        // failed result leaves whichever panel is currently shown.
        pkViewModel.fetchRankPkInfo().observe(this@PkModeFragment) {
            if (it.isSuccess) {
                val rankInfo = it.data
                // Null data shows the no-rank card and leaves the rank entry unclickable.
                if (rankInfo == null) {
                    showNoRank()
                } else {
                    active = rankInfo.isActive
                    llRank.isClickable = true

                    // Only a null season together with a null or empty task list counts as no
                    // rank. Either one alone shows the rank card; for example, tasks without a
                    // season fill only the task rows, and the season views keep their layout
                    // defaults.
                    if (rankInfo.seasonInfo == null && rankInfo.tasks.isNullOrEmpty()
                    ) {
                        showNoRank()
                    } else {
                        clNoRank.visibility = View.GONE
                        clRank.visibility = View.VISIBLE

                        showSeasonInfo(rankInfo)
                        showTaskList(rankInfo.tasks)

                        applyActiveState(rankInfo)
                    }
                }
            }
        }
    }

    private fun loadPag(pagView: PAGView?, path: String?, listener: PAGView.PAGViewListener?) {
        path ?: return

        val file = when {
            path.startsWith("file:///assets/") -> {
                val assetPath = path.replace("file:///assets/", "")
                PAGFile.Load(requireContext().assets, assetPath)!!
            }
            else -> {
                PAGFile.Load(path)!!
            }
        }
        pagView?.apply {
            // A repeat count of 0 makes libpag loop the animation until it is stopped.
            repeatCount = 0
            scaleMode = 1
            composition = file
            // The listener is added, not set, so each call that passes a listener attaches one
            // more to this view.
            listener?.let {
                addListener(it)
            }
            play()
        }
    }

    /**
     * The bundled background animation is started from onAnimationStart, so it only begins once
     * the downloaded rank animation actually starts playing. The other callbacks are empty.
     */
    private fun playRankPag(rankFile: File) {
        loadPag(rankPag, rankFile.absolutePath, object : PAGView.PAGViewListener {
            override fun onAnimationStart(view: PAGView?) {
                loadPag(bgPag, "file:///assets/pag/pk_rank_bg.pag", null)
            }

            override fun onAnimationEnd(view: PAGView?) {
            }

            override fun onAnimationCancel(view: PAGView?) {
            }

            override fun onAnimationRepeat(view: PAGView?) {
            }

            override fun onAnimationUpdate(view: PAGView?) {
            }
        })
    }

    /**
     * Stops playback before freeing the cached composition data. A null view is ignored.
     */
    private fun releasePag(pagView: PAGView?) {
        pagView?.apply {
            stop()
            freeCache()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Both PAG views loop until stopped, so they are released together with the view.
        releasePag(bgPag)
        releasePag(rankPag)

        EventBus.getDefault().unregister(this)
    }

    private class MyDownloadListener(
            fragment: PkModeFragment?
    ) : WeakDownload<PkModeFragment>(fragment) {

        /**
         * Forwards only the URL. The fragment rebuilds the local file path from it using the same
         * rule as downloadPag.
         */
        override fun notifySuccess(referent: PkModeFragment, url: String,
                                   uri: Uri?, fileName: String?,
                                   overwrite: Boolean) {

            referent.onDownloadFinished(url)
        }
    }

    fun onDownloadFinished(url: String) {
        val name = Thread.currentThread().name
        StringBuilder().append("onDownloadFinished:: ").append(name)

        // A download can finish after the fragment is destroyed. In that case the result is
        // dropped, but the file stays on disk for a later downloadPag call to find.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        // This must match the path built in downloadPag, because the cached file is found only by
        // this URL-derived name.
        val fileName = DownloadFileUtil.getFullPath(url, PathConfig.getPagPath(), false)
        val file = File(fileName)

        if (file.exists()) {
            // Playback touches views, so it is posted to the main thread. Nothing plays if the
            // file is not on disk.
            ThreadHelper.getInstance().runOnMainThread {
                playRankPag(file)
            }
        }
    }

    private fun downloadPag(pagUrl: String) {
        val fileName = DownloadFileUtil.getFullPath(pagUrl, PathConfig.getPagPath(), false)
        val file = File(fileName)

        // The URL-derived file acts as a cache. An existing file plays at once on the caller's
        // thread; only a missing one starts a download, which later reaches onDownloadFinished.
        if (!file.exists()) {
            Download.getInstance().download(pagUrl, PathConfig.getPagPath(), MyDownloadListener(this))
        } else {
            playRankPag(file)
        }
    }

    private fun showSeasonInfo(rankInfo: PkRankInfo) {
        val season = rankInfo.seasonInfo

        // Without season info nothing here changes, so the card keeps its previous or layout
        // values.
        if (season != null) {
            setRankBackground(season.bgUrl)
            ImageLoader.loadInto(context, season.imgUrl, ivCurrent)
            rvStar.setImageUrls(season.starUrl, null)
            rvStar.setStarRating(season.lev, 5)

            tvStar.text = String.format(getString(R.string.pk_rank_star),
                    season.seasonName, season.lev)
            // A null or empty season colour keeps the default text colours; a malformed one still
            // throws here.
            val color = season.color?.takeIf { it.isNotEmpty() }
            if (color != null) {
                tvStar.setTextColor(Color.parseColor(color))
            }

            // The same filtered colour feeds the progress bar and the points text, so an empty
            // colour is treated like null there too.
            setRankProgress(rankInfo.percentage, color)
            // Points still needed for the next level; for example, nextLevPoint 500 and
            // currentPoint 320 give 180.
            setIntegral((rankInfo.nextLevPoint - rankInfo.currentPoint), color)
        }
    }

    private fun showTaskList(tasks: List<PkTask>?) {
        // A null or empty list hides the whole task block. Rows for individual types are never
        // hidden here.
        if (tasks.isNullOrEmpty()) {
            llTask.visibility = View.GONE
        } else {
            llTask.visibility = View.VISIBLE
            // Each task only switches its own row to visible. A row whose type is absent keeps its
            // layout visibility, and a duplicate type overwrites the earlier task's row.
            for (task in tasks) {
                showTask(task)
            }
        }
    }

    private fun applyActiveState(rankInfo: PkRankInfo) {
        // The hint shows whenever the season is inactive, matching the check in the rank entry's
        // click handler.
        if (rankInfo.isActive) {
            tvActive.visibility = View.GONE
        } else {
            tvActive.visibility = View.VISIBLE
        }
    }

    private fun showTask(task: PkTask) {
        when (task.type) {
            PkType.firstWin -> {
                llFirstWin.visibility = View.VISIBLE
                // First-win formatting passes current, then targetRequire. The two count tasks
                // below pass targetRequire, current, targetRequire, so each string resource must
                // take its arguments in that order.
                val content = String.format(getString(R.string.pk_task_first_win),
                        task.current, task.targetRequire)
                setHighlightText(tvFirstWin, content)
                // The same pattern holds in each branch: a finished task shows its tip in place of
                // the points, and an unfinished one shows the reward, so point 20 displays "+20".
                if (task.finish) {
                    tipFirstWin.visibility = View.VISIBLE
                    tvFirstPoint.visibility = View.GONE
                } else {
                    tipFirstWin.visibility = View.GONE
                    tvFirstPoint.visibility = View.VISIBLE
                    tvFirstPoint.text = "+" + task.point
                }
            }
            PkType.validPkCount -> {
                llPkCount.visibility = View.VISIBLE
                val content = String.format(getString(R.string.pk_task_pk_count),
                        task.targetRequire, task.current, task.targetRequire)
                setHighlightText(tvPkCount, content)
                if (task.finish) {
                    tipPkCount.visibility = View.VISIBLE
                    tvCountPoint.visibility = View.GONE
                } else {
                    tipPkCount.visibility = View.GONE
                    tvCountPoint.visibility = View.VISIBLE
                    tvCountPoint.text = "+" + task.point
                }
            }
            PkType.validPkWinCount -> {
                llWinCount.visibility = View.VISIBLE
                val content = String.format(getString(R.string.pk_task_win_count),
                        task.targetRequire, task.current, task.targetRequire)
                setHighlightText(tvWinCount, content)
                if (task.finish) {
                    tipWinCount.visibility = View.VISIBLE
                    tvWinPoint.visibility = View.GONE
                } else {
                    tipWinCount.visibility = View.GONE
                    tvWinPoint.visibility = View.VISIBLE
                    tvWinPoint.text = "+" + task.point
                }
            }
            else -> {
            }
        }
    }

    private fun showNoRank() {
        clRank.visibility = View.GONE
        clNoRank.visibility = View.VISIBLE
        // The panel switch happens first, so without a logged-in user the no-rank card still
        // shows, just without avatar and name.
        val user = UserManager.getInstance().user ?: return
        val avatar = user.avatar
        ImageLoader.loadCircle(context, avatar,
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivAnchor)
        tvAnchor.text = user.name
    }

    private fun setRankProgress(percentage: Double, color: String?) {
        // Converts a fraction to a whole percent, truncating; for example, 0.375 gives 37.
        pbRank.progress = (percentage * 100).toInt()
        if (color != null) {
            pbRank.progressTintList = ColorStateList.valueOf(Color.parseColor(color))
            if (color.startsWith("#")) {
                // For a six-digit colour this inserts an alpha byte of 0x66, roughly 40% opacity,
                // so "#FF7F06" becomes "#66FF7F06" and the track is a faded version of the fill.
                var bgColor = color.replace("#", "#66")
                pbRank.progressBackgroundTintList = ColorStateList.valueOf(Color.parseColor(bgColor))
            }
        }
    }

    private fun setRankBackground(bgUrl: String?) {
        bgUrl?.let {
            // A ".pag" URL plays the downloaded animation, which starts the bundled background
            // itself. Any other URL is loaded as a static image, and the bundled background is
            // started directly. A null URL changes nothing.
            if (bgUrl.endsWith(".pag")) {
                rankPng.visibility = View.GONE
                downloadPag(bgUrl)
            } else {
                rankPng.visibility = View.VISIBLE
                ImageLoader.loadInto(context, bgUrl, rankPng)
                loadPag(bgPag, "file:///assets/pag/pk_rank_bg.pag", null)
            }
        }
    }

    private fun setIntegral(integral: Long, color: String?) {
        // Color.parseColor throws when the colour is malformed; like setRankProgress, a null
        // colour leaves the default text colour.
        if (color != null) {
            tvIntegral.setTextColor(Color.parseColor(color))
        }
        // The formatted text is passed to appendImageSpan together with the "[diamond]" marker and
        // the integral icon.
        val integralStr = String.format(getString(R.string.rank_pk_integral), integral)
        tvIntegral.appendImageSpan(requireContext(), integralStr, "[diamond]",
                R.drawable.icon_pk_integral)
    }

    private fun dismissDialog() {
        // Dismisses only when hosted by a dialog fragment. State loss is allowed so the call does
        // not throw once state has been saved.
        val parent = parentFragment
        if (parent is AppCompatDialogFragment) {
            parent.dismissAllowingStateLoss()
        }
    }

    /**
     * Colours the text between the first "(" and the first "/"; for example, "Win once (1/3)"
     * highlights "1". The content must contain "(" before "/" for the span range to be valid.
     */
    private fun setHighlightText(tv: AppCompatTextView, content: String) {
        val spannableString = SpannableString(content)
        val startIndex = content.indexOf("(")
        val endIndex = content.indexOf("/")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF7F06")),
                startIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = spannableString
    }

    private fun showMatchDialog(isRank: Boolean) {
        // The dialog is shown from the grandparent's child fragment manager rather than from the
        // host dialog dismissed just before. Without a grandparent nothing opens.
        parentFragment?.parentFragment?.let {
            PkMatchDialog.newInstance(liveId, false, false, isRank)
                    .show(it.childFragmentManager, PkMatchDialog::class.java.name)
        }
    }

    private fun openRankHistory() {
        val fragment = parentFragment?.parentFragment
        fragment?.let {
            // The rank page URL from UrlManager is passed with "history=true" to
            // PageRouter.appendUserParams. The result opens in a web view dialog hosted by the
            // grandparent, like the match dialog.
            val appendUserParams = PageRouter
                    .appendUserParams(UrlManager.getInstance().pkRankUrl, "history=true")
            WebViewDialog.newInstance(appendUserParams, "PkDialog")
                    .show(it.childFragmentManager, "PkRankHistoryDialog")
        }
    }

    companion object {

        /**
         * Stores the live id under "lid", the key initData reads back.
         */
        fun newInstance(liveId: Long): PkModeFragment {
            val args = Bundle()
            args.putLong("lid", liveId)
            val fragment = PkModeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
