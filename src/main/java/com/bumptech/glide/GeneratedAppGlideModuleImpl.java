package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import kr.co.valrarix.flashbomb.glide.module.FirebaseGlideModule;

/**
 * What Glide's annotation processor writes for the app's @GlideModule. No processor runs in this
 * build, and Glide looks its AppGlideModule up under this name only.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final FirebaseGlideModule appGlideModule = new FirebaseGlideModule();

  public GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }
}
