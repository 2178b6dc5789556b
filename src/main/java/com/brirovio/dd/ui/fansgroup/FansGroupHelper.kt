/*
 * Chooses which fans-group dialog to show: owners always get OpenFansGroupDialog with the group id
 * and status, while other users get FansGroupMemberDialog only when the status is exactly
 * "CREATED" and the group id is positive.
 */
package com.brirovio.dd.ui.fansgroup

import androidx.fragment.app.FragmentManager
import com.brirovio.dd.R
import com.brirovio.dd.data.model.fansgroup.UserFansData
import com.brirovio.dd.ui.fansgroup.dialog.FansGroupMemberDialog
import com.brirovio.dd.ui.fansgroup.dialog.OpenFansGroupDialog
import com.brirovio.dd.util.ToastUtil

object FansGroupHelper {

    fun showFansGroup(data: UserFansData?, fragmentManager: FragmentManager){
        // Null data is ignored, so neither a dialog nor a toast appears.
        data?.let {
            val isOwner = it.isOwner
            val status = it.status
            showDialog(isOwner, status, it.members, it.fansId, fragmentManager)
        }
    }

    fun showDialog(isOwner: Boolean, status: String, memberCount: Int, groupId: Long, fragmentManager: FragmentManager) {
        if (isOwner) {
            // Owners skip the status and id checks entirely.
            OpenFansGroupDialog.newInstance(groupId, status).showDialog(fragmentManager)
        } else {
            if (status != "CREATED") {
                ToastUtil.showShortToast(R.string.anchor_not_open_fans_club)
                return
            }

            // This check comes after the status check, so a created group with id 0 shows neither
            // a toast nor a dialog.
            if (groupId <= 0) {
                return
            }

            FansGroupMemberDialog.newInstance(false, groupId, memberCount).showDialog(fragmentManager)
        }
    }

}
