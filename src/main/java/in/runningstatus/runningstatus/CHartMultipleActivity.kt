/*
 * Draws a line chart of train lateness history with one series per train, and fills a two-column
 * grid through PieChartAdapter with the same histories, the train names and each train's average
 * lateness. onCreate reads a comma-separated name string and a list of per-train ChartItem lists
 * from the intent extras. Each series uses latemins as y and, as x, seconds offset from the first
 * item's tdate. onConfigurationChanged only moves the legend and title, so it depends on onCreate
 * having already set mChart.
 */
package `in`.runningstatus.runningstatus

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate

import `in`.runningstatus.Fragments.AdsFragment
import `in`.runningstatus.R
import `in`.runningstatus.adapter.PieChartAdapter
import `in`.runningstatus.pojo.ChartItem
import `in`.runningstatus.utils.BaseActivity
import `in`.runningstatus.utils.HourAxisValueFormatter
import `in`.runningstatus.utils.Utils

class CHartMultipleActivity : BaseActivity(), OnChartValueSelectedListener {

    /**
     * Stays null until onCreate assigns it; onConfigurationChanged dereferences it with !! and
     * relies on that order.
     */
    private var mChart: LineChart? = null
    internal lateinit var toolbar: Toolbar

    private fun showAds() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The cast is non-null, so the layout must contain an AdsFragment with this id or onCreate
        // fails here.
        val f = fragmentManager.findFragmentById(R.id.chatfragmen1) as AdsFragment
        fragmentTransaction.show(f)
        fragmentTransaction.commit()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the legend stacks vertically inside the chart's top-right corner and
            // the title text is cleared, giving the chart more room.
            val l = mChart!!.legend
            l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            l.orientation = Legend.LegendOrientation.VERTICAL
            l.setDrawInside(true)
            findViewById<TextView>(R.id.txt_graph_title).text = ""
        } else {
            // portrait
            val l = mChart!!.legend
            // Portrait puts the legend back below the chart in a row and restores the best_viewed
            // hint in the title.
            l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            l.orientation = Legend.LegendOrientation.HORIZONTAL
            l.setDrawInside(false)
            findViewById<TextView>(R.id.txt_graph_title).setText(R.string.best_viewed)
        }

        // Redraws so the new legend layout appears without waiting for a data change.
        mChart!!.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_multiple)
        showAds()
        toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(
                View.OnClickListener
                {
                    onBackPressed()
                }
        )
        toolbar.title = "Trains Running History"
        mChart = findViewById(R.id.chart1) as LineChart
        val recyclerView = findViewById(R.id.recycler_pie) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(applicationContext, 2)
        mChart!!.setOnChartValueSelectedListener(this)

        mChart!!.setDrawGridBackground(false)

        mChart!!.description.isEnabled = true
        mChart!!.description.text = "Train History"

        mChart!!.setDrawBorders(true)

        // enable scaling and dragging
        mChart!!.setTouchEnabled(true)
        mChart!!.isDragEnabled = true
        mChart!!.setScaleEnabled(true)
        // With pinch zoom off, the chart can scale the x and y axes separately rather than
        // together.
        mChart!!.setPinchZoom(false)

        // add data
        val dataSets = ArrayList<LineDataSet>()
        val tr = intent.extras!!.getSerializable("trains") as String
        // dropLastWhile drops trailing empty names, so "A,B," becomes [A, B]; trains[i] is read
        // for each history list, so there must be at least as many names as lists.
        val trains = tr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val history = intent.extras!!.getSerializable("history") as ArrayList<ArrayList<ChartItem>>
        // The first point of the first series sets the shared time base, so neither history nor
        // its first list may be empty; the base goes both into the x offsets and into the axis
        // formatter.
        val tDate = history[0][0].tdate
        // One average per train, filled in the loop below and passed to the adapter.
        val avg = DoubleArray(history.size)
        for (i in history.indices) {
            val yVals = ArrayList<Entry>()
            val historyItemList = history[i]
            var s = 0.0
            for (j in historyItemList.indices) {
                s += historyItemList[j].latemins.toDouble()
                // X is seconds since the axis base tDate, so every series shares the axis' dates;
                // for tdate values 1000 and 1600 against a base of 1000 the points land at x = 0
                // and 600.
                yVals.add(Entry((historyItemList[j].tdate.toLong() - tDate.toLong()).toFloat(), historyItemList[j].latemins.toDouble().toFloat()))
            }
            // Mean lateness in minutes; for latemins 10, 20 and 30 the result is 60 / 3 = 20.0,
            // while an empty list gives 0 / 0 = NaN.
            avg[i] = s / historyItemList.size
            val set1 = LineDataSet(yVals, trains[i])
            set1.lineWidth = 2.5f
            set1.circleRadius = 4.5f
            set1.setHighLightColor(Color.rgb(244, 117, 117))
            // Colors are picked by series index from the 20-entry mColors table, so history may
            // hold at most 20 lists.
            set1.color = mColors[i]
            set1.setCircleColor(mColors[i])
            set1.setDrawValues(false)
            dataSets.add(set1)
        }

        val adapter = PieChartAdapter(applicationContext, history, trains, avg)
        recyclerView.adapter = adapter


        val data = LineData(dataSets)
        // tDate is parsed as a Long here, so it must be a plain integer string, the same value
        // that the x offsets were measured from.
        val axisFormatter = HourAxisValueFormatter("date", java.lang.Long.parseLong(tDate))
        val xAxis = mChart!!.xAxis
        xAxis.valueFormatter = axisFormatter

        val axisLeft = mChart!!.axisLeft
        axisLeft.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Y values are lateness minutes; each tick label is Utils.timeInHour of the
                // truncated value with "m" appended.
                return Utils.timeInHour(value.toInt()) + "m"
            }
        }
        val axisRight = mChart!!.axisRight
        // The right axis gets the same label format as the left one.
        axisRight.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return Utils.timeInHour(value.toInt()) + "m"
            }
        }
        mChart!!.axisLeft.isEnabled = true
        // The right axis keeps its labels but draws no axis line or grid lines, so only the left
        // axis's grid shows.
        mChart!!.axisRight.setDrawAxisLine(false)
        mChart!!.axisRight.setDrawGridLines(false)


        mChart!!.data = data

        mChart!!.invalidate()
    }

    /**
     * Twenty colors taken from four library palettes, five from each, with the third and fourth
     * entries of each palette swapped; series i uses entry i.
     */
    private val mColors = intArrayOf(ColorTemplate.PASTEL_COLORS[0], ColorTemplate.PASTEL_COLORS[1], ColorTemplate.PASTEL_COLORS[3],
            ColorTemplate.PASTEL_COLORS[2], ColorTemplate.PASTEL_COLORS[4], ColorTemplate.VORDIPLOM_COLORS[0],
            ColorTemplate.VORDIPLOM_COLORS[1], ColorTemplate.VORDIPLOM_COLORS[3], ColorTemplate.VORDIPLOM_COLORS[2],
            ColorTemplate.VORDIPLOM_COLORS[4],  ColorTemplate.COLORFUL_COLORS[0],
            ColorTemplate.COLORFUL_COLORS[1], ColorTemplate.COLORFUL_COLORS[3], ColorTemplate.COLORFUL_COLORS[2],
            ColorTemplate.COLORFUL_COLORS[4],ColorTemplate.LIBERTY_COLORS[0],
            ColorTemplate.LIBERTY_COLORS[1], ColorTemplate.LIBERTY_COLORS[3], ColorTemplate.LIBERTY_COLORS[2],
            ColorTemplate.LIBERTY_COLORS[4])

    /**
     * Required by OnChartValueSelectedListener; selecting a point only shows the library's
     * highlight.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {

    }

    /**
     * Clearing a selection likewise triggers no extra action.
     */
    override fun onNothingSelected() {

    }
}
