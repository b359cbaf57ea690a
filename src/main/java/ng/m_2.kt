package ng

import lg.u2_2

internal class m_2(
	@JvmField val a: u2_2
) {
	/**
	 * The string form is a fixed tag around a's own string form.
	 */
	override fun toString(): String {
		return "WaiterEB($a)"
	}
}
