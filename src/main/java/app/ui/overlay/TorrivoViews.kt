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
    fun ImageView.bindTorrivoIcon(myTorrivoType: TorrivoType, data: LiveData<TorrivoType?>?, data1: LiveData<Boolean?>?, data2: LiveData<Boolean?>?) {
        val idle = ContextCompat.getDrawable(context, 2131230866)

        val waitBoth = ContextCompat.getDrawable(context, 2131230867)
        val configBoth = ContextCompat.getDrawable(context, 2131230868)
        val doneBoth = ContextCompat.getDrawable(context, 2131230869)

        val drawable = when {
            // Any type but the selected one, including a null data or value, shows the idle icon.
            myTorrivoType != data?.value -> idle

            // When both flags are true, the first one wins.
            data1?.value == true -> doneBoth

            data2?.value == true -> configBoth

            else -> waitBoth
        }

        setImageDrawable(drawable)
    }
}
