/*
 * Carries the title, optional text and colors for a confirmation dialog. The View-taking click
 * handlers ignore their argument and forward to open no-arg hooks, which do nothing unless a
 * subclass overrides them.
 */
package com.welsalia.common.module.dialog

import android.view.View

open class CommonConfirmDialogViewModel(
    val title: String,
    val message: String? = null,
    val negativeLabel: String? = null,
    val positiveLabel: String? = null,
    val negativeColor: Int? = null,
    val positiveColor: Int? = null
) {

    fun onClickNegative(view: View) {
        onClickNegative()
    }

    fun onClickPositive(view: View) {
        onClickPositive()
    }

    open fun onClickNegative() {
    }

    open fun onClickPositive() {

    }
}
