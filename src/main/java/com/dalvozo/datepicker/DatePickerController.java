/*
 * Lets a date picker's child views report year and day choices and read the dialog's shared state:
 * selection, year range, first weekday, vibration and change listeners.
 */
package com.dalvozo.datepicker;

/**
 * Functions needed for a date picker controller.
 */
interface DatePickerController {

    public void onYearSelected(int year);

    public void onDayOfMonthSelected(int year, int month, int day);

    public SimpleMonthAdapter.CalendarDay getSelectedDay();

    public int getMinYear();

    public int getMaxYear();

    public void tryVibrate();
    
    public int getFirstDayOfWeek();
    
    public void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);
}
