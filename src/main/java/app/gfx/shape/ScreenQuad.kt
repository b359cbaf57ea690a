/*
 * Fixed quad with corners at ±1.1 on both axes, set and uploaded once when built.
 */
package app.gfx.shape

import app.render.GlPoint

class ScreenQuad : RectShape() {
    init {
        attributes[0] = GlPoint(-1.1f, 1.1f)
        attributes[1] = GlPoint(-1.1f, -1.1f)
        attributes[2] = GlPoint(1.1f, -1.1f)
        attributes[3] = GlPoint(1.1f, 1.1f)
        upload()
    }
}
