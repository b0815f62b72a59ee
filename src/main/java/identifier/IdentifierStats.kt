/*
 * Building an instance stores a helper around the application context in the companion. The helper
 * and all twelve counters are therefore process-wide, and the most recent instance's helper is the
 * one kept.
 */
package identifier

import android.content.Context

/** Counts the OAID, VAID and AAID look-ups that TaskRunnable(stats, 11) reports to the vendor's provider. */
class IdentifierStats(context: Context) {
    init {
        providerHelper = ProviderHelper(context.applicationContext)
    }

    class ProviderHelper(val context: Context)

    companion object {
        var oaidRequestCount = 0
        var oaidSuccessCount = 0
        var oaidFailCount = 0
        var oaidErrorCount = 0
        var vaidRequestCount = 0
        var vaidSuccessCount = 0
        var vaidFailCount = 0
        var vaidErrorCount = 0
        var aaidRequestCount = 0
        var aaidSuccessCount = 0
        var aaidFailCount = 0
        var aaidErrorCount = 0
        lateinit var providerHelper: ProviderHelper

        /**
         * Joins the counts in request, success, fail, error order: 0, 0, 0, 1 gives "0,0,0,1". The
         * stats argument is not read.
         */
        fun formatStats(stats: IdentifierStats, request: Int, success: Int, fail: Int, error: Int) =
            "$request,$success,$fail,$error"
    }
}
