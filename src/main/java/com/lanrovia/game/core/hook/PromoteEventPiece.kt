package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** Promote event piece to its promoted form. */
@Serializable
data object PromoteEventPiece : HookEffect
