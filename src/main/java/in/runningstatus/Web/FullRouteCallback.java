/*
 * Receives a train's full route as a list of stations.
 */
package in.runningstatus.Web;

import in.runningstatus.pojo.Stations;

import java.util.ArrayList;

public interface FullRouteCallback {

    void fullRoute(ArrayList<Stations> list);

}
