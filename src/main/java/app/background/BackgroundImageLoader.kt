/*
 * Builds Glide requests for background files and thumbnails and runs them through
 * BackgroundImageCache, which shares loads by storage path. loadBackground starts up to two file
 * loads, passes each loaded file to its optional callback, and merges their states into one
 * LoadAction with ResultMerger. loadThumbnail returns the cache's stream for a single drawable
 * load, with an optional circle crop.
 */
package app.background

import app.background.BackgroundImageCache.LoadAction
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Observable
import kr.co.valrarix.flashbomb.database.firebase.background.BackgroundInfoDto
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import state.ThumbnailInfo
import java.io.File

class BackgroundImageLoader(
    private val glideRequestManager: RequestManager
) {
    /**
     * DATA caching keeps the downloaded source bytes on disk, and asFile makes Loaded values File
     * instances.
     */
    private fun loadCachedFile(path: String, updated: Long): Observable<LoadAction> {
        return BackgroundImageCache.loadImage(path, updated, glideRequestManager.asFile()
            .apply(
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
            ))
    }

    fun loadBackground(
        backgroundInfo: BackgroundInfoDto,
        onDefaultGifLoaded: ((File) -> Unit)? = null,
        onStrobeGifLoaded: ((File) -> Unit)? = null
    ): Observable<LoadAction> {
        // If neither path is set, the source list is empty and combineLatest completes without
        // emitting anything.
        return Observable.combineLatest(
            listOfNotNull(
                backgroundInfo.defaultGifPath?.let {
                    // Both loads use backgroundInfo.updated as their cache signature, so one
                    // update refreshes both files.
                    loadCachedFile(it, backgroundInfo.updated)
                        .doOnNext(LoadedFileConsumer(onDefaultGifLoaded))
                },
                backgroundInfo.strobeGifPath?.let {
                    loadCachedFile(it, backgroundInfo.updated)
                        .doOnNext(LoadedFileConsumer(onStrobeGifLoaded))
                },
            ), ResultMerger()
        )
    }

    fun loadThumbnail(
        thumbnailInfo: ThumbnailInfo,
        placeholder: Int,
        needCircleCrop: Boolean = false
    ): Observable<LoadAction> {
        return BackgroundImageCache.loadImage(
            thumbnailInfo.thumbnailPath,
            thumbnailInfo.updated,
            glideRequestManager.asDrawable()
                .placeholder(placeholder)
                .apply(
                    RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                )
                .let {
                    if (needCircleCrop) {
                        it.circleCrop()
                    } else it
                }
        )

    }

    // Merges the states of all loads into a single state
    private class ResultMerger : Function<Array<Any?>, LoadAction> {
        /**
         * The first Loading or Error in array order is returned at once; otherwise any Canceled
         * beats Loaded, and an Idle with no Canceled gives Idle. For example, [Loaded, Canceled]
         * gives Canceled(null), and [Loaded, Loaded] gives Loaded(Unit).
         */
        override fun apply(array: Array<Any?>): LoadAction {
            var canceled = false
            var success = true
            array.forEach {
                if (it is LoadAction.Loading) {
                    return LoadAction.Loading
                } else if (it is LoadAction.Error) {
                    return it
                } else if (it is LoadAction.Canceled) {
                    canceled = true
                } else if (it !is LoadAction.Loaded) {
                    success = false
                }
            }
            return when {
                // The merged state carries no placeholder or files; files reach callers only
                // through LoadedFileConsumer.
                canceled -> LoadAction.Canceled(null)
                success -> LoadAction.Loaded(Unit)
                else -> LoadAction.Idle
            }
        }
    }

    private class LoadedFileConsumer(
        private val onLoad: ((File) -> Unit)?
    ) : Consumer<LoadAction> {
        override fun accept(t: LoadAction) {
            if (t is LoadAction.Loaded) {
                // The cast holds because loadCachedFile builds asFile requests, so every Loaded
                // value from them is a File.
                onLoad?.invoke(t.value as File)
            }
        }
    }

    fun cancelImageLoad(path: String?) {
        BackgroundImageCache.cancelLoad(glideRequestManager, path)
    }
}
