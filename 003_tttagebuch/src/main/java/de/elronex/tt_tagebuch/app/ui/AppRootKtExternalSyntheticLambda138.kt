/*
 * Supplies a Comparator whose compare passes the captured two-argument function and both items to
 * a DiaryDetailScreen helper in AppRootKt, and uses the Int that helper returns as the ordering
 * result.
 */
package de.elronex.tt_tagebuch.app.ui

class `AppRootKt$$ExternalSyntheticLambda138`(
    @JvmField val `f$0`: Function2<*, *, *>,
) : Comparator<Any?> {

    override fun compare(o: Any?, o1: Any?): Int {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1318$lambda$1317`(`f$0`, o, o1)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: Function2<*, *, *>): `AppRootKt$$ExternalSyntheticLambda138` {
            return `AppRootKt$$ExternalSyntheticLambda138`(`f$0`)
        }
    }
}
