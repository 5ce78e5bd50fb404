/*
 * Holds the contract pool decoded from JSON and looks up definitions by id, rejecting duplicate
 * ids whenever an instance is built.
 */
package com.lanrovia.game.core.contract

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * EN: Contents of `contracts.json`: the pool of contracts. Contract
 * ids must be unique.
 */
@Serializable
data class ContractsContent(
    val schemaVersion: Int,
    val contracts: List<ContractDef> = emptyList(),
) {
    init {
        val ids = contracts.map { it.id }
        // A duplicate id makes construction throw, including inside fromJson, and the message
        // lists every id.
        require(ids.size == ids.distinct().size) { "Дубли контрактов в contracts.json: $ids" }
    }

    fun defOf(id: String): ContractDef =
        contracts.find { it.id == id } ?: throw IllegalArgumentException("Нет контракта '$id' в contracts.json")

    companion object {
        // EMPTY has no contracts, so Contracts.roll returns null for it.
        val EMPTY = ContractsContent(schemaVersion = 0)

        private val json = Json {
            ignoreUnknownKeys = true
        }

        fun fromJson(text: String): ContractsContent = json.decodeFromString<ContractsContent>(text)
    }
}
