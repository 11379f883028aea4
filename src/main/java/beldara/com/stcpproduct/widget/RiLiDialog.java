/*
 * getInstance stores the date string in the fragment arguments, and onCreateView reads it back to
 * fill the label and preset the calendar. A single SimpleDateFormat field both parses that string
 * and formats each tapped day, so the label keeps one form.
 */
package beldara.com.stcpproduct.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import beldara.com.stcpproduct.R;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日历: a calendar opened on the given day (yyyy-MM-dd), which it shows selected; a tap selects
 * another day and shows it above the calendar.
 */
public class RiLiDialog extends DialogFragment {
    private static final String DATE = "date";
    /**
     * Locale.CHINA fixes the parsing and printing rules whatever the device locale is.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static RiLiDialog getInstance(Activity activity, String date) {
        RiLiDialog dialog = new RiLiDialog();
        Bundle args = new Bundle();
        args.putString(DATE, date);
        // Arguments rather than a field, so the date is restored when the system recreates the
        // fragment.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rili, container, false);
        final TextView tvDate = view.findViewById(R.id.tv_date);
        MaterialCalendarView calendar = view.findViewById(R.id.calendar_view);
        String date = getArguments().getString(DATE);
        tvDate.setText(date);
        try {
            // Setting both the selection and the current date opens the calendar on the month of
            // the given day, with that day highlighted.
            CalendarDay day = CalendarDay.from(format.parse(date));
            calendar.setSelectedDate(day);
            calendar.setCurrentDate(day);
        } catch (ParseException e) {
            // A string that does not match yyyy-MM-dd leaves the calendar on its defaults and
            // empties the label instead of showing the unparsable text.
            tvDate.setText("");
        }
        calendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay day, boolean selected) {
                tvDate.setText(format.format(day.getDate()));
            }
        });
        return view;
    }
}
