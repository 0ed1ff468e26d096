/*
 * Builds and shows a date picker that opens on today's date, with a DateSetListener that writes
 * the chosen date back into the tapped field.
 */
package app.attachments;

import android.app.DatePickerDialog;

import java.util.Calendar;

public final class ShowDatePickerRunnable implements Runnable {

    public final FormDateClickListener listener;

    public ShowDatePickerRunnable(FormDateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The same Calendar goes to DateSetListener, which sets the chosen date into it before
        // formatting.
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog =
                new DatePickerDialog(
                        listener.adapter.activity,
                        new DateSetListener(this, calendar),
                        year,
                        month,
                        day
                );

        // Capping the picker at the current time stops future dates from being chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}
