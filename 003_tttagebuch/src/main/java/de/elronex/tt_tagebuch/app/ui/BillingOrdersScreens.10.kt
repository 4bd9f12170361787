/*
 * Supplies the small pieces of the club billing screen: composable labels that look up their text
 * by language and key, handlers that pass text edits and checkbox changes on to setter functions
 * for MutableState values, and the click handler that checks the input before it starts generating
 * the own billing. The states arrive as parameters, so the caller owns them and these functions
 * only read and write through them. Every check runs before the coroutine is launched, so invalid
 * input never starts work in the given scope.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.BillingTemplateDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Composable labels and click handlers of the club billing screen, and the action that generates the own billing.
@Composable
private fun billingClubScreenLambda357Lambda304Lambda303Lambda302Lambda301(
    dto: BillingTemplateDto,
    rowScope: RowScope,
) {
    // Renders the template's name with its version, so a template named "Club" with version 3
    // shows as "Club (v3)".
    Text("${dto.name} (v${dto.version})")
}

private fun billingClubScreenLambda357Lambda306Lambda305(
    state: MutableState<String>,
    it: String,
) {
    // Passes the new text and the same state straight to billingClubScreenLambda197; this handler
    // adds no logic of its own.
    billingClubScreenLambda197(state, it)
}

@Composable
private fun billingClubScreenLambda357Lambda307(language: String) {
    // The label text comes from billingClubScreenTr148, given the current language, a key and a
    // German text; every label function below follows the same pattern.
    Text(
        billingClubScreenTr148(
            language,
            "billing.selfRecipientName",
            "Name / Empfänger",
        ),
    )
}

private fun billingClubScreenLambda357Lambda310Lambda309Lambda308(
    state: MutableState<Boolean>,
    isChecked: Boolean,
) {
    // Each checkbox handler passes the new checked value to its own setter; the caller decides
    // which state goes with which setter.
    billingClubScreenLambda221(state, isChecked)
}

private fun billingClubScreenLambda357Lambda312Lambda311(
    state: MutableState<String>,
    it: String,
) {
    billingClubScreenLambda200(state, it)
}

@Composable
private fun billingClubScreenLambda357Lambda313(language: String) {
    Text(
        billingClubScreenTr148(
            language,
            "billing.iban",
            "IBAN",
        ),
    )
}

private fun billingClubScreenLambda357Lambda316Lambda315Lambda314(
    state: MutableState<Boolean>,
    isChecked: Boolean,
) {
    billingClubScreenLambda203(state, isChecked)
}

private fun billingClubScreenLambda357Lambda319Lambda318Lambda317(
    state: MutableState<String>,
    state2: MutableState<Boolean>,
    isChecked: Boolean,
) {
    // Checking the box first clears the text through billingClubScreenLambda200, the same setter
    // the text handler above uses, and only then stores the flag; unchecking stores the flag and
    // leaves the text as it is.
    if (isChecked) {
        billingClubScreenLambda200(state, "")
    }
    billingClubScreenLambda224(state2, isChecked)
}

private fun billingClubScreenLambda357Lambda321Lambda320(
    state: MutableState<String>,
    it: String,
) {
    billingClubScreenLambda206(state, it)
}

@Composable
private fun billingClubScreenLambda357Lambda322(language: String) {
    Text(
        billingClubScreenTr148(
            language,
            "billing.hourlyRate",
            "Stundenlohn",
        ),
    )
}

private fun billingClubScreenLambda357Lambda324Lambda323(
    state: MutableState<String>,
    it: String,
) {
    billingClubScreenLambda209(state, it)
}

@Composable
private fun billingClubScreenLambda357Lambda325(language: String) {
    Text(
        billingClubScreenTr148(
            language,
            "billing.sessionLabel",
            "Bezeichnung Termine",
        ),
    )
}

private fun billingClubScreenLambda357Lambda328Lambda327Lambda326(
    state: MutableState<Boolean>,
    isChecked: Boolean,
) {
    billingClubScreenLambda233(state, isChecked)
}

private fun billingClubScreenLambda357Lambda330Lambda329(
    state: MutableState<String>,
    it: String,
) {
    billingClubScreenLambda212(state, it)
}

@Composable
private fun billingClubScreenLambda357Lambda331(language: String) {
    Text(
        billingClubScreenTr148(
            language,
            "billing.locationText",
            "Ort",
        ),
    )
}

private fun billingClubScreenLambda357Lambda334Lambda333Lambda332(
    state: MutableState<Boolean>,
    isChecked: Boolean,
) {
    billingClubScreenLambda227(state, isChecked)
}

private fun billingClubScreenLambda357Lambda336Lambda335(
    state: MutableState<String>,
    it: String,
) {
    billingClubScreenLambda215(state, it)
}

@Composable
private fun billingClubScreenLambda357Lambda337(language: String) {
    Text(
        billingClubScreenTr148(
            language,
            "billing.documentDate",
            "Datum Dokument",
        ),
    )
}

private fun billingClubScreenLambda357Lambda340Lambda339Lambda338(
    state: MutableState<Boolean>,
    isChecked: Boolean,
) {
    billingClubScreenLambda230(state, isChecked)
}

private fun billingClubScreenLambda357Lambda343Lambda342Lambda341(
    state: MutableState<Boolean>,
    isChecked: Boolean,
) {
    billingClubScreenLambda218(state, isChecked)
}

// Starts the billing generation only when the selection is set, the rate parses and both months are valid.
private fun billingClubScreenLambda357Lambda345Lambda344(
    scope: CoroutineScope,
    state: MutableState<Int?>,
    state2: MutableState<String>,
    state3: MutableState<String>,
    state4: MutableState<String>,
    state5: MutableState<Boolean>,
    state6: MutableState<Boolean>,
    state7: MutableState<Boolean>,
    dependencies: AppDependencies,
    clubId: Int,
    language: String,
    context: Context,
    state8: MutableState<String>,
    state9: MutableState<String>,
    state10: MutableState<String>,
    state11: MutableState<String>,
    state12: MutableState<String>,
    state13: MutableState<Boolean>,
    state14: MutableState<Boolean>,
    state15: MutableState<String>,
    state16: MutableState<String>,
    state17: MutableState<String>,
    state18: MutableState<String>,
    state19: MutableState<String>,
    intState: MutableIntState,
) {
    // A null selection ends the click here, before any other check runs.
    val lecturesVal = billingClubScreenLambda193(state) ?: return
    // A comma is accepted as the decimal separator, so "12,50" becomes "12.50" and parses to 12.5;
    // input such as "abc" or "1.234,5" (which turns into "1.234.5") yields null and ends the
    // click.
    val rate = billingClubScreenLambda205(state2).replace(',', '.').toDoubleOrNull() ?: return
    // Both month checks must pass; if either returns false, nothing is launched.
    if (!monthYyyyMmOrNull(billingClubScreenLambda187(state3)) || !monthYyyyMmOrNull(billingClubScreenLambda190(state4))) {
        return
    }
    // generateOwnBilling is called here to build the coroutine block from the already checked
    // selection and rate, and scope.launch then runs that block; the remaining states and values
    // are passed through unchanged.
    scope.launch(
        block = generateOwnBilling(
            state5,
            state6,
            state7,
            dependencies,
            clubId,
            lecturesVal,
            rate,
            language,
            context,
            state3,
            state4,
            state8,
            state9,
            state10,
            state11,
            state12,
            state13,
            state14,
            state15,
            state16,
            state17,
            state18,
            state19,
            intState,
        ),
    )
}

@Composable
private fun billingClubScreenLambda357Lambda346(
    state: MutableState<Boolean>,
    language: String,
    rowScope: RowScope,
) {
    // While billingClubScreenLambda241 reports true for the state, the button shows an ellipsis
    // instead of the translated label.
    Text(
        if (billingClubScreenLambda241(state)) {
            "…"
        } else {
            billingClubScreenTr148(
                language,
                "billing.generateOwnBilling",
                "Abrechnung erzeugen und PDF teilen",
            )
        },
    )
}
