/*
 * A ConstraintLayout that carries two LiveData values set by CenterZoomLayoutManager while
 * scrolling: a scale rate between 0 and 1, and a signed offset rate relative to the list center.
 */
package kr.co.valrarix.basekit.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData

class ScalableConstraintLayout: ConstraintLayout {

    val scaleRateLiveData = MutableLiveData<Float>()
    val offsetRateLiveData = MutableLiveData<Float>()

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

}
