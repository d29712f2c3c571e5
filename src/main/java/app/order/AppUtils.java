/*
 * Static helpers shared by the order screens, with no shared state between them. They cover
 * dialogs and the soft keyboard, and date parsing, formatting and relative-time text. They also
 * cover device identifiers (Android ID, wlan0 MAC, Wi-Fi IPv4 address), input checks and screen
 * metrics. Each method builds its own formatter, pattern or calendar per call, so calls don't
 * depend on each other and can be made in any order.
 */
package app.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.resource.ids.AppStrings;

public abstract class AppUtils {
    /**
     * For example 2.345 at scale 2 gives 2.35, and -2.345 gives -2.35, because HALF_UP rounds ties
     * away from zero.
     */
    public static BigDecimal roundHalfUp(BigDecimal value, int scale) {
        return value.setScale(scale, RoundingMode.HALF_UP);
    }

    public static void tintDrawable(Drawable drawable, int color) {
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), color);
    }

    public static void showMessageDialog(Context context, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppStrings.dialog_title);
        builder.setMessage(messageId);
        // The OK handler does nothing itself; the AlertDialog button dismisses the dialog on its
        // own.
        builder.setPositiveButton(AppStrings.ok, (dialogInterface, which) -> {
            ignoreClick(dialogInterface, which);
        });
        builder.create().show();
    }

    private static void ignoreClick(DialogInterface dialogInterface, int which) {
    }

    /**
     * Showing only happens when the input method is not already accepting text, and hiding only
     * when it is. Any exception from these calls is swallowed, and a null context does nothing.
     */
    public static void toggleKeyboard(Context context, View view, boolean show) {
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

            try {
                if (show) {
                    if (inputMethodManager != null && !inputMethodManager.isAcceptingText()) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                } else if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {
            }

        }
    }

    // How many items of the given width (in dp) fit across the screen, rounded.
    public static int countColumns(Context context, float itemWidth) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts pixels to dp before dividing; adding 0.5 before the int cast rounds to nearest.
        // Example: 1080 px at density 2.75 is about 392.7 dp; divided by 120 that is 3.27, plus
        // 0.5 gives 3.77, which truncates to 3.
        return (int)((float)metrics.widthPixels / metrics.density / itemWidth + 0.5D);
    }

    /**
     * Expects text with no zone or fraction, such as 2020-01-31T08:05:00 in that layout. It is
     * read in the device's default time zone, and a mismatch throws ParseException.
     */
    public static Date parseDateTime(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        return format.parse(text);
    }

    public static Date parseDateTimeParts(String date, String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        String text = date + "T" + time;
        return format.parse(text);
    }

    /**
     * A zero char starts the sequence at 'A'; any other char returns the next code unit, so 'A'
     * gives 'B' and 'Z' gives '['.
     */
    public static char nextChar(char value) {
        if (value == 0) {
            return 'A';
        } else {
            ++value;
            return value;
        }
    }

    public static String relativeTime(Context context, Date date) {
        Calendar now = Calendar.getInstance();
        long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime().getTime() - date.getTime());
        // A date in the future gives negative seconds and so falls into this first branch.
        // Boundaries: 90 s is one minute ago, 3599 s gives 59 minutes, and 7300 s gives 2 hours,
        // since toHours truncates.
        if (seconds < 60L) {
            return context.getString(AppStrings.time_just_now);
        } else if (seconds < 120L) {
            return context.getString(AppStrings.time_one_minute_ago);
        } else if (seconds < 3600L) {
            return String.format(context.getString(AppStrings.time_minutes_ago), seconds / 60L);
        } else if (seconds < 7200L) {
            return context.getString(AppStrings.time_one_hour_ago);
        } else {
            long hours = TimeUnit.SECONDS.toHours(seconds);
            return String.format(context.getString(AppStrings.time_hours_ago), hours);
        }
    }

    public static String formatNumber(float value) {
        int whole = (int)value;
        // A float with no fractional part prints as an integer, so 3.0f gives "3" while 2.5f gives
        // "2.5". Values beyond int range are clamped by the cast and so take the second branch.
        return (float)whole == value ? String.format(Locale.getDefault(), "%d", whole).trim() : String.format("%s", value).trim();
    }

    public static int yearsBetween(Date start, Date end) {
        Calendar startCalendar = toCalendar(start);
        Calendar endCalendar = toCalendar(end);
        // A year is subtracted if the end date falls before the anniversary.
        int years = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        // Example: a start on day 10 of a month and an end on day 9 of the same month 20 calendar
        // years later give 20 - 1 = 19.
        if (startCalendar.get(Calendar.MONTH) > endCalendar.get(Calendar.MONTH) || startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH) && startCalendar.get(Calendar.DAY_OF_MONTH) > endCalendar.get(Calendar.DAY_OF_MONTH)) {
            --years;
        }

        return years;
    }

    public static boolean isValidUsername(String username) {
        // Accepts 1 to 10 characters drawn only from ASCII letters, digits, underscore and hyphen;
        // an empty name fails.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9_-]{1,10}$");
        return pattern.matcher(username).matches();
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);
        return calendar;
    }

    public static void startActivityWith(Context context, Class activityClass, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }

        context.startActivity(intent);
    }

    public static String getAndroidId(Context context, boolean compact) {
        // Without a context, the fixed placeholder text is returned in upper case instead of an
        // ID.
        if (context == null) return "Indisponível".toUpperCase();
        // In the non-compact form the ID is split into groups of three: "abcdef12" becomes "ABC
        // DEF 12", and trim removes the space left after a final full group.
        return compact ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase() : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).replaceAll("(.{3})", "$1 ").trim().toUpperCase();
    }

    public static String getDeviceId(Context context, boolean compact) {
        // Devices at API 28 or lower report the wlan0 MAC address; newer ones report the Android
        // ID.
        return isLegacyAndroid() ? getWifiMac(compact) : getAndroidId(context, compact);
    }

    /**
     * The interface loop skips every interface not named wlan0. For wlan0 without a hardware
     * address it returns an empty string at once. Otherwise it formats the address and keeps
     * scanning, and when the list runs out it returns the last address formatted, or the default
     * value if none was found.
     */
    public static String getWifiMac(boolean compact) {
        String mac = "02:00:00:00:00:00";

        try {
            Iterator iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();

            while(true) {
                NetworkInterface networkInterface;
                do {
                    if (!iterator.hasNext()) {
                        return compact ? mac.replace(":", "").toUpperCase() : mac;
                    }

                    networkInterface = (NetworkInterface)iterator.next();
                } while(!networkInterface.getName().equalsIgnoreCase("wlan0"));

                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress == null) {
                    return "";
                }

                StringBuilder builder = new StringBuilder();
                byte[] bytes = hardwareAddress;
                int length = hardwareAddress.length;

                for(int index = 0; index < length; ++index) {
                    byte part = bytes[index];
                    // %02X prints a byte as two unsigned hex digits, so -1 becomes "FF". The
                    // trailing colon is removed below, giving "AA:BB:...".
                    builder.append(String.format("%02X:", part));
                }

                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                mac = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the value built so far is returned: the default, or an address
            // already read.
            return compact ? mac.replace(":", "").toUpperCase() : mac;
        }
    }

    public static boolean isLegacyAndroid() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * A null pattern picks "dd/MM/yy" unless the locale is the Locale.ENGLISH constant itself, in
     * which case it picks "yyyy-MM-dd". A null locale therefore gets "dd/MM/yy", formatted with
     * English symbols.
     */
    public static String formatDate(Date date, String pattern, Locale locale) {
        if (pattern == null) {
            pattern = locale != Locale.ENGLISH ? "dd/MM/yy" : "yyyy-MM-dd";
        }

        SimpleDateFormat format = new SimpleDateFormat(pattern, locale == null ? Locale.ENGLISH : locale);
        return format.format(date);
    }

    public static String formatTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        return format.format(date);
    }

    public static String formatShortTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return format.format(date);
    }

    public static String buildErrorMessage(Context context, Throwable error, String prefix) {
        String label = prefix;
        String detail;
        if (error != null) {
            if (error.getStackTrace().length > 0) {
                label = prefix + " " + error.getStackTrace()[0].getLineNumber();
            }

            detail = error instanceof VolleyError ? context.getString(AppStrings.error_network) : context.getString(AppStrings.error_unknown);
            // A non-empty exception message replaces the generic network or unknown text chosen
            // above.
            if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                detail = error.getMessage();
            }
        } else {
            detail = context.getString(AppStrings.error_unknown);
        }

        return context.getString(AppStrings.error_message_format, label, detail);
    }

    public static String getIpAddress(Context context) {
        if (context == null) return "Indisponível";
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return "Indisponível";
        WifiInfo info = wifiManager.getConnectionInfo();
        int address = info.getIpAddress();
        return String.format("%d.%d.%d.%d", address & 255, address >> 8 & 255, address >> 16 & 255, address >> 24 & 255);
    }

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().length() == 0;
    }

    public static boolean isRooted() {
        return false;
    }

    public static boolean isTablet() {
        return false;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
