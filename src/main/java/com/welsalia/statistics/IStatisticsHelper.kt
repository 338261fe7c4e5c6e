package com.welsalia.statistics

import com.welsalia.statistics.db.entity.StatisticsEntity

// 对外接口，用于获取维度数据
interface IStatisticsHelper {
    // 用户标识
    val user: String
    // 版本号
    val versionCode: Int

    // 上传数据，返回是否上传成功
    suspend fun upload(statisticsEntityList: List<StatisticsEntity>): Boolean
}
