/*
 * Maps the game's core enums (piece types and sides, card rarities, statuses, tile and enemy
 * modifiers, help topics) to what the battle screen shows: localized strings, drawables and
 * palette colors. The @Composable functions resolve a StringResource through stringResource, so
 * they can only be called during composition. The plain functions return a resource handle or a
 * Color directly and can be called anywhere. Each lookup is an exhaustive when over its enum with
 * no else branch, so adding an enum constant breaks compilation until every mapping here for that
 * enum gets a branch.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType
import com.lanrovia.game.ui.battle.HelpTopic
import com.lanrovia.game.ui.prefs.LocalAppLang
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.piece_wp
import com.lanrovia.game.ui.resources.piece_wn
import com.lanrovia.game.ui.resources.piece_wb
import com.lanrovia.game.ui.resources.piece_wr
import com.lanrovia.game.ui.resources.piece_wq
import com.lanrovia.game.ui.resources.piece_wk
import com.lanrovia.game.ui.resources.piece_bp
import com.lanrovia.game.ui.resources.piece_bn
import com.lanrovia.game.ui.resources.piece_bb
import com.lanrovia.game.ui.resources.piece_br
import com.lanrovia.game.ui.resources.piece_bq
import com.lanrovia.game.ui.resources.piece_bk
import com.lanrovia.game.ui.resources.piece_pawn
import com.lanrovia.game.ui.resources.piece_knight
import com.lanrovia.game.ui.resources.piece_bishop
import com.lanrovia.game.ui.resources.piece_rook
import com.lanrovia.game.ui.resources.piece_queen
import com.lanrovia.game.ui.resources.piece_king
import com.lanrovia.game.ui.resources.rarity_common
import com.lanrovia.game.ui.resources.rarity_rare
import com.lanrovia.game.ui.resources.rarity_epic
import com.lanrovia.game.ui.resources.rarity_legendary
import com.lanrovia.game.ui.resources.card_status_protected
import com.lanrovia.game.ui.resources.card_status_blessed
import com.lanrovia.game.ui.resources.card_status_trapped
import com.lanrovia.game.ui.resources.card_status_stasis
import com.lanrovia.game.ui.resources.card_status_hunted
import com.lanrovia.game.ui.resources.enemy_rearguard_desc
import com.lanrovia.game.ui.resources.enemy_sapper_desc
import com.lanrovia.game.ui.resources.enemy_upstart_desc
import com.lanrovia.game.ui.resources.enemy_replicator_desc
import com.lanrovia.game.ui.resources.help_waits_title
import com.lanrovia.game.ui.resources.help_strikes_title
import com.lanrovia.game.ui.resources.help_crumble_title
import com.lanrovia.game.ui.resources.help_stock_title
import com.lanrovia.game.ui.resources.help_gambits_title
import com.lanrovia.game.ui.resources.help_waits_body
import com.lanrovia.game.ui.resources.help_strikes_body
import com.lanrovia.game.ui.resources.help_crumble_body
import com.lanrovia.game.ui.resources.help_stock_body
import com.lanrovia.game.ui.resources.help_gambits_body
import com.lanrovia.game.ui.resources.help_token_piece_body
import com.lanrovia.game.ui.resources.help_token_gambit_body
import com.lanrovia.game.ui.resources.help_token_tile_body
import com.lanrovia.game.ui.resources.token_piece_name
import com.lanrovia.game.ui.resources.token_gambit_name
import com.lanrovia.game.ui.resources.token_tile_name
import com.lanrovia.game.ui.resources.tile_sanctum_desc
import com.lanrovia.game.ui.resources.tile_gilded_desc
import com.lanrovia.game.ui.resources.tile_bastion_desc
import com.lanrovia.game.ui.resources.tile_snare_desc
import com.lanrovia.game.ui.resources.tile_mirage_desc
import com.lanrovia.game.ui.resources.tile_hex_desc
import com.lanrovia.game.ui.theme.Palette
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Game data carries two hard-coded names ([nameRu]/[nameEn]); pick by the active in-app language. */
@Composable
fun localizedName(nameRu: String, nameEn: String): String = if (LocalAppLang.current == "ru") nameRu else nameEn

/** Chess square notation like "e4"; `x` is the file ('a' + x), `y` the rank (y + 1). */
fun Pos.notation(): String = "${'a' + x}${y + 1}"

/**
 * Resolves the text through pieceNameRes, so composable and non-composable callers share one
 * mapping from PieceType to string.
 */
@Composable
fun pieceName(type: PieceType): String = stringResource(pieceNameRes(type))

/**
 * Returns the resource handle rather than text, so code outside composition can keep it and
 * resolve it later, for example through pieceName or stringResource.
 */
fun pieceNameRes(type: PieceType): StringResource = when (type) {
    PieceType.PAWN -> Res.string.piece_pawn
    PieceType.KNIGHT -> Res.string.piece_knight
    PieceType.BISHOP -> Res.string.piece_bishop
    PieceType.ROOK -> Res.string.piece_rook
    PieceType.QUEEN -> Res.string.piece_queen
    PieceType.KING -> Res.string.piece_king
}

/**
 * Picks the image by owner first, then by type, and covers all twelve side and type pairs. For
 * example, Side.ENEMY with PieceType.KNIGHT gives piece_bn, and Side.PLAYER with the same type
 * gives piece_wn.
 */
fun pieceDrawable(type: PieceType, side: Side): DrawableResource = when (side) {
    // PLAYER pieces use the piece_w* drawable set.
    Side.PLAYER -> when (type) {
        PieceType.PAWN -> Res.drawable.piece_wp
        PieceType.KNIGHT -> Res.drawable.piece_wn
        PieceType.BISHOP -> Res.drawable.piece_wb
        PieceType.ROOK -> Res.drawable.piece_wr
        PieceType.QUEEN -> Res.drawable.piece_wq
        PieceType.KING -> Res.drawable.piece_wk
    }
    // ENEMY pieces use the piece_b* drawable set.
    Side.ENEMY -> when (type) {
        PieceType.PAWN -> Res.drawable.piece_bp
        PieceType.KNIGHT -> Res.drawable.piece_bn
        PieceType.BISHOP -> Res.drawable.piece_bb
        PieceType.ROOK -> Res.drawable.piece_br
        PieceType.QUEEN -> Res.drawable.piece_bq
        PieceType.KING -> Res.drawable.piece_bk
    }
}

/**
 * Localized label for a card rarity, taken from the rarity_* strings.
 */
@Composable
fun rarityName(rarity: Rarity): String = stringResource(
    when (rarity) {
        Rarity.COMMON -> Res.string.rarity_common
        Rarity.RARE -> Res.string.rarity_rare
        Rarity.EPIC -> Res.string.rarity_epic
        Rarity.LEGENDARY -> Res.string.rarity_legendary
    },
)

/**
 * Not composable, so the rarity tint is available outside composition as well, unlike its label in
 * rarityName.
 */
fun rarityColor(rarity: Rarity): Color = when (rarity) {
    Rarity.COMMON -> Palette.rarityCommon
    Rarity.RARE -> Palette.rarityRare
    Rarity.EPIC -> Palette.rarityEpic
    Rarity.LEGENDARY -> Palette.rarityLegendary
}

/**
 * Colors come straight from Palette, one per StatusType.
 */
fun statusColor(type: StatusType): Color = when (type) {
    StatusType.PROTECTED -> Palette.statusProtected
    StatusType.BLESSED -> Palette.statusBlessed
    StatusType.TRAPPED -> Palette.statusTrapped
    StatusType.STASIS -> Palette.statusStasis
    StatusType.HUNTED -> Palette.statusHunted
}

/**
 * Status text is drawn from the card_status_* strings, one for each of the five statuses.
 */
@Composable
fun statusDescription(type: StatusType): String = stringResource(
    when (type) {
        StatusType.PROTECTED -> Res.string.card_status_protected
        StatusType.BLESSED -> Res.string.card_status_blessed
        StatusType.TRAPPED -> Res.string.card_status_trapped
        StatusType.STASIS -> Res.string.card_status_stasis
        StatusType.HUNTED -> Res.string.card_status_hunted
    },
)

/** Color for a tile by its modifier. */
fun tileModColor(mod: TileMod): Color = when (mod) {
    // The six branches match those in tileModDescription, so a modifier's color and text stay
    // keyed to the same enum constant.
    TileMod.SANCTUM -> Palette.tileSanctum
    TileMod.GILDED -> Palette.tileGilded
    TileMod.BASTION -> Palette.tileBastion
    TileMod.SNARE -> Palette.tileSnare
    TileMod.MIRAGE -> Palette.tileMirage
    TileMod.HEX -> Palette.tileHex
}

/** Short description of an enemy piece's modifier. */
@Composable
fun enemyModDescription(mod: EnemyMod): String = stringResource(
    when (mod) {
        // Each of the four enemy modifiers has its own *_desc string.
        EnemyMod.REARGUARD -> Res.string.enemy_rearguard_desc
        EnemyMod.SAPPER -> Res.string.enemy_sapper_desc
        EnemyMod.UPSTART -> Res.string.enemy_upstart_desc
        EnemyMod.REPLICATOR -> Res.string.enemy_replicator_desc
    },
)

/**
 * The five rule topics use help_*_title strings. The three TOKEN_* topics use the token_*_name
 * strings instead, so changing a token's display name also changes its help title.
 */
@Composable
fun helpTitle(topic: HelpTopic): String = stringResource(
    when (topic) {
        HelpTopic.WAITS -> Res.string.help_waits_title
        HelpTopic.STRIKES -> Res.string.help_strikes_title
        HelpTopic.CRUMBLE -> Res.string.help_crumble_title
        HelpTopic.STOCK -> Res.string.help_stock_title
        HelpTopic.GAMBITS -> Res.string.help_gambits_title
        // TOKEN_PIECE takes its title from token_piece_name.
        HelpTopic.TOKEN_PIECE -> Res.string.token_piece_name
        HelpTopic.TOKEN_GAMBIT -> Res.string.token_gambit_name
        HelpTopic.TOKEN_TILE -> Res.string.token_tile_name
    },
)

/**
 * Unlike helpTitle, every topic here, including the three TOKEN_* ones, has its own help_*_body
 * string.
 */
@Composable
fun helpBody(topic: HelpTopic): String = stringResource(
    when (topic) {
        HelpTopic.WAITS -> Res.string.help_waits_body
        HelpTopic.STRIKES -> Res.string.help_strikes_body
        HelpTopic.CRUMBLE -> Res.string.help_crumble_body
        HelpTopic.STOCK -> Res.string.help_stock_body
        HelpTopic.GAMBITS -> Res.string.help_gambits_body
        // Token bodies come from help_token_*_body rather than the token_*_name strings used for
        // their titles.
        HelpTopic.TOKEN_PIECE -> Res.string.help_token_piece_body
        HelpTopic.TOKEN_GAMBIT -> Res.string.help_token_gambit_body
        HelpTopic.TOKEN_TILE -> Res.string.help_token_tile_body
    },
)

/**
 * Localized description of a tile modifier, taken from the tile_*_desc strings. It pairs with
 * tileModColor over the same six constants.
 */
@Composable
fun tileModDescription(mod: TileMod): String = stringResource(
    when (mod) {
        TileMod.SANCTUM -> Res.string.tile_sanctum_desc
        TileMod.GILDED -> Res.string.tile_gilded_desc
        TileMod.BASTION -> Res.string.tile_bastion_desc
        TileMod.SNARE -> Res.string.tile_snare_desc
        TileMod.MIRAGE -> Res.string.tile_mirage_desc
        TileMod.HEX -> Res.string.tile_hex_desc
    },
)
