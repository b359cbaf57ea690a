package ui.bar

/**
 * Starts at [restLevel] and eases toward each target: every advance covers elapsed / [decayMillis]
 * of the remaining gap, so a bar fed once per [decayMillis] follows the data without jumps.
 * For example, rest -0.3, target 0.5 and decay 180: an advance of 90 gives 0.1, another gives 0.3.
 */
class BarElementImpl(restLevel: Float, private val decayMillis: Int) : BarElement {
    private var level = restLevel
    private var target = restLevel

    override fun setTarget(target: Float) {
        this.target = target
    }

    override fun advance(elapsedMillis: Int): Float {
        val fraction = (elapsedMillis.toFloat() / decayMillis).coerceIn(0f, 1f)
        level += (target - level) * fraction
        return level
    }
}
