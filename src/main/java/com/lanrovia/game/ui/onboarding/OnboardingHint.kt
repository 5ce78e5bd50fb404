package com.lanrovia.game.ui.onboarding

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
