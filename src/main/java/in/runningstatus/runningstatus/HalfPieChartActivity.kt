/*
 * Shows a train's delay history for one station as a half pie of on-time versus late share and a
 * bar chart of late minutes per entry, with an average line computed from the median. onCreate
 * reads the train, the station names and the chart items from the intent extras, styles both
 * charts, then fills them from chartItems. Once the user has touched the screen, picking a station
 * in the spinner asks UserClient for that station's history, passing this activity as the
 * callback. stationHistory then replaces chartItems and redraws both charts. userInteracted,
 * median and chartItems are the state these steps share.
 */
package `in`.runningstatus.runningstatus

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.firebase.messaging.FirebaseMessaging
import `in`.runningstatus.Fragments.AdsFragment
import `in`.runningstatus.R
import `in`.runningstatus.Web.HistoryCallbck
import `in`.runningstatus.Web.UserClient
import `in`.runningstatus.pojo.ChartItem
import `in`.runningstatus.pojo.Train_Info
import `in`.runningstatus.utils.BaseActivity
import `in`.runningstatus.utils.DayAxisValueFormater
import `in`.runningstatus.utils.Utils
import java.util.Arrays
import kotlin.math.abs

/**
 * Implements HistoryCallbck so requestStationHistory can pass itself as the listener; only
 * stationHistory has a body.
 */
class HalfPieChartActivity : BaseActivity(), HistoryCallbck {


    internal lateinit var toolbar: Toolbar
    private lateinit var mChart: PieChart
    private lateinit var mChart2: BarChart
    internal lateinit var stn: AppCompatSpinner
    internal lateinit var train_info: Train_Info
    internal lateinit var stn_list: ArrayAdapter<String>
    /**
     * Set to true by onUserInteraction(); the spinner listener ignores selections while it is
     * false.
     */
    internal var userInteracted = false
    /**
     * Median late minutes of chartItems, recomputed by barchart() and stationHistory(); a negative
     * value means early.
     */
    internal var median = 0.0
    /**
     * Entries in charting order; the first and last tdate bound the history request, and the list
     * is replaced when a station's history arrives.
     */
    internal lateinit var chartItems: ArrayList<ChartItem>
    /**
     * Station list from the intent minus its first entry; its indexes match the spinner positions.
     */
    internal lateinit var stationNames: Array<String>

    /**
     * Styles the bar chart, builds one Data per chart item (x is the list index, y the late
     * minutes, label tMonth), computes the median and the summary text, then hands the list to
     * setDataBar(). chartItems must hold at least one item, because the median reads the middle of
     * the array.
     */
    private fun barchart() {

        mChart2.setBackgroundColor(Color.WHITE)

        mChart2.extraTopOffset = -10f
        mChart2.extraBottomOffset = 10f
        mChart2.extraLeftOffset = 10f
        mChart2.extraRightOffset = 10f

        mChart2.setDrawBarShadow(false)
        mChart2.setDrawValueAboveBar(true)
        mChart2.getDescription().setEnabled(false)

        // scaling can now only be done on x- and y-axis separately
        mChart2.setPinchZoom(false)
        mChart2.setDoubleTapToZoomEnabled(false)
        mChart2.setDrawGridBackground(false)
        val xAxisFormatter = DayAxisValueFormater(mChart2)

        val xAxis = mChart2.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.textColor = Color.BLACK
        xAxis.textSize = 13f
        xAxis.labelCount = 5
        xAxis.setCenterAxisLabels(true)
        xAxis.granularity = 1f
        // setDataBar() assigns its own formatter to this axis afterwards, so that one is what the
        // chart ends up using.
        xAxis.valueFormatter = xAxisFormatter as IAxisValueFormatter

        val axisLeft = mChart2.axisLeft
        axisLeft.setDrawLabels(true)
        axisLeft.spaceTop = 25f
        axisLeft.spaceBottom = 25f
        axisLeft.setDrawTopYLabelEntry(true)
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(false)
        axisLeft.setDrawZeroLine(true)
        axisLeft.zeroLineColor = Color.GRAY
        axisLeft.zeroLineWidth = 0.7f

        val axisRight = mChart2.axisRight
        axisRight.isEnabled = false

        val l = mChart2.legend
        l.isEnabled = false

        val itemsIntArray = IntArray(chartItems.size)
        val dataList = ArrayList<Data>()
        for (i in chartItems.indices) {
            dataList.add(
                Data(
                    i.toFloat(),
                    chartItems[i].latemins.toFloat(),
                    chartItems[i].tMonth
                )
            )
            itemsIntArray[i] = chartItems[i].latemins.toInt()
        }

        // sort the integer items in ascending order
        itemsIntArray.sort()

        // Median of the sorted values. For [-3, 2, 5, 10] the size is even, so it averages indexes
        // 2 and 1: (5 + 2) / 2 = 3.5. For [-3, 2, 5] it takes index 1, giving 2. Each latemins
        // value is truncated to Int before sorting.
        median = (if (itemsIntArray.size % 2 == 0)
            (itemsIntArray[itemsIntArray.size / 2].toDouble() + itemsIntArray[itemsIntArray.size / 2 - 1]) / 2
        else
            itemsIntArray[itemsIntArray.size / 2].toDouble())

        val txt_train_history = findViewById<TextView>(R.id.txt_train_history)
        // The sign only picks the wording and abs() gives the size, so a median of -6.5 reads as 6
        // before schedule. A median of exactly 0 reads as late. The station shown is the last one
        // in stationNames.
        txt_train_history.text = "On Average train arrives " + Utils.timeInHour(abs(median).toInt()) + "m" +
                (if (median < 0)
                    " before its scheduled time "
                else
                    " late ") +
                " at " +
                "\n" +
                stationNames[stationNames.size - 1]

        setDataBar(dataList)
    }

    /**
     * Turns mChart into a half-circle donut: only 180 degrees are drawn, starting from rotation
     * angle 180, and moveOffScreen() pulls the unused lower half out of view.
     */
    private fun chartsInit() {

        mChart.setBackgroundColor(Color.WHITE)

        moveOffScreen()

        // With percent values, the slice sizes from setPieData() only matter as a ratio.
        mChart.setUsePercentValues(true)
        mChart.description.isEnabled = false

        mChart.setCenterText(generateCenterSpannableText())

        mChart.setDrawHoleEnabled(true)
        mChart.setHoleColor(Color.WHITE)
        mChart.setTransparentCircleColor(Color.WHITE)
        mChart.setTransparentCircleAlpha(110)

        mChart.setHoleRadius(58f)
        mChart.setTransparentCircleRadius(61f)

        mChart.setDrawCenterText(true)

        mChart.isRotationEnabled = false
        mChart.isHighlightPerTapEnabled = true

        mChart.maxAngle = 180f // HALF CHART
        mChart.rotationAngle = 180f
        mChart.setCenterTextOffset(0f, -20f)

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad)

        val l = mChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f

        // entry label styling
        mChart.setEntryLabelColor(Color.WHITE)
        mChart.setEntryLabelTextSize(12f)
    }

    private fun generateCenterSpannableText(): SpannableString {

        return SpannableString("Train History\n")
    }

    /**
     * Shows a progress dialog and asks for the chosen station's history over the span from the
     * first to the last chart item's tdate. The reply comes back through stationHistory() on this
     * activity, which dismisses the dialog.
     */
    private fun requestStationHistory(position: Int) {

        Utils.showProgressDialog(this, "", "Please wait..", true)

        UserClient.getInstance().getStationHistory(
            applicationContext,
            chartItems[0].tdate, chartItems[chartItems.size - 1].tdate,
            train_info.train_number,
            stn_list.getItem(position), this
        )
    }

    /**
     * Reads train_info, stations and chart from the intent extras, sets the toolbar title and
     * wires the spinner to stationNames.
     */
    private fun initValues() {
        val bundle = intent.extras
        train_info = bundle.getSerializable("train_info") as Train_Info

        val allStations = bundle.getStringArray("stations")
        // Drops the first station, so [A, B, C] becomes [B, C].
        stationNames = Arrays.copyOfRange(allStations, 1, allStations.size)

        toolbar.title = resources.getString(R.string.trainname, train_info.train_name, train_info.train_number)

        stn_list = ArrayAdapter(applicationContext, R.layout.row_text, R.id.textView_stn, stationNames)

        stn.adapter = stn_list

        // The selection is set before the listener is attached and while userInteracted is false, so it
        // does not request history.
        stn.setSelection(stationNames.size - 1)

        stn.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // userInteracted stays false until onUserInteraction(), so the programmatic
                // setSelection and the first layout callback never start a fetch.
                if (userInteracted) {
                    requestStationHistory(position)
                    FirebaseMessaging.getInstance().subscribeToTopic("curious")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        chartItems = bundle.getSerializable("chart") as ArrayList<ChartItem>
    }

    private fun initView() {
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        stn = findViewById<AppCompatSpinner>(R.id.spinner_stations)

        mChart = findViewById<PieChart>(R.id.chart1)

        mChart2 = findViewById<BarChart>(R.id.chart2)
    }

    /**
     * Gives the pie chart a negative bottom margin of 65% of the display height, so it extends
     * below its parent's bottom edge. On a 2000-pixel display the margin is -1300. The layout
     * params must be LinearLayout.LayoutParams, or the cast throws.
     */
    private fun moveOffScreen() {
        val display = windowManager.defaultDisplay
        val height = display.height // deprecated
        val offset = (height * 0.65).toInt() /* percent to move */


        val rlParams:LinearLayout.LayoutParams = mChart.layoutParams as LinearLayout.LayoutParams
        rlParams.setMargins(0, 0, 0, -offset)
        mChart.layoutParams = rlParams
    }

    /**
     * Fills the bar chart from dataList and installs formatters. The x axis is labelled by each
     * entry's xAxisValue, and the y values go through Utils.timeInHour with an m suffix.
     */
    private fun setDataBar(dataList: List<Data>) {

        val yVals1 = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()

        val xAxis = mChart2.xAxis
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Clamps the axis value into the list's index range: with 5 entries, 7.3 maps to
                // index 4 and -1 maps to index 0.
                val index = Math.min(Math.max(value.toInt(), 0), dataList.size - 1)
                return dataList[index].xAxisValue
            }
        }

        val axisLeft = mChart2.axisLeft
        axisLeft.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return Utils.timeInHour(value.toInt()) + "m"
            }
        }


        val axisRight = mChart2.axisRight
        axisRight.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return Utils.timeInHour(value.toInt()) + "m"
            }
        }


        val green = Color.rgb(110, 190, 102)

        val red = Color.rgb(211, 74, 88)


        for (i in dataList.indices) {
            val d = dataList[i]
            yVals1.add(BarEntry(d.xValue, d.yValue))

            // specific colors
            if (d.yValue > 0)
                colors.add(red)
            else
                colors.add(green)

        }

        var set1: BarDataSet
        // The first call, from barchart(), finds no data and takes the else branch. Later calls
        // from stationHistory() reuse the existing data set and notify the chart of the change.
        if (mChart2.data != null &&
            mChart2.data.dataSetCount > 0
        ) {
            mChart2.invalidate()
            set1 = mChart2.data.getDataSetByIndex(0) as BarDataSet
            set1.values = yVals1
            set1.colors = colors
            set1.setValueTextColors(colors)
            val data = BarData(set1)
            mChart2.data = data
            mChart2.data.notifyDataChanged()
            mChart2.notifyDataSetChanged()

        } else {
            set1 = BarDataSet(yVals1, "Values")
            set1.colors = colors
            set1.setValueTextColors(colors)
            val data = BarData(set1)
            data.setValueTextSize(13f)
            data.barWidth = 0.8f
            mChart2.data = data
            mChart2.invalidate()
        }

    }

    /**
     * Splits chartItems into on-time (latemins 0 or less) and late counts, each item adding 0.1 to
     * its slice.
     */
    private fun setPieData() {

        val entries = ArrayList<PieEntry>()

        var onwardTime = 0f
        var late = 0f

        for (i in chartItems.indices) {


            if (chartItems[i].latemins.toInt() <= 0) {
                // Because the chart shows percentages, 3 on-time items and 1 late item give 0.3
                // and 0.1, drawn as 75% and 25%.
                onwardTime = onwardTime + 0.1f
            } else if (chartItems[i].latemins.toInt() > 0)
                late = late + 0.1f
        }


        entries.add(PieEntry(onwardTime, "On time"))
        entries.add(PieEntry(late, "Late"))

        val dataSet = PieDataSet(entries, "Train History")

        dataSet.sliceSpace = 3f
        dataSet.selectionShift = 5f

        val colors = java.util.ArrayList<Int>()


        // Colors follow entry order: the first goes to On time, the second to Late.
        colors.add(ColorTemplate.rgb("#2ecc71"))
        colors.add(ColorTemplate.rgb("#e74c3c"))

        dataSet.colors = colors


        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        mChart.data = data

        mChart.invalidate()
    }

    /**
     * Commits a transaction that shows the AdsFragment held in R.id.chatfragmen1.
     */
    private fun showAds() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val f = fm.findFragmentById(R.id.chatfragmen1) as AdsFragment
        if (f != null)
            ft.show(f)
        ft.commit()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_piechart_half)

        initView()
        // initValues() needs toolbar and stn from initView(). The chart setup after it needs
        // chartItems and stationNames.
        initValues()
        chartsInit()
        setPieData()
        barchart()
        showAds()

    }

    /**
     * Called for touch, key and trackball events on this activity. Nothing shown resets the flag,
     * so it stays true from then on.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        userInteracted = true
    }

    /**
     * One bar: xValue is its position in the list, yValue its late minutes and xAxisValue the
     * label under it.
     */
    class Data internal constructor(var xValue: Float, var yValue: Float, var xAxisValue: String)

    /**
     * Replaces chartItems with the selected station's history and redraws both charts. An empty
     * history keeps the charts shown and says so.
     */
    override fun stationHistory(history: ArrayList<ChartItem>) {
        if (history.isEmpty()) {
            Utils.dismissProgressDialog()
            Toast.makeText(this, "No history for this station", Toast.LENGTH_SHORT).show()
            return
        }
        this.chartItems = history
        Utils.dismissProgressDialog()

        val itemsIntArray = IntArray(chartItems.size)
        val dataList = ArrayList<Data>()
        for (i in chartItems.indices) {
            dataList.add(
                Data(
                    i.toFloat(),
                    chartItems[i].latemins.toFloat(),
                    chartItems[i].tMonth
                )
            )
            itemsIntArray[i] = chartItems[i].latemins.toInt()
        }

        // sort the integer items in ascending order
        itemsIntArray.sort()

        /**
         * Same median rule as in barchart(), applied to the new history.
         */
        median = (if (itemsIntArray.size % 2 == 0)
            (itemsIntArray[itemsIntArray.size / 2].toDouble() + itemsIntArray[itemsIntArray.size / 2 - 1]) / 2
        else
            itemsIntArray[itemsIntArray.size / 2].toDouble())

        val txt_train_history = findViewById<TextView>(R.id.txt_train_history)
        /**
         * Unlike barchart(), this text names the station currently selected in the spinner rather
         * than the last one in stationNames.
         */
        txt_train_history.text = "On Average train arrives " + Utils.timeInHour(abs(median).toInt()) + " minutes " +
                (if (median < 0)
                    " before its scheduled time "
                else
                    " late ") +
                " at " +
                stationNames[stn.selectedItemPosition]


        setDataBar(dataList)
        /**
         * setPieData() reads the replaced chartItems, so the pie now reflects the same station as
         * the bars.
         */
        setPieData()
    }

    override fun trainHistory(history: ArrayList<ChartItem>) {

    }

    override fun trainHistoryMultiple(historyMultiple: ArrayList<ArrayList<ChartItem>>) {

    }
}
