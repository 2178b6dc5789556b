/*
 * Kotlin extensions and Java-callable wrappers that pass an ImageView load to ImageLoader in one
 * of five styles: plain, all corners rounded, sized with placeholder and error images,
 * center-cropped, or round with the avatar placeholder. Most other names here are aliases that
 * forward to one of these five. Each @JvmName function gives Java a static form that takes the
 * view as its first argument.
 */
package com.brirovio.dd.ktex

import android.content.Context
import android.widget.ImageView
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader

// ---- Images: through the app's ImageLoader, which skips a null url/view or a destroyed activity.

fun ImageView.loadImage(context: Context?, url: Any?) = ImageLoader.loadInto(context, url, this)

/** Every corner rounded by radius dp, with the square placeholder while loading and on failure. */
fun ImageView.loadImage(context: Context?, url: Any?, radius: Int) = ImageLoader.loadAllRoundCorners(
    context, url, radius, R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, this)

/**
 * Java form of the plain load, with the view first.
 */
@JvmName("loadImageInto")
fun loadImage(iv: ImageView, context: Context?, url: Any?) = iv.loadImage(context, url)

/**
 * Alias of the plain load; no placeholder or error image is set.
 */
fun ImageView.setImage(context: Context?, url: Any?) = loadImage(context, url)

@JvmName("setImageInto")
fun setImage(iv: ImageView, context: Context?, url: Any?) = iv.loadImage(context, url)

fun ImageView.loadIcon(context: Context?, url: Any?) = loadImage(context, url)

@JvmName("loadIconInto")
fun loadIcon(iv: ImageView, context: Context?, url: Any?) = iv.loadImage(context, url)

fun ImageView.loadLabel(context: Context?, url: Any?) = loadImage(context, url)

/**
 * Forwards to ImageLoader.loadSized with the caller's own placeholder and error drawables.
 */
fun ImageView.loadImageWithPlaceholder(context: Context?, url: Any?, placeholder: Int, error: Int) =
    ImageLoader.loadSized(context, url, placeholder, error, this)

/**
 * Shares its JVM name with the three-argument form above; the added placeholder and error
 * parameters make it a separate overload.
 */
@JvmName("loadImageInto")
fun loadImage(iv: ImageView, context: Context?, url: Any?, placeholder: Int, error: Int) =
    iv.loadImageWithPlaceholder(context, url, placeholder, error)

fun ImageView.loadIconSized(context: Context?, url: Any?, placeholder: Int, error: Int) =
    loadImageWithPlaceholder(context, url, placeholder, error)

/**
 * Forwards to ImageLoader.loadCenterCrop with the caller's placeholder and error drawables.
 */
fun ImageView.loadCoverImage(context: Context?, url: Any?, placeholder: Int, error: Int) =
    ImageLoader.loadCenterCrop(context, url, placeholder, error, this)

@JvmName("loadCoverImageInto")
fun loadCoverImage(iv: ImageView, context: Context?, url: Any?, placeholder: Int, error: Int) =
    iv.loadCoverImage(context, url, placeholder, error)

/** A user's head: round, with the avatar placeholder while loading and on failure. */
fun ImageView.loadAvatar(context: Context?, url: Any?) =
    ImageLoader.loadCircle(context, url, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, this)

/**
 * This and the aliases below all load a round avatar.
 */
fun ImageView.loadHead(context: Context?, url: Any?) = loadAvatar(context, url)

@JvmName("loadHeadImageInto")
fun loadHeadImage(iv: ImageView, context: Context?, url: Any?) = iv.loadAvatar(context, url)

fun ImageView.loadAnchorAvatar(context: Context?, url: Any?) = loadAvatar(context, url)

fun ImageView.loadUrlWithOld(context: Context?, url: Any?) = loadAvatar(context, url)

fun ImageView.entryAnim(context: Context?, url: Any?) = loadAvatar(context, url)
