package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.boss_intro_ok
import org.jetbrains.compose.resources.stringResource

// Shared RowScope content lambda for the boss intro, created once. Not named
// ComposableSingletons$BossIntroKt: the Compose compiler generates a class of that name for BossIntro.kt.
internal object BossIntroComposables {
    /**
     * The cast to a RowScope content function is unchecked. Callers rely on the lambda taking
     * RowScope, Composer and Int.
     */
    @Suppress("UNCHECKED_CAST")
    internal val bossIntroOk: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1523418670, false, bossIntroOkLabel) as Function3<RowScope, Composer, Int, Unit>
}

/** The boss intro OK label that [BossIntroComposables] wraps. */
private val bossIntroOkLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(Res.string.boss_intro_ok))
}
