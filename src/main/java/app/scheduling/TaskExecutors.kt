/*
 * Keeps executors in a registry keyed by name, each with one scheduler thread and tied to a
 * lifecycle owner. getExecutor creates an executor the first time a name is asked for and returns
 * that same one on later calls. startTask schedules a lambda under a random UUID name, records a
 * Task handle in the executor's taskMap and wraps the lambda so its entry is removed once it has
 * run. Cancelling a Task, calling cancelAll, calling stop or destroying the lifecycle stops
 * pending futures and drops their entries.
 */
package app.scheduling

import androidx.lifecycle.LifecycleOwner
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kr.co.valrarix.basekit.common.extensions.doOnDestroy

object TaskExecutors {
    private val executors = mutableMapOf<String, TaskExecutor>()

    private fun register(executorName: String, executor: TaskExecutor) {
        // put returns the executor that was under this name before, if any; its pending tasks are
        // cancelled so nothing from the replaced executor still runs.
        executors.put(executorName, executor)?.cancelAll()
    }

    /** Cancels the pending tasks of every executor, as the app's session ends. */
    fun stop() {
        // Only tasks are cancelled: the executors stay in the registry and can still schedule new
        // tasks.
        executors.values.forEach { it.cancelAll() }
    }

    /**
     * Returns the executor registered under [executorName], creating and registering one if there is none.
     *
     * @param executorName name the executor is registered under
     * @param lifeCycleOwner when its lifecycle is destroyed, all tasks of the executor are cancelled
     */
    @JvmStatic
    fun getExecutor(executorName: String, lifeCycleOwner: LifecycleOwner) : TaskExecutor {
        // The lifecycle owner is used only when the executor is created, so later calls with the
        // same name get an executor bound to the first owner's lifecycle.
        var executor = executors[executorName]
        if (executor == null) {
            executor = TaskExecutor(executorName, lifeCycleOwner).also {
                register(executorName, it)
            }
        }
        return executor
    }

    open class TaskExecutor(private val executorName: String, lifeCycleOwner: LifecycleOwner)  {
        /**
         * There is one thread per executor, so its tasks run one at a time, in order of their due
         * time.
         */
        private val executor = Executors.newSingleThreadScheduledExecutor()
        /**
         * Entries are removed both on the executor thread, when a task finishes, and on the
         * caller's thread, when a task is cancelled, so the map has to be concurrent.
         */
        private val taskMap = ConcurrentHashMap<String, Task>()

        init {
            lifeCycleOwner.lifecycle.doOnDestroy {
                cancelAll()
            }
        }

        private fun createTask(taskName: String, scheduledFuture: ScheduledFuture<*>): Task {
            return Task(taskName, executorName, scheduledFuture, taskMap).also {
                // A name that is already taken cancels the older task, whose cancel also removes
                // its own entry before this put, so only the new Task remains.
                taskMap.put(taskName, it)?.cancel()
            }
        }

        fun cancelAll() {
            // Each cancel removes its entry while the loop runs; ConcurrentHashMap iteration
            // allows removal during traversal.
            taskMap.forEach { (_, value) -> value.cancel() }
        }

        /**
         * The delay is in milliseconds; 0 runs the task as soon as the executor's thread is free.
         */
        fun startTask(delay : Long = 0L, task: () -> Unit) : Task {
            val taskName = UUID.randomUUID().toString()
            val wrappedTask = task.wrapTask(taskName)
            val scheduledFuture = executor.schedule(wrappedTask, delay, TimeUnit.MILLISECONDS)

            return createTask(taskName, scheduledFuture)
        }

        private fun (() -> Unit).wrapTask(taskName: String) : () -> Unit {
            return {
                invoke()
                taskMap.remove(taskName)
            }
        }
    }

    data class Task(
        private val taskName : String,
        private val executorName: String,
        private val scheduledFuture: ScheduledFuture<*>,
        private val taskMap: ConcurrentHashMap<String, Task>
    ) {
        private var cancelled = false

        /**
         * With the default false, a task that is already running is allowed to finish; only a
         * pending one is stopped.
         */
        fun cancel(mayInterruptIfRunning: Boolean = false) {
            scheduledFuture.cancel(mayInterruptIfRunning)
            cancelled = true
            taskMap.remove(taskName)
        }
    }
}
