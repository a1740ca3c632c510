package in.runningstatus.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Labels an x value as a day of the current year, counted from 0: 0 gives "01 Jan", 40 gives
 * "10 Feb".
 */
public class DayAxisValueFormater implements IAxisValueFormatter {

    public DayAxisValueFormater(BarChart chart) {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.DATE, (int) value);
        return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(calendar.getTime());
    }
}
