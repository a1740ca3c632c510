/*
 * Serializable holder of four string fields, each starting empty rather than null.
 */
package `in`.runningstatus.pojo

import java.io.Serializable

class ChartItem : Serializable {

    var tdate: String = ""
    var latemins: String = ""
    var reachtime: String = ""
    var tMonth: String = ""
}
