/*
 * Serializable preset record with an id, English and Russian names, and a strain list.
 */
package com.lanrovia.game.core.strain

import kotlinx.serialization.Serializable

/**
 * unlockAfter defaults to null, so serialized input may omit it.
 */
@Serializable
data class PresetDef(
    val id: String,
    val nameEn: String,
    val nameRu: String,
    val strains: List<String>,
    val unlockAfter: String? = null,
)
