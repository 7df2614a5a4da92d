/*
 * Declares a package-private class with an empty nested listener interface.
 */
package com.dalvozo.datepicker;

class DatePickerDialog {
	interface OnDateChangedListener {
	}
}
