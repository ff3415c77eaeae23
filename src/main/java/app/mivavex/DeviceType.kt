package app.mivavex

/** The handhelds that MainActivity tells apart by Build.MODEL. */
enum class DeviceType { RP5, ODIN2EX, ODIN2, RPMini, OTHER }
