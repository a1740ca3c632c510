/*
 * Serializable named coordinate pair, left open so other classes can extend it.
 */
package `in`.runningstatus.pojo

import java.io.Serializable

open class LatLngs(var stationName: String, var lat: Double, var lng: Double) : Serializable
