/*
 * Holds fixed German label texts for a match scheduling interface as ready-made composable
 * lambdas, each built once when the object is first loaded and then shared. Every field wraps a
 * single Text call in composableLambdaInstance under its own integer key. Fields come in two
 * shapes: three-argument ones that take a RowScope receiver, fit for content slots laid out in a
 * row, and two-argument ones with no receiver, fit for plain label slots. No field reads any
 * state, so every call draws the same text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * composableLambdaInstance does not return a plain function type, so each `as Function2` or `as
 * Function3` cast has type arguments that cannot be checked at runtime because of erasure; the
 * annotation silences that warning for every field.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ScheduleScreenKt` {
    internal val `lambda$-1631810923`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1631810923,
        false,
        @Composable { _: RowScope ->
            Text(text = "Freundschaftsspiele")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * The integer first argument is the lambda's group key in the composition, and each field uses
     * a different one; the `false` second argument creates it untracked, since the body captures
     * nothing that can change.
     */
    internal val `lambda$-1118638727`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1118638727,
        false,
        @Composable { _: RowScope ->
            Text(text = "Neu")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-1830500438`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1830500438,
        false,
        @Composable { _: RowScope ->
            Text(text = "Ergebnis")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-763052063`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -763052063,
        false,
        @Composable { _: RowScope ->
            Text(text = "Bearbeiten")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * This is the first receiverless label: its type drops RowScope and keeps only Composer and
     * Int, so it can go where content without a row receiver is expected.
     */
    internal val `lambda$349061558`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        349061558,
        false,
        @Composable {
            Text(text = "Datum")
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$-421871713`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -421871713,
        false,
        @Composable {
            Text(text = "Uhrzeit")
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$236511166`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        236511166,
        false,
        @Composable {
            Text(text = "Heimteam")
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$894894045`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        894894045,
        false,
        @Composable {
            Text(text = "Gastteam")
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$1553276924`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1553276924,
        false,
        @Composable {
            Text(text = "Spielsystem")
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$-2083307493`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -2083307493,
        false,
        @Composable {
            Text(text = "Gewinnsätze")
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * Same row-content shape as the earlier action labels; changing the text here changes it
     * wherever this shared instance is passed.
     */
    internal val `lambda$1863047149`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1863047149,
        false,
        @Composable { _: RowScope ->
            Text(text = "Speichern")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$1832370420`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1832370420,
        false,
        @Composable { _: RowScope ->
            Text(text = "Löschen")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$1551459335`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1551459335,
        false,
        @Composable { _: RowScope ->
            Text(text = "Abbrechen")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-738362150`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -738362150,
        false,
        @Composable { _: RowScope ->
            Text(text = "Mitglied hinzufügen")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * A receiverless label like the date and team labels, for entering a name by hand rather than
     * choosing one.
     */
    internal val `lambda$-469737632`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -469737632,
        false,
        @Composable {
            Text(text = "Manueller Name")
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * Very short symbol labels such as "+" here and "x" below still go through the full
     * row-content type, so they can be passed to the same slots as the worded labels.
     */
    internal val `lambda$-1091683144`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1091683144,
        false,
        @Composable { _: RowScope ->
            Text(text = "+")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-1851638845`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1851638845,
        false,
        @Composable { _: RowScope ->
            Text(text = "x")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * A receiverless heading label, the only one among the result-entry texts; the two that follow
     * are row content again.
     */
    internal val `lambda$1760922827`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1760922827,
        false,
        @Composable {
            Text(text = "Ergebniseingabe")
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$510739345`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        510739345,
        false,
        @Composable { _: RowScope ->
            Text(text = "Abschließen")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * The last row-content label, created once when the object loads like every other field here.
     */
    internal val `lambda$-1684489521`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1684489521,
        false,
        @Composable { _: RowScope ->
            Text(text = "Schließen")
        },
    ) as Function3<RowScope, Composer, Int, Unit>
}
