package com.welsalia.common.data.event

/**
 * Posted on the default EventBus when a user has logged in.
 */
class UserLoginEvent
