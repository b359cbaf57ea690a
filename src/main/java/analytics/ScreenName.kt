package analytics

/** [toKey()]는 snake_case 를 생성하세요 */
enum class ScreenName : AnalyticsKey {

    PERMISSION,
    MAIN_TORRIVO_BEAT,
    MAIN_TORRIVO_TOUCH,
    MAIN_TORRIVO_GRADIENT_WAVE,
    SCREEN_MODE_CAMPFIRE,
    SCREEN_MODE_NEON_BAR,
    SCREEN_MODE_FOUNTAIN,
    MAIN_TORRIVO_SOUND,
    SCREEN_MODE_DISCO_BALL,
    MAIN_TORRIVO_SHAKE,
    SCREEN_MODE_DISCO,
    MAIN_TORRIVO_TURN_ON,

    SETTING,

    DAILY_AD_FREE_STAMP_DIALOG,
    SCREEN_MODE_PREVIEW_DIALOG,

    MAIN_TORRIVO_SELECT,

    CLOSING_DIALOG,
    PERMISSION_CLOSING_DIALOG,
    PERMISSION_DENIED_DIALOG,
    PERMISSION_DENIED_EVER_DIALOG,

    ;

    /**
     * Names are sent lowercased as-is, e.g. MAIN_TORRIVO_BEAT gives "main_torrivo_beat". Renaming a
     * constant changes the reported screen.
     */
    fun toKey(): String {
        return AnalyticsKey.Names.lowerName(this)
    }
}
