/*
 * Serializable record of train details held mostly as nullable strings, with istemp and daysRun
 * reached through explicit accessor methods instead of plain property access.
 */
package `in`.runningstatus.pojo

import java.io.Serializable

class TrainInfo : Serializable {
    /**
     * Has no default, so reading it before assignment throws UninitializedPropertyAccessException;
     * clsav below behaves the same way.
     */
    lateinit var distance: String
    var trno: String? = null
    var trname: String? = null
    var namehindi: String? = null
    var namepretty: String? = null
    var toName: String? = null
    var fromName: String? = null
    var speed: String? = null
    var traintype: String? = null
    var pantry: String? = null
    var ecatering: String? = null
    var catering: String? = null
    /**
     * Internal visibility limits direct access to this module, so other modules must use istemp()
     * and setIstemp.
     */
    internal var istemp: Boolean = false
    fun istemp(): Boolean {
        return istemp
    }

    fun setIstemp(istemp: Boolean) {
        this.istemp = istemp
    }

    lateinit var clsav: String
    /**
     * Private and empty by default, so getDaysRun returns an empty string until setDaysRun is
     * called.
     */
    private var daysRun: String = ""
    var class1: String? = null
    var class2: String? = null
    var zone: String? = null
    var quota: String? = null
    var racks: String? =null

    var lastupdated: String? = null

    fun getDaysRun(): String {
        return daysRun
    }

    fun setDaysRun(daysRun: String) {
        this.daysRun = daysRun
    }
}
