/*
 * Top-level composable back-arrow icon; its null contentDescription leaves accessibility services
 * without a label from the icon itself.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

internal val managementBackArrowIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
}
