/*
 * Checks that Hooks come back equal after encoding to JSON and decoding again. The first test uses
 * a hand-built hook holding a nested Chance with GrantPiece on both branches plus a counter. The
 * second uses the hooks of every known gambit id.
 */
package com.lanrovia.game.core.hook

import com.lanrovia.game.core.gambit.GambitDef
import com.lanrovia.game.core.gambit.GambitHooks
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/** Hooks are saved inside RunState.battle; the Json here has SaveCodec's settings. */
class HookSerializationTest {

    /**
     * ignoreUnknownKeys lets decoding skip fields the model lacks. encodeDefaults writes
     * properties even when they equal their defaults.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    private fun roundTrip(hooks: Hooks) =
        json.decodeFromString(Hooks.serializer(), json.encodeToString(Hooks.serializer(), hooks))

    @Test
    fun grantPieceRoundTripsDespiteTheTypeDiscriminator() {
        // Covers GrantPiece with a type and phantom = true, GrantPiece with a null type, and a
        // counters map under the hook's own id.
        val hooks = Hooks(
            listOf(Hook("gambit:x", HookTrigger(HookEventType.WAIT), listOf(
                HookEffect.Chance(2, listOf(HookEffect.GrantPiece(PieceType.QUEEN, phantom = true)),
                    listOf(HookEffect.GrantPiece(null))),
            ))),
            counters = mapOf("gambit:x" to 2),
        )
        assertEquals(hooks, roundTrip(hooks))
    }

    @Test
    fun everyGambitsHooksRoundTrip() {
        // Ids are sorted so the hook order is stable between runs. Every numeric knob is non-zero
        // so each gambit builds its full hooks.
        val hooks = GambitHooks.getKnownIds().sorted().flatMap { id ->
            val def = GambitDef(
                id, id, id, rarity = Rarity.RARE, sellValue = 2, amount = 2, oneIn = 3, turns = 2,
                delta = 1, percent = 50, perGame = 1, perBoss = 1, count = 2, threshold = 3,
                weights = mapOf(PieceType.KNIGHT to 1),
            )
            // The second argument gives one extra weight map entry, PAWN to 1, for gambits that
            // take one.
            GambitHooks.hooksFor(def, mapOf(PieceType.PAWN to 1))
        }
        val all = Hooks(hooks)
        assertEquals(all, roundTrip(all))
    }
}
