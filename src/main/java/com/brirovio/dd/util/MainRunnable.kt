/*
 * Wraps a Runnable so its work runs only while a weakly held FragmentActivity or Fragment is still
 * alive. run checks the target's state and then calls the subclass's onRun. Any exception from
 * onRun is caught, printed and recorded in Crashlytics instead of propagating.
 */
package com.brirovio.dd.util

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

abstract class MainRunnable(any: Any) : Runnable {
    private val targetRef: WeakReference<Any> = WeakReference(any)

    @Throws(FileNotFoundException::class)
    protected abstract fun onRun()

    override fun run() {
        val target = targetRef.get() ?: return
        // An activity counts as gone if it is finishing, destroyed, or its lifecycle is DESTROYED.
        if (target is FragmentActivity) {
            if (target.isFinishing || target.isDestroyed) return
            if (target.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return
            }
        } else if (target is Fragment) {
            if (target.isDetached) return
            if (target.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            // A fragment also needs a view and a host activity, and that activity must not be
            // destroyed.
            if (target.view == null || target.activity == null) {
                return
            }
            // Not null here, because the check above has already returned on a null activity.
            val activity: ComponentActivity = target.activity!!
            if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return
            }
        } else {
            // Targets that are neither a FragmentActivity nor a Fragment never run.
            return
        }
        try {
            onRun()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
