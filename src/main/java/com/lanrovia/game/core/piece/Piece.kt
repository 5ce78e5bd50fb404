package com.lanrovia.game.core.piece

import kotlinx.serialization.Serializable

@Serializable
data class Piece(
    val id: Int,
    val type: PieceType,
    val side: Side,
    val phantom: Boolean = false,
    val golden: Boolean = false,
    /** If non-null, this piece was once this type. */
    val promotedFrom: PieceType? = null,
    /** Enemy modifiers applied to this piece. */
    val enemyMods: Set<EnemyMod> = emptySet(),
) {
    val promoted: Boolean get() = promotedFrom != null

    /** True when the piece's type is [other]. */
    fun countsAs(other: PieceType): Boolean = type == other

    fun asGolden() = copy(phantom = false, golden = true)
    /**
     * Keeps the current type but forgets the promotion, so promoted turns false.
     */
    fun blessedReturn() = copy(promotedFrom = null, golden = false)
    /**
     * Restores the earlier type and clears the record; an unpromoted piece is returned unchanged.
     */
    fun promotionReverted(): Piece = promotedFrom?.let { copy(type = it, promotedFrom = null) } ?: this
}
