/*
 * Reads named JSON resources from the classpath as UTF-8 text and passes each to its matching
 * fromJson parser, with eight files combined into one RunContent. All three loaders share the
 * private text helper, so every call reads and parses its files again.
 */
package com.lanrovia.game.ui.content

import com.lanrovia.game.core.boss.BossesContent
import com.lanrovia.game.core.config.BalanceConfig
import com.lanrovia.game.core.contract.ContractsContent
import com.lanrovia.game.core.event.EventsContent
import com.lanrovia.game.core.formation.FormationsContent
import com.lanrovia.game.core.gambit.GambitsContent
import com.lanrovia.game.core.glossary.GlossaryContent
import com.lanrovia.game.core.meta.MetaContent
import com.lanrovia.game.core.run.RunContent
import com.lanrovia.game.core.strain.StrainsContent
import com.lanrovia.game.core.tile.TilesContent

/**
 * Загрузка игрового контента из JSON-ресурсов модуля `:content`, лежащих на classpath.
 * Отсутствующий ресурс — это краш с именем файла.
 */
object ContentLoader {

    fun loadBalance(): BalanceConfig = BalanceConfig.fromJson(text("/balance.json"))

    /**
     * Files are read in argument order, and the first missing one throws, so no RunContent is
     * built.
     */
    fun loadRunContent(): RunContent = RunContent(
        formations = FormationsContent.fromJson(text("/formations.json")),
        tiles = TilesContent.fromJson(text("/tiles.json")),
        gambits = GambitsContent.fromJson(text("/gambits.json")),
        bosses = BossesContent.fromJson(text("/bosses.json")),
        strains = StrainsContent.fromJson(text("/strains.json")),
        contracts = ContractsContent.fromJson(text("/contracts.json")),
        events = EventsContent.fromJson(text("/events.json")),
        glossary = GlossaryContent.fromJson(text("/glossary.json")),
    )

    fun loadMetaContent(): MetaContent = MetaContent.fromJson(text("/achievements.json"))

    private fun text(name: String): String {
        // The leading slash makes getResource resolve from the classpath root, not ContentLoader's
        // package. A null URL becomes an IllegalArgumentException naming the file.
        val url = requireNotNull(ContentLoader::class.java.getResource(name)) {
            "Нет ресурса контента $name — модуль :content должен быть на classpath приложения"
        }
        // The bytes are decoded explicitly as UTF-8, so the result does not depend on the platform
        // default charset.
        return String(url.readBytes(), Charsets.UTF_8)
    }
}
