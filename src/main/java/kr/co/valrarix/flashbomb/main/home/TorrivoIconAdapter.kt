/*
 * Supplies the icon row for the main visualizer types and keeps each icon's look in step with the
 * service and with its scroll offset. Each position is mapped to a TorrivoType, which is stored
 * both in the binding state and as the item view's tag. When a holder's view is attached to the
 * window, the adapter calls onAttached, which starts observing the layout's offset rate to move a
 * center guideline. Detaching calls onDetached. Once the service resumes, the state, visibility
 * and enabled flags are bound to the torrivo controller's LiveData.
 */
package kr.co.valrarix.flashbomb.main.home

import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.binding.TorrivoIconItemBindingBase
import app.support.LiveDataDisposable
import app.ui.overlay.TorrivoListAdapterBase
import kr.co.valrarix.basekit.ui.recyclerview.ScalableConstraintLayout
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.service.FlashBombService
import snap.BaseViewHolder
import snap.ServiceBinder.ServiceListener
import kotlin.math.pow

class TorrivoIconAdapter : TorrivoListAdapterBase<TorrivoIconAdapter.TorrivoIconViewHolder>() {
    /**
     * Read once, on first use, from the application's resources; it is the guideline position when
     * the offset rate is zero.
     */
    private val basicCenter by lazy {
        FlashBombApp.instance.resources.getDimension(R.dimen.torrivo_icon_basic_center)
    }

    inner class TorrivoIconViewHolder(parent: ViewGroup) :
        BaseViewHolder<TorrivoIconItemBindingBase>(parent, R.layout.torrivo_icon_item),
        ServiceListener<FlashBombService> {

        override fun onAttached() {
            super.onAttached()

            (binding.root as? ScalableConstraintLayout)?.apply {
                // The center guideline moves in as the item's offset rate grows
                val offsetRateObserver = Observer<Float?> { offsetRate ->
                    if (offsetRate != null) {
                        // Worked values: a rate of 0 gives basicCenter, 0.4 gives 0.64 of it, and
                        // 2/3 gives 0; larger rates make the factor negative. toInt truncates
                        // toward zero.
                        binding.buttonCenterGuideline.setGuidelineBegin(
                            (basicCenter * (1 - (offsetRate * 1.5f).pow(2))).toInt()
                        )
                    }
                }
                offsetRateLiveData.observe(lifecycleOwner, offsetRateObserver)
                LiveDataDisposable(offsetRateLiveData, offsetRateObserver)
            }
        }

        fun bindType(torrivoType: TorrivoType) {
            binding.setState(torrivoType)
            // TorrivoIconRecyclerView reads this tag to map a touch to its type.
            binding.root.tag = torrivoType
        }

        override fun onServiceResumed(service: FlashBombService) {
            binding.setStateLiveData(service.torrivoController.visualizerTypeLive)
            binding.setVisible(service.torrivoController.fastestLive)
            binding.setEnabled(service.torrivoController.runningLive)
        }

        override fun onServicePaused() {}
    }

    override fun onBindItem(holder: TorrivoIconViewHolder, position: Int) {
        // getByIndex indexes TorrivoType.values(), not mainVisualizerList; the two agree for
        // positions 0 to 4 only because the first five enum entries are declared in the same order
        // as that list.
        TorrivoType.getByIndex(position)?.let { torrivoType ->
            holder.bindType(torrivoType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TorrivoIconViewHolder =
        TorrivoIconViewHolder(parent)

    override fun onViewAttachedToWindow(holder: TorrivoIconViewHolder) {
        super.onViewAttachedToWindow(holder)

        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: TorrivoIconViewHolder) {
        super.onViewDetachedFromWindow(holder)

        holder.onDetached()
    }

    override fun getCount(): Int = TorrivoType.mainVisualizerList.size
}
