package com.welsalia.permission

import androidx.fragment.app.Fragment
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil

/**
 * Asks for runtime permissions from a page; when they are refused the reason and how to grant
 * them later are shown.
 */
class PermissionHelper {

    companion object {

        fun requestPermissions(
            fragment: Fragment, permissions: List<String>, reason: String, deniedTip: String,
            onDenied: () -> Unit, onGranted: () -> Unit
        ) {
            // requireContext() throws when the fragment isn't attached, so call this only while it
            // is. The callbacks ignore which permissions are reported.
            PermissionsUtil.requestPermission(fragment.requireContext(), object : PermissionListener {
                override fun permissionGranted(permission: Array<String>) = onGranted()

                override fun permissionDenied(permission: Array<String>) = onDenied()
            }, permissions.toTypedArray(), true,
                PermissionsUtil.TipInfo("提示", "$reason\n$deniedTip", "取消", "去设置"))
        }
    }
}
