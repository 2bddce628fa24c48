package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Demo

class DemoJoinAction4(private val activity: AutoActivity) : () -> Unit {

    override fun invoke() {
        // The cast throws when demoData is null or not a Data.
        activity.autoViewModel.setDemo((activity.demoData as Data<Event<Demo>>), "join")
    }

}
