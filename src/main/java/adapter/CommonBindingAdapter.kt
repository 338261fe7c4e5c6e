package adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * Binding adapters the generated bindings call. The trailing arguments are attributes no layout
 * of this app sets: the bindings pass null for them, and they are not used.
 */
object CommonBindingAdapter {

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, placeholder: Drawable?, unused: Any?) {
        // The same drawable shows while loading and when the load fails, so a failed image keeps
        // the placeholder instead of an empty view.
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean, unused1: Any?, unused2: Any?, unused3: Any?) {
        // False uses GONE, not INVISIBLE, so the hidden view also gives up its space in the
        // layout.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener?, unused: Any?) {
        view.setOnClickListener(listener)
    }

    /**
     * Adds paint flags to a text, e.g. 16 ([android.graphics.Paint.STRIKE_THRU_TEXT_FLAG]).
     */
    @JvmStatic
    fun addPaintFlags(textView: TextView, flags: Int) {
        // OR keeps the flags already set and never clears one, so passing 0 leaves the text as it
        // was.
        textView.paintFlags = textView.paintFlags or flags
    }
}
