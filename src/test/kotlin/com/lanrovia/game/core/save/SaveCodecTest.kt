/*
 * Checks that SaveCodec.encode and decode round-trip a run caught mid-battle. Also checks that
 * decode accepts an older schema version it can migrate and refuses one too old or newer than
 * SCHEMA_VERSION. Each test instance builds the inBattle fixture through the real engine: it spins
 * the start wheel, swaps a gambit in, starts a battle and takes an undo point.
 */
package com.lanrovia.game.core.save

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.run.CONTENT
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.run.UndoPoint
import com.lanrovia.game.core.run.balance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SaveCodecTest {

    /** A run in battle holding morning_recruit, whose hook grants a piece (HookEffect.GrantPiece). */
    private val inBattle: RunState = run {
        val start = RunEngine.spinStartWheel(RunEngine.newRun(balance(), seed = 11), CONTENT)
            .copy(gambits = listOf(GambitCard("morning_recruit", Rarity.COMMON, 2)))
        val started = RunEngine.startBattle(start, CONTENT, listOf(RunEngine.Placement(0, Pos(0, 0))))
        // Setting undoPoint puts a second copy of the battle and the AI seed into the save, so the
        // round trip covers that field too.
        started.copy(undoPoint = UndoPoint(started.battle!!, started.aiSeed))
    }

    @Test
    fun `a run in battle with gambit hooks round-trips`() {
        // Checking first for a GrantPiece effect makes sure the state being round-tripped really
        // carries the gambit's hook.
        val effects = inBattle.battle!!.hooks.hooks.flatMap { it.effects }
        assertTrue(effects.any { it is HookEffect.GrantPiece })
        val text = SaveCodec.encode(inBattle)
        assertEquals(inBattle, SaveCodec.decode(text))
        // A tile that collapsed under a piece still loads.
        val battle = inBattle.battle!!
        val sunk = inBattle.copy(battle = battle.copy(
            board = battle.board.withTileState(battle.board.pieces.keys.first(), TileState.COLLAPSED)))
        assertEquals(sunk, SaveCodec.decode(SaveCodec.encode(sunk)))
    }

    @Test
    fun `older saves migrate up, too old and newer ones are refused`() {
        val text = SaveCodec.encode(inBattle)
        // Rewrites only the version field in the JSON text, leaving the body as the current schema
        // writes it. The trailing comma in the pattern pins the match to the whole field value.
        fun at(version: Int) = text.replace("\"schemaVersion\":${SaveCodec.SCHEMA_VERSION},", "\"schemaVersion\":$version,")
        // Version 5 still loads to an equal state while 4 is refused, so the oldest version that
        // migration accepts is 5.
        assertEquals(inBattle, SaveCodec.decode(at(5)))
        assertThrows(IllegalArgumentException::class.java) { SaveCodec.decode(at(4)) }
        assertThrows(IllegalArgumentException::class.java) { SaveCodec.decode(at(SaveCodec.SCHEMA_VERSION + 1)) }
    }
}
