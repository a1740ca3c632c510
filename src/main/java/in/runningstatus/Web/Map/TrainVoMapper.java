/*
 * Turns JSON answers from a train service into app objects: a list of trains between two stations,
 * one train's route schedule, and a seat availability check with train details. getTrainList is
 * static and lets a JSONException escape to the caller. getSchedule and getavcheck are instance
 * methods that log a parse failure and return whatever they filled before it. Those two wrap their
 * results in the inner classes TrainSchWrap and TrainAvCheck, which are non-static and so can only
 * be built through a TrainVoMapper instance. Every value is read with a get method rather than an
 * opt one, so a missing key raises JSONException.
 */
package in.runningstatus.Web.Map;

import android.util.Log;

import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.TrainAv;
import in.runningstatus.pojo.TrainInfo;
import in.runningstatus.pojo.TrainSchedule;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. Being Serializable lets the inner wrapper objects be serialized, because each one
 * also holds a reference to its enclosing TrainVoMapper.
 */
public class TrainVoMapper implements Serializable {

    /**
     * Builds one AvTrain per element of "trains", in response order. A missing key in any element,
     * or a missing "selected_day", throws out of the method, so no partial list is ever returned.
     */
    public static ArrayList<AvTrain> getTrainList(JSONObject response) throws JSONException {
        ArrayList<AvTrain> avTrainArrayList;
        avTrainArrayList = new ArrayList<AvTrain>();
        ArrayList<AvTrain> avTrains=new ArrayList<>();
        JSONArray trainArr;
            AvTrain TrainP;

            trainArr = response.getJSONArray("trains");
            for (int i = 0; i < trainArr.length(); i++) {
                TrainP = new AvTrain();
                JSONObject trainObj = trainArr.getJSONObject(i);

                TrainP.trainName = trainObj.getString("trainname");
                TrainP.trainNo = trainObj.getString("trainno");
                TrainP.arrival = trainObj.getString("arrival");

                TrainP.departure = trainObj.getString("departure");
                TrainP.pantry = trainObj.getString("pantry");
                TrainP.fromCode = trainObj.getString("fromcode");
                TrainP.lastUpdated = trainObj.getString("lastupdated");

                TrainP.toCode = trainObj.getString("tocode");
                TrainP.namePretty = trainObj.getString("namepretty");
                TrainP.travelTime = trainObj.getString("traveltime");
                TrainP.tType = trainObj.getString("ttype");

                TrainP.status = trainObj.getString("status");
                TrainP.avparam = trainObj.getString("avparam");

                // When ttype is empty, the train type is taken from "type" instead, and only then
                // are fromdate and todate read. Otherwise those two fields stay unset.
                if (TrainP.tType == null || TrainP.tType.isEmpty()) {

                    TrainP.tType = trainObj.getString("type");
                    TrainP.fromdate = trainObj.getString("fromdate");
                    TrainP.todate = trainObj.getString("todate");

                }
                TrainP.cls_1a = trainObj.getString("1A");
                TrainP.cls_2a = trainObj.getString("2A");
                TrainP.cls_3a = trainObj.getString("3A");
                TrainP.cls_sl = trainObj.getString("SL");
                TrainP.cls_cc = trainObj.getString("CC");
                TrainP.cls_2s = trainObj.getString("2S");
                TrainP.cls_3e = trainObj.getString("3E");
                TrainP.cls_fc = trainObj.getString("FC");

                TrainP.mon = trainObj.getString("mon");
                TrainP.tue = trainObj.getString("tue");

                TrainP.wed = trainObj.getString("wed");
                // The response stores the Thursday flag under the key "thr".
                TrainP.thu = trainObj.getString("thr");

                TrainP.fri = trainObj.getString("fri");
                TrainP.sat = trainObj.getString("sat");

                TrainP.sun = trainObj.getString("sun");

                TrainP.stops = trainObj.getInt("stops");
                // trains running on the selected day come first; the rest are only used when none run that day
                String selectedDay=response.getString("selected_day");
                // selected_day must name one of the element's own keys, such as "wed". That
                // element's value for the key is then compared with the text "1".
                if(trainObj.getString(selectedDay).equals("1")) {
                    avTrains.add(TrainP);
                }else{
                    avTrainArrayList.add(TrainP);
                }

            }
        // Example: if only one of three trains has "1" for the selected day, the result holds just
        // that train. If none has "1", all three are returned in response order.
        if(avTrains.size()==0)
        {
            avTrains.addAll(avTrainArrayList);
        }


        return avTrains;//to get list of train with availability
    }

    /**
     * Reads the "traininfo" object into one AvTrain and each element of "stations" into a
     * TrainSchedule, keeping station order.
     */
    public TrainSchWrap getSchedule(JSONObject response){
        ArrayList<TrainSchedule> trainschList = new ArrayList<TrainSchedule>();
        AvTrain train=new AvTrain();

        try {

            // The stations array is fetched before anything else. If it is missing, the result
            // holds an empty list and an AvTrain with no fields set.
            JSONArray stationArr = response.getJSONArray("stations");
            JSONObject trainObj=response.getJSONObject("traininfo");
            train.trainNo=trainObj.getString("trainno");
            train.cls_1a=trainObj.getString("1A");
            train.cls_2a=trainObj.getString("2A");
            train.cls_3a=trainObj.getString("3A");
            train.cls_sl=trainObj.getString("SL");
            train.cls_cc=trainObj.getString("CC");
            train.cls_2s=trainObj.getString("2S");
            train.cls_3e=trainObj.getString("3E");
            train.cls_fc=trainObj.getString("FC");
            train.namePretty=trainObj.getString("namepretty");
            train.tType=trainObj.getString("traintype");
            train.speed=trainObj.getString("speed");
            train.trainName=trainObj.getString("name");
            train.pantry=trainObj.getString("pantry");
            train.catering=trainObj.getString("catering");
            train.ecatering=trainObj.getString("ecatering");

            train.mon=trainObj.getString("mon");
            train.tue=trainObj.getString("tue");
            train.wed=trainObj.getString("wed");
            train.thu=trainObj.getString("thr");
            train.fri=trainObj.getString("fri");
            train.sat=trainObj.getString("sat");
            train.sun=trainObj.getString("sun");




            for (int i = 0; i < stationArr.length(); i++) {
                TrainSchedule schedule = new TrainSchedule();

                JSONObject jObj = stationArr.getJSONObject(i);

                schedule.setArrival(jObj.getString("arrival"));
                schedule.setDayno(jObj.getString("dayno"));
                schedule.setDeparture(jObj.getString("departure"));
                schedule.setDistance(jObj.getString("distance"));
                schedule.setStname(jObj.getString("stname"));
                schedule.setSno(jObj.getString("sno"));
                schedule.setRouteno(jObj.getString("routeno"));
                schedule.setHaltmins(jObj.getString("haltmins"));
                schedule.setStcode(jObj.getString("stcode"));

                trainschList.add(schedule);

            }

        } catch (JSONException e) {

            // A parse error ends the reading. Train fields and stations read before the error stay
            // in the result, and the rest stay unset.
            Log.e("jsonexception", e.toString());

        }
        return new TrainSchWrap(trainschList,train);//to get all schedule with station name
    }

    /**
     * Each element of "av" becomes a TrainAv holding two class/status pairs and a shortened date.
     * The "traininfo" object and a few top-level keys then fill one TrainInfo.
     */
    public TrainAvCheck getavcheck(JSONObject avResponse){
        ArrayList<TrainAv> tavs = new ArrayList<TrainAv>();
        // This value is never changed below, so every TrainAvCheck built here reports isTwoAv as
        // true.
        boolean twoAv=true;
        TrainInfo trainInfo=new TrainInfo();
        String date1;
        // The response's English month names are parsed in English; the shown date is printed
        // in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        // The output pattern keeps only day and month, so the year in the response date is
        // dropped.
        SimpleDateFormat avFormat = new SimpleDateFormat("dd-MMM");


        try {
            JSONArray avs=avResponse.getJSONArray("av");
            for(int i=0;i<avs.length();i++) {
                TrainAv trainAv=new TrainAv();
                JSONObject av=(JSONObject)avs.get(i);
                trainAv.class1=av.getString("class1");
                trainAv.status1=av.getString("c1s");
                trainAv.status2=av.getString("c2s");
                trainAv.class2=av.getString("class2");
                date1=av.getString("date");
                Date dt;
                // A date that does not match "dd MMM, yyyy" throws ParseException. Like a
                // JSONException, it stops the loop: entries added before it are kept, and
                // trainInfo is never filled because it is read after the loop.
                dt = format.parse(date1);
                trainAv.date=avFormat.format(dt);
                tavs.add(trainAv);
            }
            JSONObject traininfo=avResponse.getJSONObject("traininfo");
            trainInfo.setLastupdated(traininfo.getString("lastupdated"));
            trainInfo.setNamehindi(traininfo.getString("namehindi"));
            trainInfo.setTraintype(traininfo.getString("traintype"));
            trainInfo.setNamepretty(traininfo.getString("namepretty"));
            trainInfo.setSpeed(traininfo.getString("speed"));
            trainInfo.setPantry(traininfo.getString("pantry"));
            trainInfo.setCatering(traininfo.getString("catering"));
            trainInfo.setEcatering(traininfo.getString("ecatering"));
            trainInfo.setRacks(traininfo.getString("racks"));
            trainInfo.setTrname(traininfo.getString("name"));
            trainInfo.setTrno(traininfo.getString("trainno"));
            trainInfo.setZone(traininfo.getString("zone"));
            // Class codes whose flag is "1" are appended in the fixed order 1A 2A FC 3A CC SL 2S
            // 3E, each followed by a space. Example: with only 2A and SL set, the result is "2A SL
            // ".
            String classav="";
            classav+=traininfo.getString("1A").equals("1")?"1A ":"";
            classav+=traininfo.getString("2A").equals("1")?"2A ":"";
            classav+=traininfo.getString("FC").equals("1")?"FC ":"";
            classav+=traininfo.getString("3A").equals("1")?"3A ":"";
            classav+=traininfo.getString("CC").equals("1")?"CC ":"";
            classav+=traininfo.getString("SL").equals("1")?"SL ":"";
            classav+=traininfo.getString("2S").equals("1")?"2S ":"";
            classav+=traininfo.getString("3E").equals("1")?"3E ":"";

            trainInfo.setClsav(classav);
            // Days are appended Monday to Sunday as single letters with a trailing space. Tuesday
            // and Thursday both give "T", and Saturday and Sunday both give "S". Example: with mon
            // and sat set, the result is "M S ".
            String daysruns="";
            daysruns+=traininfo.getString("mon").equals("1")?"M ":"";
            daysruns+=traininfo.getString("tue").equals("1")?"T ":"";
            daysruns+=traininfo.getString("wed").equals("1")?"W ":"";
            daysruns+=traininfo.getString("thr").equals("1")?"T ":"";
            daysruns+=traininfo.getString("fri").equals("1")?"F ":"";
            daysruns+=traininfo.getString("sat").equals("1")?"S ":"";
            daysruns+=traininfo.getString("sun").equals("1")?"S ":"";

            trainInfo.setDaysRun(daysruns);
            // These names, the quota and both classes are read from the top level of the response,
            // not from traininfo.
            trainInfo.setToName(avResponse.getString("toname"));
            trainInfo.setFromName(avResponse.getString("fromname"));
            trainInfo.setQuota(avResponse.getString("quota"));
            trainInfo.setClass1(avResponse.getString("class1"));
            trainInfo.setClass2(avResponse.getString("class2"));

        } catch (JSONException e) {
            Log.e("jsonexception",e.toString());
        } catch (ParseException e) {
            // Both kinds of failure fall through to the return below, so the caller still gets a
            // TrainAvCheck, possibly with an empty list and a blank TrainInfo.
            e.printStackTrace();
        }

        return new TrainAvCheck(tavs,twoAv,trainInfo);
    }



    /**
     * Pairs the parsed station list with the train details from getSchedule. It keeps the
     * references it is given, so later changes to that list show through getTrainsch.
     */
    public final class TrainSchWrap implements Serializable {

        private final ArrayList<TrainSchedule> trainSchedules;
        private AvTrain train;

        public TrainSchWrap(ArrayList<TrainSchedule> trainschList, AvTrain train) {
            this.trainSchedules = trainschList;
            this.train=train;
        }

        public AvTrain getTrainInfo(){
            return train;
        }

        public ArrayList<TrainSchedule> getTrainsch() {
            return trainSchedules;
        }
    }


    /**
     * Bundles the availability rows, the two-class flag and the train details built by getavcheck.
     * The fields are final, but the list they point to can still be changed by whoever holds it.
     */
    public final class TrainAvCheck implements Serializable  {

        private final ArrayList<TrainAv> trainAvs;
        private final boolean isTwoAv;
        private final TrainInfo trainInfo;

        public TrainAvCheck(ArrayList<TrainAv> tavs, boolean twoav, TrainInfo ti) {
            this.trainAvs = tavs;
            this.trainInfo=ti;
            this.isTwoAv=twoav;
        }



        public ArrayList<TrainAv> getTrainAvs() {
            return trainAvs;
        }

        public TrainInfo getTrainInfo() {
            return trainInfo;
        }

        public boolean isTwoAv() {
            return isTwoAv;
        }

    }
}
