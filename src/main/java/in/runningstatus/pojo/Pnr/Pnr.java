/*
 * Gson model of a PNR lookup reply: each field is filled from the JSON key named in its
 * @SerializedName, with status read as a list of Status objects and trainrakes as a nested
 * Trainrakes object. Every other value, including counts, dates and fares, stays a string, so
 * callers parse numbers themselves. The fields are private and reached only through the plain
 * getters and setters below.
 */
package in.runningstatus.pojo.Pnr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pnr {

    @SerializedName("arrival")
    @Expose
    private String arrival;
    @SerializedName("charting")
    @Expose
    private String charting;
    @SerializedName("classcode")
    @Expose
    private String classcode;
    @SerializedName("classname")
    @Expose
    private String classname;
    @SerializedName("dateofjourney")
    @Expose
    private String dateofjourney;
    @SerializedName("departure")
    @Expose
    private String departure;
    @SerializedName("fromcode")
    @Expose
    private String fromcode;
    @SerializedName("fromname")
    @Expose
    private String fromname;
    @SerializedName("noofpass")
    @Expose
    private String noofpass;
    @SerializedName("pnr")
    @Expose
    private String pnr;
    @SerializedName("quota")
    @Expose
    private String quota;
    /**
     * Stays null, not empty, when the reply has no status key, so callers must check for null
     * before iterating.
     */
    @SerializedName("status")
    @Expose
    private List<Status> status = null;
    @SerializedName("tocode")
    @Expose
    private String tocode;
    @SerializedName("toname")
    @Expose
    private String toname;
    @SerializedName("totalfare")
    @Expose
    private String totalfare;
    @SerializedName("traincancelstatus")
    @Expose
    private String traincancelstatus;
    @SerializedName("trainname")
    @Expose
    private String trainname;
    @SerializedName("trainnamehindi")
    @Expose
    private String trainnamehindi;
    @SerializedName("trainnamepretty")
    @Expose
    private String trainnamepretty;
    @SerializedName("trainno")
    @Expose
    private String trainno;
    /**
     * Nested object; null when the key is missing from the reply.
     */
    @SerializedName("trainrakes")
    @Expose
    private Trainrakes trainrakes;

    /**
     * Getters return the stored values unchanged, with no defaults substituted for missing keys.
     */
    public String getArrival() {
        return arrival;
    }

    public String getCharting() {
        return charting;
    }

    public String getClasscode() {
        return classcode;
    }

    public String getClassname() {
        return classname;
    }

    public String getDateofjourney() {
        return dateofjourney;
    }

    public String getDeparture() {
        return departure;
    }

    public String getFromcode() {
        return fromcode;
    }

    public String getFromname() {
        return fromname;
    }

    /**
     * Returned as text exactly as received; no number parsing happens here.
     */
    public String getNoofpass() {
        return noofpass;
    }

    public String getPnr() {
        return pnr;
    }

    public String getQuota() {
        return quota;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<Status> getStatus() {
        return status;
    }

    public String getTocode() {
        return tocode;
    }

    public String getToname() {
        return toname;
    }

    /**
     * Returned as the raw string from the reply; no currency or number parsing happens here.
     */
    public String getTotalfare() {
        return totalfare;
    }

    public String getTraincancelstatus() {
        return traincancelstatus;
    }

    public String getTrainname() {
        return trainname;
    }

    public String getTrainnamehindi() {
        return trainnamehindi;
    }

    public String getTrainnamepretty() {
        return trainnamepretty;
    }

    public String getTrainno() {
        return trainno;
    }

    /**
     * May be null; see the field.
     */
    public Trainrakes getTrainrakes() {
        return trainrakes;
    }

    /**
     * Setters only replace the stored reference; none validates or copies its argument.
     */
    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public void setCharting(String charting) {
        this.charting = charting;
    }

    public void setClasscode(String classcode) {
        this.classcode = classcode;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setDateofjourney(String dateofjourney) {
        this.dateofjourney = dateofjourney;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setFromcode(String fromcode) {
        this.fromcode = fromcode;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public void setNoofpass(String noofpass) {
        this.noofpass = noofpass;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    /**
     * Keeps the caller's list, so later changes to it are visible through getStatus.
     */
    public void setStatus(List<Status> status) {
        this.status = status;
    }

    public void setTocode(String tocode) {
        this.tocode = tocode;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public void setTotalfare(String totalfare) {
        this.totalfare = totalfare;
    }

    public void setTraincancelstatus(String traincancelstatus) {
        this.traincancelstatus = traincancelstatus;
    }

    public void setTrainname(String trainname) {
        this.trainname = trainname;
    }

    public void setTrainnamehindi(String trainnamehindi) {
        this.trainnamehindi = trainnamehindi;
    }

    public void setTrainnamepretty(String trainnamepretty) {
        this.trainnamepretty = trainnamepretty;
    }

    public void setTrainno(String trainno) {
        this.trainno = trainno;
    }

    /**
     * Passing null clears the nested object; getTrainrakes then returns null.
     */
    public void setTrainrakes(Trainrakes trainrakes) {
        this.trainrakes = trainrakes;
    }

}
