/*
 * Converts a Dp to a TextUnit with the current density, so the text keeps its size whatever the
 * font scale.
 */
package com.cyrilix.superapp.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

@Composable
fun Dp.dpToSp(): TextUnit = with(LocalDensity.current) { toSp() }

@Composable
@JvmName("dpToSpOf")
fun dpToSp(dp: Dp): TextUnit = dp.dpToSp()
