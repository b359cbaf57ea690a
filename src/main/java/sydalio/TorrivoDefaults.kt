package sydalio

object TorrivoDefaults {
    /**
     * SOUND, the mode of the default visualizer type, so both agree before the first selection.
     */
    fun defaultType(): TorrivoType = TorrivoType.SOUND
}
