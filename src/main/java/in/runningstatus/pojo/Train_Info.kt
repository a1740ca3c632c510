/*
 * Serializable record that owns an ordered list of Stations, filled through addStations and read
 * back through getS, alongside independent nullable values and a cancellation flag.
 */
package `in`.runningstatus.pojo

import java.io.Serializable

class Train_Info : Serializable {

    var train_number: String? = null
    var train_name: String? = null
    var status_code: String? = null
    var currStnCode: String? = null
    var currentStn: String? = null
    var isCancelled: Boolean = false
    /**
     * Starts as an empty list, and getS hands back this same list typed as a read-only List, so
     * later addStations calls show up in it.
     */
    internal var s: MutableList<Stations> = ArrayList()
    var latLngArrayList: ArrayList<LatLngs>? = null
    var timestamp: String? = null
    var startdate: String? = null
    var lastUpdated: String? = null
    var cancelledFrom: String? = null
    var cancelledTO: String? = null
    var daysofrun: String? = null
    var reshuduleBy: Int = 0
    var fromname: String? = null
    var toname: String? = null
    var toDat: String? = null
    fun addStations(stations: Stations) {
        s.add(stations)
    }

    fun getS(): List<Stations> {
        return s
    }

    companion object {
        /**
         * Pins the Java serialization version so compatible field changes do not break reading
         * previously serialized instances.
         */
        private const val serialVersionUID = 1L
    }
}
