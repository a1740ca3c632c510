/*
 * Receives chart history for one train, several trains (one list each), or a station.
 */
package in.runningstatus.Web;

import in.runningstatus.pojo.ChartItem;

import java.util.ArrayList;

public interface HistoryCallbck {

    void trainHistory(ArrayList<ChartItem> list);

    void trainHistoryMultiple(ArrayList<ArrayList<ChartItem>> list);

    void stationHistory(ArrayList<ChartItem> list);
}
