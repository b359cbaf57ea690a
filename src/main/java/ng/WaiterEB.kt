@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ng

import kotlinx.coroutines.Waiter

internal class WaiterEB(
	@JvmField val waiter: Waiter
) {
	/**
	 * The string form is a fixed tag around the waiter's own string form.
	 */
	override fun toString(): String {
		return "WaiterEB($waiter)"
	}
}
