// Stand-in for Firebase Storage's StreamDownloadTask (not served here): opens the file
// stubs/resources/storage/<path> on a background thread and hands its stream on.
package com.google.firebase.storage

import java.io.InputStream
import java.util.concurrent.Executors

class StreamDownloadTask internal constructor(private val location: String) :
    StorageTask<StreamDownloadTask.TaskSnapshot>() {

    class TaskSnapshot internal constructor(private val stream: InputStream) {
        fun getStream(): InputStream = stream
    }

    internal fun start(): StreamDownloadTask = apply {
        executor.execute {
            val stream = StreamDownloadTask::class.java.classLoader?.getResourceAsStream("stubs/storage/$location")
            if (stream == null) {
                fail(StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."))
            } else if (!succeed(TaskSnapshot(stream))) {
                // Canceled while opening: nobody will read it.
                stream.close()
            }
        }
    }

    private companion object {
        val executor = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "FirebaseStorage").apply { isDaemon = true }
        }
    }
}
