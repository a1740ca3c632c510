/*
 * Fills a home-screen widget with the first stored PNR booking, and makes a tap on it open
 * MainActivityNew to search that PNR. onUpdate passes each widget id to the companion's
 * updateAppWidget. That method loads the list from PnrHelper into the shared pnrArrayList and
 * pushes a filled RemoteViews only when the list is non-empty, so every widget shows entry 0.
 */
package `in`.runningstatus

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import `in`.runningstatus.adapter.PnrHelper
import `in`.runningstatus.pojo.Pnr.Pnr

import java.io.IOException

import org.json.JSONException

/**
 * Implementation of App Widget functionality.
 */
class NewPNRWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // update each of the widgets
        var i = 0
        val n = appWidgetIds.size
        while (i < n) {
            // A JSONException for one id is printed and the loop moves to the next id, so later
            // widgets still get updated.
            try {
                updateAppWidget(context, appWidgetManager, appWidgetIds[i])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            i++
        }
    }

    companion object {
        internal lateinit var pnrArrayList: ArrayList<Pnr>

        internal fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.new_pnrwidget)


            val pnrHelper = PnrHelper(context)
            try {
                // If open throws IOException, the trace is printed and pnrList is still read
                // below.
                pnrHelper.open()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            pnrArrayList = pnrHelper.pnrList




            // With an empty list, no RemoteViews is sent and the widget keeps whatever it showed
            // before.
            if (pnrArrayList.size != 0) {

                val p = pnrArrayList[0]

                views.setTextViewText(R.id.txt_pnr_train, p.trainno + " -" + p.trainname + "\n" + p.fromcode + "->" + p.tocode)
                views.setTextViewText(R.id.txt_pnr_date, p.dateofjourney)
                views.setTextViewText(R.id.txt_pnr_cls, p.classname)
                views.setTextViewText(R.id.txt_pnr_time_dep, p.departure)
                views.setTextViewText(R.id.txt_pnr__no, "PNR # " + p.pnr)


                val intent = Intent()
                intent.setClass(context, MainActivityNew::class.java)
                intent.action = Intent.ACTION_SEARCH
                intent.putExtra("pnr", p.pnr)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its "pnr" extra, so every widget instance opens the last PNR set here.
                views.setOnClickPendingIntent(R.id.linearLayout11, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))

                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }
}
