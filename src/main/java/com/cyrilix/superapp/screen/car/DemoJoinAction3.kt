package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.Data

class DemoJoinAction3(private val activity: AutoActivity) : () -> Unit {

    override fun invoke() {
        // The cast throws when demoData is null or not a Data.
        activity.autoViewModel.setDemo((activity.demoData as Data), "join")
    }

}
