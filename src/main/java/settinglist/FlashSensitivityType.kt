package settinglist

import androidx.annotation.StringRes
import kr.co.valrarix.flashbomb.R

/**
 * A flash sensitivity row: its value drives the service's level of the same kind and is stored
 * under that level's key.
 */
enum class FlashSensitivityType(@StringRes private val nameId: Int, val levelType: LevelType) {
    SOUND(R.string.setting_list_flash_sensitivity_sound, LevelType.SOUND),
    SHAKE(R.string.setting_list_flash_sensitivity_shake, LevelType.SHAKE);

    fun getNameId(): Int = nameId
    fun getPreferenceKey(): String = levelType.prefKey()
}
