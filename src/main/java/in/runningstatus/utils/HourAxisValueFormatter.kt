package `in`.runningstatus.utils

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

open class HourAxisValueFormatter(internal var type: String, private val referenceTimestamp: Long) : IAxisValueFormatter {

    private val mDataFormat: DateFormat
    private val mDate: Date

    init {
        this.mDataFormat = SimpleDateFormat("dd MMM", Locale.ENGLISH)
        this.mDate = Date()
    }

    // timestamp is in seconds
    private fun getHour(timestamp: Long): String {
        return try {
            // Converts seconds to milliseconds. For example, 90 becomes 90000.
            mDate.time = timestamp * 1000
            mDataFormat.format(mDate)
        } catch (e: Exception) {
            "xx"
        }
    }

    override fun getFormattedValue(value: Float, axis: AxisBase): String {
        // In "date" mode the axis value is a seconds offset from referenceTimestamp. Otherwise the
        // value is taken as minutes and labelled by its size.
        return if (type == "date") {
            getHour(referenceTimestamp + value.toLong())
        } else {
            Utils.timeInHour(abs(value).toInt()) + " m"
        }
    }

}
