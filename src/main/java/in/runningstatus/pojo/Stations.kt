/*
 * Serializable mutable record of a station's flags, time strings, delays, platform number and
 * coordinates, where every field except stationName has a default.
 */
package `in`.runningstatus.pojo

import java.io.Serializable

class Stations : Serializable {
    /**
     * Has no default, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var stationName: String
    var stnCode: String? = null
    var isArr: Boolean = false

    var isDep: Boolean = false

    var isTravelled: Boolean = false

    var isChild: Boolean = false
    var nameHIndi: String? = null
    var actarr: String? = ""
    var scharr: String? = ""
    var schdept: String? = ""

    var actdept: String? = ""
    var status: String? = ""
    var delayArr: Int = 0
    var delayDep: Int = 0
    var actArrDate: String? = null
    var isCanUpdate: Boolean = false
    var isUpdWaitngArr: Boolean = false
    var isUpdWaitngDep: Boolean = false
    var pfno: Int = 0
    /**
     * Both coordinates default to 0.0, so an unset position cannot be told apart from a real zero
     * coordinate by value alone.
     */
    var longitude: Double = 0.0
    var lattitude: Double = 0.0
    var isStopping_stn: Boolean = false
    var distance: Int = 0
    var speed: Int = 0
}
