/*
 * Binds the activity to a PermissionService subclass and hands the connected service to its
 * registered fragments and tasks. onCreate starts the binding and shows the loading view. When the
 * connection arrives, the service's execute block runs each task and marks the activity bound.
 * Then, on the UI thread, the loading view is cleared and onServiceReady binds and resumes the
 * fragments and attaches the permission helper. On disconnect, the service is cleared and the
 * fragments are unbound. onDestroy unbinds.
 */
package kr.co.valrarix.basekit.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import app.support.ErrorReporter
import services.PermissionService

abstract class ServiceBoundActivity<S: PermissionService> : BaseActivity() {

    private var isServiceReady = false

    private var isBound = false

    protected abstract fun createServiceIntent(): Intent

    protected open fun onServiceReady(service: S) {
        // Iterates a copy, so a fragment that adds or removes fragments from its callbacks does
        // not disturb the loop. A failure in one fragment is logged, and the rest still get the
        // service.
        fragments.toList().forEach { fragment ->
            runCatching {
                fragment.onServiceBound(service)
                fragment.resumeService(service)
            }.also { result ->
                result.exceptionOrNull()?.let { error ->
                    ErrorReporter.log(Log.getStackTraceString(error))
                }
            }
        }

        service.permissionManager.attachHelper(permissionHelper)
    }

    protected open fun onServiceUnavailable() {}

    protected open fun onServiceUnbound() {
        fragments.toList().forEach { fragment ->
            fragment.unbindService()
        }

        service?.permissionManager?.detachHelper(permissionHelper)
    }

    var service: S? = null

    /**
     * Tasks run only when a connection arrives, so a task added afterwards waits for a later
     * reconnection.
     */
    val tasks = mutableListOf<ServiceTask<out PermissionService>>()

    // fragment
    private val fragments = mutableListOf<ServiceFragmentInterface<S>>()

    private val serviceConnection = object : ServiceConnection {
        @Suppress("UNCHECKED_CAST")
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // If the binder's service is not an S, the safe cast yields null. The service field
            // stays null, and no task, fragment or ready callback runs.
            this@ServiceBoundActivity.service = ((binder as PermissionService.LocalBinder).service as? S)?.also {
                it.execute {
                    this@ServiceBoundActivity.tasks.forEach { task ->
                        task.execute(this@execute)
                        // The callback reads the activity's field on each call, so it returns null
                        // once a disconnect has cleared the field.
                        task.callback = { this@ServiceBoundActivity.service }
                    }

                    this@ServiceBoundActivity.isBound = true

                    this@ServiceBoundActivity.isServiceReady = false
                    this@ServiceBoundActivity.runOnUiThread {
                        setLoadingViewDefault(false)
                        onServiceReady(this@execute as S)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // State is cleared before fragments are told, so any call made from onServiceUnbound
            // sees no service; the permission helper leaves the old service first. The binding
            // itself stays until onDestroy unbinds it.
            service?.permissionManager?.detachHelper(permissionHelper)
            service = null
            this@ServiceBoundActivity.isServiceReady = false
            setLoadingViewDefault(false)
            this@ServiceBoundActivity.runOnUiThread {
                onServiceUnbound()
            }
        }
    }

    // Runs the block on the bound service, if there is one
    fun inService(block: S.() -> Unit) {
        service?.block()
    }

    /**
     * A fragment added while a service is connected is bound and resumed at once; otherwise it
     * waits for onServiceReady. The list allows duplicates, so a fragment added twice receives
     * each callback twice.
     */
    fun addFragment(fragment: ServiceFragmentInterface<S>) {
        fragments.add(fragment)

        service?.also { service ->
            fragment.onServiceBound(service)
            fragment.resumeService(service)
        }

    }

    fun removeFragment(fragment: ServiceFragmentInterface<S>) {
        fragments.remove(fragment)
        // Stop and unbind run even when no service is connected.
        fragment.stopService()
        fragment.unbindService()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLoadingViewDefault(true)

        // The loading view turned on above stays on until onServiceConnected or
        // onServiceDisconnected turns it off.
        isBound = bindService(createServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE)
        if (!isBound) {
            onServiceUnavailable()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        inService {
            permissionManager.detachHelper(this@ServiceBoundActivity.permissionHelper)
        }

        // isBound is set once bindService succeeds, whether or not a connection has arrived since.
        if (isBound) {
            unbindService(serviceConnection)
        }
    }

    override fun onResume() {
        super.onResume()
        inService {
            permissionManager.renewPendingInstances()
        }

    }

}
