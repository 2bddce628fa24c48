package com.cyrilix.screen.electricdealer

/** The car screen's toolbar back (OnCreateToolbarContent): the screen closes. */
internal fun ElectricDealerInfoActivity.OnCreateBack(): () -> Unit = { finish() }

/** The application form's toolbar back: as the system back, which also hides the keyboard. */
internal fun ApplicationElectroCarActivity.onToolbarClick() = onBackPressed()
