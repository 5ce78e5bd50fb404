/*
 * Renders the pre-battle placement step, where the player's pieces move from a tray onto the first
 * landing rows of the board, and reports every action to the caller through onEvent instead of
 * changing placement itself. When width exceeds height, the header, tray and buttons sit in a
 * fixed-width side column next to the board; otherwise they are stacked around it. Drag support
 * relies on state shared across the screen: per-piece root positions, the current drag (piece plus
 * finger position in root coordinates), and the board geometry that turns a drop point into a
 * cell. A ghost image follows the finger over everything while a drag is active, and it is veiled
 * when the tray is shuffled.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.placement_boss_game
import com.lanrovia.game.ui.resources.placement_boss_telegraph
import com.lanrovia.game.ui.resources.placement_enemy_hidden
import com.lanrovia.game.ui.resources.placement_enemy_hint
import com.lanrovia.game.ui.resources.placement_hint
import com.lanrovia.game.ui.resources.placement_limit
import com.lanrovia.game.ui.resources.placement_min
import com.lanrovia.game.ui.resources.placement_shuffled
import com.lanrovia.game.ui.resources.placement_title
import com.lanrovia.game.ui.resources.placement_to_stock
import com.lanrovia.game.ui.resources.placement_tray
import com.lanrovia.game.ui.screens.battle.localizedName
import com.lanrovia.game.ui.screens.battle.pieceDrawable
import com.lanrovia.game.ui.screens.battle.tapAndLongPress
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Стартовая расстановка перед боем забега.
 * Колода → поле по правилу landingRows. Адаптивный layout: landscape — 2 колонки
 * (панель + доска); portrait — вертикально. Drag&drop фишек из лотка на доску,
 * tap-выбор как альтернатива.
 */
@Composable
public fun PlacementScreen(
    state: BattleUiState,
    onEvent: (BattleEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Shared by the drag sources and the ghost overlay below; null means no drag is in progress,
    // and the stored position is in root coordinates.
    val dragState = remember { mutableStateOf<DragUi?>(null) }
    val dragging by dragState
    // Filled in once the board reports its geometry; until then a drop has no cell to resolve to.
    val geometryState = remember { mutableStateOf<RunBoardGeometry?>(null) }
    // Позиция корня экрана в root-координатах: drag-ghost рисуется относительно неё.
    var rootOrigin by remember { mutableStateOf(Offset.Zero) }
    // A plain map, not snapshot state, so recording positions during layout never triggers
    // recomposition; keyed by piece id, it holds each piece's top-left root position.
    val pieceOrigins = remember { mutableMapOf<Int, Offset>() }

    // Keyed on onEvent, so the same drag-source factory survives recompositions and is rebuilt
    // only when a different callback instance arrives.
    val dragSource = remember(onEvent) { placementDragSource(pieceOrigins, dragState, onEvent, geometryState) }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .onGloballyPositioned { rootOrigin = it.positionInRoot() }
            .testTag("placement_screen"),
    ) {
        // The comparison is strict, so square constraints such as 800×800 dp fall into the stacked
        // layout.
        val isWide = maxWidth > maxHeight

        // Wrapping the board in a lambda lets both layouts place the same content, each with its
        // own sizing modifier.
        val board: @Composable (Modifier) -> Unit = { boardModifier ->
            PlacementBoardContent(
                state = state,
                onEvent = onEvent,
                origins = pieceOrigins,
                dragState = dragState,
                geometryState = geometryState,
                modifier = boardModifier,
            )
        }

        if (isWide) {
            // Landscape: левая колонка (header + tray + buttons), правая — доска.
            Row(
                modifier = Modifier.fillMaxSize().padding(Dimens.panelPadding),
                horizontalArrangement = Arrangement.spacedBy(Dimens.panelPadding),
                verticalAlignment = Alignment.Top,
            ) {
                // The side column has a fixed width, so in wide mode the board gets all the
                // remaining width.
                Column(
                    modifier = Modifier.width(Dimens.sidePanelWide).fillMaxHeight(),
                    verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                    horizontalAlignment = Alignment.Start,
                ) {
                    PlacementHeader(state)
                    PlacementTray(state, onEvent, dragSource = dragSource)
                    PlacementButtons(state, onEvent)
                }
                // Доска забирает оставшуюся ширину и всю высоту.
                board(Modifier.weight(1f).fillMaxHeight())
            }
        } else {
            // Stacked layout: the board sits between the header and the tray, and its weight gives
            // it whatever height is left after them.
            Column(
                modifier = Modifier.fillMaxSize().padding(Dimens.panelPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                PlacementHeader(state)
                // На portrait даём доске весь доступный центр.
                board(Modifier.fillMaxWidth().weight(1f))
                PlacementTray(state, onEvent, dragSource = dragSource)
                PlacementButtons(state, onEvent)
            }
        }

        // Drag overlay ghost — drawn поверх всего внутри BoxWithConstraints. Position offset
        // минусуется по half ghost-size, чтобы пальчик был в центре floater'а.
        dragging?.let { ds ->
            val half = Dimens.stockSlot / 2
            // The first offset converts the root-space finger position into this box's space; the
            // second centers the slot-sized ghost on the finger. Example: a finger at (300, 500)
            // with rootOrigin (0, 80) lands at (300, 420), then moves up and left by half a slot.
            val ghostModifier = Modifier
                .offset {
                    IntOffset(
                        (ds.pos.x - rootOrigin.x).roundToInt(),
                        (ds.pos.y - rootOrigin.y).roundToInt(),
                    )
                }
                .offset(-half, -half)
                .size(Dimens.stockSlot)
            // The ghost follows the same veiling rule as the tray, so a drag never reveals more
            // than the tray shows.
            if (state.placementShuffled) {
                // При перемешанном лотке ghost показывает только скрытый глиф — тип фишки не виден.
                Box(modifier = ghostModifier, contentAlignment = Alignment.Center) {
                    VeiledGlyph(Palette.bone)
                }
            } else {
                // With no shuffle in effect, the ghost shows the real drawable chosen by the
                // piece's type and side.
                Image(
                    painter = painterResource(pieceDrawable(ds.piece.type, ds.piece.side)),
                    contentDescription = null,
                    modifier = ghostModifier,
                )
            }
        }
    }
}

/**
 * Drag source for one piece: records the piece's root position in [origins], shows the dragged
 * piece through [dragState] and drops it on the cell of [geometryState] under the finger.
 */
internal fun dragSource(
    origins: MutableMap<Int, Offset>,
    dragState: MutableState<DragUi?>,
    onEvent: (BattleEvent) -> Unit,
    geometryState: MutableState<RunBoardGeometry?>,
    piece: Piece,
): Modifier {
    // These delegates read and write the shared states directly, so the ghost overlay sees every
    // change made by the gesture callbacks.
    var dragging by dragState
    val boardGeometry by geometryState
    return Modifier
        .onGloballyPositioned { origins[piece.id] = it.positionInRoot() }
        .pointerInput(piece.id) {
            // The position is re-recorded on every layout pass, and the pointerInput block
            // restarts only when the piece id changes. On drag start, the element-local touch
            // offset is added to the recorded origin to get a root position, or to zero if no
            // origin is known yet. Each move consumes the change so parents do not also handle it,
            // and adds the delta to the stored position.
            detectDragGestures(
                onDragStart = { offset ->
                    dragging = DragUi(piece, (origins[piece.id] ?: Offset.Zero) + offset)
                },
                onDragEnd = {
                    dragging?.let {
                        // drop is null whenever no geometry is known; otherwise it is whatever
                        // cellAt returns for the root-space finger position.
                        val drop = boardGeometry?.cellAt(it.pos)
                        // The drop event is sent before the drag state is cleared. A cancelled
                        // drag only clears the state and sends no event.
                        onEvent(BattleEvent.PlacementDrop(it.piece.id, drop))
                    }
                    dragging = null
                },
                onDragCancel = { dragging = null },
                onDrag = { change, offset ->
                    change.consume()
                    dragging?.let { dragging = it.copy(pos = it.pos + offset) }
                },
            )
        }
}

/**
 * Доска стартовой расстановки: расставленные фишки, вражеский preview,
 * допустимые клетки высадки и drag-source для фишек игрока.
 */
@Composable
internal fun PlacementBoard(
    state: BattleUiState,
    onEvent: (BattleEvent) -> Unit,
    dragSource: (Piece) -> Modifier,
    onGeometry: (RunBoardGeometry) -> Unit,
    modifier: Modifier,
) {
    // placement maps piece ids to cells; inverting it through byId drops any id that is missing
    // from run.pieces. If two ids share a cell, toMap keeps the last one.
    val run = state.run
    val byId = run.pieces.associateBy { it.id }
    val placed: Map<Pos, Piece> =
        state.placement.mapNotNull { (pid, pos) -> byId[pid]?.let { pos to it } }.toMap()
    // Free landing cells are every cell in rows 0 until landingRows across the full width, minus
    // the occupied ones. Example: 2 landing rows on an 8-wide board with 3 pieces placed
    // highlights 13 cells.
    val highlights =
        (0 until run.config.battle.landingRows).flatMap { y ->
            (0 until run.boardWidth()).map { x -> Pos(x, y) }
        }.filter { it !in placed.keys }.toSet()
    // If two tiles share a position, associate keeps the later one.
    val tileMap = run.tileLayout.associate { it.pos to it.mod }

    // The selected cell is the placed position of the selected piece id; it is null when the
    // selected piece is still in the tray. Only PLAYER pieces get the drag modifier, so enemy
    // pieces cannot be dragged.
    RunBoard(
        boardWidth = run.boardWidth(),
        boardHeight = run.boardHeight(),
        tiles = tileMap,
        pieces = placed,
        ghosts = state.enemyPreview,
        highlighted = highlights,
        selected = state.placementSelected?.let { state.placement[it] },
        onTap = { pos -> onEvent(BattleEvent.SquareTap(pos)) },
        modifier = modifier,
        onGeometry = onGeometry,
        pieceModifier = { piece -> if (piece.side == Side.PLAYER) dragSource(piece) else Modifier },
        ghostsVeiled = state.enemyPreviewMasked,
        piecesVeiled = state.placementShuffled,
    )
}

@Composable
private fun PlacementHeader(state: BattleUiState) {
    // stockSize counts the unplaced pieces. target is the minimum number to place so that the rest
    // fit in stock, never below 1. Example: 10 pieces with capacity 6 gives target 4; 5 pieces
    // gives -1, which is raised to 1.
    val run = state.run
    val cap = run.config.battle.stockCapacity
    val stockSize = run.pieces.size - state.placement.size
    val target = (run.pieces.size - cap).coerceAtLeast(1)

    Column(
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(Res.string.placement_title),
            style = MaterialTheme.typography.titleLarge,
            color = Palette.bone,
        )
        Text(
            stringResource(Res.string.placement_limit, state.placement.size, state.placementLimit),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.testTag("placement_count"),
        )
        // With 10 pieces, capacity 6 and 3 placed, the stock would hold 7, which is over capacity,
        // so the error color is used.
        Text(
            stringResource(Res.string.placement_to_stock, stockSize, cap),
            style = MaterialTheme.typography.bodyMedium,
            color = if (stockSize > cap) Palette.error else MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            stringResource(Res.string.placement_hint, state.run.config.battle.landingRows),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // This hint uses the same lower bound that PlacementButtons checks before enabling Start.
        if (state.placement.size < target) {
            Text(
                stringResource(Res.string.placement_min, target),
                style = MaterialTheme.typography.bodySmall,
                color = Palette.coral,
            )
        }
        // Анонс босса: отдельный текст для самой партии с боссом и для предупреждения заранее,
        // плюс описание его способности.
        state.upcomingBoss?.let { boss ->
            val isBossGame = run.game >= run.config.run.gamesPerStage
            val headline = if (isBossGame) {
                stringResource(Res.string.placement_boss_game, localizedName(boss.nameRu, boss.nameEn))
            } else {
                stringResource(Res.string.placement_boss_telegraph, localizedName(boss.nameRu, boss.nameEn))
            }
            Text(
                headline,
                style = MaterialTheme.typography.bodyMedium,
                color = Palette.coral,
                modifier = Modifier.testTag("placement_boss"),
            )
            Text(
                localizedName(boss.abilityRu, boss.abilityEn),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Shown only when an enemy preview exists; the text changes with whether that preview is
        // masked.
        if (state.enemyPreview.isNotEmpty()) {
            val key = if (state.enemyPreviewMasked) {
                Res.string.placement_enemy_hidden
            } else {
                Res.string.placement_enemy_hint
            }
            Text(
                stringResource(key),
                style = MaterialTheme.typography.bodySmall,
                color = Palette.sand,
            )
        }
        if (state.placementShuffled) {
            Text(
                stringResource(Res.string.placement_shuffled),
                style = MaterialTheme.typography.bodySmall,
                color = Palette.sand,
                modifier = Modifier.testTag("placement_shuffled_hint"),
            )
        }
    }
}

@Composable
private fun PlacementTray(
    state: BattleUiState,
    onEvent: (BattleEvent) -> Unit,
    dragSource: (Piece) -> Modifier,
) {
    // Seeding the shuffle with the run's rngSeed gives the same order on every recomposition, so
    // veiled slots do not jump around as the screen redraws.
    val displayPieces = if (state.placementShuffled) {
        state.run.pieces.shuffled(Random(state.run.rngSeed))
    } else {
        state.run.pieces
    }
    // Filtering after the shuffle keeps the shuffled relative order of the pieces still in the
    // tray as others get placed.
    val remaining = displayPieces.filter { it.id !in state.placement }
    Column(
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(Res.string.placement_tray),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
            verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
            modifier = Modifier.testTag("placement_tray"),
        ) {
            remaining.forEach { piece ->
                val isSelected = state.placementSelected == piece.id
                // The selected piece gets a thicker highlight border. A tap reports the piece id,
                // and the drag source is chained after the tap handler on the same slot.
                Box(
                    modifier = Modifier
                        .size(Dimens.stockSlot)
                        .testTag("tray_${piece.id}")
                        .background(
                            MaterialTheme.colorScheme.surface,
                            RoundedCornerShape(Dimens.corner),
                        )
                        .border(
                            width = if (isSelected) 2.dp else 1.dp,
                            color = if (isSelected) Palette.highlight else MaterialTheme.colorScheme.outline,
                            shape = RoundedCornerShape(Dimens.corner),
                        )
                        .tapAndLongPress(
                            onTap = { onEvent(BattleEvent.PlacementPieceTap(piece.id)) },
                            onLongPress = { /* в расстановке long-press ничего не делает */ },
                        )
                        .then(dragSource(piece)),
                    contentAlignment = Alignment.Center,
                ) {
                    if (state.placementShuffled) {
                        VeiledGlyph(Palette.bone)
                    } else {
                        // The image is shrunk by itemSpacing, leaving a margin inside the rounded
                        // slot border.
                        Image(
                            painter = painterResource(pieceDrawable(piece.type, piece.side)),
                            contentDescription = null,
                            modifier = Modifier.size(Dimens.stockSlot - Dimens.itemSpacing),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun PlacementButtons(state: BattleUiState, onEvent: (BattleEvent) -> Unit) {
    val run = state.run
    // The Start range runs from the same minimum as the header's target up to placementLimit, both
    // inclusive. Example: 10 pieces, capacity 6 and limit 5 allow 4 or 5. If the limit is below
    // the minimum, the range is empty and Start stays disabled.
    val minimal = (run.pieces.size - run.config.battle.stockCapacity).coerceAtLeast(1)
    val canStart = state.placement.size in minimal..state.placementLimit

    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
    ) {
        // Auto is always enabled. Clear is enabled only when something is placed, the shop button
        // appears only while run.shop is non-null, and Start follows canStart.
        OutlinedButton(
            onClick = { onEvent(BattleEvent.PlacementAuto) },
            modifier = Modifier.testTag("btn_auto"),
        ) { PlacementScreenComposables.placementAuto(this) }
        OutlinedButton(
            onClick = { onEvent(BattleEvent.PlacementClear) },
            enabled = state.placement.isNotEmpty(),
            modifier = Modifier.testTag("btn_clear"),
        ) { PlacementScreenComposables.placementClear(this) }
        if (run.shop != null) {
            OutlinedButton(
                onClick = { onEvent(BattleEvent.GoShop) },
                modifier = Modifier.testTag("btn_to_shop"),
            ) { PlacementScreenComposables.placementShop(this) }
        }
        Button(
            onClick = { onEvent(BattleEvent.PlacementStart) },
            enabled = canStart,
            modifier = Modifier.testTag("btn_start"),
        ) { PlacementScreenComposables.placementStart(this) }
    }
}
