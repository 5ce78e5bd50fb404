package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared RowScope content lambda for the boss intro, created once.
internal object `ComposableSingletons$BossIntroKt` {
    /**
     * The cast to a RowScope content function is unchecked. Callers rely on the lambda taking
     * RowScope, Composer and Int.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-1523418670`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1523418670, false, ComposableSingletonsBossIntro1) as Function3<RowScope, Composer, Int, Unit>
}
