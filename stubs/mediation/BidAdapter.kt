// Stub: plain stand-in for an ad mediation bid adapter. No ad server is told; the ad records the win price.
package mediation

import android.util.Log

class BidAdapter(val ad: BidAd, val cpm: Double)

class BidAd {
    var winPrice: Int? = null

    fun sendWinNotification(price: Int) {
        winPrice = price
        Log.i("BidAd", "win notice, price $price")
    }
}
