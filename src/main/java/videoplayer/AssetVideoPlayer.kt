package videoplayer

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

/**
 * An ExoPlayer for videos bundled in the app's assets: [load] plays one from its start, [release]
 * frees the player.
 */
class AssetVideoPlayer(context: Context) {

    val player: ExoPlayer = ExoPlayer.Builder(context).build()

    /**
     * [path] is relative to the assets folder, e.g. "screenmode/disco/preview.mp4".
     */
    fun load(path: String) {
        player.setMediaItem(MediaItem.fromUri("asset:///$path"))
        player.prepare()
        player.play()
    }

    fun release() {
        player.release()
    }
}
