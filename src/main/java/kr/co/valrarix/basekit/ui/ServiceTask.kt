/*
 * A ViewModel that the activity runs against the connected service; its callback returns the
 * current service.
 */
package kr.co.valrarix.basekit.ui

import androidx.lifecycle.ViewModel
import services.PermissionService

abstract class ServiceTask<S: PermissionService> : ViewModel() {

    abstract fun execute(service: PermissionService)

    lateinit var callback: () -> PermissionService?

}
