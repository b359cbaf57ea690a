// Stand-in for Firebase Storage's StorageTask (not served here): a play-services Task that a
// download completes from a background thread; listeners added without an executor run on the
// main thread, as with the real SDK.
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor

/**
 * Unlike the real StorageTask, this stub has no pause, resume, getSnapshot or progress listeners;
 * it offers only the success and failure listener overloads, cancel and the state getters.
 */
abstract class StorageTask<ResultT> : Task<ResultT>() {

    private val source = TaskCompletionSource<ResultT>()

    @Volatile
    private var canceled = false

    /** False when the task has already completed. */
    open fun cancel(): Boolean {
        if (!source.trySetException(StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled."))) {
            return false
        }
        canceled = true
        return true
    }

    fun isInProgress(): Boolean = !source.task.isComplete

    protected fun succeed(result: ResultT): Boolean = source.trySetResult(result)

    protected fun fail(exception: Exception): Boolean = source.trySetException(exception)

    override fun addOnSuccessListener(listener: OnSuccessListener<in ResultT>): StorageTask<ResultT> =
        apply { source.task.addOnSuccessListener(listener) }

    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in ResultT>): StorageTask<ResultT> =
        apply { source.task.addOnSuccessListener(activity, listener) }

    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in ResultT>): StorageTask<ResultT> =
        apply { source.task.addOnSuccessListener(executor, listener) }

    override fun addOnFailureListener(listener: OnFailureListener): StorageTask<ResultT> =
        apply { source.task.addOnFailureListener(listener) }

    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): StorageTask<ResultT> =
        apply { source.task.addOnFailureListener(activity, listener) }

    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): StorageTask<ResultT> =
        apply { source.task.addOnFailureListener(executor, listener) }

    override fun getException(): Exception? = source.task.exception

    override fun getResult(): ResultT = source.task.result

    override fun <X : Throwable> getResult(exceptionType: Class<X>): ResultT = source.task.getResult(exceptionType)

    override fun isCanceled(): Boolean = canceled

    override fun isComplete(): Boolean = source.task.isComplete

    override fun isSuccessful(): Boolean = source.task.isSuccessful
}
