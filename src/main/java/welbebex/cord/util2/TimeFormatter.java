/*
 * Turns a Date or a millisecond difference into short relative-time text built from localized
 * resource strings, and falls back to a short locale-default date and time. formatDate measures
 * the age of the date against now and asks formatRelativeTimeCompact for text. Both relative
 * methods divide the difference down to the largest nonzero unit, counting a month as 4 weeks and
 * a year as 12 months, and return null once the count reaches two years.
 */
package welbebex.cord.util2;

import android.content.res.Resources;
import android.text.TextUtils;

import welbebex.cord.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {
    public static String formatDate(Date date, Resources resources) {
        // Set up the format.
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The formatter is set to UTC but not used further.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Uses the default locale's short date and short time style, and is computed even when the
        // relative text is returned.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        String absoluteDateString = df.format(date);
        long now = System.currentTimeMillis();
        // A date in the future gives a negative difference, which the relative formatter shows as
        // a count of zero seconds.
        String dateString = formatRelativeTimeCompact(now - date.getTime(), resources);
        // TextUtils.isEmpty treats null as empty, so differences of 672 days or more, where years
        // reaches 2, fall back to the absolute string; for example 700 days gives 100 weeks, 25
        // months and 2 years.
        if(!TextUtils.isEmpty(dateString))
            return dateString;
        else
            return absoluteDateString;
    }
    public static String formatRelativeTime(long dateDiffInMilliseconds, Resources resources) {
        //a relative date - one year is defined as 12 months. Month is defined as 4 weeks.
        long seconds = dateDiffInMilliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        long weeks = days / 7;
        long months = weeks / 4 ;
        long years = months / 12;

        String yearString = "";
        String monthString = "";
        String weekString = "";
        String dayString = "";
        String hourString = "";
        String minuteString = "";
        String secondString = "";

        String timeString = "";
        String ago = resources.getString(R.string.ago);

        boolean useInternational = false;
        boolean yearTime = false;
        // Years is 1 for 12 to 23 months, that is 336 to 671 days.
        if(years > 0){
            if(years > 1){
                //If there are more than one year return null.
                return null;
            } else {
                years = 1;
                yearString = resources.getString(R.string.yr);
                timeString = yearString;

                yearTime = true;
            }
        } else if(months > 0 && !yearTime){
            monthString = resources.getString(R.string.mo);
            timeString = monthString;
            // From here on the years variable holds the count of the chosen unit, not years.
            years = months;
        } else if(weeks> 0 && !yearTime){
            weekString = resources.getString(R.string.wk);
            timeString = weekString;
            years = weeks;
        } else if(days > 0 && !yearTime){
            boolean singularDay = false;
            // Only the day unit has a separate singular string, used when the count is exactly 1.
            if(days == 1)
                singularDay = true;
            dayString = singularDay ? resources.getString(R.string.day) : resources.getString(R.string.days);
            timeString = dayString;
            years = days;
        } else if(hours > 0 && !yearTime){
            hourString = resources.getString(R.string.hr);
            timeString = hourString;
            years = hours;
        } else if(minutes > 0 && !yearTime){
            minuteString = resources.getString(R.string.min);
            timeString = minuteString;
            years = minutes;
        } else if(seconds > 0 && !yearTime){
            secondString = resources.getString(R.string.s);
            timeString = secondString;
            years = seconds;
        } else if (seconds <= 0) {
            years = 0;
            timeString = resources.getString(R.string.s);
        }
        Locale locale = Locale.getDefault();
        // German, Spanish and French put the ago text before the count and unit; other languages
        // put it after, with single spaces between the parts.
        if(locale.getLanguage().equals("de") || locale.getLanguage().equals("es") || locale.getLanguage().equals("fr"))
            useInternational = true;

        String relativeString = useInternational ? (ago + " " +String.valueOf(years)+" "+ timeString) :
               (String.valueOf(years)+" "+timeString+" " +ago);
        return relativeString;
    }

    /**
     * Returns a compact string with the date and time information.  Uses shortened strings for time component.
     */
    public static String formatRelativeTimeCompact(long dateDiffInMilliseconds, Resources resources){
        //a relative date - one year is defined as 12 months. Month is defined as 4 weeks.
        long seconds = dateDiffInMilliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        long weeks = days / 7;
        long months = weeks / 4 ;
        long years = months / 12;

        String timeString = "";

        boolean useInternational = false;
        boolean yearTime = false;
        if(years > 0){
            if(years > 1){
                //If there are more than one year return null.
                return null;
            } else {
                years = 1;

                timeString = resources.getString(R.string.yr);
                yearTime = true;
            }
        } else if(months > 0 && !yearTime){
            timeString = resources.getString(R.string.mo);
            years = months;
        } else if(weeks> 0 && !yearTime){
            timeString = resources.getString(R.string.wk);

            years = weeks;
        } else if(days > 0 && !yearTime){
            boolean singularDay = false;
            if(days == 1)
                singularDay = true;
            timeString = singularDay ? resources.getString(R.string.day) : resources.getString(R.string.days);
            years = days;
        } else if(hours > 0 && !yearTime){
            timeString = resources.getString(R.string.hr);
            years = hours;
        } else if(minutes > 0 && !yearTime){
            timeString = resources.getString(R.string.min);

            years = minutes;
        } else if(seconds > 0 && !yearTime){
            timeString = resources.getString(R.string.s);

            years = seconds;
        } else if (seconds <= 0) {
            years = 0;
            timeString = resources.getString(R.string.s);
        }
        Locale locale = Locale.getDefault();
        if(locale.getLanguage().equals("de") || locale.getLanguage().equals("es") || locale.getLanguage().equals("fr"))
            useInternational = true;

        String relativeString = useInternational ? (String.valueOf(years)+ timeString) :
                (String.valueOf(years)+timeString);
        return relativeString;
    }

}
