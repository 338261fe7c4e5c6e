package com.welsalia.common.data.bean

/**
 * Its fields come with the login and payment jobs: nothing in this build reads or writes one.
 */
class PayOrderReq
