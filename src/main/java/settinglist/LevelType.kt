package settinglist

/**
 * The flash sensitivity levels the service keeps, each stored under its own preference key.
 */
enum class LevelType {
    SHAKE,
    SOUND;

    fun prefKey(): String = when (this) {
        SHAKE -> "USER_SETTING_SHAKE_SENSITIVITY"
        SOUND -> "USER_SETTING_AUDIO_SENSITIVITY"
    }
}
