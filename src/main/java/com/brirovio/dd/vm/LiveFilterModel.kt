/*
 * Keeps one LiveFilter row per signed-in user, caches it in a field, and exposes nine boolean
 * switches over it. launchFilter preloads the row in the background. Each setter runs on
 * Dispatchers.IO, loads or creates the row if the cache is empty, changes one flag on the cached
 * object and writes the whole object back through the repository. Each getter reads from the cache
 * and, when the cache is empty, first loads or creates the row synchronously on the calling
 * thread. launchFilter, the setters and the getters all share the filter field, so whichever runs
 * first fills it and later calls reuse that object.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brirovio.dd.data.model.LiveFilter
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.LiveFilterRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveFilterModel : ViewModel() {
    /**
     * Cached row; stays null until launchFilter, a setter or a getter fills it, after which every
     * setter mutates this same instance in place.
     */
    private var filter: LiveFilter? = null
    /**
     * Read from UserManager on first access and then fixed for the life of this model, so a later
     * change of user is not seen here.
     */
    private val mOwnUid by lazy{
        UserManager.getInstance().user.uid
    }

    private val mRepo by lazy{
        LiveFilterRepo()
    }

    /**
     * Fills the cache off the main thread so later getters can usually skip the synchronous load;
     * returns before the load finishes.
     */
    fun launchFilter(){
        viewModelScope.launch(Dispatchers.IO) {
            // When load finds no row for the uid, a default with six false flags followed by three
            // true flags is built, inserted and kept as the cache.
            filter = mRepo.load(mOwnUid) ?: LiveFilter(mOwnUid, false, false, false, false, false, false, true, true, true).also {
                mRepo.insert(it)
            }
        }
    }

    /**
     * This returns the stored filter for mOwnUid. If none exists, it inserts and returns the default
     * row.
     */
    fun getOrCreateFilter():LiveFilter{
        return mRepo.load(mOwnUid)?: LiveFilter(mOwnUid, false, false, false, false, false, false, true, true, true).also {
            mRepo.insert(it)
        }
    }

    /**
     * Every setter follows the same sequence: ensure the cache is filled, set one property on it,
     * then pass the whole row to update.
     */
    fun setHideReward(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
           if (filter == null){
               filter = getOrCreateFilter()
           }
            filter?.apply {
                isHideReward = b
                mRepo.update(this)
            }
        }
    }

    fun setHidePath(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filter == null){
                filter = getOrCreateFilter()
            }
            filter?.apply {
                isHidePath = b
                mRepo.update(this)
            }
        }
    }

    fun setHideGift(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filter == null){
                filter = getOrCreateFilter()
            }
            filter?.apply {
                isHideGift = b
                mRepo.update(this)
            }
        }
    }

    fun setCloseCombo(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filter == null){
                filter = getOrCreateFilter()
            }
            filter?.apply {
                isCloseCombo = b
                mRepo.update(this)
            }
        }
    }

    fun setHideEntry(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filter == null){
                filter = getOrCreateFilter()
            }
            filter?.apply {
                isHideEntry = b
                mRepo.update(this)
            }
        }
    }

    fun setHideAnchorPath(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filter == null){
                filter = getOrCreateFilter()
            }
            filter?.apply {
                isHideAnchorPath = b
                mRepo.update(this)
            }
        }
    }

    fun setComboShock(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filter == null){
                filter = getOrCreateFilter()
            }
            filter?.apply {
                isComboShock = b
                mRepo.update(this)
            }
        }
    }

    fun setWinVoice(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filter == null){
                filter = getOrCreateFilter()
            }
            filter?.apply {
                isWinVoice = b
                mRepo.update(this)
            }
        }
    }

    fun setShowBarrage(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filter == null){
                filter = getOrCreateFilter()
            }
            filter?.apply {
                isShowBarrage = b
                mRepo.update(this)
            }
        }
    }

    /**
     * Every getter follows this pattern; when the cache is empty, getOrCreateFilter runs on
     * whatever thread calls the getter, including any insert of the default row.
     */
    fun isHideReward():Boolean{
        if (filter == null){
            filter = getOrCreateFilter()
        }
        // The fallback is reached only if filter is still null after the lookup; the first six
        // getters fall back to false.
        return filter?.isHideReward ?: false
    }

    fun isHidePath():Boolean{
        if (filter == null){
            filter = getOrCreateFilter()
        }
        return filter?.isHidePath ?: false
    }

    fun isHideGift():Boolean{
        if (filter == null){
            filter = getOrCreateFilter()
        }
        return filter?.isHideGift ?: false
    }

    fun isCloseCombo():Boolean{
        if (filter == null){
            filter = getOrCreateFilter()
        }
        return filter?.isCloseCombo ?: false
    }

    fun isHideEntry():Boolean{
        if (filter == null){
            filter = getOrCreateFilter()
        }
        return filter?.isHideEntry ?: false
    }

    fun isHideAnchorPath():Boolean{
        if (filter == null){
            filter = getOrCreateFilter()
        }
        return filter?.isHideAnchorPath ?: false
    }

    fun isComboShock():Boolean{
        if (filter == null){
            filter = getOrCreateFilter()
        }
        // The last three getters fall back to true, the same values as the last three arguments of
        // the default row.
        return filter?.isComboShock ?: true
    }

    fun isWinVoice():Boolean{
        if (filter == null){
            filter = getOrCreateFilter()
        }
        return filter?.isWinVoice ?: true
    }

    fun isShowBarrage():Boolean{
        if (filter == null){
            filter = getOrCreateFilter()
        }
        return filter?.isShowBarrage ?: true
    }

}
