// Replacement for jzxiang's pickerview TimePickerDialog (a date/time picker, not served): only the members this app calls.
// A DialogFragment with a DatePicker and a 24-hour TimePicker; on confirm it hands the chosen time to the callback.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private Builder config = new Builder();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(config.currentMillis);
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        if (config.minMillis > 0) {
            datePicker.setMinDate(config.minMillis);
        }
        if (config.maxMillis > 0) {
            datePicker.setMaxDate(config.maxMillis);
        }
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        return new AlertDialog.Builder(getActivity())
                .setTitle(config.title)
                .setView(layout)
                .setNegativeButton(config.cancelText, null)
                .setPositiveButton(config.sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long millis = calendar.getTimeInMillis();
                        // The time picker has no bounds, so a time outside min..max is pulled to
                        // the nearest bound here; the library's wheels only offer times within the
                        // bounds.
                        if (config.minMillis > 0) {
                            millis = Math.max(millis, config.minMillis);
                        }
                        if (config.maxMillis > 0) {
                            millis = Math.min(millis, config.maxMillis);
                        }
                        if (config.callback != null) {
                            config.callback.onDateSet(TimePickerDialog.this, millis);
                        }
                    }
                })
                .create();
    }

    /** Dialog settings; the wheel look (colors, sizes, unit labels, cyclic) is accepted and not used. */
    public static class Builder {
        private OnDateSetListener callback;
        private String title;
        private String cancelText = "Cancel";
        private String sureText = "OK";
        private long minMillis;
        private long maxMillis;
        private long currentMillis = System.currentTimeMillis();

        public Builder setCallBack(OnDateSetListener listener) {
            callback = listener;
            return this;
        }

        public Builder setCancelStringId(String left) {
            cancelText = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            sureText = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String year) {
            return this;
        }

        public Builder setMonthText(String month) {
            return this;
        }

        public Builder setDayText(String day) {
            return this;
        }

        public Builder setHourText(String hour) {
            return this;
        }

        public Builder setMinuteText(String minute) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            minMillis = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            maxMillis = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            currentMillis = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            return this;
        }

        /** Type.ALL, the only type here, shows both the date and the time picker. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
