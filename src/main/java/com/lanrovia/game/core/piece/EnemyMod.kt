package com.lanrovia.game.core.piece

/**
 * A piece's intrinsic modifier.
 *
 * [REARGUARD]: the piece moves normally but can never be captured.
 */
enum class EnemyMod { REARGUARD, SAPPER, UPSTART, REPLICATOR }
