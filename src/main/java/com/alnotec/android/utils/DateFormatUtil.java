/*
 * Converts between the server's date and time strings and display text, using java.text for
 * parsing and Joda-Time for the day-level helpers. The reservation overloads join a day and a time
 * slot with "T" and pass the result to the String version of getFormattedReservationDate. That
 * method labels same-day and next-day slots with the today, tonight or tomorrow strings and spells
 * out the date otherwise. getDateFromFormat is the shared parser for server timestamps, and the
 * cancellation and change-cutoff checks read the clock through getCurrentDate. Parse failures are
 * logged and answered with the input, an empty string, null or false, except in the Joda parsers,
 * which throw.
 */
package com.alnotec.android.utils;

import android.content.Context;
import android.util.Log;

import com.alnotec.android.R;
import com.alnotec.android.data.local.reservationslot.ReservationSlot;
import com.alnotec.android.models.ConfigModel;
import com.alnotec.android.models.FinderReservationModel;
import com.alnotec.android.models.SpecModel;
import com.alnotec.android.models.SpecTypedListItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateFormatUtil {

    public static final String TAG = "DateFormatUtil";

    /**
     * Slot times earlier than this time of day are counted against the previous calendar day. Both
     * times are parsed with "HH:mm:ss" onto the same base day, so only the clock time is compared.
     */
    public static final String AFTER_MIDNIGHT_CUTOFF = "05:00:00";

    // Reservation cancellation status keys
    public static final String CANCEL_REFUND = "cancelRefund";
    /**
     * getCancellationStatus returns one of CANCEL_REFUND, CANCEL_CREDIT or CANCEL_TOO_LATE.
     */
    public static final String CANCEL_CREDIT = "cancelCredit";
    public static final String CANCEL_TOO_LATE = "cancelTooLate";
    public static final String PAST_RESERVATION = "pastReservation";
    public static final String CANCEL_NOT_ALLOWED = "cancelNotAllowed";

    /**
     * Joins day and time with "T" so the string matches the first pattern the String overload
     * tries, e.g. "2014-08-28" and "20:00:00" give "2014-08-28T20:00:00".
     */
    public static String getFormattedReservationDate(Context context, SpecModel specs) {
        return getFormattedReservationDate(context, specs.day + "T" + specs.timeSlot);
    }

    /**
     * Same join as the SpecModel overload, reading the reservation's nested specs.
     */
    public static String getFormattedReservationDate(Context context, FinderReservationModel model) {
        return getFormattedReservationDate(context, model.specs.day + "T" + model.specs.timeSlot);
    }

    public static String getDayFromDateTime(Context context, DateTime dateTime) {
        return getDayFromDateTime(context, dateTime.toLocalDate());
    }

    /**
     * Compares calendar days in the default time zone. Today and tomorrow become the localized
     * indicator strings, and any other day becomes the pattern output, such as "Thu Aug 28". The
     * two checks cannot both match, so their order does not matter.
     */
    public static String getDayFromDateTime(Context context, LocalDate date) {
        DateTimeFormatter format = DateTimeFormat.forPattern("EEE MMM d");
        LocalDate today = new LocalDate();
        LocalDate tomorrow = new LocalDate().plusDays(1);
        String convertedDate = format.print(date);

        if (date.equals(today)) {
            convertedDate = context.getResources().getString(R.string.date_indicator_today);
        }
        if (date.equals(tomorrow)) {
            convertedDate = context.getResources().getString(R.string.date_indicator_tomorrow);
        }

        return convertedDate;
    }

    /**
     * Expects 24-hour text such as "20:30". Joda throws IllegalArgumentException for text it
     * cannot parse instead of returning null.
     */
    public static LocalTime getTimeFromString(String time) {
        DateTimeFormatter format = DateTimeFormat.forPattern("HH:mm");
        LocalTime localTime = format.parseLocalTime(time);

        return localTime;
    }

    public static String getServerDayFromDateTime(DateTime date) {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");

        return format.print(date);
    }

    /**
     * Parses a bare day such as "2014-08-28" into midnight of that day in the default time zone.
     * Malformed input throws, as in getTimeFromString.
     */
    public static DateTime getDateTimeFromDayString(String date) {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");

        return format.parseDateTime(date);
    }

    /**
     * Returns "" for null and returns the input itself when neither pattern parses. Today and
     * tomorrow are matched on day of month and month. Example on Aug 28: "2014-08-28T20:00:00"
     * gives the short time, a space and the tonight string. "2014-08-29T12:00:00" gives the time
     * and the tomorrow string. A later day gives the time, a comma and the medium date.
     */
    public static String getFormattedReservationDate(Context context, String datetime) {

        String defaultString = "";
        Date date = null;
        Calendar calNow = null;
        int nowDayOfMonth = -1;
        int nowMonth = -1;
        int reservationDayOfMonth = -1;
        int reservationMonth = -1;
        String todayString = null;
        String tomorrowString = null;
        String dateTimeString = null;
        String formatted;

        if (datetime != null) {
            calNow = GregorianCalendar.getInstance(java.util.Locale.getDefault());

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.getDefault());
            try {
                date = format.parse(datetime);
            } catch (ParseException e) {}
            // Falls back to a space separator, the same form getDay and getSlotDisplayTime read.
            if (date == null) {
                try {
                    format.applyPattern("yyyy-MM-dd HH:mm:ss");
                    date = format.parse(datetime);
                } catch (ParseException e) {
                    return datetime;
                }
            }

            // Get today's day/month
            nowDayOfMonth = calNow.get(Calendar.DAY_OF_MONTH);
            nowMonth = calNow.get(Calendar.MONTH);
            // Adding to DAY_OF_YEAR rolls over month and year ends, so on Aug 31 tomorrow's fields
            // read Sep 1.
            Calendar calTomorrow = GregorianCalendar.getInstance(java.util.Locale.getDefault());
            calTomorrow.add(Calendar.DAY_OF_YEAR, 1);

            // calNow is reused. Today's fields were read above, and from this point it holds the
            // reservation time, so those reads must stay before this setTime call.
            calNow.setTime(date);
            reservationDayOfMonth = calNow.get(Calendar.DAY_OF_MONTH);
            reservationMonth = calNow.get(Calendar.MONTH);
            // 24 hour in calendar, should be 20 for 8pm.
            int hour = calNow.get(Calendar.HOUR_OF_DAY);

            // If day/month of today and string are same, then it's tonight
            if (nowDayOfMonth == reservationDayOfMonth && nowMonth == reservationMonth) {
                todayString = context.getResources().getString(R.string.date_indicator_today);
                String tonightString = context.getResources().getString(R.string.date_indicator_tonight);
                // Hour 17 and later counts as tonight, so a 16:59 slot is still labelled today.
                if (hour > 16) {
                    todayString = tonightString;
                }
                DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                dateTimeString = df.format(date);
                formatted = dateTimeString + " " + todayString;
            }
            // If the reservation falls on the day after today, then it's tomorrow
            else if (calTomorrow.get(Calendar.DAY_OF_MONTH) == reservationDayOfMonth && calTomorrow.get(Calendar.MONTH) == reservationMonth) {
                tomorrowString = context.getResources().getString(R.string.date_indicator_tomorrow);
                DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                dateTimeString = df.format(date);
                formatted = dateTimeString + " " + tomorrowString;
            }
            // Else, get the day of week and month
            else
            {
                format.applyPattern("EEE LLL d yyyy");
                DateFormat dfTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                dateTimeString = dfTime.format(date);
                formatted = dateTimeString + ", " + df.format(date);
            }

            return formatted;
        }

        return defaultString;
    }

    public static String getFormattedFilterDate() {
        return "";
    }

    public static String getFormattedReservationDate(Context context, ReservationSlot reservationSlot) {
        return getFormattedReservationDate(context, reservationSlot.getDay() + "T" + reservationSlot.getTimeSlot());
    }

    /**
     * An unparseable birthday is returned as given rather than as an empty string.
     */
    public static String getBirthdayDisplay(String birthday) {
        SimpleDateFormat parsedFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
        Date formattedDate = null;
        DateFormat displayFormat = null;

        try {
            formattedDate = parsedFormat.parse(birthday);
        } catch (ParseException e) {
            Log.w(TAG, "Couldn't parse birthday.");
        }

        displayFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        return formattedDate != null ? displayFormat.format(formattedDate) : birthday;
    }

    /**
     * Using the current time, determine what the cancellation options are.
     * If before the refund cut-off, return that. If before the credit cut-off,
     * return that. Else, return too late.
     *
     * @param reservation The reservation to cancel.
     * @return Message for reservation cancellation dialog.
     */
    public static String getCancellationStatus(SpecTypedListItem reservation) {
        // A reservation without cancellation data is reported as refundable.
        String status = CANCEL_REFUND;

        SpecModel.SpecCancellationModel cancellation = reservation.cancellation;

        // If no cancellation, return refund
        if (cancellation != null) {
            Date now = DateFormatUtil.getCurrentDate();
            Date refundCutoff = null;
            Date creditCutoff = null;
            boolean isRefund = false;
            boolean isCredit = false;

            // A cutoff that is missing or does not parse leaves its flag false, so it counts as
            // already passed.
            if (reservation.cancellation.dateRefundCutOff != null) {
                refundCutoff = getDateFromFormat(reservation.cancellation.dateRefundCutOff);
                if (refundCutoff != null) {
                    isRefund = now.before(refundCutoff);
                }
            }

            if (reservation.cancellation.dateCreditCutOff != null) {
                creditCutoff = getDateFromFormat(reservation.cancellation.dateCreditCutOff);
                isCredit = creditCutoff != null && now.before(creditCutoff);
            }

            // Now we use the comparisons to determine what to return.
            String result = CANCEL_REFUND;
            // Refund is assigned after credit so it wins when both cutoffs are still ahead. For
            // example, a passed refund cutoff with a future credit cutoff gives CANCEL_CREDIT, and
            // two passed cutoffs give CANCEL_TOO_LATE.
            if (isCredit) {
                result = CANCEL_CREDIT;
            }
            if (isRefund) {
                result = CANCEL_REFUND;
            }
            if (!isCredit && !isRefund) {
                result = CANCEL_TOO_LATE;
            }

            status = result;
        }

        return status;
    }

    public static boolean tooLateToChange(Context context, SpecTypedListItem reservation) {
        boolean value = false;

        // Missing change data, or a change without a cutoff, makes this return true.
        if (reservation.change == null || reservation.change.dateCutOff == null) {
            value = true;
        } else {
            Date changeCutoff = getDateFromFormat(reservation.change.dateCutOff);
            Date now = DateFormatUtil.getCurrentDate();

            // True once the cutoff is strictly earlier than now, or when it does not parse.
            value = changeCutoff == null || changeCutoff.before(now);
        }

        return value;
    }

    /**
     * Times before AFTER_MIDNIGHT_CUTOFF move the date back one day, with month rollover:
     * "2014-09-01" with "01:30:00" gives "2014-08-31", while "19:00:00" leaves the date unchanged.
     * If either string fails to parse, the original date is returned.
     */
    public static String getDateAdjustedForAfterMidnight(String date, String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String dateAdjusted = date;

        try {
            Date originalDate = format.parse(time);
            Date midnight = format.parse(AFTER_MIDNIGHT_CUTOFF);
            if (originalDate.before(midnight)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date formattedDate = dateFormat.parse(date);

                Calendar c = GregorianCalendar.getInstance(java.util.Locale.getDefault());
                c.setTime(formattedDate);
                c.add(Calendar.DAY_OF_YEAR, -1);

                Date modifiedDate = c.getTime();
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                dateAdjusted = formatter.format(modifiedDate);
            }
        } catch (ParseException e) {
            Log.w(TAG, "Couldn't parse date.");
        }

        return dateAdjusted;
    }

    /**
     * Returns false for null or for text not in the default locale's short time form. Both values
     * land on the same base day, so "1:30 AM" under a US locale falls before 05:00 and gives true.
     */
    public static boolean isAfterMidnightReservation(String time) {
        boolean isAfterMidnight = false;

        if (time != null) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

            try {
                // The slot time is a button's display time, made by getSlotDisplayTime, e.g. "1:30 AM".
                Date slotTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).parse(time);
                Date cutoff = format.parse(AFTER_MIDNIGHT_CUTOFF);

                if (slotTime.before(cutoff)) {
                    isAfterMidnight = true;
                }
            } catch (ParseException e) {
                Log.w(TAG, "Couldn't parse date.");
            }
        }

        return isAfterMidnight;
    }

    /**
     * If the supplied reservation is in the future, return 'Upcoming Reservation',
     * and if in the past, return 'Past Reservation'
     * @param context The current context.
     * @param specs The reservation specifications.
     * @return Header display string res int.
     */
    public static int getReservationHeaderDisplayString(Context context, SpecModel specs) {
        // Starts as past, so null specs, an unparseable day and time, or a slot at or before now
        // all give the past header. Only a strictly future slot gives the upcoming one, and only
        // the "T" pattern is tried.
        int displayString = R.string.reservation_detail_past_header;

        if (specs != null) {
            String compareDate = specs.day + "T" + specs.timeSlot;

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.getDefault());
            Date now = GregorianCalendar.getInstance(java.util.Locale.getDefault()).getTime();
            Date reservationDate = null;
            try {
                reservationDate = sdf.parse(compareDate);
            } catch (ParseException e) {
                Log.w(TAG, "Couldn't parse date.");
            }

            if (reservationDate != null) {
                if (now.before(reservationDate)) {
                    displayString = R.string.reservation_detail_upcoming_header;
                }
            }
        }

        return displayString;
    }

    /**
     * Convert 2014-08-28 to August 28 2014.
     * @param date The date to format.
     * @return Human readable date.
     */
    public static String getReadableMonthDayYear(String date) {
        // Original date: 2014-08-28
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d yyyy", Locale.getDefault());
        // Parsing goes through getDateFromFormat, so full UTC timestamps are accepted too. On
        // failure the input is returned unchanged.
        Date parsed = getDateFromFormat(date);
        String dateString = parsed != null ? dateFormat.format(parsed) : date;

        return dateString;
    }

    /**
     * Tries a UTC timestamp ending in a literal Z, then a bare day read as local midnight, and
     * returns null when neither parses. DateFormat.parse may stop before the end of the text, so
     * "2014-08-28T20:00:00" without the Z matches the second pattern and loses its time.
     */
    public static Date getDateFromFormat(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date newDate = null;

        try {
            newDate = sdf.parse(date);
        } catch (ParseException e) {
            Log.w(TAG, "Couldn't parse date.");
        }

        if (newDate == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                newDate = sdf.parse(date);
            } catch (ParseException e) {
                Log.w(TAG, "Couldn't parse date.");
            }
        }

        return newDate;
    }

    public static Date getCurrentDate() {
        return GregorianCalendar.getInstance(Locale.getDefault()).getTime();
    }

    public static String getCurrentDateAsString() {
        // Today's day in yyyy-MM-dd form, using the device time zone.
        return getDayFromDate(getCurrentDate());
    }


    public static String getDayFromDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        return format.format(date);
    }

    /**
     * Round-trips through the yyyy-MM-dd string. That string fails the UTC pattern, so the result
     * is local midnight of the same day.
     */
    public static Date stripTimeFromDate(Date date) {
        return getDateFromFormat(getDayFromDate(date));
    }

    /**
     * Reads 24-hour "HH:mm:ss" and returns the locale's short time, e.g. "20:00:00" gives "8:00
     * PM" under a US locale. Returns "" when parsing fails.
     */
    public static String getFormattedTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date formatted;
        String time = "";

        try {
            formatted = format.parse(date);
            DateFormat displayFormat = DateFormat.getTimeInstance( DateFormat.SHORT, Locale.getDefault());
            time = displayFormat.format(formatted);
        } catch (ParseException e) {
            Log.w(TAG, "Couldn't parse date.");
        }

        return time;
    }

    /**
     * Keeps only the day of a "yyyy-MM-dd HH:mm:ss" value, e.g. "2014-08-28 20:00:00" gives
     * "2014-08-28". A "T" separator or any other format returns "".
     */
    public static String getDay(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date formatted;
        String time = "";

        try {
            formatted = format.parse(date);
            format.applyPattern("yyyy-MM-dd");
            time = format.format(formatted);
        } catch (ParseException e) {
            Log.w(TAG, "Couldn't parse date.");
        }

        return time;
    }

    /**
     * Accepts either a full "yyyy-MM-dd HH:mm:ss" value or a bare "HH:mm:ss" time and returns the
     * locale's short time, the form isAfterMidnightReservation parses back. Returns "" when
     * neither pattern matches.
     */
    public static String getSlotDisplayTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date formatted;
        String time = "";

        try {
            formatted = format.parse(date);
            DateFormat displayFormat = DateFormat.getTimeInstance( DateFormat.SHORT, Locale.getDefault());
            time = displayFormat.format(formatted);
        } catch (ParseException e) {
            Log.w(TAG, "Couldn't parse date.");
        }

        // An empty result means the first parse failed, so the time-only pattern is tried next.
        if (time.equals("")) {
            try {
                format.applyPattern("HH:mm:ss");
                formatted = format.parse(date);
                DateFormat displayFormat = DateFormat.getTimeInstance( DateFormat.SHORT, Locale.getDefault());
                time = displayFormat.format(formatted);
            } catch (ParseException e) {
                Log.w(TAG, "Couldn't parse date.");
            }
        }

        return time;
    }

    /**
     *
     * @param slotTime The time in HH:mm:ss form.
     * @param window The ConfigModel window.
     * @return If this slot time falls within the window, true.
     */
    public static boolean slotFitsInWindow(String slotTime, ConfigModel.ConfigServiceTypeWindow window) {
        // The slot is read with seconds and the bounds without, all on the same base day, and both
        // bounds are inclusive. For a 17:00 to 22:00 window, "22:00:00" fits but "22:00:30" does
        // not. A single bound is checked only on its own side, and a window with no bounds or any
        // unparseable value gives false.
        boolean fits = false;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        try {
            Date formattedSlotTime = format.parse(slotTime);

            format.applyPattern("HH:mm");
            Date start = null;
            Date end = null;
            if (window.start != null) {
                start = format.parse(window.start);
            }
            if (window.end != null) {
                end = format.parse(window.end);
            }

            if (start == null && end != null) {
                if (end.after(formattedSlotTime) || end.equals(formattedSlotTime)) {
                    fits = true;
                }
            } else if (start != null && end == null) {
                if (start.before(formattedSlotTime) || start.equals(formattedSlotTime)) {
                    fits = true;
                }
            } else if (start != null && end != null) {
                if ((start.before(formattedSlotTime) || start.equals(formattedSlotTime))
                        && (end.after(formattedSlotTime) || end.equals(formattedSlotTime))) {
                    fits = true;
                }
            }
        } catch (ParseException e) {
            Log.w(TAG, "Couldn't parse date.");
        }

        return fits;
    }
}
