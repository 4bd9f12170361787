package de.elronex.tt_tagebuch.app.ui

import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** The current local time as "HH:mm", the form the training bell compares plan times in. */
internal fun currentMinuteLabel(): String = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))
