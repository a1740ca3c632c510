/*
 * Receives a train availability lookup's outcome: a result list, a single check result, an error
 * message or a timeout.
 */
package in.runningstatus.Web;

import in.runningstatus.Web.Map.TrainVoMapper;
import in.runningstatus.pojo.TrainAv;

import java.util.ArrayList;

public interface AvailabilityCallback {

    void sockTimeOut();

    void trainAVCal(ArrayList<TrainAv> list);

    void trainAvCheckCallback(TrainVoMapper.TrainAvCheck trainAvCheck);

    void trainError(String message);
}
