/*
 * Lets Glide load Firebase Storage references: the registered loader turns a StorageReference
 * model into an InputStream through FirebaseImageLoader.
 */
package kr.co.valrarix.flashbomb.glide.module

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.google.firebase.storage.StorageReference
import java.io.InputStream

@GlideModule
class FirebaseGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append puts this loader after any loaders already registered for the same model and data
        // types.
        registry.append(StorageReference::class.java,
            InputStream::class.java,
            FirebaseImageLoader.Factory())
    }
}
