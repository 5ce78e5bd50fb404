/*
 * Shows the wheel minigame result: a title, one slot reel, a line naming the won piece, and an OK
 * button. The reel and the text both read modal.type, so they always show the same piece. OK sends
 * ShopModalDismiss, the same event the tile overlay's cancel sends. The children are emitted
 * loose, so the caller's layout scope arranges them.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.ShopModal
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.minigame_ok
import com.lanrovia.game.ui.resources.minigame_wheel_got
import com.lanrovia.game.ui.resources.minigame_wheel_title
import com.lanrovia.game.ui.screens.battle.pieceName
import com.lanrovia.game.ui.theme.Dimens
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun WheelResultOverlayContent(
    modal: ShopModal.WheelResult,
    onEvent: (BattleEvent) -> Unit,
) {
    Text(stringResource(Res.string.minigame_wheel_title), style = MaterialTheme.typography.titleLarge)
    // The stagger is a constant 0: the one reel spins without delay.
    SlotReel(result = modal.type, staggerIndex = 0)
    // pieceName(modal.type) fills the format argument of minigame_wheel_got.
    Text(
        stringResource(Res.string.minigame_wheel_got, pieceName(modal.type)),
        style = MaterialTheme.typography.bodyMedium,
    )
    // OK is the only control here, and the result cannot be refused.
    Button(
        onClick = { onEvent(BattleEvent.ShopModalDismiss) },
        modifier = Modifier.testTag("btn_wheel_ok").widthIn(min = Dimens.overlayButtonMinWidth),
    ) { Text(stringResource(Res.string.minigame_ok)) }
}
