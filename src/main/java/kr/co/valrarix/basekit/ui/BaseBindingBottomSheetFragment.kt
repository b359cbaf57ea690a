/*
 * Base class for bottom sheet dialogs whose content is the data-binding layout named by layoutId.
 * The binding is built once per fragment instance and reused when the view is recreated. Then
 * setupViews runs, the lifecycle owner is attached and onBindingCreated is called. Subclasses
 * customise through these hooks because onCreateView is final. A fresh mainScope is made for each
 * view. When the dialog shows, the Material sheet container is made transparent and wrap-content
 * before onBottomSheetShown runs.
 */
package kr.co.valrarix.basekit.ui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.support.JobCoroutineScope
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseBindingBottomSheetFragment<B : ViewDataBinding> : BottomSheetDialogFragment(), BaseFragmentInterface {

    /**
     * Only setViewCreated changes this flag, and isFragmentReady reports it.
     */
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
        // On a later view creation for the same instance, the kept root may still be attached to
        // its old parent; detaching it lets it be returned as a new view. onBindingPrepared runs
        // only on the first creation, while the calls below run every time.
        if (::binding.isInitialized) {
            (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        } else {
            // DataBindingUtil.bind returns null when the inflated layout is not a data-binding
            // layout; that case becomes an exception naming the numeric resource id.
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

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener {
                onSheetShown(this@apply, this@BaseBindingBottomSheetFragment, it)
            }
        }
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

    /**
     * R.id.design_bottom_sheet is the Material sheet container inside the dialog, not this
     * fragment's root. Setting its height to WRAP_CONTENT lets the sheet size itself to its
     * content.
     */
    private fun onSheetShown(dialog: Dialog, fragment: BaseBindingBottomSheetFragment<*>, di: DialogInterface) {
        val bottomSheetView: View =
            dialog.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheetView.apply {
            background = ColorDrawable(Color.TRANSPARENT)
            layoutParams.height = WRAP_CONTENT
        }

        fragment.onBottomSheetShown(dialog, bottomSheetView)
    }

    protected open fun onBottomSheetShown(dialog: Dialog, bottomSheetView: View) {

    }
}
