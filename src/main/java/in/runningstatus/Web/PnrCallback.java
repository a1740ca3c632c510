/*
 * Receives a PNR lookup's parsed result, a failure message, or a timeout.
 */
package in.runningstatus.Web;

import in.runningstatus.pojo.Pnr.Pnr;

public interface PnrCallback {

    void PnrSuccess(Pnr pnrSuccess);

    void PnrFail(String pnrFail);

    void scokTimeout();
}
