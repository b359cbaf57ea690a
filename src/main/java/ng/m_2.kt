@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ng

import kotlinx.coroutines.Waiter

internal class m_2(
	@JvmField val a: Waiter
) {
	/**
	 * The string form is a fixed tag around a's own string form.
	 */
	override fun toString(): String {
		return "WaiterEB($a)"
	}
}
