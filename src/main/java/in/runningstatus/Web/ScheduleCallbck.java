/*
 * Receives a wrapped train schedule result, or a socket timeout notice.
 */
package in.runningstatus.Web;

import in.runningstatus.Web.Map.TrainVoMapper;

public interface ScheduleCallbck {
    void schedule(TrainVoMapper.TrainSchWrap trainSchWrap);

    void sockTimeOut();
}
