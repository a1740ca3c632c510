/*
 * Serializable holder of nullable string fields for an enquiry.
 */
package `in`.runningstatus.pojo

import java.io.Serializable

class Enquiry : Serializable {
    var _class: String? = null
    var date_: String? = null
    var fcode: String? = null
    var from_stn_name: String? = null
    var tcode: String? = null
    var tno: String? = null
    var to_stn_name: String? = null
    /**
     * Only field with a non-null default, though callers may still set it to null.
     */
    var quota: String? = "GN"
}
