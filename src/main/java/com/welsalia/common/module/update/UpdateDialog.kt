/*
 * Shows an update prompt whose confirm button either downloads and installs the APK or sends the
 * user to a store. onClick uses downloadInstallApk only when a download URL is enabled and
 * non-empty. Otherwise it calls gotoAppStore, which tries the brand store, then the general store,
 * then a direct download, then the page opened by UpdateUtil.openYingYongBaoH5. The download runs
 * in an IO coroutine and disables both buttons until the file is written.
 */
package com.welsalia.common.module.update

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.welsalia.base.util.AppUtils
import com.welsalia.common.AhzyLib
import com.welsalia.common.R
import com.welsalia.common.net.MainApi
import com.welsalia.common.util.UpdateUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

class UpdateDialog(
    context: Context, content: String, private val versionCode: Int, private val forceUpdate: Boolean = false,
    // 非应用市场更新&使用下载更新
    private var useDownloadUrl: Boolean = false,
    // 下载更新url
    private var downloadUrl: String? = null
) : Dialog(context, R.style.mydialog), View.OnClickListener {
    private lateinit var mUpdateNowBtn: TextView
    private lateinit var mUpdateLaterBtn: TextView

    init {
        // A custom layout from the config replaces the default one, but it must still contain
        // every id looked up below, because each lookup uses !! and throws if the id is missing.
        AhzyLib.ahzyConfig.run {
            updateDialogLayoutId?.let { setContentView(it) } ?: setContentView(R.layout.dialog_update)
            updateDialogTopDrawableId?.let { findViewById<ImageView>(R.id.topImage)!!.setImageResource(it) }
        }
        findViewById<TextView>(R.id.updateContent)!!.text = content
        mUpdateLaterBtn = findViewById<TextView>(R.id.updateCancel)!!
        mUpdateNowBtn = findViewById<TextView>(R.id.updateConfirm)!!
        AhzyLib.ahzyConfig.updateBtnBgDrawableId?.let {
            mUpdateNowBtn.background = AppCompatResources.getDrawable(context, it)
        }
        mUpdateLaterBtn.setOnClickListener(this)
        mUpdateNowBtn.setOnClickListener(this)
        // With forceUpdate the later button is hidden and back presses are ignored, so only the
        // confirm path remains.
        if (forceUpdate) {
            mUpdateLaterBtn.visibility = View.GONE
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.updateCancel -> {
                dismiss()
            }
            R.id.updateConfirm -> {
                if (useDownloadUrl && !downloadUrl.isNullOrEmpty()) {
                    // The buttons stay enabled when a cached APK was handed to the installer, so
                    // the user can tap confirm again.
                    if (downloadInstallApk()) {
                        mUpdateLaterBtn.isEnabled = false
                        mUpdateNowBtn.isEnabled = false
                    }
                } else {
                    gotoAppStore()
                }
            }
        }
    }

    /**
     * 前往应用市场
     */
    private fun gotoAppStore() {
        // 手机品牌商店
        var forward: Boolean = UpdateUtil.gotoPhoneBrandStore(context)

        // 前往应用商店
        if (!forward) {
            forward = UpdateUtil.gotoAppStore(context)
        }

        // 下载安装，无下载地址时前往应用宝H5
        if (!forward) {
            if (!downloadUrl.isNullOrEmpty()) {
                if (downloadInstallApk()) {
                    mUpdateLaterBtn.isEnabled = false
                    mUpdateNowBtn.isEnabled = false
                }
            } else {
                UpdateUtil.openYingYongBaoH5(context)
            }
        }
    }

    /**
     * 下载安装
     */
    private fun downloadInstallApk(): Boolean {
        // externalCacheDir is null when external storage is unavailable, so the internal cache is
        // used instead.
        val versionPath = context.externalCacheDir?.path ?: context.cacheDir.path
        // For versionCode 120 the file is "<cache>/120.apk", so a file already saved for the same
        // version is reused instead of downloaded again.
        val apkPath = "$versionPath/$versionCode.apk"
        if (File(apkPath).exists()) {
            AppUtils.installApp(context, apkPath)
            return false
        }
        MainScope().launch(Dispatchers.IO) {
            // 下载
            val body = try {
                // The Koin lookup sits inside the try, so a failed lookup counts as a failed
                // download.
                val mainApi by KoinJavaComponent.inject<MainApi>(MainApi::class.java)
                mainApi.download(downloadUrl!!)
            } catch (e: Exception) {
                null
            }
            // 下载失败时恢复按钮，改为前往应用市场
            if (body == null) {
                // Clearing both fields makes the gotoAppStore call below skip its download branch
                // and avoid starting another download.
                useDownloadUrl = false
                downloadUrl = null
                withContext(Dispatchers.Main) {
                    mUpdateLaterBtn.isEnabled = true
                    mUpdateNowBtn.isEnabled = true
                    gotoAppStore()
                }
                return@launch
            }

            // 写文件
            UpdateUtil.saveFile(context, body, apkPath) { total, cur ->
                mUpdateNowBtn.text = "下载中（${(100.toFloat() * cur / total).toInt()}%）"
                // Progress is shown as a truncated percentage; cur 500 of total 2000 shows 25%,
                // and once cur equals total the dialog is dismissed.
                if (total == cur) {
                    dismiss()
                }
            }
        }

        // Returning true tells the caller that a download was started, so it disables both
        // buttons.
        return true
    }
}
