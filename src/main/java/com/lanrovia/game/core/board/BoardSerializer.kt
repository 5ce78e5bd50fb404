package com.lanrovia.game.core.board

import com.lanrovia.game.core.piece.Piece
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Explicit serializer for [Board], encoded through a private surrogate.
 *
 * The encoding is the grid dimensions plus the board's tile states, pieces and tile
 * modifiers as lists of positioned entries. Each list is sorted in row-major order
 * (by y, then x), so the same [Board] always serializes to the same output regardless
 * of map iteration order.
 */
object BoardSerializer : KSerializer<Board> {

    @Serializable
    private data class TileEntry(val x: Int, val y: Int, val state: TileState)

    @Serializable
    private data class PieceEntry(val x: Int, val y: Int, val piece: Piece)

    @Serializable
    private data class ModEntry(val x: Int, val y: Int, val mod: TileMod)

    /**
     * Width and height have no defaults and must be present; an absent tiles, pieces or mods list
     * decodes as empty.
     */
    @Serializable
    private data class Surrogate(
        val width: Int,
        val height: Int,
        val tiles: List<TileEntry> = emptyList(),
        val pieces: List<PieceEntry> = emptyList(),
        val mods: List<ModEntry> = emptyList(),
    )

    /**
     * The descriptor is the surrogate's, so formats see the shape serialize and deserialize use;
     * changing Surrogate changes the wire format.
     */
    override val descriptor: SerialDescriptor = Surrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Board) {
        // Entries at (2,0), (0,1), (1,0) are written as (1,0), (2,0), (0,1).
        val surrogate = Surrogate(
            width = value.width,
            height = value.height,
            // Pre-sort by (y, x) so the on-wire order never depends on map iteration order.
            tiles = value.tileStates.entries.sortedByPos().map { TileEntry(it.key.x, it.key.y, it.value) },
            pieces = value.pieces.entries.sortedByPos().map { PieceEntry(it.key.x, it.key.y, it.value) },
            mods = value.tileModifiers.entries.sortedByPos().map { ModEntry(it.key.x, it.key.y, it.value) },
        )
        encoder.encodeSerializableValue(Surrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Board {
        val surrogate = decoder.decodeSerializableValue(Surrogate.serializer())
        // Each with-call's result is reassigned, and the board is sized before any entry is
        // applied: pieces first (a piece may stand on a tile that collapsed under it), then tile
        // states, then modifiers.
        var board = Board(width = surrogate.width, height = surrogate.height)
        surrogate.pieces.forEach { board = board.withPiece(Pos(it.x, it.y), it.piece) }
        surrogate.tiles.forEach { board = board.withTileState(Pos(it.x, it.y), it.state) }
        surrogate.mods.forEach { board = board.withTileModifier(Pos(it.x, it.y), it.mod) }
        return board
    }

    /** Row-major order: by y, then by x. */
    private fun <V> Set<Map.Entry<Pos, V>>.sortedByPos(): List<Map.Entry<Pos, V>> =
        sortedWith(compareBy({ it.key.y }, { it.key.x }))
}
