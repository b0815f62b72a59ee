// Stub: plain stand-ins for the Kuaishou ad SDK's mediation loaders and ads. No ad network is contacted.
package ks

/** An ad that keeps the listener it was last given. */
open class KsAd {
    var listener: Any? = null
}

class KsNativeAd : KsAd() {
    fun setVideoPlayListener(l: Any?) { listener = l }
}

class KsFullScreenVideoAd : KsAd() {
    fun setFullScreenVideoAdInteractionListener(l: Any?) { listener = l }
}

class KsInterstitialAd : KsAd() {
    fun setAdInteractionListener(l: Any?) { listener = l }
}

class KsRewardVideoAd : KsAd() {
    fun setRewardAdInteractionListener(l: Any?) { listener = l }
}

/** Holds what it loaded until [release]. */
open class KsAdLoader(var loaded: Any? = null) {
    fun release() { loaded = null }
}

class KsAdWrapper(var ad: Any? = null) {
    fun release() { ad = null }
}

class KsNativeLoader(var nativeAd: KsNativeAd? = null)

class KsFullVideoLoader(var fullScreenVideoAd: KsFullScreenVideoAd? = null)

class KsInterstitialLoader(var interstitialAd: KsInterstitialAd? = null)

class KsRewardVideoLoader(var rewardVideoAd: KsRewardVideoAd? = null)
