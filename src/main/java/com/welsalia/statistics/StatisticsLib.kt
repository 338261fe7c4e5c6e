/*
 * Stores statistics rows in a local database and sends them in batches through the configured
 * helper, deleting rows only after a batch is accepted or failures are ignored. init must run
 * before any other member, since all of them read the lateinit context and config. init also
 * installs a crash handler that saves the stack trace as an "exception" row. addStatistics stamps
 * and inserts rows, keeping the store bounded by the two configured counts. The three public
 * upload methods each launch a background coroutine that either calls the shared private upload or
 * repeats its steps.
 */
package com.welsalia.statistics

import android.app.Application
import android.os.Build
import android.util.Log
import com.welsalia.statistics.db.StatisticsDatabase
import com.welsalia.statistics.db.entity.StatisticsEntity
import com.welsalia.statistics.exception.ExceptionHandler
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

object StatisticsLib {

    /**
     * Reading this or mStatisticsConfig before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Application
    private lateinit var mStatisticsConfig: StatisticsConfig

    fun init(context: Application, statisticsConfig: StatisticsConfig) {
        mContext = context
        mStatisticsConfig = statisticsConfig

        // Registration happens before the handler is installed, so a crash can close activities
        // tracked from this point on.
        if (statisticsConfig.isNeedCloseActivityWhenCrash) {
            ActivityManager.register(context)
        }

        ExceptionHandler().init {
            Log.e("StatisticsLib", "add exception")
            // The handler body does not suspend, so runBlocking waits until the row is stored
            // before activities are closed below.
            runBlocking {
                val statisticsEntity = StatisticsEntity()
                statisticsEntity.name = "exception"
                statisticsEntity.extra = JSONObject().put("stackTrace", it.stackTraceToString()).toString()

                addStatistics(statisticsEntity)
            }

            Log.e("StatisticsLib", "add exception success")

            if (statisticsConfig.isNeedCloseActivityWhenCrash) {
                ActivityManager.closeAll()
            }
        }
    }

    /**
     * 开始按固定时间上报
     */
    fun startGapUpload() {
        // The loop never ends and waits one full gap before its first attempt. A false result from
        // upload skips deletion, so the same rows are sent again on the next pass. Exceptions are
        // swallowed and the loop goes on.
        GlobalScope.launch {
            val db = StatisticsDatabase.getDatabase(mContext)
            while (true) {
                delay(mStatisticsConfig.gapMillSeconds)

                try {
                    val statisticsEntityList = db.getMaxCountStatistics(mStatisticsConfig.maxCountOfUpload)
                    if (statisticsEntityList.isNotEmpty()) {
                        val statisticsHelper = mStatisticsConfig.statisticsHelper
                        if (mStatisticsConfig.isNeedDeviceInfo) {
                            withDeviceInfo(statisticsEntityList)
                        }
                        val isSuccess = statisticsHelper.upload(statisticsEntityList)
                        if (!isSuccess) {
                            continue
                        }

                        for (statisticsEntity in statisticsEntityList) {
                            // Rows read back from the database are expected to carry an id; a null
                            // id throws, and the catch skips the remaining deletions.
                            db.deleteStatistics(statisticsEntity.id!!)
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * 上报所有统计数据
     */
    fun uploadAll() {
        GlobalScope.launch {
            val db = StatisticsDatabase.getDatabase(mContext)
            try {
                // ignoreFailure = true deletes each batch even when the helper reports failure, so
                // the count falls and the loop ends. For example, with 25 rows and
                // maxCountOfUpload 10, the loop makes three passes of 10, 10 and 5 rows.
                while (db.getStatisticsCount() > 0) {
                    upload(null, true)
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * 上报所有异常统计
     */
    fun uploadAllException() {
        GlobalScope.launch {
            val db = StatisticsDatabase.getDatabase(mContext)
            try {
                val statisticsEntityList = db.getStatisticsByName("exception")
                if (statisticsEntityList.isNotEmpty()) {
                    // All exception rows go in one call, whatever maxCountOfUpload is, and they
                    // stay stored if the helper reports failure.
                    upload(statisticsEntityList)
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * A null list means that up to maxCountOfUpload rows are fetched from the database. Rows are
     * deleted only on success, or always when ignoreFailure is true.
     */
    private suspend fun upload(statisticsEntityList: List<StatisticsEntity>? = null, ignoreFailure: Boolean = false) {
        val db = StatisticsDatabase.getDatabase(mContext)
        val statisticsEntityListToUpload: List<StatisticsEntity>
        statisticsEntityList?.let {
            statisticsEntityListToUpload = statisticsEntityList
        } ?: let {
            statisticsEntityListToUpload = db.getMaxCountStatistics(mStatisticsConfig.maxCountOfUpload)
        }

        if (statisticsEntityListToUpload.isEmpty()) {
            return
        }

        val statisticsHelper = mStatisticsConfig.statisticsHelper
        if (mStatisticsConfig.isNeedDeviceInfo) {
            // Device fields are added to the in-memory entities only; the stored rows are deleted
            // afterwards, not updated.
            withDeviceInfo(statisticsEntityListToUpload)
        }

        val isSuccess = statisticsHelper.upload(statisticsEntityListToUpload)
        if (!ignoreFailure && !isSuccess) {
            return
        }

        for (statisticsEntity in statisticsEntityListToUpload) {
            db.deleteStatistics(statisticsEntity.id!!)
        }
    }

    /**
     * 添加统计，自动填充统一数据
     */
    suspend fun addStatistics(statisticsEntity: StatisticsEntity, ignoreCount: Boolean = false) {
        try {
            val db = StatisticsDatabase.getDatabase(mContext)
            // The count is read once, before any upload or trim, and both branches decide by it.
            val count = db.getStatisticsCount()
            if (!ignoreCount) {
                // Once the store holds maxCountOfUpload rows, one batch is sent before the insert.
                // On failure the rows stay, and the oldest row is dropped once maxCountOfLive is
                // reached; an upload error does not stop the insert.
                if (count >= mStatisticsConfig.maxCountOfUpload) {
                    runCatching { upload(null, false) }
                    if (db.getStatisticsCount() >= mStatisticsConfig.maxCountOfLive) {
                        db.deleteOldestStatistics()
                    }
                }
            } else {
                if (count >= mStatisticsConfig.maxCountOfLive) {
                    db.deleteOldestStatistics()
                }
            }

            withStatisticsHelper(statisticsEntity)
            db.insertStatistics(statisticsEntity)
        } catch (e: Exception) {
            Log.e("StatisticsLib", "addStatistics fail: ${e.message}")
            val exceptionEntity = StatisticsEntity()
            exceptionEntity.name = "exception"
            exceptionEntity.extra = JSONObject().put("stackTrace", e.stackTraceToString()).toString()
            // Re-entry passes ignoreCount = true, so it only trims the oldest row and does not
            // start another upload that could fail again. A failing re-entry is not retried.
            if (!ignoreCount) {
                addStatistics(exceptionEntity, true)
            }
        }
    }

    /**
     * Overwrites user, time and versionCode on the given entity, so a caller's own values are
     * replaced. timeInMillis is epoch time, so the locale does not change the stored number.
     */
    fun withStatisticsHelper(statisticsEntity: StatisticsEntity) {
        statisticsEntity.user = mStatisticsConfig.statisticsHelper.user
        statisticsEntity.time = Calendar.getInstance(Locale.CHINA).timeInMillis
        statisticsEntity.versionCode = mStatisticsConfig.statisticsHelper.versionCode
    }

    fun withDeviceInfo(statisticsEntity: StatisticsEntity) {
        // A non-null extra must parse as a JSON object, or the constructor throws JSONException.
        val jsonObject = if (statisticsEntity.extra != null) {
            JSONObject(statisticsEntity.extra!!)
        } else {
            JSONObject()
        }
        // Existing keys with these names are overwritten, while other keys in extra are kept.
        jsonObject.put("model", Build.MODEL)
        jsonObject.put("board", Build.BOARD)
        jsonObject.put("brand", Build.BRAND)
        jsonObject.put("systemVersion", Build.VERSION.RELEASE)
        jsonObject.put("androidVersion", Build.VERSION.SDK_INT)
        statisticsEntity.extra = jsonObject.toString()

    }

    /**
     * Changes each entity in place and returns nothing.
     */
    fun withDeviceInfo(statisticsEntityList: List<StatisticsEntity>) {
        for (statisticsEntity in statisticsEntityList) {
            withDeviceInfo(statisticsEntity)
        }
    }
}
