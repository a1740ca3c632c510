/*
 * Gson model of the nested trainrakes object in a PNR reply: a list of strings from the rakes key
 * and a string from type. The list stays null when the key is absent.
 */
package in.runningstatus.pojo.Pnr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trainrakes {

    @SerializedName("rakes")
    @Expose
    private List<String> rakes = null;
    @SerializedName("type")
    @Expose
    private String type;

    public List<String> getRakes() {
        return rakes;
    }

    public String getType() {
        return type;
    }

    public void setRakes(List<String> rakes) {
        this.rakes = rakes;
    }

    public void setType(String type) {
        this.type = type;
    }

}
