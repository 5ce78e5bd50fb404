package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class BalanceConfig(
    val schemaVersion: Int,
    val board: BoardConfig,
    val battle: BattleConfig,
    val economy: EconomyConfig,
    val run: RunConfig,
    val ai: AiConfig? = null,
    val wheel: WheelConfig? = null,
    val shop: ShopConfig? = null,
    // Feature flags. Unknown flags are ignored when decoding; a missing
    // "features" block falls back to the defaults in FeaturesConfig.
    val features: FeaturesConfig = FeaturesConfig(),
    // Optional; a missing "daily" block decodes as null.
    val daily: DailyConfig? = null
) {
    companion object {
        /**
         * Unknown keys at any level are skipped instead of failing the decode.
         */
        private val json = Json { ignoreUnknownKeys = true }
        /**
         * Malformed JSON or a missing required block, such as board or run, throws
         * SerializationException rather than returning a partial config.
         */
        fun fromJson(text: String): BalanceConfig =
            json.decodeFromString(serializer(), text)
    }
}
