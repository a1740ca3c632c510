/*
 * Holds one train's details as public strings, two private flags and a stop count, and moves
 * between components either as a Parcel or through Java serialization. On the Parcel path,
 * writeToParcel runs on the sender and the CREATOR builds an object and fills it through
 * readFromParcel; both must visit the same fields in the same order. Equality and hashing use only
 * trainNo and startdate, so two objects with those values equal match in sets and maps even when
 * other fields differ.
 */
package in.runningstatus.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AvTrain implements Parcelable, Serializable {
    public String trainNo ,
            trainName ,
            travelTime ,
            trId ,
            pantry ,
            arrival ,
            departure ,
            lastUpdated ,
            namePretty ,
            status ,
            fromCode ,
            tType ,
            toCode,
            mon,
            tue,
            wed,
            thu,
            fri,
            sat,
            sun,
            cls_1a,
            cls_2a,
            cls_2s,
            cls_3a,
            cls_3e,
            cls_cc,
            cls_fc,
            cls_sl,
            avparam,
            catering,
            ecatering,
            speed,
            actArr ,
            actdep ,
            startdate ,
            fromdate ,
            todate;

    /**
     * Only the parcel methods read and write these, encoded as one byte each.
     */
    private boolean arr , dep;
    public String pfNo;
    public String delayarr;
    public String delaydep;
    /**
     * Starts at 0 for objects built with the no-arg constructor; parceling writes it as an int
     * after all strings.
     */
    public int stops = 0;



    /**
     * Required by the Parcelable contract; newArray returns an array of nulls of the given size.
     */
    public static final Creator<AvTrain> CREATOR = new Creator<AvTrain>() {
        @Override
        public AvTrain createFromParcel(Parcel in) {
            return new AvTrain(in);
        }

        @Override
        public AvTrain[] newArray(int size) {
            return new AvTrain[size];
        }
    };

    public AvTrain() {
    }

    /**
     * Delegates to readFromParcel, so the Parcel must have been written by writeToParcel of this
     * class.
     */
    public AvTrain(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Equality looks at trainNo and startdate, the fields hashCode combines. Two null values count
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AvTrain avTrain = (AvTrain) o;

        if (trainNo != null ? !trainNo.equals(avTrain.trainNo) : avTrain.trainNo != null) return false;
        return startdate != null ? startdate.equals(avTrain.startdate) : avTrain.startdate == null;

    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(trainNo) + hash(startdate), with null counting as 0; for example,
        // both null gives 0. It uses the same two fields as equals, so equal objects always share
        // a hash.
        int result = trainNo != null ? trainNo.hashCode() : 0;
        result = 31 * result + (startdate != null ? startdate.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Reads in the exact sequence writeToParcel writes, which is not the declaration order:
     * fromdate and todate follow the two flag bytes, and actArr, actdep and startdate come after
     * delaydep. Moving a line here without the matching line there shifts every later value into
     * the wrong field.
     */
    public void readFromParcel(Parcel in) {
        trainNo = in.readString();
         trainName = in.readString();
         travelTime = in.readString();
         trId = in.readString();
         pantry = in.readString();
         arrival = in.readString();
        departure = in.readString();
        lastUpdated = in.readString();
        namePretty = in.readString();
        status = in.readString();
        fromCode = in.readString();
        tType = in.readString();
        toCode = in.readString();
        mon = in.readString();
        tue = in.readString();
        wed = in.readString();
        thu = in.readString();
        fri = in.readString();
        sat = in.readString();
        sun = in.readString();
        cls_1a = in.readString();
        cls_2a = in.readString();
        cls_2s = in.readString();
        cls_3a = in.readString();
        cls_3e = in.readString();
        cls_cc = in.readString();
        cls_fc = in.readString();
        cls_sl = in.readString();
        avparam = in.readString();
        catering = in.readString();
        ecatering = in.readString();
        speed = in.readString();
        // Any nonzero byte counts as true; writeToParcel only emits 1 or 0.
        arr = in.readByte() !=0;
        dep = in.readByte()!=0;
        fromdate = in.readString();
        todate = in.readString();
        pfNo = in.readString();
        delayarr = in.readString();
        delaydep = in.readString();
        actArr = in.readString();
        actdep = in.readString();
        startdate = in.readString();
        stops = in.readInt();
    }

    /**
     * Each field is written once; a null string is written as null and read back as null by
     * readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trainNo);
        dest.writeString(trainName);
        dest.writeString(travelTime);
        dest.writeString(trId);
        dest.writeString(pantry);
        dest.writeString(arrival);
        dest.writeString(departure);
        dest.writeString(lastUpdated);
        dest.writeString(namePretty);
        dest.writeString(status);
        dest.writeString(fromCode);
        dest.writeString(tType);
        dest.writeString(toCode);
        dest.writeString(mon);
        dest.writeString(tue);
        dest.writeString(wed);
        dest.writeString(thu);
        dest.writeString(fri);
        dest.writeString(sat);
        dest.writeString(sun);
        dest.writeString(cls_1a);
        dest.writeString(cls_2a);
        dest.writeString(cls_2s);
        dest.writeString(cls_3a);
        dest.writeString(cls_3e);
        dest.writeString(cls_cc);
        dest.writeString(cls_fc);
        dest.writeString(cls_sl);
        dest.writeString(avparam);
        dest.writeString(catering);
        dest.writeString(ecatering);
        dest.writeString(speed);
        dest.writeByte( (byte) (arr?1:0) );
        dest.writeByte((byte)(dep?1:0));
        dest.writeString(fromdate);
        dest.writeString(todate);
        dest.writeString(pfNo);
        dest.writeString(delayarr);
        dest.writeString(delaydep);
        dest.writeString(actArr);
        dest.writeString(actdep);
        dest.writeString(startdate);
        dest.writeInt(stops);

    }
}
