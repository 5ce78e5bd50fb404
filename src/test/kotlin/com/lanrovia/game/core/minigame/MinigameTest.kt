/*
 * Tests the three random minigames with seeded Random: the piece wheel, the gambit gacha and the
 * tile plinko. Each checks that results only come from the given weights or pool, and that input
 * leaving nothing to pick, or an out-of-range choice, throws IllegalArgumentException.
 */
package com.lanrovia.game.core.minigame

import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.piece.PieceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.random.Random

class MinigameTest {

    @Test
    fun `the piece wheel lands only on weighted types`() {
        // KING at 0 and ROOK at -2 must never come up. Across 200 seeds, both positive types do.
        val weights = mapOf(PieceType.PAWN to 1, PieceType.QUEEN to 3, PieceType.KING to 0, PieceType.ROOK to -2)
        val spins = (0 until 200).map { PieceWheel.spin(weights, Random(it)) }.toSet()
        assertEquals(setOf(PieceType.PAWN, PieceType.QUEEN), spins)
        // If no weight is above zero, the spin is refused.
        assertThrows(IllegalArgumentException::class.java) { PieceWheel.spin(mapOf(PieceType.KING to 0), Random(1)) }
    }

    @Test
    fun `the gacha rolls only rarities in the pool and offers cards of that rarity`() {
        val pool = listOf(GambitCard("a", Rarity.COMMON, 1), GambitCard("b", Rarity.COMMON, 1), GambitCard("c", Rarity.RARE, 2))
        val weights = mapOf(Rarity.COMMON to 1, Rarity.RARE to 1, Rarity.LEGENDARY to 100)
        // LEGENDARY has weight 100 but no card in the pool, so it is never rolled. The offer holds
        // every pooled card of the rolled rarity: two commons or one rare.
        repeat(50) { seed ->
            val roll = GambitGacha.roll(pool, weights, offerSize = 2, random = Random(seed))
            assertTrue(roll.rarity != Rarity.LEGENDARY)
            assertEquals(pool.count { it.rarity == roll.rarity }, roll.offer.size)
            assertTrue(roll.offer.all { it.rarity == roll.rarity })
        }
        assertThrows(IllegalArgumentException::class.java) {
            // The only weighted rarity has no cards in the pool, so the roll is refused.
            GambitGacha.roll(pool, mapOf(Rarity.LEGENDARY to 1), 2, Random(1))
        }
        assertThrows(IllegalArgumentException::class.java) { GambitGacha.roll(emptyList(), weights, 2, Random(1)) }
    }

    @Test
    fun `the plinko lays two sections and the timed one wins`() {
        val pool = listOf(TileMod.GILDED, TileMod.SNARE)
        // timedChoice picks which section wins. Both pool mods appear among the sections.
        val drop = TilePlinko.play(pool, Random(5), timedChoice = 1)
        assertEquals(pool.toSet(), drop.sections.toSet())
        assertEquals(drop.sections[1], drop.won)
        val single = TilePlinko.play(listOf(TileMod.HEX), Random(5))
        // A one-mod pool still fills two sections, by repeating the mod.
        assertEquals(listOf(TileMod.HEX, TileMod.HEX), single.sections)
        // There are two sections, so index 2 is out of range.
        assertThrows(IllegalArgumentException::class.java) { TilePlinko.play(pool, Random(5), timedChoice = 2) }
    }
}
