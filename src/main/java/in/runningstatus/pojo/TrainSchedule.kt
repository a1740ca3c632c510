/*
 * Serializable record of nine string fields; stcode has no default and must be assigned before
 * reading, while the rest start empty.
 */
package `in`.runningstatus.pojo

import java.io.Serializable

class TrainSchedule : Serializable {
    lateinit var stcode: String
    var distance: String = ""
    var sno: String = ""
    var routeno: String = ""
    var dayno: String = ""
    var departure: String = ""
    var arrival: String = ""
    var stname: String = ""
    var haltmins: String = ""
}
