package com.welsalia.common.module.policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * The library's privacy policy prompt; this build's pages use only its link text.
 */
class PrivacyPolicyDialog {

    companion object {
        /**
         * [text] as a link that opens [url] in the browser, in [color] (null: the theme's link color).
         */
        fun generateSpan(context: Context, text: String, url: String, color: Int?): CharSequence {
            val span = SpannableString(text)
            // The span covers the whole text. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
            // edge out of the link.
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Clicks reach here only if the TextView has a movement method such as
                    // LinkMovementMethod.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // super applies the theme's link color and underline; a given color then
                    // replaces that color, and the underline is dropped.
                    color?.let { ds.color = it }
                    ds.isUnderlineText = false
                }
            }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        }
    }
}
