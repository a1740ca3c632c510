/*
 * Groups app-wide string values as read-only properties of one singleton object, including two key
 * strings, a date pattern and several name strings.
 */
package `in`.runningstatus.utils

object Constants {

    val Keys_cons = "REPLACEWITHKEY01"
    val Keys_consRail = "REPLACEWITHKEY02"
    /**
     * Holds 62 characters: the ten digits, then 26 uppercase and 26 lowercase letters.
     */
    val AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
    val DATE_FORMAT = "dd-MMM-yyyy"
    val HOME_URL = "b9784e3917f81316de2086adcd3279df433b51678d02b5e05f80d3f76795833680a3512240e513cd4ebe2185c41b984b"
    val GCM = "GCM"
    val INSTANCE_ID = "GCM_KEY"
    val UPDATEAPP = "updateApp"
    val USER_AUTHENTICATED = "user"
    val RAIL_ = "in.railenquiry"
}
