/*
 * Shows a placeholder screen with a spinning loading image. initViews finds the image, and
 * loadData starts a one-second linear rotation that repeats until onDestroyView cancels it.
 */
package com.brirovio.dd.ui.crazyzoo.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.ui.base.BaseFragment

class CrazyZooEmptyFragment : BaseFragment() {

    private lateinit var loadingView: AppCompatImageView
    /**
     * The animator is built lazily on first use, so initViews must assign loadingView before
     * loadData runs; otherwise the lateinit access throws.
     */
    private val rotationAnimator by lazy {
        ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    companion object {

        fun newInstance() = CrazyZooEmptyFragment().apply {
            arguments = Bundle()
        }
    }

    override fun getLayoutResId() = R.layout.fragment_crazy_zoo_empty_layout

    override fun initViews(view: View?) {
        // The !! throws if view is null or the layout has no iv_loading.
        loadingView = view?.findViewById<AppCompatImageView>(R.id.iv_loading)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun loadData() {
        rotationAnimator.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The rotation repeats forever, so it has to be cancelled here or it keeps running after
        // the view is gone.
        rotationAnimator.cancel()
    }
}
