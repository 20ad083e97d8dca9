package com.youzan.cashier.base.component;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * picks a date, and a time unless only the date is asked for; the choice goes to the CallBack
 */
public class DateTimePickerFragment extends DialogFragment {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String ARG_CURRENT_TIME = "currentTime";
    private static final String ARG_DATE_ONLY = "dateOnly";
    private static final String ARG_MIN_TIME = "minTime";
    private static final String ARG_MAX_TIME = "maxTime";

    private CallBack callBack;
    private String currentTime;
    private boolean dateOnly;
    private long minTime;
    private long maxTime;

    /**
     * @param currentTime the shown choice, in "yyyy-MM-dd" or "yyyy-MM-dd HH:mm"; now if it can't be read
     * @param minTime     earliest choice in millis, -1 for none
     * @param maxTime     latest choice in millis, -1 for none
     */
    public static DateTimePickerFragment newInstance(Activity activity, CallBack callBack, String currentTime,
                                                     boolean dateOnly, long minTime, long maxTime) {
        DateTimePickerFragment fragment = new DateTimePickerFragment();
        fragment.callBack = callBack;
        fragment.currentTime = currentTime;
        fragment.dateOnly = dateOnly;
        fragment.minTime = minTime;
        fragment.maxTime = maxTime;
        Bundle args = new Bundle();
        args.putString(ARG_CURRENT_TIME, currentTime);
        args.putBoolean(ARG_DATE_ONLY, dateOnly);
        args.putLong(ARG_MIN_TIME, minTime);
        args.putLong(ARG_MAX_TIME, maxTime);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            currentTime = args.getString(ARG_CURRENT_TIME);
            dateOnly = args.getBoolean(ARG_DATE_ONLY);
            minTime = args.getLong(ARG_MIN_TIME, -1);
            maxTime = args.getLong(ARG_MAX_TIME, -1);
        }
        if (callBack == null && getActivity() instanceof CallBack) {
            callBack = (CallBack) getActivity();
        }
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(dateOnly ? DATE_FORMAT : DATE_TIME_FORMAT, Locale.CHINA).parse(currentTime));
        } catch (ParseException | NullPointerException e) {
            // keep now
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(year, month, day);
                if (dateOnly) {
                    select(calendar);
                } else {
                    new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            select(calendar);
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minTime >= 0) {
            dialog.getDatePicker().setMinDate(minTime);
        }
        if (maxTime >= 0) {
            dialog.getDatePicker().setMaxDate(maxTime);
        }
        return dialog;
    }

    private void select(Calendar calendar) {
        if (callBack != null) {
            String text = new SimpleDateFormat(dateOnly ? DATE_FORMAT : DATE_TIME_FORMAT, Locale.CHINA).format(calendar.getTime());
            callBack.onDateTimeSelected(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), text);
        }
    }

    public interface CallBack {

        void onDateTimeSelected(int year, int month, int day, int hour, int minute, String selectedTime);
    }
}
