/*
 * One choice within an event, with English and Russian labels and the list of effects it carries.
 */
package com.lanrovia.game.core.event

import kotlinx.serialization.Serializable

@Serializable
data class EventOption(val labelEn: String, val labelRu: String, val effects: List<EventEffect>)
