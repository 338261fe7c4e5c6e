package com.welsalia.common.data.bean

/**
 * The answer of `sendPhoneCode` (phone-code login), without fields: nothing in this build reads one.
 */
class SendPhoneCodeResp
