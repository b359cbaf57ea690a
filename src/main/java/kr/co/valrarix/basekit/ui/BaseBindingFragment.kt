/*
 * Base class for plain fragments built on the data-binding layout named by layoutId. The final
 * onCreateView recreates mainScope, binds the layout once and reuses that root on later view
 * creations. It then runs setupViews, assigns the lifecycle owner and calls onBindingCreated with
 * the saved state bundle. Subclasses work through the hooks: onBindingPrepared for one-time setup
 * of a new binding, onBindingCreated for work needed on each view.
 */
package kr.co.valrarix.basekit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.support.JobCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseBindingFragment<B : ViewDataBinding> : Fragment(), BaseFragmentInterface {

    private var viewCreated = false
    protected lateinit var binding: B
    protected var mainScope: CoroutineScope = JobCoroutineScope()
    protected open val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner

    protected abstract val layoutId: Int

    override val logTag: String
        get() = classSimpleName

    private val viewResumed = AtomicBoolean(false)

    override fun getResumedFlag(): AtomicBoolean {
        return viewResumed
    }

    override fun getFragment(): Fragment {
        return this
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Recreated per view: the previous scope is cancelled here, the last one in onDestroy.
        mainScope.cancel()
        mainScope = JobCoroutineScope()
        // A retained binding keeps its old root. Removing it from its previous parent avoids
        // returning a view that already has a parent.
        if (::binding.isInitialized) {
            (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        } else {
            binding = DataBindingUtil.bind(layoutInflater.inflate(layoutId, container, false))
                ?: throw IllegalStateException("Fail to create binding from ${layoutId.toString()}")
            onBindingPrepared(binding)
        }
        setupViews()
        binding.lifecycleOwner = lifecycleOwner
        // savedInstanceState is passed through unchanged and is null on a first creation without
        // saved state.
        onBindingCreated(binding, savedInstanceState)
        return binding.root
    }

    /**
     * Cancelling here rather than in onDestroyView keeps mainScope's coroutines running while only
     * the view is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    override fun isFragmentReady(): Boolean {
        return viewCreated
    }

    override fun setViewCreated(value: Boolean) {
        viewCreated = value
    }

    override fun onViewResume() {
        onViewResumeHook()
    }

    override fun onViewPause() {
        onViewPauseHook()
    }

    open fun setupViews() {
        observeLifecycle()
    }

    override fun getBaseActivity(): BaseActivity {
        return requireBaseActivity()
    }

    protected open fun onBindingPrepared(binding: B) {

    }

    protected open fun onBindingCreated(binding: B, savedInstance: Bundle?) {

    }

}
