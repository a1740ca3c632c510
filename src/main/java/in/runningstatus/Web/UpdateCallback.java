/*
 * Single-method callback that passes an update's outcome on as a boolean.
 */
package in.runningstatus.Web;

public interface UpdateCallback {
    void update(boolean value);
}
