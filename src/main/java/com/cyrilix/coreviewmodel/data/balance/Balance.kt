package com.cyrilix.coreviewmodel.data.balance

data class UserBalance(val balance: Double, val cards: List<Card>) {
    data class Card(val id: Int, val isDefault: Boolean, val icon: String, val number: String, val expires: String)
}

data class TransactionsHistory(val history: List<BalancePlanned>) {
    /** The same list; the history screen reads it under both names. */
    val data: List<BalancePlanned?> get() = history
}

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
