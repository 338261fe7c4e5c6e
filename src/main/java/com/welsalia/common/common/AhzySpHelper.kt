package com.welsalia.common.common

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.welsalia.common.data.bean.User

/**
 * The account library's stored state: the session token and the last user the server returned.
 * With no token stored the user is logged out.
 */
object AhzySpHelper {
    private const val SP_NAME = "ahzy_sp"
    private const val KEY_TOKEN = "token"
    private const val KEY_USER = "user"

    /**
     * The adapter is built on the first read or write of a user.
     */
    private val userAdapter by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(User::class.java) }

    private fun sp(context: Context) = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun getToken(context: Context): String? = sp(context).getString(KEY_TOKEN, null)

    fun getUser(context: Context): User? =
        if (getToken(context) == null) null else sp(context).getString(KEY_USER, null)?.let { userAdapter.fromJson(it) }

    fun setToken(context: Context, token: String) {
        // apply writes to disk later, but the next read in this process already sees the value.
        sp(context).edit().putString(KEY_TOKEN, token).apply()
    }

    fun setUser(context: Context, user: User) {
        sp(context).edit().putString(KEY_USER, userAdapter.toJson(user)).apply()
    }

    /**
     * Forgets the session and the user.
     */
    fun clear(context: Context) {
        // The token and the user are removed in one edit.
        sp(context).edit().remove(KEY_TOKEN).remove(KEY_USER).apply()
    }
}
