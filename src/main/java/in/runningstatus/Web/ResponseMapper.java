/*
 * Converts JSON response data into the app's pojo objects: lists of ChartItem for delay history,
 * and a Train_Info holding header fields, optional route coordinates and one Stations record per
 * stop. All methods are static and keep no state between calls; each takes an org.json value and
 * fills new objects. getTrainInfo builds the station list, handling fields by the case-insensitive
 * status_code string. getrefresh later swaps entries of the list returned by info.getS() by
 * matching station codes, so it only has effect on a Train_Info whose stations were filled
 * earlier. Timestamps arrive either as epoch seconds or as yyyy-MM-dd text and are reformatted
 * with English month names.
 */
package in.runningstatus.Web;

import in.runningstatus.pojo.ChartItem;
import in.runningstatus.pojo.LatLngs;
import in.runningstatus.pojo.Stations;
import in.runningstatus.pojo.Train_Info;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMapper {

	/**
	 * Produces one ChartItem per array element, in array order; an empty array gives an empty
	 * list. Every element must carry "date" and "reachtime" as epoch seconds and "latemins", or
	 * the getter throws JSONException out of the method and no partial list is returned.
	 */
	public static ArrayList<ChartItem> getHistory(JSONArray historyArray) throws JSONException {

		ArrayList<ChartItem> chartlist = new ArrayList<ChartItem>();

		for (int i = 0; i < historyArray.length(); i++) {
			ChartItem chartItem = new ChartItem();

			JSONObject jsonObject = historyArray.getJSONObject(i);

			// Seconds are multiplied by 1000 because Date takes milliseconds, and the 1000L
			// literal keeps the product in long arithmetic, e.g. 86400 becomes 86,400,000 ms; no
			// time zone is set on the formatter, so the JVM default zone decides the calendar day.
			chartItem.setTdate(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(jsonObject.getLong("date") * 1000L)));

			// Same instant as Tdate, formatted without the year.
			chartItem.setTMonth(new SimpleDateFormat("dd-MMM", Locale.ENGLISH).format(new Date(jsonObject.getLong("date") * 1000L)));

			// reachtime uses spaces and a two-digit year, unlike the dashed four-digit form used
			// for the date.
			chartItem.setReachtime(new SimpleDateFormat("dd MMM yy", Locale.ENGLISH).format(new Date(jsonObject.getLong("reachtime") * 1000L)));
			chartItem.setLatemins(jsonObject.getString("latemins"));
			chartlist.add(chartItem);
		}

		return chartlist;
	}

	/**
	 * multiDays is a comma-separated list of keys into historyObj, and each key that is present
	 * adds one inner list. Keys that are absent are skipped, so with "a,b,c" where only a and c
	 * exist the result holds two lists and its positions no longer match the key positions. split
	 * does not trim, so " b" with a leading space never matches a key "b".
	 */
	public static ArrayList<ArrayList<ChartItem>> getHistoryMultiple(JSONObject historyObj, String multiDays) throws JSONException {

		ArrayList<ArrayList<ChartItem>> multipledaychartlist = new ArrayList<ArrayList<ChartItem>>();

		String day[] = multiDays.split(",");

		for (String aDay : day) {
			ArrayList<ChartItem> chartlist = new ArrayList<ChartItem>();

			// The list made above is only added when the key exists; otherwise it is discarded.
			if (historyObj.has(aDay)) {

				JSONArray jsonArray = historyObj.getJSONArray(aDay);

				for (int ii = 0; ii < jsonArray.length(); ii++) {
					ChartItem chartItem = new ChartItem();

					JSONObject jsonObject = jsonArray.getJSONObject(ii);
					// Unlike getHistory, Tdate here is the raw epoch-seconds number as text, e.g.
					// "86400", and TMonth is never set.
					chartItem.setTdate(String.valueOf(jsonObject.getLong("date")));

					chartItem.setReachtime(new SimpleDateFormat("dd MMM yy", Locale.ENGLISH).format(new Date(jsonObject.getLong("reachtime") * 1000L)));
					chartItem.setLatemins(jsonObject.getString("latemins"));
					chartlist.add(chartItem);
				}

				multipledaychartlist.add(chartlist);
			}
		}

		return multipledaychartlist;
	}

	/**
	 * Each element carries "d" as yyyy-MM-dd text and "m" as the late-minutes string. A "d" value
	 * the pattern cannot parse throws ParseException, which ends the whole conversion with no
	 * partial result.
	 */
	public static ArrayList<ChartItem> getStationHistory(JSONArray jsonArray) throws ParseException, JSONException {
		ArrayList<ChartItem> chartlist = new ArrayList<ChartItem>();

		for (int ii = 0; ii < jsonArray.length(); ii++) {
			ChartItem chartItem = new ChartItem();

			JSONObject jsonObject = jsonArray.getJSONObject(ii);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			SimpleDateFormat sdb = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
			SimpleDateFormat sdbf = new SimpleDateFormat("dd-MMM", Locale.ENGLISH);
			Date date = sdf.parse(jsonObject.getString("d"));

			// The parsed date is reformatted twice: day, three-letter English month and two-digit
			// year for Tdate, and day-month only for TMonth.
			chartItem.setTdate(sdb.format(date));
			chartItem.setTMonth(sdbf.format(date));

			chartItem.setLatemins(jsonObject.getString("m"));
			chartlist.add(chartItem);
		}
		return chartlist;

	}

	/**
	 * Fills header fields first, then route points from "fullroute" when getLocations is true,
	 * then the station list by the branch matching status_code; an unknown code leaves only the
	 * header and route. Any JSONException or ArrayIndexOutOfBoundsException is printed and
	 * swallowed, so the returned object may hold only the fields set before the failure. A
	 * non-numeric lat or lng raises NumberFormatException, which the catch does not cover, so it
	 * reaches the caller.
	 */
	public static Train_Info getTrainInfo(JSONObject jsonTrainObj, boolean getLocations) {
		Train_Info info = new Train_Info();
		JSONObject jsonObj;
		JSONArray jArray;

		try {

			// These header keys are required; a missing one throws here, before any route or
			// station is read.
			info.setStatus_code(jsonTrainObj.getString("status_code"));
			info.setTrain_number(jsonTrainObj.getString("trainno"));
			info.setFromname(jsonTrainObj.getString("fromname"));
			info.setToname(jsonTrainObj.getString("toname"));
			info.setTrain_name(jsonTrainObj.getString("trainname"));
			info.setTimestamp(jsonTrainObj.getString("timestamp"));

			if (getLocations) {

				ArrayList<LatLngs> latLngArr = new ArrayList<LatLngs>();

				// Route points are kept separately from the station list, which holds its own
				// optional coordinates.
				jArray = jsonTrainObj.getJSONArray("fullroute");

				for (int rn = 0; rn < jArray.length(); rn++) {
					JSONObject all = jArray.getJSONObject(rn);
					if (all.getString("lat").equals("") || all.getString("lng").equals("")) {
						continue;
					} else {
						if (all.getString("lat").matches("(\\d\\d*\\.\\d+)")) { // only decimal latitudes with a fractional part
							// Only lat is pattern-checked, so a negative or integer-only latitude
							// drops the point, while a bad lng still reaches parseDouble and
							// throws NumberFormatException.
							latLngArr.add(new LatLngs(all.getString("st"), Double.parseDouble(all.getString("lat")), Double.parseDouble(all.getString("lng"))));
						}
					}
				}

				// Set even when every point was dropped, so an empty list means no usable
				// coordinates.
				info.setLatLngArrayList(latLngArr);
			}

			// Running trains are the only case that also records lastUpdated, each station's
			// actArrDate and the CanUpdate flag. The per-station data sits in the "stations" array
			// of the object under key "0".
			if (jsonTrainObj.getString("status_code").equalsIgnoreCase("running")) {

				jsonObj = jsonTrainObj.getJSONObject("0");
				jArray = jsonObj.getJSONArray("stations");

				info.setCurrentStn(jsonObj.getString("curStnName"));
				info.setCurrStnCode(jsonObj.getString("curStn"));
				info.setStartdate(jsonObj.getString("startDate"));
				info.setLastUpdated(jsonObj.getString("lastUpdated"));
				for (int sn = 0; sn < jArray.length(); sn++) {
					Stations station = new Stations();
					JSONObject all = jArray.getJSONObject(sn);
					if (getLocations) {
						// optString gives an empty string for a missing key, so coordinates are
						// optional per station, whereas getString makes "hindiname" required
						// whenever locations are requested.
						if (!all.optString("lat").trim().isEmpty() && !all.optString("lng").trim().isEmpty()) {
							station.setLattitude(Double.valueOf(all.getString("lat").trim()));
							station.setLongitude(Double.valueOf(all.getString("lng").trim()));
						}
						station.setNameHIndi(all.getString("hindiname"));
					}

					station.setActArrDate(all.getString("actArrDate"));
					// The display name joins name and code with " - ", and the code is also stored
					// alone so later comparisons can match on it.
					station.setStationName(all.getString("stnName") + " - " + all.getString("stnCode"));
					station.setPfno(all.getInt("pfNo"));
					station.setStnCode(all.getString("stnCode"));
					station.setScharr(all.getString("schArrTime"));
					station.setSchdept(all.getString("schDepTime"));
					station.setStopping_stn(all.getBoolean("stoppingStn"));
					station.setArr(all.getBoolean("arr"));
					station.setDep(all.getBoolean("dep"));
					station.setDistance(all.getInt("distance"));
					station.setDelayArr(all.getInt("delayArr"));
					// Compares with the current-station code stored just before the loop, so that
					// assignment must stay ahead of it; only a stopping station at the current
					// position is flagged.
					if (all.getString("stnCode").equals(info.getCurrStnCode()) && station.isStopping_stn()) {
						station.setCanUpdate(true);
					}
					station.setUpdWaitngArr(all.getBoolean("updWaitngArr"));
					station.setUpdWaitngDep(all.getBoolean("updWaitngDep"));
					station.setActarr(all.getString("actArr"));
					station.setActdept(all.getString("actDep"));
					// dep wins over arr: arr without dep is Arrived, dep set is Departed whatever
					// arr says, and neither gives "-" with ETA/ETD prefixes. The ETD text starts
					// with a newline character.
					if (station.isArr() && !station.isDep()) {
						station.setStatus("Arrived");
						station.setActarr(jArray.getJSONObject(sn).getString("actArr"));
						station.setActdept(jArray.getJSONObject(sn).getString("actDep"));
					} else if (station.isDep()) {
						station.setStatus("Departed");
						station.setActarr(jArray.getJSONObject(sn).getString("actArr"));
						station.setActdept(jArray.getJSONObject(sn).getString("actDep"));
					} else {
						station.setStatus("-");
						station.setActarr("ETA " + jArray.getJSONObject(sn).getString("actArr"));
						station.setActdept("\nETD " + jArray.getJSONObject(sn).getString("actDep"));
					}

					// These labels overwrite the times after the status logic, so the first and
					// last stops always show Source and Destination; a single-element array gets
					// both labels on the same station.
					if (sn == 0) {
						station.setScharr("Source");
						station.setActarr("Source");
					}
					if (sn == jArray.length() - 1) {
						station.setSchdept("Destination");
						station.setActdept("Destination");
					}
					info.addStations(station);
				}

			}

			else if (info.getStatus_code().equalsIgnoreCase("not_started")) {
				jsonObj = jsonTrainObj.getJSONObject("0");
				jArray = jsonObj.getJSONArray("stations");
				info.setCurrentStn(jsonObj.getString("curStnName"));
				info.setCurrStnCode(jsonObj.getString("curStn"));
				info.setStartdate(jsonObj.getString("startDate"));
				for (int sn = 0; sn < jArray.length(); sn++) {
					Stations station = new Stations();
					JSONObject all = jArray.getJSONObject(sn);
					if (getLocations) {
						if (!all.optString("lat").trim().isEmpty() && !all.optString("lng").trim().isEmpty()) {
							station.setLattitude(Double.valueOf(all.getString("lat").trim()));
							station.setLongitude(Double.valueOf(all.getString("lng").trim()));
						}
						station.setNameHIndi(all.getString("hindiname"));
					}

					station.setStationName(all.getString("stnName") + " - " + all.getString("stnCode"));
					station.setPfno(all.getInt("pfNo"));
					station.setScharr(all.getString("schArrTime"));
					station.setSchdept(all.getString("schDepTime"));
					station.setStopping_stn(all.getBoolean("stoppingStn"));
					station.setArr(all.getBoolean("arr"));
					station.setDep(all.getBoolean("dep"));
					station.setDistance(all.getInt("distance"));
					station.setDelayArr(all.getInt("delayArr"));
					// These preset values are always replaced by the if/else below, since one of
					// its two arms runs for every station.
					station.setStatus("Departed");
					station.setActarr(all.getString("actArr"));
					station.setActdept(all.getString("actDep"));

					station.setStnCode(all.getString("stnCode"));

					// Without the arrived case, a station with arr but not dep falls to the
					// ETA/ETD arm.
					if (station.isDep()) {
						station.setStatus("Departed");
						station.setActarr(jArray.getJSONObject(sn).getString("actArr"));
						station.setActdept(jArray.getJSONObject(sn).getString("actDep"));
					} else {
						station.setStatus("-");
						station.setActarr("ETA " + jArray.getJSONObject(sn).getString("actArr"));
						station.setActdept("\nETD " + jArray.getJSONObject(sn).getString("actDep"));
					}
					if (sn == 0) {
						station.setScharr("Source");
						station.setActarr("Source");
					}
					if (sn == jArray.length() - 1) {
						station.setSchdept("Destination");
						station.setActdept("Destination");
					}
					info.addStations(station);
				}
			} else if (jsonTrainObj.getString("status_code").equalsIgnoreCase("reached")) {
				// For a reached train every kept station is marked Departed, and only the last
				// index becomes Arrived.
				jsonObj = jsonTrainObj.getJSONObject("0");
				info.setStartdate(jsonObj.getString("startDate"));
				info.setCurrentStn(jsonObj.getString("curStnName"));
				info.setCurrStnCode(jsonObj.getString("curStn"));

				jArray = jsonObj.getJSONArray("stations");
				for (int sn = 0; sn < jArray.length(); sn++) {
					// skip empty station objects
					if (jArray.getJSONObject(sn).length() != 0) {
						JSONObject all = jArray.getJSONObject(sn);
						Stations station = new Stations();
						if (getLocations) {
							if (!all.optString("lat").trim().isEmpty() && !all.optString("lng").trim().isEmpty()) {
								station.setLattitude(Double.valueOf(all.getString("lat").trim()));
								station.setLongitude(Double.valueOf(all.getString("lng").trim()));
							}
							station.setNameHIndi(all.getString("hindiname"));
						}

						station.setStationName(all.getString("stnName") + " - " + all.getString("stnCode"));
						station.setPfno(all.getInt("pfNo"));
						station.setScharr(all.getString("schArrTime"));
						station.setSchdept(all.getString("schDepTime"));
						station.setStopping_stn(all.getBoolean("stoppingStn"));
						station.setArr(all.getBoolean("arr"));
						station.setDep(all.getBoolean("dep"));
						station.setDistance(all.getInt("distance"));
						station.setDelayArr(all.getInt("delayArr"));
						station.setStatus("Departed");
						station.setActarr(all.getString("actArr"));
						station.setActdept(all.getString("actDep"));

						station.setStnCode(all.getString("stnCode"));

						if (sn == 0) {
							station.setScharr("Source");
							station.setActarr("Source");
						}
						// The last-index test uses the array length, so if the final element is an
						// empty object it is skipped and no station gets Arrived or the
						// Destination labels.
						if (sn == jArray.length() - 1) {
							station.setStatus("Arrived");
							station.setSchdept("Destination");
							station.setActdept("Destination");
						}
						info.addStations(station);

					}
				}
			} else if (jsonTrainObj.getString("status_code").equalsIgnoreCase("cancelled")) {
				info.setCancelled(true);
				info.setStatus_code("cancelled");
				jsonObj = jsonTrainObj.getJSONObject("0");
				info.setStartdate(jsonObj.getString("startDate"));

				jArray = jsonObj.getJSONArray("stations");
				info.setCancelledFrom(jsonObj.getString("cncldFrmStn"));
				info.setCurrStnCode(jsonObj.getString("curStn"));
				info.setCurrentStn(jsonObj.getString("curStnName"));
				info.setCancelledTO(jsonObj.getString("cncldToStn"));
				for (int sn = 0; sn < jArray.length(); sn++) {
					if (jArray.getJSONObject(sn).length() == 0) {
						continue;
					} else {

						JSONObject all = jArray.getJSONObject(sn);
						Stations station = new Stations();
						if (getLocations) {
							if (!all.optString("lat").trim().isEmpty() && !all.optString("lng").trim().isEmpty()) {
								station.setLattitude(Double.valueOf(all.getString("lat").trim()));
								station.setLongitude(Double.valueOf(all.getString("lng").trim()));
							}
							station.setNameHIndi(all.getString("hindiname"));
						}

						station.setStationName(all.getString("stnName") + " - " + all.getString("stnCode"));
						station.setPfno(all.getInt("pfNo"));
						station.setScharr(all.getString("schArrTime"));
						station.setSchdept(all.getString("schDepTime"));
						station.setStopping_stn(all.getBoolean("stoppingStn"));
						station.setArr(all.getBoolean("arr"));
						station.setDep(all.getBoolean("dep"));
						station.setDistance(all.getInt("distance"));
						station.setActarr("-");
						station.setActdept("-");

						station.setStnCode(all.getString("stnCode"));

						if (sn == 0) {
							station.setScharr("Source");
							station.setActarr("Source");
						}
						if (sn == jArray.length() - 1) {
							station.setSchdept("Destination");
							station.setActdept("Destination");
						}
						info.addStations(station);
					}

				}
			} else if (jsonTrainObj.getString("status_code").equalsIgnoreCase("partcancelled")) {

				jsonObj = jsonTrainObj.getJSONObject("0");
				info.setCancelled(true);
				info.setCancelledFrom(jsonTrainObj.getString("cancelled_from"));
				info.setCancelledTO(jsonTrainObj.getString("cancelled_to"));
				info.setStartdate(jsonObj.getString("startDate"));
				info.setCurrentStn(jsonObj.getString("curStnName"));
				info.setCurrStnCode(jsonObj.getString("curStn"));

				jArray = jsonObj.getJSONArray("stations");
				for (int sn = 0; sn < jArray.length(); sn++) {
					if (jArray.getJSONObject(sn).length() == 0) {
						continue;
					} else {

						JSONObject all = jArray.getJSONObject(sn);
						Stations station = new Stations();
						if (getLocations) {
							if (!all.optString("lat").trim().isEmpty() && !all.optString("lng").trim().isEmpty()) {
								station.setLattitude(Double.valueOf(all.getString("lat").trim()));
								station.setLongitude(Double.valueOf(all.getString("lng").trim()));
							}
							station.setNameHIndi(all.getString("hindiname"));
						}

						station.setStationName(all.getString("stnName") + " - " + all.getString("stnCode"));
						station.setPfno(all.getInt("pfNo"));
						station.setScharr(all.getString("schArrTime"));
						station.setSchdept(all.getString("schDepTime"));
						station.setStopping_stn(all.getBoolean("stoppingStn"));
						station.setArr(all.getBoolean("arr"));
						station.setDep(all.getBoolean("dep"));
						station.setDistance(all.getInt("distance"));
						station.setDelayArr(all.getInt("delayArr"));
						station.setUpdWaitngArr(all.getBoolean("updWaitngArr"));
						station.setUpdWaitngDep(all.getBoolean("updWaitngDep"));
						station.setActarr(all.getString("actArr"));
						station.setActdept(all.getString("actDep"));
						station.setStnCode(all.getString("stnCode"));

						if (sn == 0) {
							station.setScharr("Source");
							station.setActarr("Source");
						}
						if (sn == jArray.length() - 1) {
							station.setSchdept("Destination");
							station.setActdept("Destination");
						}

						// A station with none of arr, dep or either waiting flag gets no status
						// from this code.
						if (station.isArr() && !station.isDep()) {
							station.setStatus("Arrived");
						} else if (station.isDep()) {
							station.setStatus("Departed");
						} else if (station.isUpdWaitngArr() || station.isUpdWaitngDep()) {
							station.setStatus("Waiting for Update");
						}
						info.addStations(station);

					}

				}
			} else if (jsonTrainObj.getString("status_code").equalsIgnoreCase("rescheduled")) {

				jsonObj = jsonTrainObj.getJSONObject("0");
				info.setStartdate(jsonObj.getString("startDate"));
				info.setCurrentStn(jsonObj.getString("curStnName"));
				info.setCurrStnCode(jsonObj.getString("curStn"));
				info.setReshuduleBy(jsonTrainObj.getInt("rescheduledby"));
				jArray = jsonObj.getJSONArray("stations");
				for (int sn = 0; sn < jArray.length(); sn++) {
					if (jArray.getJSONObject(sn).length() == 0) {
						continue;
					} else {

						JSONObject all = jArray.getJSONObject(sn);
						Stations station = new Stations();
						if (getLocations) {
							if (!all.optString("lat").trim().isEmpty() && !all.optString("lng").trim().isEmpty()) {
								station.setLattitude(Double.valueOf(all.getString("lat").trim()));
								station.setLongitude(Double.valueOf(all.getString("lng").trim()));
							}
							station.setNameHIndi(all.getString("hindiname"));
						}
						station.setStnCode(all.getString("stnCode"));
						station.setStationName(all.getString("stnName") + " - " + all.getString("stnCode"));
						station.setPfno(all.getInt("pfNo"));
						station.setScharr(all.getString("schArrTime"));
						station.setSchdept(all.getString("schDepTime"));
						station.setStopping_stn(all.getBoolean("stoppingStn"));
						station.setArr(all.getBoolean("arr"));
						station.setDep(all.getBoolean("dep"));
						station.setDistance(all.getInt("distance"));
						station.setDelayArr(all.getInt("delayArr"));
						station.setStatus("-");

						station.setActarr(all.getString("actArr"));
						station.setActdept(all.getString("actDep"));

						// Same order as the running case, except a station not yet reached is
						// marked "--" instead of "-".
						if (station.isArr() && !station.isDep()) { // Arrived at station
							station.setStatus("Arrived");

						} else if (!station.isDep()) { // not yet arrived at station

							station.setStatus("--");
							station.setActarr("ETA " + all.getString("actArr"));
							station.setActdept("\nETD " + all.getString("actDep"));

						} else {
							station.setStatus("Departed");// Departed from the station

						}

						if (sn == 0) {
							station.setScharr("Source");
							station.setActarr("Source");
						}
						if (sn == jArray.length() - 1) {
							// The destination's status is reset to "-" whatever the flags above
							// decided.
							station.setStatus("-");

							station.setSchdept("Destination");
							station.setActdept("Destination");
						}

						info.addStations(station);

					}
				}
			}
		} catch (JSONException | ArrayIndexOutOfBoundsException e) {
			// The partly filled info is still returned below, so callers must cope with missing
			// fields.
			e.printStackTrace();

		}

		return info;
	}

	/**
	 * Here "stations" must be a JSON object keyed by station code, not the array used by
	 * getTrainInfo. For each key the whole existing list is scanned, and every entry with a
	 * matching code is replaced by a newly built Stations; keys not in the list are ignored and
	 * unmatched entries stay as they were. The list is changed in place and the same info is
	 * returned. Exceptions propagate rather than being caught, and replaced stations carry no
	 * coordinates, Hindi name or Source/Destination labels.
	 */
	public static Train_Info getrefresh(Train_Info info, JSONObject jsonTrainObj) throws JSONException {

		List<Stations> tempListStations = info.getS();

		JSONObject runObj = jsonTrainObj.getJSONObject("0");

		JSONObject stationsObj = runObj.getJSONObject("stations");

		info.setCurrentStn(runObj.getString("curStnName"));
		info.setCurrStnCode(runObj.getString("curStn"));
		info.setStartdate(runObj.getString("startDate"));
		info.setStatus_code(jsonTrainObj.getString("status_code"));

		Iterator<String> iterator = stationsObj.keys();
		while (iterator.hasNext()) {
			String stationCode = iterator.next();
			for (int u = 0; u < tempListStations.size(); u++) {

				if (stationCode.equals(tempListStations.get(u).getStnCode())) {
					// The value under each key must be a JSON object, otherwise the cast throws
					// ClassCastException.
					JSONObject jsonObj1 = (JSONObject) stationsObj.get(stationCode);
					Stations station = new Stations();

					station.setActArrDate(jsonObj1.getString("actArrDate"));
					station.setStationName(jsonObj1.getString("stnName") + " - " + jsonObj1.getString("stnCode"));

					station.setPfno(jsonObj1.getInt("pfNo"));
					station.setStnCode(jsonObj1.getString("stnCode"));
					station.setScharr(jsonObj1.getString("schArrTime"));
					station.setSchdept(jsonObj1.getString("schDepTime"));
					station.setStopping_stn(jsonObj1.getBoolean("stoppingStn"));
					station.setArr(jsonObj1.getBoolean("arr"));
					station.setDep(jsonObj1.getBoolean("dep"));
					station.setDistance(jsonObj1.getInt("distance"));
					station.setDelayArr(jsonObj1.getInt("delayArr"));
					// Uses the current-station code updated above the loop, so CanUpdate follows
					// the refreshed position.
					if (jsonObj1.getString("stnCode").equals(info.getCurrStnCode()) && station.isStopping_stn()) {
						station.setCanUpdate(true);
					}
					station.setUpdWaitngArr(jsonObj1.getBoolean("updWaitngArr"));
					station.setUpdWaitngDep(jsonObj1.getBoolean("updWaitngDep"));

					station.setActarr(jsonObj1.getString("actArr"));
					station.setActdept(jsonObj1.getString("actDep"));

					if (station.isArr() && !station.isDep()) { // Arrived at station
						station.setStatus("Arrived");
						station.setActarr(jsonObj1.getString("actArr"));
						station.setActdept(jsonObj1.getString("actDep"));
					} else if (!station.isDep()) { // not yet arrived at station

						station.setStatus("-");
						station.setActarr("ETA " + jsonObj1.getString("actArr"));
						station.setActdept("\nETD " + jsonObj1.getString("actDep"));

					} else {
						station.setStatus("Departed");// Departed from the station
						station.setActarr(jsonObj1.getString("actArr"));
						station.setActdept(jsonObj1.getString("actDep"));
					}

					// The loop does not stop at the first match, so duplicate codes in the list
					// are each replaced by their own new object.
					tempListStations.set(u, station);

				}

			}

		}

		return info;

	}

}
