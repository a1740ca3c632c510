/*
 * Callback with a single no-argument method that carries no data.
 */
package in.runningstatus.Web;

public interface KMLCallback {
    void kml();
}
