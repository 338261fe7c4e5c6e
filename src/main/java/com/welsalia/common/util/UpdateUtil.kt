package com.welsalia.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.welsalia.base.util.AppUtils
import com.welsalia.common.AhzyLib
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import timber.log.Timber

object UpdateUtil {

    /**
     * @param jumpStore 要跳转的应用商店，{"xiaomi","huawei","oppo","vivo","qq","baidu"}，null则为当前渠道
     * @param jumpPackageName 要跳转到应用商店查看的app包名，null则为当前app包名
     * @param gotoOtherAppStore 是否允许跳转的商店，如果要跳转的商店不存在，是否允许跳其他商店，true允许，false不允许
     * @return 目标应用市场不存在返回false，跳转成功返回true，跳转失败返回false
     *
     */
    fun gotoAppStore(
        context: Context,
        gotoOtherAppStore: Boolean = false,
        jumpStore: String? = null,
        jumpPackageName: String? = null,
    ): Boolean {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=${jumpPackageName ?: context.packageName}")
        )
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // NEW_TASK lets the start succeed when context is not an Activity, such as an Application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The key is jumpStore if given, else the Umeng channel. An unknown key gives null, and
        // takeIf also turns a known store that isn't installed into null, so both cases reach the
        // same fallback branch. For example, "oppo" on a phone without com.oppo.market becomes
        // null.
        val packageName = when (jumpStore ?: AhzyLib.getUmengChannel(context)) {
            "huawei" -> "com.huawei.appmarket"
            "xiaomi" -> "com.xiaomi.market"
            "qq" -> "com.tencent.android.qqdownloader"
            "oppo" -> "com.oppo.market"
            "vivo" -> "com.bbk.appstore"
            "baidu" -> "com.baidu.appsearch"
            else -> null
        }.takeIf { AppUtils.isInstall(context, it) }

        if (packageName == null) {
            //目标应用市场不存在
            if (gotoOtherAppStore) {
                //允许跳转其他市场
                return try {
                    //直接跳
                    context.startActivity(intent)
                    true
                } catch (e: Exception) {
                    // startActivity throws when no app handles the URI. The exception is logged
                    // and reported as false.
                    Timber.d("gotoAppStore, e: ${e.message}")
                    false
                }
            } else {
                //不允许跳转其他市场，返回结果
                return false
            }
        } else {
            //目标应用市场存在
            intent.setPackage(packageName)
            return try {
                //直接跳
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                Timber.d("gotoAppStore, e: ${e.message}")
                false
            }
        }
    }

    /**
     * 跳到当前的手机品牌自家的应用商店
     * @param jumpPackageName 要跳转到应用商店查看的app包名，null则为当前app包名
     * @param gotoOtherAppStore 是否允许跳转的商店，如果要跳的品牌应用商店不存在，是否允许跳其他商店，true允许，false不允许
     * @return 目标应用市场不存在返回false，跳转成功返回true，跳转失败返回false
     */
    fun gotoPhoneBrandStore(
        context: Context,
        gotoOtherAppStore: Boolean = false,
        jumpPackageName: String? = null,
    ): Boolean {
        // getPhoneBrandChannel returns null for unmapped brands, so gotoAppStore receives null and
        // falls back to the Umeng channel as the key.
        return gotoAppStore(context, gotoOtherAppStore, getPhoneBrandChannel(), jumpPackageName)
    }

    /**
     * @return 当前手机的品牌是已适配的品牌，则返回其品牌应用商店的渠道值，否则返回null
     */
    fun getPhoneBrandChannel() = when (Build.BRAND.uppercase()) {
        "HUAWEI", "HONOR" -> "huawei"
        "XIAOMI" -> "xiaomi"
        "OPPO" -> "oppo"
        "VIVO" -> "vivo"
        else -> null
    }

    /**
     * 直接调起应用宝H5界面，而非应用宝app，特殊渠道使用
     *
     * @param jumpPackageName 要跳转到应用宝查看的app包名，null则为当前app包名
     */
    fun openYingYongBaoH5(context: Context, jumpPackageName: String? = null) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=${jumpPackageName ?: context.packageName}")
        )
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // There is no try here, unlike gotoAppStore, so a missing browser makes startActivity
        // throw to the caller.
        context.startActivity(intent)
    }

    /**
     * 保存和安装文件
     *
     * @param body      数据
     * @param apkPath   文件路径
     */
    suspend fun saveFile(
        context: Context,
        body: ResponseBody,
        apkPath: String,
        processCallback: ((contentLength: Long, downloadLen: Long) -> Unit)? = null
    ) {
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        val buffer = ByteArray(2048)
        var len: Int
        var downloadLen: Long = 0
        try {
            Timber.d("saveFile: body content length: %s", body.contentLength())
            inputStream = body.byteStream()
            // Writing to a ".tmp" sibling keeps a partial download away from apkPath. Deleting
            // first drops any leftover from an earlier interrupted run.
            val file = File("${apkPath}.tmp")
            file.delete()
            file.createNewFile()
            fos = FileOutputStream(file)
            while (true) {
                len = inputStream.read(buffer)
                if (len != -1) {
                    fos.write(buffer, 0, len)
                    downloadLen += len.toLong()
                    // Each read moves at most 2048 bytes, and the callback runs on Main for every
                    // read. contentLength is -1 when the response declares no length, so percent
                    // math in the callback must allow for that.
                    withContext(Dispatchers.Main) {
                        processCallback?.invoke(body.contentLength(), downloadLen)
                    }
                } else {
                    break
                }
            }
            fos.flush()
            // renameTo reports failure by returning false rather than throwing. On false the
            // ".tmp" file remains and no install is attempted.
            if (!file.renameTo(File(apkPath))) {
                Timber.e("saveFile: rename fail")
            } else {
                AppUtils.installApp(context, apkPath)
            }
        } catch (e: FileNotFoundException) {
            Timber.e("saveFile: FileNotFoundException ")
        } catch (e: Exception) {
            // Any failure is only logged, so the caller cannot tell a failed save from a
            // successful one.
            Timber.e("saveFile: IOException " + e.message)
        } finally {
            try {
                inputStream?.close()
                fos?.close()
            } catch (e: IOException) {
                Timber.e("close stream fail IOException " + e.message)
            } catch (e: Exception) {
                Timber.e("close stream fail " + e.message)
            }
        }
    }
}
