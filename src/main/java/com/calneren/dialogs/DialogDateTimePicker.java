/*
 * onCreateView inflates a date picker and a 24-hour time picker and sets both to defaultValue if
 * it parses, else to the current time. Set reads both pickers into a Calendar with seconds at
 * zero, formats it with the shared pattern, passes the text to the listener if one is set, then
 * dismisses. Cancel dismisses with no callback.
 */
package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.calneren.R;
import com.calneren.listeners.StringListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker that opens at defaultValue when it parses, else now, and hands the pick to
 * dateSelectedListener as "yyyy-MM-dd HH:mm:ss".
 */
public class DialogDateTimePicker extends DialogFragment {

    /**
     * Read only in onCreateView, so it must be set before the dialog is shown; null opens at the
     * current time.
     */
    public String defaultValue;
    StringListener dateSelectedListener;

    DatePicker datePicker;
    TimePicker timePicker;

    /**
     * One formatter both parses defaultValue and formats the pick, so both use the same pattern.
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_time_picker, container, false);
        datePicker = view.findViewById(R.id.dialog_date_time_picker_date);
        timePicker = view.findViewById(R.id.dialog_date_time_picker_time);
        // A 24-hour view matches the HH field of the pattern.
        timePicker.setIs24HourView(true);

        Calendar calendar = Calendar.getInstance();
        if (defaultValue != null) {
            try {
                calendar.setTime(format.parse(defaultValue));
            } catch (ParseException e) {
                // not a date yet (e.g. the button's label): open at now
            }
        }
        // Calendar and DatePicker both count months from zero, so MONTH passes through unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        view.findViewById(R.id.dialog_date_time_picker_cancel_button).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_date_time_picker_set_button).setOnClickListener(v -> setClicked());
        return view;
    }

    void setClicked() {
        Calendar calendar = Calendar.getInstance();
        // Seconds are forced to 0. The milliseconds left over from getInstance do not appear,
        // because the pattern has no millisecond field.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        // Without a listener the pick is dropped, but the dialog still closes.
        if (dateSelectedListener != null) {
            dateSelectedListener.onStringSelected(format.format(calendar.getTime()));
        }
        dismiss();
    }

    public void setDateSelectedListener(StringListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }
}
