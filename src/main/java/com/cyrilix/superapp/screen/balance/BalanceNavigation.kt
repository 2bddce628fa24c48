package com.cyrilix.superapp.screen.balance

import androidx.navigation.NavController

/** Back from the history route of the balance graph. */
fun onBackClick(navController: NavController) {
    navController.popBackStack()
}
