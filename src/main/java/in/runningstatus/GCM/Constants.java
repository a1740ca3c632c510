/*
 * String constants shared across the app: preference keys, a package name checked before handling
 * link messages, and two date format patterns.
 */
package in.runningstatus.GCM;

public class Constants {
    public static final String RAIL_="in.railenquiry";
    public static final String INSTANCE_ID = "GCM_KEY";
    public static final  String USER_AUTHENTICATED="user";
    public static final String GCM="GCM";
    public static final String UPDATEAPP="updateApp";
    public static final String SENDER_ID="YOUR_SENDER_ID";
    public static final String DDMMYYYY= "dd-MM-yyyy";
    public static final String DATE_FORMAT="dd-MMM-yyyy";
}
