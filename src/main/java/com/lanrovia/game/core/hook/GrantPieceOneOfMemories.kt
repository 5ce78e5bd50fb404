package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/**
 * Grants a piece of one of the memories listed in [keys].
 */
@Serializable
data class GrantPieceOneOfMemories(val keys: List<String>) : HookEffect
