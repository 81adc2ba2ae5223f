/*
 * Builds a plan-period dialog in code: a spinner of 1 to 12 months and a tappable start date that
 * opens a date picker. One Calendar, startCalendar, is shared by the picker callback, the
 * start-date label and the save handler, so save always uses the last date picked, or today if
 * none was. The end date is computed only when save is pressed, and the result goes to the
 * caller's listener in both date formats.
 */
package com.zenlezo.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlezo.R;
import com.zenlezo.interfaces.GetDateInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Period picker for a connection plan: a number of months and a start date. The end date is the
 * day before the start date moves on by that many months.
 */
public class CustomDialog {

    /**
     * The spinner lists "1" to "12", so a month count maps to position count - 1.
     */
    private static final int MAX_MONTHS = 12;
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SHOW_DATE = "dd/MM/yyyy";

    /**
     * period preselects the number of months ("" means 1). On save the listener gets the months,
     * the start and end dates as "yyyy-MM-dd" for the request, and the same dates as "dd/MM/yyyy"
     * for display.
     */
    public void customContactDialog(final Context context, String period, final GetDateInterface getDateInterface) {
        final Calendar startCalendar = Calendar.getInstance();
        // Locale.US keeps the digits ASCII whatever the device locale, which matters for the
        // request format.
        final SimpleDateFormat showFormat = new SimpleDateFormat(SHOW_DATE, Locale.US);
        final SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE, Locale.US);
        // Converts 16dp to pixels; at a density of 2.0 this gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);

        TextView tvPeriod = new TextView(context);
        tvPeriod.setText(R.string.period);
        layout.addView(tvPeriod);

        String[] months = new String[MAX_MONTHS];
        for (int i = 0; i < MAX_MONTHS; i++) {
            months[i] = String.valueOf(i + 1);
        }
        final Spinner spPeriod = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, months);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPeriod.setAdapter(adapter);
        int selected = 0;
        if (!TextUtils.isEmpty(period)) {
            try {
                // Clamps the preselection into the list: "15" becomes min(12, 15) - 1 = 11, the
                // last item; "0" gives -1, raised to 0 by max; text that is not a number also
                // falls back to the first item, "1".
                selected = Math.max(0, Math.min(MAX_MONTHS, Integer.parseInt(period.trim())) - 1);
            } catch (NumberFormatException e) {
                selected = 0;
            }
        }
        spPeriod.setSelection(selected);
        layout.addView(spPeriod);

        TextView tvStartLabel = new TextView(context);
        tvStartLabel.setText(R.string.start_date);
        tvStartLabel.setPadding(0, padding, 0, 0);
        layout.addView(tvStartLabel);

        final TextView tvStartDate = new TextView(context);
        tvStartDate.setPadding(0, padding / 2, 0, padding / 2);
        tvStartDate.setText(showFormat.format(startCalendar.getTime()));
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only the date fields change; the time of day from getInstance() stays.
                        // The picker's month is zero-based, like Calendar.MONTH.
                        startCalendar.set(year, month, dayOfMonth);
                        tvStartDate.setText(showFormat.format(startCalendar.getTime()));
                    }
                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        layout.addView(tvStartDate);

        new AlertDialog.Builder(context)
                .setTitle(R.string.select_period)
                .setView(layout)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int monthCount = spPeriod.getSelectedItemPosition() + 1;
                        // Cloned so the shared start date is not moved; reopening the picker or
                        // saving again still starts from the chosen day.
                        Calendar endCalendar = (Calendar) startCalendar.clone();
                        // Starting on the 15th with 1 month gives the 15th of the next month, then
                        // the 14th after the step below. Calendar.add clamps the day: from the
                        // 31st into a 30-day month it lands on the 30th, so the end becomes the
                        // 29th.
                        endCalendar.add(Calendar.MONTH, monthCount);
                        endCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        dialog.dismiss();
                        // With no listener the dialog just closes and the choice is dropped.
                        if (getDateInterface != null) {
                            getDateInterface.getDate(String.valueOf(monthCount),
                                    serverFormat.format(startCalendar.getTime()),
                                    serverFormat.format(endCalendar.getTime()),
                                    showFormat.format(startCalendar.getTime()),
                                    showFormat.format(endCalendar.getTime()));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
