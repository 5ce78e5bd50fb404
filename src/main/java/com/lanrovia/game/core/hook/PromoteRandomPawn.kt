package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** Promote a random pawn. */
@Serializable
data object PromoteRandomPawn : HookEffect
