package com.welsalia.statistics

/**
 * @param gapMillSeconds 间隔时间（毫秒）
 * @param maxCountOfUpload 最大上传数
 * @param maxCountOfLive 最大保留数量
 * @param isNeedCloseActivityWhenCrash 需要在崩溃的时候，强制关闭当前所有Activity
 * @param isNeedDeviceInfo 是否记录设备信息
 * @param statisticsHelper 上传数据
 */
data class StatisticsConfig(
    val gapMillSeconds: Long = 60 * 1000,
    val maxCountOfUpload: Int = 100,
    val maxCountOfLive: Int = 1000,
    val isNeedCloseActivityWhenCrash: Boolean = true,
    val isNeedDeviceInfo: Boolean = false,
    val statisticsHelper: IStatisticsHelper
)
