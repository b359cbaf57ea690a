/*
 * Loads remote images from Firebase Storage through Glide and shares each load's progress as a
 * per-path BehaviorSubject of LoadAction states. loadImage reuses a path's subject and starts a
 * Glide request only when the current state allows one. The request listener emits Error, while a
 * custom target emits Loaded or Canceled. Targets of loads still in flight are kept per path so
 * cancelLoad can clear them.
 */
package app.background

import android.graphics.drawable.Drawable
import app.support.ErrorReporter
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

@Suppress("MemberVisibilityCanBePrivate")
object BackgroundImageCache {
    private val storageRoot = Firebase.storage

    /**
     * One subject per remote path, so a late subscriber immediately receives the latest state;
     * only cancelAll removes entries.
     */
    private val loadActions = mutableMapOf<String, BehaviorSubject<LoadAction>>()
    /**
     * Holds a target only while its request is in flight, because both target callbacks remove it.
     */
    private val loadTargets = mutableMapOf<String, Target<*>>()

    /**
     * A new subject starts at Idle, whose shouldLoad is true, so the first loadImage call for a
     * path always starts a request.
     */
    private fun getOrCreateLoadAction(remotePath: String): BehaviorSubject<LoadAction> {
        return loadActions.getOrPut(remotePath) {
            val action = BehaviorSubject.create<LoadAction>()
            action.onNext(LoadAction.Idle)
            action
        }
    }

    /**
     * Does nothing for a null path or a path with no pending target, such as one already loaded;
     * clearing a pending target makes Glide call onLoadCleared, which emits Canceled.
     */
    fun cancelLoad(glideRequestManager: RequestManager, path: String?) {
        val target = path?.let {
            loadTargets[it]
        } ?: return
        glideRequestManager.clear(target)
    }

    fun cancelAll() {
        // Completes every subscriber's stream before forgetting the subjects, so a later loadImage
        // for the same path gets a fresh Idle subject.
        loadActions.values.forEach { it.onComplete() }
        loadActions.clear()
    }

    fun <T> loadImage(remotePath: String, updated: Long, request: RequestBuilder<T>): Observable<LoadAction> {
        val action = getOrCreateLoadAction(remotePath)
        // Already loading or loaded: reuse the running action
        if (action.value?.shouldLoad == false) {
            return action
        }
        // Emitted before the request starts so the check after into() can tell whether the result
        // was already delivered.
        action.onNext(LoadAction.Loading)
        val listener = object : RequestListener<T> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<T>,
                isFirstResource: Boolean
            ): Boolean {
                ErrorReporter.logThrowable(e ?: UnknownError(), "Loading $remotePath has been failed!")
                // Passes the request's placeholder along so observers can show it when loading
                // fails.
                action.onNext(LoadAction.Error(e, request.placeholderDrawable))
                // Returning false lets Glide go on with its normal failure handling on the target.
                return false
            }

            override fun onResourceReady(
                resource: T & Any,
                model: Any,
                target: Target<T>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Success is reported by the custom target below, not here.
                return false
            }

        }
        val target = request
            .listener(listener)
            .load(storageRoot.getReference(remotePath))
            .signature(ObjectKey(updated))
            .into(object : CustomTarget<T>() {
                override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) {
                    // Removed before emitting so a later cancelLoad no longer clears a finished
                    // load.
                    loadTargets.remove(remotePath)
                    action.onNext(LoadAction.Loaded(resource))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    ErrorReporter.log("Loading $remotePath has been canceled!")
                    loadTargets.remove(remotePath)
                    action.onNext(LoadAction.Canceled(placeholder))
                }
            })
        // A memory-cached resource arrives inside into(), so a finished request is not kept.
        if (action.value == LoadAction.Loading) loadTargets[remotePath] = target
        // Subscribers get the current state first, then every later state of this path.
        return action
    }

    /**
     * shouldLoad tells loadImage whether it may start a new request: true for Idle, Error and
     * Canceled, false while Loading or once Loaded.
     */
    sealed class LoadAction(val shouldLoad: Boolean) {
        object Idle : LoadAction(true)
        object Loading : LoadAction(false)

        data class Loaded(val value: Any) : LoadAction(false)
        data class Error(val exception: GlideException?, val placeholder: Drawable?) : LoadAction(true)
        data class Canceled(val placeholder: Drawable?) : LoadAction(true)
    }
}
