package com.lanrovia.game.ui.onboarding

import com.lanrovia.game.ui.battle.RunPhase

/**
 * One-at-a-time contextual hint moments, each identified by a stable key.
 */
public enum class OnboardingHint(
  public val key: String,
) {
  WHEEL("wheel"),
  PLACEMENT("placement"),
  BATTLE("battle"),
  SHOP("shop"),
  GAMBITS("gambits");

  public companion object {
    /**
     * Keys of every hint; toSet would quietly merge two entries that shared a key.
     */
    public val ALL_KEYS: Set<String> = entries.map { it.key }.toSet()
  }
}

/**
 * Picks the one hint worth showing for the current phase, or `null` when the moment is spent.
 *
 * - WHEEL / PLACEMENT / BATTLE / SHOP are one-shot per key.
 * - GAMBITS is special: it fires on the first shop or battle encounter **where the player owns a
 *   gambit** — earlier visits don't spend it.
 */
public fun nextOnboardingHint(
  phase: RunPhase,
  hasGambits: Boolean,
  seen: Set<String>,
): OnboardingHint? {
  return when (phase) {
    RunPhase.WHEEL -> if (!seen.contains(OnboardingHint.WHEEL.key)) OnboardingHint.WHEEL else null
    RunPhase.PLACEMENT -> if (!seen.contains(OnboardingHint.PLACEMENT.key)) OnboardingHint.PLACEMENT else null
    // BATTLE outranks GAMBITS, so the gambits hint waits until the battle hint is seen and stays
    // unspent while hasGambits is false.
    RunPhase.BATTLE -> if (!seen.contains(OnboardingHint.BATTLE.key)) OnboardingHint.BATTLE else if (hasGambits && !seen.contains(OnboardingHint.GAMBITS.key)) OnboardingHint.GAMBITS else null
    // Same ordering as BATTLE, with SHOP first.
    RunPhase.SHOP -> if (!seen.contains(OnboardingHint.SHOP.key)) OnboardingHint.SHOP else if (hasGambits && !seen.contains(OnboardingHint.GAMBITS.key)) OnboardingHint.GAMBITS else null
    RunPhase.RUN_OVER -> null
  };
}
