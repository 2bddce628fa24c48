package com.cyrilix.superapp.screen.profile.presentation.profile.model

/**
 * The profile's rows and buttons, as ProfileViewModel.onProfileTabClick opens them. The profile's
 * view pieces name some under other names, given below.
 */
enum class ProfileTab {
    BALANCE,
    REPLACE_CARD,
    PAYMENT_HISTORY,
    SESSION_HISTORY,
    NOTIFICATION_HISTORY,
    ACCESS_SETTINGS,
    FAQ,
    ABOUT_APP,
    PRIVACY_POLICY,
    LICENCE_AGREEMENT,
    HEADER,
    REPLACE_CARD_INFO;

    companion object {
        val Balance = BALANCE
        /** The wallet: the balance and the linked cards. */
        val PaymentMethods = BALANCE
        /** The wallet on its history page. */
        val PaymentHistory = REPLACE_CARD
        val SessionHistory = SESSION_HISTORY
        val NotificationHistory = NOTIFICATION_HISTORY
        val OftenQuestions = FAQ
        val AboutApp = ABOUT_APP
        val PrivacyPolicy = PRIVACY_POLICY
        val UserPolicy = LICENCE_AGREEMENT
    }
}
