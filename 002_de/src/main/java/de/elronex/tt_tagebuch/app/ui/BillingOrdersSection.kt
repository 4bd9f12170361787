/*
 * Enumerates two section choices, Orders and Billing, in this order.
 */
package de.elronex.tt_tagebuch.app.ui

enum class BillingOrdersSection {
    Orders,
    Billing,
}
