package snap

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder over a data-binding layout. [lifecycleOwner] is resumed while the holder is attached
 * to the window and destroyed when it is detached, so observers added with it stop on detach; the
 * next attach starts a fresh owner.
 */
abstract class BaseViewHolder<B : ViewDataBinding> private constructor(val binding: B) :
    RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) : this(
        DataBindingUtil.inflate<B>(LayoutInflater.from(parent.context), layoutId, parent, false)
    )

    private class HolderLifecycleOwner : LifecycleOwner {
        val registry = LifecycleRegistry(this)

        override fun getLifecycle(): Lifecycle = registry
    }

    private var owner = HolderLifecycleOwner()

    val lifecycleOwner: LifecycleOwner
        get() = owner

    open fun onAttached() {
        if (owner.registry.currentState == Lifecycle.State.DESTROYED) {
            owner = HolderLifecycleOwner()
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        // LiveData given to the binding is observed while the holder is attached.
        binding.lifecycleOwner = owner
    }

    open fun onDetached() {
        owner.registry.currentState = Lifecycle.State.DESTROYED
    }

    /**
     * The same as [onAttached], under the name some holders use.
     */
    open fun onStart() = onAttached()

    /**
     * The same as [onDetached], under the name some holders use.
     */
    open fun onStop() = onDetached()
}
