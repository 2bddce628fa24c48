/*
 * The pair TokenAuthenticator saves with saveToken after a successful refresh.
 */
package com.cyrilix.coreviewmodel.data

data class TokenRefresh(
    val access_token: String,
    val refresh_token: String,
    val timestamp: Long
)
