package com.welsalia.alipay.bean

/**
 * The answer of the Alipay SDK's `payV2`: "resultStatus" ("9000" when paid) and its "memo".
 */
class PayResult(rawResult: Map<String, String>?) {
    /**
     * A null map or a missing key gives "" rather than null.
     */
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
    val memo: String = rawResult?.get("memo") ?: ""

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo}"
}
