/*
 * Static helpers used by the screens: the shared progress dialog, keyboard hiding, minute
 * formatting, train-number extraction, account e-mail lookup, location and address lookup, package
 * checks, opening links and a connectivity check.
 */
package in.runningstatus.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;

import io.fabric.sdk.android.services.common.CommonUtils;

import in.runningstatus.App;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens. One progress dialog is shared: showing a new one closes
 * the previous one.
 */
public class Utils {
    /**
     * The single tracked dialog. It keeps the context of the screen that opened it until it is
     * dismissed.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String title, String message, boolean cancelable) {
        // The previous dialog is closed first, so at most one is tracked at a time.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(context, title, message, true, cancelable);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a second dismiss does nothing.
        progressDialog = null;
    }

    public static void hideKeyboard(Context context, View view) {
        CommonUtils.hideKeyboard(context, view);
    }

    /**
     * Minutes as text that callers end with "m": 75 gives "1h 15", 40 gives "40", -75 gives
     * "-1h 15".
     */
    public static String timeInHour(int minutes) {
        int m = Math.abs(minutes);
        if (m < 60) {
            // Under an hour the input is returned as is, sign included: -40 gives "-40".
            return String.valueOf(minutes);
        }
        // Minutes are not zero-padded: 125 gives "2h 5".
        return (minutes < 0 ? "-" : "") + m / 60 + "h " + m % 60;
    }

    /**
     * The first five-digit run of a status link's last segment, or the segment itself when it has
     * none.
     */
    public static String extractTrno(String segment) {
        // For example, "12951-express" gives "12951", and "abc" comes back unchanged. A six-digit
        // run yields its first five digits.
        Matcher matcher = Pattern.compile("\\d{5}").matcher(segment);
        return matcher.find() ? matcher.group() : segment;
    }

    public static String getEmail(Context context) {
        // Returns the first account name that matches the e-mail pattern, or null when none does.
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return null;
    }

    public static String getEmijoByUnicode(int unicode) {
        // The code point as text; a code point above the 16-bit range becomes a surrogate pair.
        return new String(Character.toChars(unicode));
    }

    public static Location getCurrentLocation(Context context) {
        // Returns the location the App object holds, which may be null.
        return ((App) context.getApplicationContext()).location;
    }

    public static Address getCurrentLocationAddress(App app, Location location) throws IOException {
        // Asks for at most one result; returns null when the geocoder returns none.
        List<Address> addresses = new Geocoder(app, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        try {
            // Only the lookup's outcome matters: a found package gives true, NameNotFoundException
            // gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openURL(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives false.
        return info != null && info.isConnected();
    }
}
