package videoplayer

import android.content.Context
import android.media.MediaPlayer
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * Plays one video from the app's assets through a media3 [player]: android.media.MediaPlayer
 * decodes the file onto the video output the player is given, and the player's state (playing,
 * repeat mode, errors) is kept here. [load] starts a clip, [release] frees both.
 */
class AssetVideoPlayer(private val context: Context) {

    private val mediaPlayer = MediaPlayer()
    private val assetPlayer = AssetPlayer()

    val player: Player
        get() = assetPlayer

    /**
     * Plays the asset at [path] as soon as it is prepared. A file that can't be opened leaves the
     * player idle with the error as its playerError.
     */
    fun load(path: String) = assetPlayer.load(path)

    fun release() = player.release()

    private inner class AssetPlayer : SimpleBasePlayer(Looper.getMainLooper()) {
        private var state = State.Builder()
            .setAvailableCommands(
                Player.Commands.Builder().addAll(
                    Player.COMMAND_PLAY_PAUSE, Player.COMMAND_SET_REPEAT_MODE, Player.COMMAND_SET_VIDEO_SURFACE,
                    Player.COMMAND_GET_CURRENT_MEDIA_ITEM, Player.COMMAND_GET_TIMELINE, Player.COMMAND_RELEASE
                ).build()
            )
            .build()

        init {
            mediaPlayer.setOnPreparedListener {
                update { setPlaybackState(Player.STATE_READY) }
                if (state.playWhenReady) mediaPlayer.start()
            }
            mediaPlayer.setOnErrorListener { _, what, extra ->
                update {
                    setPlaybackState(Player.STATE_IDLE).setPlayerError(
                        PlaybackException("MediaPlayer error $what ($extra)", null, PlaybackException.ERROR_CODE_DECODING_FAILED)
                    )
                }
                true
            }
        }

        override fun getState(): State = state

        private fun update(change: State.Builder.() -> State.Builder) {
            state = state.buildUpon().change().build()
            invalidateState()
        }

        fun load(path: String) {
            try {
                context.assets.openFd(path).use { mediaPlayer.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            } catch (e: Exception) {
                update { setPlayerError(PlaybackException(e.message, e, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND)) }
                return
            }
            update {
                setPlaylist(listOf(MediaItemData.Builder(path).setMediaItem(MediaItem.fromUri("asset:///$path")).build()))
                    .setPlayWhenReady(true, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                    .setPlaybackState(Player.STATE_BUFFERING)
            }
            mediaPlayer.prepareAsync()
        }

        override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> {
            state = state.buildUpon().setPlayWhenReady(playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST).build()
            if (state.playbackState == Player.STATE_READY) {
                if (playWhenReady) mediaPlayer.start() else mediaPlayer.pause()
            }
            return Futures.immediateVoidFuture()
        }

        override fun handleSetRepeatMode(repeatMode: Int): ListenableFuture<*> {
            mediaPlayer.isLooping = repeatMode != Player.REPEAT_MODE_OFF
            state = state.buildUpon().setRepeatMode(repeatMode).build()
            return Futures.immediateVoidFuture()
        }

        // A SurfaceView's surface comes and goes with the view, so the video follows it.
        private val holderCallback = object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = mediaPlayer.setDisplay(holder)

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) = mediaPlayer.setDisplay(null)
        }

        override fun handleSetVideoOutput(videoOutput: Any): ListenableFuture<*> {
            when (videoOutput) {
                is Surface -> mediaPlayer.setSurface(videoOutput)
                is SurfaceView -> attachHolder(videoOutput.holder)
                is SurfaceHolder -> attachHolder(videoOutput)
                is TextureView -> videoOutput.surfaceTexture?.let { mediaPlayer.setSurface(Surface(it)) }
            }
            return Futures.immediateVoidFuture()
        }

        private fun attachHolder(holder: SurfaceHolder) {
            holder.addCallback(holderCallback)
            if (holder.surface?.isValid == true) mediaPlayer.setDisplay(holder)
        }

        override fun handleClearVideoOutput(videoOutput: Any?): ListenableFuture<*> {
            (videoOutput as? SurfaceView)?.holder?.removeCallback(holderCallback)
            (videoOutput as? SurfaceHolder)?.removeCallback(holderCallback)
            mediaPlayer.setSurface(null)
            return Futures.immediateVoidFuture()
        }

        override fun handleRelease(): ListenableFuture<*> {
            mediaPlayer.release()
            return Futures.immediateVoidFuture()
        }
    }
}
