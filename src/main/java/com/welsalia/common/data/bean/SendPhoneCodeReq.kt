package com.welsalia.common.data.bean

/**
 * The request of `sendPhoneCode` (phone-code login), without fields: nothing in this build sends one.
 */
class SendPhoneCodeReq
