/*
 * Room access to the statistics table: counting, oldest-first batch reads, newest-first lookups by
 * name, single inserts, and deletes by id or of every row.
 */
package com.welsalia.statistics.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.welsalia.statistics.db.entity.StatisticsEntity

@Dao
interface StatisticsDao {
    @Query("select count(*) from statistics")
    suspend fun count(): Int

    /**
     * Ascending timestamp with a limit returns the oldest rows first, e.g. count 100 returns the
     * 100 earliest records.
     */
    @Query("select * from statistics order by timestamp limit :count")
    suspend fun queryAll(count: Int): List<StatisticsEntity>

    @Query("select * from statistics where name = :name order by timestamp desc")
    suspend fun queryByName(name: String): List<StatisticsEntity>

    @Insert
    suspend fun insert(statisticsEntity: StatisticsEntity): Long

    @Query("delete from statistics where id = :id")
    suspend fun delete(id: Long)

    @Query("delete from statistics")
    suspend fun deleteAll()

    // 删除先入的10条，如果达到最大存储
    @Query("delete from statistics where id in (select id from statistics order by timestamp limit 10)")
    suspend fun deleteOldest()
}
