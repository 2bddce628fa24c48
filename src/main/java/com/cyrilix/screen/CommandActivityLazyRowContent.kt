package com.cyrilix.screen

/** The command screen's row of sensor chips, as CommandActivityContent names it. */
typealias CommandActivityLazyRowContent = CommandSensorItems
