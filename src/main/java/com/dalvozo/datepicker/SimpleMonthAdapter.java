/*
 * Declares a package-private class holding an empty static nested CalendarDay type.
 */
package com.dalvozo.datepicker;

class SimpleMonthAdapter {
	static class CalendarDay {
	}
}
