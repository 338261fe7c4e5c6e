/*
 * Groups string key constants for channel, sub channel, user id, segment, gender, age and in-app
 * purchase amount, currency and time.
 */
package com.welsalia.topon.constants

object ServerConstants {
    // 渠道
    const val CHANNEL = "channel"

    // 子渠道
    const val SUB_CHANNEL = "sub_channel"

    // 用户ID
    const val USER_ID = "user_id"

    // 区分新老用户
    const val SEGMENT_ID = "segment_id"

    // 性别
    const val GENDER = "gender"

    // 年龄
    const val AGE = "age"

    // 内购总金额
    const val IAP_AMOUNT = "iap_amount"

    // 内购单位
    const val IAP_CURRENCY = "iap_currency"

    // 购买时间
    const val IAP_TIME = "iap_time"
}
