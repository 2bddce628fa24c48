package com.cyrilix.screen

/** Whether the car's details show its VIN. */
enum class VinVisibility {
    VALUE_VISIBLE,
    VALUE_INVISIBLE
}
