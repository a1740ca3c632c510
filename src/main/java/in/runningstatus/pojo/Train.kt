/*
 * Plain holder of four strings that must all be assigned before reading; unlike its neighbours it
 * is not Serializable.
 */
package `in`.runningstatus.pojo

class Train {
    lateinit var no: String
    lateinit var name: String
    lateinit var date: String
    lateinit var views: String
}
