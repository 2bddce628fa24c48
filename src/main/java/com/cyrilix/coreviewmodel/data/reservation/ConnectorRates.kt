/*
 * One rate entry for a connector, with a priority, a payment string and a nullable emspId.
 */
package com.cyrilix.coreviewmodel.data.reservation

data class ConnectorRates(
    val id: Int,
    val rate_id: Int,
    val priority: Int,
    val payment: String,
    val emspId: String?,
    val name: String
)
