/*
 * Callbacks through which UserClient delivers train status, map data, and completion.
 */
package in.runningstatus.Web;

import in.runningstatus.pojo.Train_Info;

public interface WebCallback {
    void runningStatus(Train_Info info);

    void runningStatusMap(Train_Info info);

    void success();
}
