/*
 * Receives available trains, a socket timeout, or a notice that none exist.
 */
package in.runningstatus.Web;

import in.runningstatus.pojo.AvTrain;

import java.util.ArrayList;

public interface TrainCallback {
    void trainListCallback(ArrayList<AvTrain> trainArrayList);

    void sockTimeOut();

    void noTrainsAvail();

}
