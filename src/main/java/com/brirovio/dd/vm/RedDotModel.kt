/*
 * Keeps red-dot counts in a local RedDotRepo, keyed by the current user's uid plus a one-, two-
 * and three-level key. checkNewDresses runs on the calling thread and can change the passed
 * NewDress items. The save and read methods launch on Dispatchers.IO in viewModelScope. When no
 * user is logged in, every method returns early or does nothing.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brirovio.dd.data.im.IMClient
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.topic.chat.ChatAckTopic
import com.brirovio.dd.data.model.NewDress
import com.brirovio.dd.data.model.RedDot
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.RedDotRepo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RedDotModel : ViewModel() {

    private val repoLazy: Lazy<RedDotRepo> = lazy { RedDotRepo() }

    /**
     * Reconciles each dress with its stored dot. A dress with no record gets one under
     * "me"/"me_store", with count 1 if it is flagged new and 0 otherwise. A flagged dress whose
     * stored count is at most 0 loses its flag, so it is not shown as new. An unflagged dress with
     * a positive count has that count reset to 0. The same list is returned.
     */
    fun checkNewDresses(newDresses: List<NewDress>?): List<NewDress>? {
        // Null and empty lists are returned unchanged, before any user or repo access.
        if (newDresses == null || newDresses.isEmpty()) return newDresses

        val user = UserManager.getInstance().user ?: return newDresses
        for (newDress in newDresses) {
            val reddot = repo.loadThree(userId = user.uid, threeKey = newDress.uniqueKey)
            if (reddot == null) {
                repo.insert(RedDot(user.uid,
                    "me",
                    "me_store",
                    newDress.uniqueKey,
                    if (newDress.needDetermineShowNew) 1 else 0)
                )
            } else {
                if (newDress.needDetermineShowNew) {
                    if (reddot.count <= 0) {
                        newDress.needDetermineShowNew = false
                    }
                } else {
                    if (reddot.count > 0) {
                        repo.updateRedDot(user.uid, "me_store", newDress.uniqueKey, 0)
                    }
                }
            }
        }
        return newDresses
    }

    val isIdNewUI: Boolean
        get() = repo.isIdNewUI

    fun setIdNewUI(isNewUI: Boolean) {
        repo.idNewUI(isNewUI)
    }

    fun getRedDotsByTwoKey(twoKey: String): List<RedDot>? {
        val user = UserManager.getInstance().user ?: return null
        return repo.loadTwo(user.uid, twoKey)
    }

    /**
     * Inserts or updates the dot. oneKey is used only on insert, so an existing record keeps its
     * stored oneKey.
     */
    fun saveRedDot(oneKey: String, twoKey: String, threeKey: String, count: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            UserManager.getInstance().user.also {
                if (it != null) {
                    // The lookup matches only by user and threeKey, so twoKey has no effect on
                    // whether a record is found.
                    val reddot = repo.loadThree(threeKey = threeKey, userId = it.uid)
                    if (reddot == null) {
                        repo.insert(RedDot(it.uid, oneKey, twoKey, threeKey, count))
                    } else {
                        repo.updateRedDot(it.uid, twoKey, threeKey, count)
                    }
                }
            }
        }
    }

    /**
     * Marks one dot read by setting its count to 0 on the IO dispatcher.
     */
    fun readRedDot(twoKey: String, threeKey: String) {
        viewModelScope.launch(Dispatchers.IO) {
            UserManager.getInstance().user.also {
                if (it != null) {
                    repo.updateRedDot(it.uid, twoKey, threeKey, 0)
                }
            }
        }
    }

    fun readAllMyDress() {
        viewModelScope.launch(Dispatchers.IO) {
            UserManager.getInstance().user.also {
                if (it != null) {
                    // Passes the "me_store" two-key that checkNewDresses uses, with count 0.
                    repo.updateMyDress(it.uid, "me_store", 0)
                }
            }
        }
    }

    /**
     * This launch gives no dispatcher, so it runs on viewModelScope's default, the main
     * dispatcher. The ack topic uses the user's uid for both of its arguments.
     */
    fun ackPayload(wrapper: PayloadWrapper<*>) {
        viewModelScope.launch {
            UserManager.getInstance().user.also {
                if (it != null) {
                    IMClient
                        .publishText(ChatAckTopic(it.uid, it.uid), wrapper.msgId, false)
                }
            }
        }
    }

    /**
     * Reading repo forces repoLazy, so RedDotRepo is built the first time any method touches it.
     */
    private val repo: RedDotRepo get() = repoLazy.value
}
