/*
 * Runs a lambda for each message on the given looper, by default the main one, while the target is
 * still reachable.
 */
package com.brirovio.dd.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class LeakHandler(
    target: Any,
    private val action: ((Message) -> Unit)
    ,
    looper: Looper = Looper.getMainLooper()
) :
    Handler(looper) {
    private val targetRef: WeakReference<Any?>
    private val actionRef: WeakReference<((Message) -> Unit)>

    init {
        targetRef = WeakReference(target)
        actionRef = WeakReference(action)
    }


    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The target is held only weakly, so once it is collected, messages are dropped without
        // running the action.
        if (targetRef.get() == null) return
        if (actionRef.get() == null) return
        action.invoke(msg)
    }

}
