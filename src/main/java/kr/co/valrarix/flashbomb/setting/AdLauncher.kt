/*
 * Contract for starting a rewarded ad and passing its status changes back to the caller.
 */
package kr.co.valrarix.flashbomb.setting

interface AdLauncher {

    fun launch(args: RewardedAdDialog.RewardedAdArgs, onStatusChanged: (RewardedAdDialog.AdStatus) -> Unit)
}
