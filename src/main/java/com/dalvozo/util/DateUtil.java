/*
 * Date helpers: compareDate counts whole days from today to a chosen date, conformDate and
 * conformDates format epoch-second strings, and getConfirmTime supplies the current epoch seconds
 * as a string, in the same unit those formatters read.
 */
package com.dalvozo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

    /**
     * Builds yyyyMMdd text for the chosen and the current date, parses both to local midnight, and
     * returns the day difference, positive when the chosen date is later. Month is zero-based:
     * month 0, day 5 becomes "01" then "05", each padded to two digits by the four branches.
     */
    public static double compareDate(int selectyear, int selectmonth, int selectday) {
        String daystringSelect = "";
        // 月份从0开始，显示值为 month + 1，不足两位时补0
        if (selectmonth < 9 && selectday < 10) {
            daystringSelect = String.valueOf(selectyear) + "0" + String.valueOf(selectmonth + 1) + "0"
                    + String.valueOf(selectday);
        } else if (selectmonth < 9 && selectday >= 10) {
            daystringSelect = String.valueOf(selectyear) + "0" + String.valueOf(selectmonth + 1)
                    + String.valueOf(selectday);
        } else if (selectmonth >= 9 && selectday < 10) {
            daystringSelect = String.valueOf(selectyear) + String.valueOf(selectmonth + 1) + "0"
                    + String.valueOf(selectday);
        } else {
            daystringSelect = String.valueOf(selectyear) + String.valueOf(selectmonth + 1)
                    + String.valueOf(selectday);
        }
        // Today's fields go through the same padding, so both strings parse with one pattern and
        // compare at the same time of day.
        Calendar c = Calendar.getInstance();
        int yearnow = c.get(Calendar.YEAR);
        int monthnow = c.get(Calendar.MONTH);
        int daynow = c.get(Calendar.DAY_OF_MONTH);
        String daystringNow = "";
        if (monthnow < 9 && daynow < 10) {
            daystringNow = String.valueOf(yearnow) + "0" + String.valueOf(monthnow + 1) + "0"
                    + String.valueOf(daynow);
        } else if (monthnow < 9 && daynow >= 10) {
            daystringNow = String.valueOf(yearnow) + "0" + String.valueOf(monthnow + 1)
                    + String.valueOf(daynow);
        } else if (monthnow >= 9 && daynow < 10) {
            daystringNow = String.valueOf(yearnow) + String.valueOf(monthnow + 1) + "0"
                    + String.valueOf(daynow);
        } else {
            daystringNow = String.valueOf(yearnow) + String.valueOf(monthnow + 1) + String.valueOf(daynow);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(daystringSelect);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date today = null;
        try {
            today = simpleDateFormat.parse(daystringNow);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar cal = new GregorianCalendar();
        GregorianCalendar calselect = new GregorianCalendar();
        cal.setTime(today);
        calselect.setTime(date);
        // Integer division drops any partial hour before converting to days.
        long elapsedHours = (((calselect.getTimeInMillis() - cal.getTimeInMillis()) / (1000 * 60 * 60)));
        // Rounded, so a 23- or 25-hour day across a daylight-saving change still counts as one.
        double elapsedDays = Math.round(elapsedHours / 24.0);
        return elapsedDays;
    }

    /**
     * Takes seconds since the epoch as decimal text, scales to milliseconds, and formats in the
     * device time zone; non-numeric text throws NumberFormatException.
     */
    public static String conformDate(String seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(Long.valueOf(seconds)*1000));
    }
    public static String conformDates(String seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(Long.valueOf(seconds)*1000));
    }
    
    /**
     * Truncates to whole seconds, the unit conformDate and conformDates expect.
     */
    public static String getConfirmTime() {
        Long tsLong = System.currentTimeMillis()/1000;
        return tsLong.toString();
    }


}
