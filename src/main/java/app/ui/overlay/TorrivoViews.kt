/*
 * Binding helpers for Torrivo type rows. One sets a TextView's text from the type's name string.
 * The other picks one of four drawables for an ImageView, based on whether the type is the
 * selected one and on the fastest and running flags.
 */
package app.ui.overlay

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import kr.co.valrarix.flashbomb.main.home.TorrivoType

object TorrivoViews {
    @JvmStatic
    fun TextView.bindTorrivoText(torrivoType: TorrivoType) {
        setText(context.getString(torrivoType.nameId))
    }

    @JvmStatic
    fun ImageView.bindTorrivoIcon(torrivoType: TorrivoType, selectedType: LiveData<TorrivoType?>?, fastest: LiveData<Boolean?>?, running: LiveData<Boolean?>?) {
        val idle = ContextCompat.getDrawable(context, 2131230866)

        val waitBoth = ContextCompat.getDrawable(context, 2131230867)
        val configBoth = ContextCompat.getDrawable(context, 2131230868)
        val doneBoth = ContextCompat.getDrawable(context, 2131230869)

        val drawable = when {
            // Any type but the selected one, including a null selectedType or value, shows the idle icon.
            torrivoType != selectedType?.value -> idle

            // Fastest is checked before running, so a selected type that is both shows doneBoth. A
            // selected type with both flags false or null shows waitBoth.
            fastest?.value == true -> doneBoth

            running?.value == true -> configBoth

            else -> waitBoth
        }

        setImageDrawable(drawable)
    }
}
