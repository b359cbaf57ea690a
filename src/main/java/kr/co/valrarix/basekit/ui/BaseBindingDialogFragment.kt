/*
 * Base class for dialog fragments whose content is the data-binding layout named by layoutId.
 * onCreateView is final and replaces mainScope. On the first call it inflates and binds the
 * layout; on later calls it detaches and reuses the same root. It then runs setupViews, sets the
 * binding's lifecycle owner and calls onBindingCreated. onBindingPrepared runs once per binding,
 * the other hooks once per view. mainScope is last cancelled in onDestroy, so its coroutines can
 * outlive a destroyed view until the next onCreateView.
 */
package kr.co.valrarix.basekit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.support.JobCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseBindingDialogFragment<B : ViewDataBinding> : DialogFragment(), BaseFragmentInterface {

    protected lateinit var binding: B
    protected var mainScope: CoroutineScope = JobCoroutineScope()
    /**
     * Defaults to the view lifecycle, so LiveData observed by the layout stops updating when the
     * view is destroyed. Subclasses may override it.
     */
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

    private var viewCreated = false

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Recreated per view: the previous scope is cancelled here, the last one in onDestroy.
        mainScope.cancel()
        mainScope = JobCoroutineScope()
        if (::binding.isInitialized) {
            (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        } else {
            // Inflating with attachToRoot false leaves attaching to the fragment machinery. A
            // layout without data binding makes bind return null and throws.
            binding = DataBindingUtil.bind(layoutInflater.inflate(layoutId, container, false))
                ?: throw IllegalStateException("Fail to create binding from ${layoutId.toString()}")
            onBindingPrepared(binding)
        }
        setupViews()
        binding.lifecycleOwner = lifecycleOwner
        onBindingCreated(binding)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    override fun onViewPause() {
        onViewPauseHook()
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

    open fun setupViews() {
        observeLifecycle()
    }

    override fun getBaseActivity(): BaseActivity {
        return requireBaseActivity()
    }

    protected open fun onBindingPrepared(binding: B) {

    }

    protected open fun onBindingCreated(binding: B) {

    }

}
