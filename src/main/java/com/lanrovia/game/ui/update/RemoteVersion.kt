package com.lanrovia.game.ui.update

/** Latest-release metadata. */
data class RemoteVersion(
    val versionCode: Int,
    val versionName: String = "",
    val url: String = "",
)
