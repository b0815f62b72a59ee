// Stub: small working replacement for the maker's TimeUtil (stark.common.basic), which no registry serves.
package stark.common.basic.utils

object TimeUtil {
    /** "mm:ss" of a time in ms; minutes go past 59. */
    @JvmStatic
    fun getMmss(ms: Long) = "%02d:%02d".format(ms / 60000, ms / 1000 % 60)

    @JvmStatic
    fun getHHmmss(ms: Long) = "%02d:%02d:%02d".format(ms / 3600000, ms / 60000 % 60, ms / 1000 % 60)
}
