package com.lanrovia.game.core.run

import com.lanrovia.game.core.boss.BossesContent
import com.lanrovia.game.core.contract.ContractsContent
import com.lanrovia.game.core.event.EventsContent
import com.lanrovia.game.core.formation.FormationsContent
import com.lanrovia.game.core.gambit.GambitsContent
import com.lanrovia.game.core.glossary.GlossaryContent
import com.lanrovia.game.core.strain.StrainsContent
import com.lanrovia.game.core.tile.TilesContent

/**
 * Весь контент забега: формации, тайлы, гамбиты, боссы, штаммы, контракты,
 * ивенты и глоссарий. Всё, кроме формаций и тайлов, по умолчанию пусто.
 */
data class RunContent(
    val formations: FormationsContent,
    val tiles: TilesContent,
    val gambits: GambitsContent = GambitsContent.EMPTY,
    val bosses: BossesContent = BossesContent.EMPTY,
    val strains: StrainsContent = StrainsContent.EMPTY,
    val contracts: ContractsContent = ContractsContent.EMPTY,
    val events: EventsContent = EventsContent.EMPTY,
    val glossary: GlossaryContent = GlossaryContent.EMPTY,
)
