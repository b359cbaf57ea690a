package ui.bar

/**
 * One animated bar level: [setTarget] gives the level the bar heads for, [advance] moves it on by
 * the elapsed milliseconds and returns the level to draw.
 */
interface BarElement {
    fun setTarget(target: Float)
    fun advance(elapsedMillis: Int): Float
}
