/*
 * Serializable record of class labels, statuses and date parts as strings, plus a list of
 * top-level TrClass entries. readFromParcel fills only c1s, c2s, date, class1 and class2, in that
 * order; every other field stays null.
 */
package in.runningstatus.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainAv implements Serializable {
    public String c1s ,c2s ,date ,class1,class2 , day , month , year , updated ,status1 ,status2;
    /**
     * Inner, non-static class: each instance needs an enclosing TrainAv and serializes it along
     * with itself.
     */
    @SuppressWarnings("ClassCanBeStatic")
    public class TrClass implements Serializable{
        public String clsName = "" ,
                clsAv = ""  ,
                clsAvshort = "";
    }

    public static final Parcelable.Creator<TrainAv> CREATOR = new Parcelable.Creator<TrainAv>() {
        @Override
        public TrainAv createFromParcel(Parcel in) {
            return new TrainAv(in);
        }

        @Override
        public TrainAv[] newArray(int size) {
            return new TrainAv[size];
        }
    };

    public TrainAv() {
    }

    public TrainAv(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        c1s = in.readString();
        c2s = in.readString();
        date = in.readString();
        class1 = in.readString();
        class2 = in.readString();

    }

    /**
     * Fully qualified to name the top-level TrClass, since the inner TrClass above would otherwise
     * shadow it.
     */
    public ArrayList<in.runningstatus.pojo.TrClass> trClasses ;
}
