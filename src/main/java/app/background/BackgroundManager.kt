/*
 * Shows a default or strobe GIF for the current background in an ImageView, loading both GIFs from
 * app resources or from Firebase Storage paths through Glide's disk cache. setState records the
 * new background and starts two parallel loads. Once both finish, adjustImageDrawable picks a GIF
 * by the strobe flag, sets its speed, swaps it in on the main thread and reapplies play or stop.
 * setAnimating and setStrobe act only when the value changes.
 */
package app.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.ImageView
import android.widget.Toast

import app.support.ExecutorCoroutineScope
import app.support.log
import app.ui.ToastFactory

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storage

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kr.co.valrarix.flashbomb.R

import pl.droidsonroids.gif.GifDrawable

class BackgroundManager(
	private val context: Context,
	private val imageView: ImageView,
	private val glideRequestManager: RequestManager
){

	/**
	 * Loaders compare this with their own type before storing GIFs, so a slower load for an older
	 * background is dropped.
	 */
	private var state: BackgroundType? = null

	private var defaultGif: GifDrawable? = null
	private var strobeGif: GifDrawable? = null

	private var animating = false
	private var strobe = false

	private val scope = ExecutorCoroutineScope()

	private val storage: FirebaseStorage = Firebase.storage

	private var toast: Toast? = null

	fun setState(type: BackgroundType?){

		// Equal ids, including null to null, return early without reloading. A null type that
		// differs from the current state is still stored and then reaches the else branch, which
		// throws.
		if (state?.id == type?.id) return

		// The toast appears only when an existing background is replaced, not on the first call.
		// The previous toast is cancelled first so toasts do not pile up.
		if (state != null){
			toast?.cancel()
			ToastFactory.createToast(context, context.getString(R.string.main_toast_background_adjusting)).apply {
				show()

				toast = this
			}
		}

		state = type

		when(type){
			is BackgroundType.LocalBackground -> {

				loadLocalImages(type)
			}

			is BackgroundType.FbStorageType -> {
				loadStorageImages(type)
			}

			else -> error("Wrong error")
		}
	}

	/**
	 * This only starts or stops both GIFs and leaves the shown drawable as it is.
	 */
	fun setAnimating(animating: Boolean){
		if(animating == this.animating) return

		this.animating = animating

		applyPlayState()
	}

	/**
	 * A strobe change can swap and seek the drawable, so it runs as a coroutine.
	 */
	fun setStrobe(strobe: Boolean){
		if(strobe == this.strobe) return

		this.strobe = strobe

		scope.launch {
			adjustImageDrawable()
		}
	}

	fun getState(): BackgroundType? = state

	fun setDefaultGif(gif: GifDrawable?){
		defaultGif = gif
	}

	fun setStrobeGif(gif: GifDrawable?){
		strobeGif = gif
	}

	private suspend fun adjustImageDrawable(){

		// For example, with strobe on and isStrobeAvailable false, the default GIF is chosen and
		// then played at strobeSpeed.
		val target = when {
			!strobe -> defaultGif
			state?.gifShiftMode?.isStrobeAvailable == true -> strobeGif
			else -> defaultGif
		}

		// Turning strobe off resets the chosen GIF to normal speed, 1f.
		if (strobe) {
			state?.let { target?.setSpeed(it.strobeSpeed) }
		} else {
			target?.setSpeed(1f)
		}

		setDrawable(target)
		applyPlayState()
	}

	private fun applyPlayState(){

		strobeGif?.let { updatePlayback(it, animating) }
		defaultGif?.let { updatePlayback(it, animating) }
	}

	/**
	 * Glide's callbacks are turned into a suspending result. DATA caching keeps the downloaded
	 * bytes, so a repeat load can return the cached file.
	 */
	private suspend fun loadFile(loadRef: Any): File?{
		return suspendCancellableCoroutine { continuation ->
			glideRequestManager.asFile()
				.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
				.load(loadRef)
				.into(object : CustomTarget<File>(){
					override fun onResourceReady(resource: File, glideAnimation: Transition<in File>?) {
						continuation.resumeWith(Result.success(resource))
					}

					// A failed or cleared download gives null, so the waiting load goes on.
					override fun onLoadFailed(errorDrawable: Drawable?) {
						if (continuation.isActive) continuation.resumeWith(Result.success(null))
					}

					override fun onLoadCleared(placeholder: Drawable?) {
						if (continuation.isActive) continuation.resumeWith(Result.success(null))
					}
				})
		}
	}

	/**
	 *   설정한 시간이 있으면 최대한 비슷하게 끼워 맞춤
	 */

	private suspend fun setDrawable(gif: GifDrawable?){

		// A GIF that is already shown is left alone, which keeps its position and speed.
		if (gif == imageView.drawable) return

		// In KEEP_FRAME mode, the incoming GIF seeks to the playing GIF's position, with negatives
		// clamped to 0, so the animation continues from the same point.
		if (state?.gifShiftMode == BackgroundType.GifShiftMode.KEEP_FRAME){

			val syncStart = SystemClock.elapsedRealtime()

			(imageView.drawable as? GifDrawable)?.let {

				gif?.seekToBlocking(it.currentPosition.coerceAtLeast(0))
				gif?.seekToBlocking(it.currentPosition.coerceAtLeast(0))
			}

			log("Setting Image sync elapsed: ${SystemClock.elapsedRealtime() - syncStart}")
		}

		// Seeking happens on the calling dispatcher, but the view is changed only on the main
		// thread.
		withContext(Dispatchers.Main) {

			val setStart = SystemClock.elapsedRealtime()
			imageView.setImageDrawable(gif)

			log("Setting Image elapsed: ${SystemClock.elapsedRealtime() - setStart}")
		}
	}

	/**
	 *   LocalBackground
	 */

	private fun loadLocalImages(type: BackgroundType.LocalBackground){

		// Both GIFs are decoded at the same time on GlobalScope, so they are not tied to scope. A
		// missing resource id stores null.
		val defaultGifLoadJob = GlobalScope.async {

			val defaultRes = type.defaultDrawableId

			val defaultGif = defaultRes?.let {
				GifDrawable(context.resources, it).apply {
					seekToFrame(type.startFrame)
				}
			}
			// A background set meanwhile keeps its own GIFs.
			if (state == type) setDefaultGif(defaultGif)
		}

		val strobeGifLoadJob = GlobalScope.async {

			val strobeRes = type.strobeDrawableId

			val strobeGif = strobeRes?.let {
				GifDrawable(context.resources, it)
			}
			if (state == type) setStrobeGif(strobeGif)
		}

		// adjustImageDrawable runs once, after both loads have finished.
		scope.launch {

			val gifLoadJobs = arrayOf(
				defaultGifLoadJob,
				strobeGifLoadJob
			)

			awaitAll(*gifLoadJobs)

			/**
			 * 이후 작업
			 */

			adjustImageDrawable()
		}
	}

	/**
	 *   FbStorageType
	 */

	private fun loadStorageImages(type: BackgroundType.FbStorageType){

		// A storage path is resolved to a reference and downloaded to a file before decoding. A
		// null path or a failed download leaves null.
		val defaultLoadJob = GlobalScope.async {

			val defaultLoc = type.infoDto.defaultGifPath

			// A null path or a failed download clears the field, so no earlier background's GIF
			// stays; a background set meanwhile keeps its own GIFs.
			val defaultFile = defaultLoc?.let { loadFile(storage.getReference(it)) }

			val defaultGif = defaultFile?.let {
				GifDrawable(it).apply {

					seekToFrame(type.startFrame)
				}
			}

			if (state == type) setDefaultGif(defaultGif)
		}

		val strobeLoadJob = GlobalScope.async {

			val strobeLoc = type.infoDto.strobeGifPath

			val file = strobeLoc?.let { loadFile(storage.getReference(it)) }

			val strobe = file?.let { GifDrawable(it) }
			if (state == type) setStrobeGif(strobe)
		}

		// The drawable is adjusted once, after both downloads have finished.
		scope.launch {

			val gifLoadJobs = arrayOf(
				defaultLoadJob,
				strobeLoadJob
			)

			awaitAll(*gifLoadJobs)

			adjustImageDrawable()
		}
	}

	/**
	 * start and stop are called only when the GIF's playing state differs from what is wanted.
	 */
	private fun updatePlayback(gif: GifDrawable, play: Boolean){

		if (play){
			if(gif.isPlaying.not()) gif.start()
		} else {
			if(gif.isPlaying) gif.stop()
		}
	}
}
