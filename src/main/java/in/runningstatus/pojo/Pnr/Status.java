package in.runningstatus.pojo.Pnr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the status list in a PNR response, filled by Gson from the keys named in each
 * SerializedName.
 */
public class Status {

    /**
     * All fields stay null until Gson sets them, and any key missing from the JSON leaves its
     * field null.
     */
    @SerializedName("coach")
    @Expose
    private String coach;
    /**
     * coachposition is a Boolean rather than a boolean, so it can be null. Unboxing it into a
     * boolean then throws NullPointerException.
     */
    @SerializedName("coachposition")
    @Expose
    private Boolean coachposition;
    @SerializedName("cstatus")
    @Expose
    private String cstatus;
    /**
     * finalstatus, cstatus, fstatus and pstatus are separate keys in the JSON, so each is filled
     * independently and any of them can be null.
     */
    @SerializedName("finalstatus")
    @Expose
    private String finalstatus;
    @SerializedName("fstatus")
    @Expose
    private String fstatus;
    @SerializedName("nc")
    @Expose
    private String nc;
    @SerializedName("nv")
    @Expose
    private String nv;
    @SerializedName("oc")
    @Expose
    private String oc;
    @SerializedName("ov")
    @Expose
    private String ov;
    @SerializedName("pstatus")
    @Expose
    private String pstatus;
    @SerializedName("seat")
    @Expose
    private String seat;
    @SerializedName("seattype")
    @Expose
    private String seattype;

    /**
     *
     * @return
     * The coach
     */
    public String getCoach() {
        return coach;
    }

    /**
     *
     * @return
     * The coachposition
     */
    public Boolean getCoachposition() {
        // May return null. Compare it with Boolean.TRUE instead of unboxing it.
        return coachposition;
    }

    /**
     *
     * @return
     * The cstatus
     */
    public String getCstatus() {
        return cstatus;
    }

    /**
     *
     * @return
     * The finalstatus
     */
    public String getFinalstatus() {
        return finalstatus;
    }

    /**
     *
     * @return
     * The fstatus
     */
    public String getFstatus() {
        return fstatus;
    }

    /**
     *
     * @return
     * The nc
     */
    public String getNc() {
        return nc;
    }

    /**
     *
     * @return
     * The nv
     */
    public String getNv() {
        return nv;
    }

    /**
     *
     * @return
     * The oc
     */
    public String getOc() {
        return oc;
    }

    /**
     *
     * @return
     * The ov
     */
    public String getOv() {
        return ov;
    }

    /**
     *
     * @return
     * The pstatus
     */
    public String getPstatus() {
        return pstatus;
    }

    /**
     *
     * @return
     * The seat
     */
    public String getSeat() {
        return seat;
    }

    /**
     *
     * @return
     * The seattype
     */
    public String getSeattype() {
        return seattype;
    }

    /**
     *
     * @param coach
     * The coach
     */
    public void setCoach(String coach) {
        this.coach = coach;
    }

    /**
     *
     * @param coachposition
     * The coachposition
     */
    public void setCoachposition(Boolean coachposition) {
        // Null is accepted and means the value is unknown.
        this.coachposition = coachposition;
    }

    /**
     *
     * @param cstatus
     * The cstatus
     */
    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }

    /**
     *
     * @param finalstatus
     * The finalstatus
     */
    public void setFinalstatus(String finalstatus) {
        this.finalstatus = finalstatus;
    }

    /**
     *
     * @param fstatus
     * The fstatus
     */
    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    /**
     *
     * @param nc
     * The nc
     */
    public void setNc(String nc) {
        this.nc = nc;
    }

    /**
     *
     * @param nv
     * The nv
     */
    public void setNv(String nv) {
        this.nv = nv;
    }

    /**
     *
     * @param oc
     * The oc
     */
    public void setOc(String oc) {
        this.oc = oc;
    }

    /**
     *
     * @param ov
     * The ov
     */
    public void setOv(String ov) {
        this.ov = ov;
    }

    /**
     *
     * @param pstatus
     * The pstatus
     */
    public void setPstatus(String pstatus) {
        this.pstatus = pstatus;
    }

    /**
     *
     * @param seat
     * The seat
     */
    public void setSeat(String seat) {
        this.seat = seat;
    }

    /**
     *
     * @param seattype
     * The seattype
     */
    public void setSeattype(String seattype) {
        this.seattype = seattype;
    }

}
