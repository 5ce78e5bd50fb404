/*
 * Serializable game event holding English and Russian name and text, plus the list of choices it
 * offers.
 */
package com.lanrovia.game.core.event

import kotlinx.serialization.Serializable

@Serializable
data class EventDef(
    val id: String,
    val nameEn: String,
    val nameRu: String,
    val textEn: String,
    val textRu: String,
    val options: List<EventOption>,
)
