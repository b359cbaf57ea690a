/*
 * Names where a screen mode comes from; only EMBEDDED is defined.
 */
package app.screenmode

enum class ScreenModeSource {
    EMBEDDED
}
