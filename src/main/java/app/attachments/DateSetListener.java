/*
 * Writes the date picked in the dialog into the form row's text field, formatted with that row's
 * FormInput dateFormat pattern.
 */
package app.attachments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final ShowDatePickerRunnable runnable;
    public final Calendar calendar;

    public DateSetListener(ShowDatePickerRunnable runnable, Calendar calendar) {
        this.runnable = runnable;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        final DateFormat sdf = new SimpleDateFormat(runnable.listener.input.dateFormat);
        // The month arrives zero-based, as Calendar expects, so it is passed through unchanged; 0
        // means January.
        calendar.set(year, month, dayOfMonth);
        runnable.listener.holder.inputText.setText(sdf.format(calendar.getTime()));
    }
}
