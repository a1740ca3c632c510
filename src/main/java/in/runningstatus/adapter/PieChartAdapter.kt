/*
 * Shows one pie chart per train in a RecyclerView, splitting that train's history items into
 * on-time and late slices. chartItems, trains and avgs are read in parallel: position n binds
 * chartItems[n] to the chart, trains[n] to the title and avgs[n] to the centre text. For this
 * reason trains and avgs need at least chartItems.size entries. ViewHolder.setPieData rebuilds the
 * data set and restyles the chart on every bind, so a recycled holder never keeps an old train's
 * slices.
 */
package `in`.runningstatus.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate

import `in`.runningstatus.R
import `in`.runningstatus.pojo.ChartItem
import `in`.runningstatus.utils.Utils

class PieChartAdapter(var context: Context, private val chartItems: ArrayList<ArrayList<ChartItem>>,
                      internal var trains: Array<String>, internal var avgs: DoubleArray) : RecyclerView.Adapter<PieChartAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return chartItems.size
    }

    override fun onBindViewHolder(holder: PieChartAdapter.ViewHolder, position: Int) {
        holder.setPieData(chartItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PieChartAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_piechart, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pieChart: PieChart = itemView.findViewById(R.id.item_piechart)
        var txt_itempiechart: TextView = itemView.findViewById(R.id.txt_itempiechart)

        /**
         * The item list arrives as an argument, but trains and avgs are indexed by
         * adapterPosition, so this relies on being called from onBindViewHolder for the same
         * position.
         */
        fun setPieData(chartItemArrayList: ArrayList<ChartItem>) {

            val entries = ArrayList<PieEntry>()

            val size = chartItemArrayList.size

            var i = 0
            var onTime = 0f
            var late = 0f
            while (i < size) {

                // Each item adds 0.1 to one slice: latemins of zero or less counts as on time,
                // above zero as late. Because setUsePercentValues shows shares, only the ratio
                // matters; for example, 7 on-time and 3 late items give 0.7 and 0.3, drawn as 70%
                // and 30%.
                if (chartItemArrayList[i].latemins.toInt() <= 0) {
                    onTime += .1f
                } else if (chartItemArrayList[i].latemins.toInt() > 0) {
                    late += .1f
                }

                i++
            }


            entries.add(PieEntry(onTime, "On time"))
            entries.add(PieEntry(late, "Late"))


            val dataSet = PieDataSet(entries, "Train History ")
            dataSet.sliceSpace = 3f
            dataSet.selectionShift = 5f


            // Colours pair with entries by order: green for "On time", red for "Late".
            val colors = intArrayOf(ColorTemplate.rgb("#2ecc71"), ColorTemplate.rgb("#e74c3c"))
            dataSet.setColors(*colors)

            val data = PieData(dataSet)


            data.setValueFormatter(PercentFormatter())
            data.setValueTextSize(11f)
            data.setValueTextColor(Color.WHITE)
            pieChart.setData(data)

            pieChart.setBackgroundColor(Color.WHITE)

            // display percentage values
            pieChart.setUsePercentValues(true)


            pieChart.description.setEnabled(false)

            // The absolute average is truncated to Int before Utils.timeInHour, and the sign picks
            // the wording. An average of -12.5 passes 12 with "before its scheduled time", while 0
            // or any positive value reads " late ".
            pieChart.setCenterText("On Av. " + Utils.timeInHour(Math.abs(avgs[adapterPosition]).toInt()) + "m " + if (avgs[adapterPosition] < 0) " before its scheduled time " else " late ")

            pieChart.setDrawHoleEnabled(true)
            pieChart.setHoleColor(Color.WHITE)

            txt_itempiechart.text = trains[adapterPosition]
            pieChart.setTransparentCircleColor(Color.WHITE)
            pieChart.setTransparentCircleAlpha(110)

            // Both radii are percentages of the pie radius, so the translucent ring spans from 58%
            // to 61% around the white hole.
            pieChart.setHoleRadius(58f)
            pieChart.setTransparentCircleRadius(61f)

            pieChart.setDrawCenterText(true)

            pieChart.setRotationEnabled(false)
            pieChart.setHighlightPerTapEnabled(true)
            pieChart.setMaxAngle(360f)
            pieChart.setRotationAngle(360f)
            pieChart.setCenterTextOffset(0f, -20f)
            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad)


            val l = pieChart.legend
            l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            l.orientation = Legend.LegendOrientation.HORIZONTAL
            l.setDrawInside(true)
            l.xEntrySpace = 7f
            l.yEntrySpace = 0f
            l.yOffset = 0f

            // entry label styling
            pieChart.setEntryLabelColor(Color.WHITE)
            pieChart.setEntryLabelTextSize(12f)
        }


    }
}
