package com.lanrovia.game.core.meta

import com.lanrovia.game.core.boss.BossHooks
import com.lanrovia.game.core.boss.Bosses
import com.lanrovia.game.core.boss.BossesContent
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.run.RunState

import kotlin.random.Random

/**
 * Разблокировка секретов и мета-рулетки:
 *  • прямое открытие по условию;
 *  • рулетки (настройки и вкладка Боссы) со счётчиком яиц;
 *  • появление при реролле магазина;
 *  • продажа фигуры перед шаффлером.
 */
object SecretUnlocks {

    /** Прямое открытие по условию. */
    fun unlockDirect(profile: PlayerProfile, content: MetaContent, secretId: String): PlayerProfile {
        content.secretOf(secretId) // валидация id
        if (secretId in profile.unlockedSecrets) return profile
        // The unlocked list stays sorted and free of duplicates.
        return profile.copy(
            unlockedSecrets = (profile.unlockedSecrets + secretId).distinct().sorted(),
        )
    }

    /**
     * Один тик рулетки: +1 яйцо к бюджету секрета [secretId]; шанс count/outOf (при count ≥ outOf —
     * гарантия). Возвращает (новый профиль, открылся ли сейчас).
     */
    fun tickRoulette(
        profile: PlayerProfile,
        content: MetaContent,
        secretId: String,
        random: Random,
    ): Pair<PlayerProfile, Boolean> {
        val def = content.secretOf(secretId)
        require(def.kind == SecretKind.SETTINGS_ROULETTE || def.kind == SecretKind.BOSS_TAB_ROULETTE) {
            "Секрет $secretId — не рулетка (${def.kind})"
        }
        // An unlocked secret leaves its counter unchanged.
        if (secretId in profile.unlockedSecrets) return profile to false
        val key = requireNotNull(def.counterKey)
        val count = (profile.eggCounters[key] ?: 0) + 1
        // The counter is saved even when nothing opens, so chances grow over ticks. The returned
        // profile does not yet list the secret as unlocked.
        val newProfile = profile.copy(eggCounters = profile.eggCounters + (key to count))
        // nextInt returns 0 until outOf minus 1, so the chance is count/outOf. With outOf = 10,
        // the first tick opens 1 time in 10 and the tenth tick always opens.
        val opened = random.nextInt(def.outOf) < count // при count ≥ outOf → гарантия
        return newProfile to opened
    }

    /**
     * Появился ли секрет при реролле: шанс 1/[oneIn], начиная со стадии minStage.
     */
    fun rerollAppeared(
        profile: PlayerProfile,
        run: RunState,
        content: MetaContent,
        secretId: String,
        random: Random,
    ): Boolean {
        val def = content.secretOf(secretId)
        require(def.kind == SecretKind.SHOP_REROLL) {
            "Секрет $secretId — не рерольльный (${def.kind})"
        }
        if (secretId in profile.unlockedSecrets) return false
        if (run.stage < def.minStage) return false
        // With oneIn = 5, each reroll from minStage on has a 1 in 5 chance.
        return random.nextInt(def.oneIn) == 0
    }

    /** Продажа фигуры перед шаффлером: считается только в битве с боссом, который тасует расстановку. */
    fun onPieceSold(
        profile: PlayerProfile,
        run: RunState,
        content: MetaContent,
        bosses: BossesContent,
    ): PlayerProfile {
        // Each sale checks only the first locked secret of this kind.
        val def = content.secrets.firstOrNull {
            it.kind == SecretKind.SELL_BEFORE_SHUFFLER && it.id !in profile.unlockedSecrets
        } ?: return profile
        // Outside a boss battle the profile is returned unchanged.
        val bossDef = Bosses.battleBoss(run, bosses) ?: return profile // только в битве
        val hooks = BossHooks.build(bossDef)
        val withShuffler = hooks.any { h ->
            h.modifiers.any { it is HookModifier.ShufflesPlacement }
        }
        return if (withShuffler) unlockDirect(profile, content, def.id) else profile
    }
}
