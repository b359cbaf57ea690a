/*
 * Two-valued enum whose constants are ACTIVE and DISABLED.
 */
package state

enum class ToggleState { ACTIVE, DISABLED }
