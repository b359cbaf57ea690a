/*
 * Abstract base for the renderers that a GLTextureView drives; it adds nothing beyond the
 * interface.
 */
package app.render

abstract class BaseRenderer : GLTextureView.Renderer
