/*
 * Holds the balance with its saved cards, and a history of entries whose date and value stay
 * strings. ResultDelCard and ResultDefaultCard hold nothing.
 */
package com.cyrilix.coreviewmodel.data.balance

data class UserBalance(val balance: Double, val cards: List<Card>) {
    data class Card(val id: Int, val isDefault: Boolean, val icon: String, val number: String, val expires: String)
}

data class TransactionsHistory(val history: List<BalancePlanned>)

data class BalancePlanned(
    val name: String,
    val description: String?,
    val date: String,
    val value: String,
    val currency: String,
    val receiptUrl: String?
)

class ResultDelCard

class ResultDefaultCard
