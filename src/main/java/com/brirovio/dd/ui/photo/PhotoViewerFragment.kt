/*
 * Displays one picture as a zoomable page and lets the user save it to the gallery. The picture
 * reference arrives through the newInstance arguments, is read back by initData, and is persisted
 * by onSaveInstanceState, all under the "picData" key. lazyLoad fetches the bitmap through
 * ImageLoader and caches it in bitmap, which both the display and the save path depend on. A tap
 * finishes the host activity. A long press checks write-storage permission and then opens a
 * confirm dialog whose OK button saves the bitmap off the main thread and reports the outcome with
 * a toast.
 */
package com.brirovio.dd.ui.photo

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.photoview.PhotoView
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.widget.ConfirmDialog
import com.brirovio.dd.util.AndroidQAdaptUtil
import com.brirovio.dd.util.PermissionUtil
import com.brirovio.dd.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 查看大图
 *
 */
class PhotoViewerFragment : LazyFragment() {

    companion object {
        fun newInstance(picData: String): PhotoViewerFragment {
            val viewerFragment = PhotoViewerFragment()
            val args = Bundle()
            args.putString("picData", picData)
            viewerFragment.arguments = args
            return viewerFragment
        }
    }

    private var picData: String = ""
    private var photoView: PhotoView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Null until the loader delivers a resource; lazyLoad reuses it, and a long press offers
     * saving only once it is set.
     */
    private var bitmap: Bitmap? = null

    override fun getLayoutResId(): Int {
        return R.layout.item_picture
    }

    override fun initData(savedInstanceState: Bundle?) {
        // After recreation, the saved state takes precedence over the original arguments.
        picData = if (savedInstanceState == null) {
            arguments?.getString("picData", "")!!
        } else {
            savedInstanceState.getString("picData", "")!!
        }
    }

    override fun initViews(view: View?) {
        photoView = view?.findViewById(R.id.mIv)
        progressBar = view?.findViewById(R.id.loading)
        photoView?.setOnLongClickListener { v -> onPhotoLongClick(v) }
        photoView?.setOnClickListener { v -> onPhotoClick(v) }
    }

    override fun lazyLoad() {
        // A cached, unrecycled bitmap is shown directly instead of being loaded again; both
        // branches hide the progress bar.
        if (bitmap == null || bitmap!!.isRecycled) {
            ImageLoader.loadBitmap(context, picData, object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The progress bar is hidden only once a resource arrives.
                    progressBar?.visibility = View.INVISIBLE
                    bitmap = resource
                    photoView?.setImageBitmap(bitmap)
                }
            })
        } else {
            progressBar?.visibility = View.INVISIBLE
            photoView?.setImageBitmap(bitmap)
        }
    }

    override fun onDestroy() {
        // Detaches the bitmap from the view before the fragment is destroyed.
        photoView?.setImageBitmap(null)
        super.onDestroy()
    }

    private fun onPhotoLongClick(v: View?): Boolean {
        // Before the bitmap has loaded, a long press does nothing; returning true consumes it so
        // the click handler does not also finish the activity.
        if (bitmap != null) {
            val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (PermissionUtil.hasAllPermissions(context, permissions)) {
                showSaveImageDialog()
            } else {
                // Request code 0x01 is matched in onRequestPermissionsResult, which opens the save
                // dialog once the permission is granted.
                PermissionUtil.requestFragmentPermissions(this, permissions, 0x01)
            }
        }
        return true
    }

    private fun onPhotoClick(v: View?) {
        activity?.finish()
    }

    private fun showSaveImageDialog() {
        val saveImageDialog: ConfirmDialog = ConfirmDialog.newInstance(true)
        saveImageDialog.setMessage(getString(R.string.save_the_photo))
        saveImageDialog.setCancelListener { v -> dismissDialog(saveImageDialog, v) }
        saveImageDialog.setOkListener({ v -> onSaveConfirmed(saveImageDialog, v) })
        saveImageDialog.show(childFragmentManager, "saveImageDialog")
    }

    private fun dismissDialog(confirmDialog: ConfirmDialog, v: View?) {
        confirmDialog.dismissAllowingStateLoss()
    }

    private fun onSaveConfirmed(confirmDialog: ConfirmDialog, view: View?) {
        // The dialog is dismissed before saving starts; the coroutine runs in lifecycleScope and
        // moves the write to Dispatchers.IO so the main thread is not blocked.
        confirmDialog.dismissAllowingStateLoss()
        lifecycleScope.launch(Dispatchers.Main) {
            val saveBitmap = withContext(Dispatchers.IO) {
                AndroidQAdaptUtil.saveBitmapToGallery(
                    context,
                    bitmap!!, "${System.currentTimeMillis()}.png",
                    "show", false
                )
            }
            // A null result from the save call is reported as a failure.
            if (saveBitmap == null) {
                ToastUtil.showShortToast(getString(R.string.failed_to_save_photo))
            } else {
                ToastUtil.showShortToast(getString(R.string.save_photo_successful))
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 0x01) {
            if (PermissionUtil.allGranted(*grantResults)) {
                showSaveImageDialog()
            } else {
                ToastUtil.showShortToast(R.string.not_permission)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("picData", picData)
        super.onSaveInstanceState(outState)
        // Clears the inherited dataLoaded flag after the state has been written.
        dataLoaded = false
    }
}
