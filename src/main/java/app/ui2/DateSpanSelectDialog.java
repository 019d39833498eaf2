/*
 * Full-screen dialog for picking a date range on a month grid of 6 by 7 buttons. onCreate binds
 * the views, wires the year and month arrows to move currentMonth, and wires the two icons to set
 * selectMode to 0 for the start or 1 for the end. DateCellClickListener writes a tapped day into
 * startDate or endDate, and refresh redraws the labels, lays out the month by weekday, and colours
 * the endpoints and the days between them. OK sets result to 1 only when both date labels are
 * filled, and Cancel sets it to 0.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valrera.R;

import java.util.Calendar;
import java.util.Date;

import common.ToastUtils2;
import seal.CalendarUtil;
import seal.StringUtils;

public class DateSpanSelectDialog extends BaseDialog {


    public String title = "";
    /**
     * 0 makes day taps set startDate and 1 makes them set endDate; any other value lets taps only
     * redraw.
     */
    public int selectMode = 0;

    public TextView startText;
    public TextView endText;

    public ImageView firstIcon;
    public ImageView lastIcon;

    public TextView monthText;

    /**
     * Rows are weeks and columns are weekdays, Sunday at 0 through Saturday at 6. Six rows
     * suffice, since after a first row holding at least one day, the remaining 30 days of a 31-day
     * month fit in five more.
     */
    public Button[][] dayButtons = new Button[6][7];

    /**
     * Both are null until picked. The cell listener builds them with Date(year, month, day), so
     * each falls at local midnight, and it keeps the start no later than the end.
     */
    public Date startDate;
    public Date endDate;

    /**
     * Only its year and month decide which month refresh draws. A day tap replaces it with the
     * tapped date, so it may hold any day of that month.
     */
    public Date currentMonth;

    public DateSpanSelectDialog(@NonNull Context context, String title) {
        super(context, R.style.FullScreenDialog);
        this.title = title;
        // Until the first or last icon is pressed, tapping a day changes neither date.
        this.selectMode = -1; // 禁止选择
        // Opens on the month that contains the current time.
        this.currentMonth = new Date();
    }

    /**
     * Redraws everything from startDate, endDate and currentMonth. It uses the views bound in
     * onCreate, so it must not run before that.
     */
    public final void refresh() {
        if (startDate == null) {
            startText.setText("");
        } else {
            String startTextString = StringUtils.formatDate(startDate, "yyyy年MM月dd日");
            startTextString += (" " + CalendarUtil.weekdayName(startDate));
            startText.setText(startTextString);
        }
        if (endDate == null) {
            endText.setText("");
        } else {
            String endTextString = StringUtils.formatDate(endDate, "yyyy年MM月dd日");
            endTextString += (" " + CalendarUtil.weekdayName(endDate));
            endText.setText(endTextString);
        }
        if (currentMonth == null) {
            monthText.setText("");
        } else {
            monthText.setText(StringUtils.formatDate(currentMonth, "yyyy年MM月"));
        }
        // All 42 cells are blanked and hidden first, so days left from an earlier month, which may
        // start on another weekday or run longer, do not remain.
        for (int i = 0; i < 6; i++) for (int j = 0; j < 7; j++) {
            dayButtons[i][j].setText("");
            dayButtons[i][j].setVisibility(View.INVISIBLE);
        }
        // 显示日期
        Date first = CalendarUtil.firstDayOfMonth(currentMonth);
        Date last = CalendarUtil.lastDayOfMonth(currentMonth);
        Date date = first;
        // The row moves down after each Saturday, so the next Sunday starts a new row.
        int week = 0;
        // Walks the month one day at a time. For example, a 31-day month starting on a Saturday
        // puts day 1 at [0][6], days 2 to 8 in row 1, and days 30 and 31 in row 5.
        for (; date.getTime() <= last.getTime(); date = CalendarUtil.addDays(date, 1)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            dayButtons[week][weekday - 1].setVisibility(View.VISIBLE);
            dayButtons[week][weekday - 1].setText(date.getDate() + "");
            if (weekday == 7) week++;
        }
        // Each shown day gets a new listener on every refresh; blank cells are invisible and
        // receive no clicks.
        for (int i = 0; i < 6; i++) for (int j = 0; j < 7; j++) {
            if (!StringUtils.isEmpty(dayButtons[i][j].getText() + "")) {
                dayButtons[i][j].setOnClickListener(new DateCellClickListener(this));
            }
        }

        Drawable selectDrawable = getContext().getDrawable(R.drawable.bg_date_select_select);
        Drawable betweenDrawable = getContext().getDrawable(R.drawable.shape_round_ffcfa18a);
        Drawable backgroundDrawable = getContext().getDrawable(R.drawable.btn_transparent);

        for (int i = 0; i < 6; i++) for (int j = 0; j < 7; j++) {
            String dayString = dayButtons[i][j].getText() + "";
            if (!StringUtils.isEmpty(dayString)) {
                int day = Integer.parseInt(dayString);
                // The cell's day at local midnight, built the same way as startDate and endDate,
                // so the range test below compares like with like.
                Date someDayOfCurrentMonth = new Date(currentMonth.getYear(), currentMonth.getMonth(), day);
                // && binds tighter than ||: a cell is selected when the start date is set and falls
                // on this year, month and day, or the end date is set and does.
                if (startDate != null && day == startDate.getDate() && startDate.getMonth() == currentMonth.getMonth() && startDate.getYear() == currentMonth.getYear()
                        || endDate != null && day == endDate.getDate() && endDate.getMonth() == currentMonth.getMonth() && endDate.getYear() == currentMonth.getYear()) {
                    // An endpoint cell gets the selected look even when only one end is set.
                    dayButtons[i][j].setBackground(selectDrawable);
                } else if (startDate != null && endDate != null &&
                        someDayOfCurrentMonth.getTime() >= startDate.getTime() &&
                        someDayOfCurrentMonth.getTime() <= endDate.getTime()
                ) {
                    // Only days strictly inside the range reach this branch, because the endpoints
                    // matched above. With a start of 3 March and an end of 10 March, cells 3 and
                    // 10 are selected and 4 to 9 shaded. Endpoints in other months still count, so
                    // a range from 20 February to 5 April shades all of March.
                    dayButtons[i][j].setBackground(betweenDrawable);
                } else {
                    // Buttons are reused across months, so cells coloured by an earlier refresh
                    // must be reset.
                    dayButtons[i][j].setBackground(backgroundDrawable);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        this.setContentView(R.layout.dialog_date_span_select);
        ((TextView) findViewById(R.id.tv_date_select_title)).setText(this.title);
        ((TextView) findViewById(R.id.tv_date_select_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports 0 and leaves the picked dates untouched.
                DateSpanSelectDialog.this.result = 0;
                DateSpanSelectDialog.this.dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_date_select_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are checked rather than the Date fields. They are empty exactly when
                // the matching date is null, because refresh and the cell listener write both
                // together.
                if (StringUtils.isEmpty(startText.getText() + "")) {
                    ToastUtils2.showMessage(R.string.msg_begin_date_can_not_empty);
                    return;
                }
                if (StringUtils.isEmpty(endText.getText() + "")) {
                    ToastUtils2.showMessage(R.string.msg_end_date_can_not_empty);
                    return;
                }
                // The order of the two dates was already enforced as each day was tapped.
                DateSpanSelectDialog.this.result = 1;
                DateSpanSelectDialog.this.dismiss();
            }
        });

        firstIcon = findViewById(R.id.iv_date_select_first);
        firstIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode = 0;
                Drawable firstDrawable = getContext().getDrawable(R.drawable.shape_round_ffffffff);
                Drawable lastDrawable = getContext().getDrawable(R.drawable.shape_round_ffffffff_dash);
                // The dashed shape goes on the icon now being set and the solid shape on the
                // other.
                firstIcon.setBackground(lastDrawable);
                lastIcon.setBackground(firstDrawable);
            }
        });
        startText = findViewById(R.id.tv_date_select_first);
        lastIcon = findViewById(R.id.iv_date_select_last);
        lastIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the first icon: end mode, with the dashed shape on the last icon.
                selectMode = 1;
                Drawable firstDrawable = getContext().getDrawable(R.drawable.shape_round_ffffffff);
                Drawable lastDrawable = getContext().getDrawable(R.drawable.shape_round_ffffffff_dash);
                firstIcon.setBackground(firstDrawable);
                lastIcon.setBackground(lastDrawable);
            }
        });
        endText = findViewById(R.id.tv_date_select_last);

        // 上方月份选择
        ((ImageButton) this.findViewById(R.id.ib_date_select_year_sub)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMonth == null) return;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentMonth);
                // Calendar.add clamps the day, so 29 February 2024 minus one year gives 28
                // February 2023.
                calendar.add(Calendar.YEAR, -1);
                currentMonth = calendar.getTime();
                refresh();
            }
        });
        ((ImageButton) this.findViewById(R.id.ib_date_select_year_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMonth == null) return;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentMonth);
                calendar.add(Calendar.YEAR, 1);
                currentMonth = calendar.getTime();
                refresh();
            }
        });
        ((ImageButton) this.findViewById(R.id.ib_date_select_month_sub)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMonth == null) return;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentMonth);
                // Calendar.add clamps instead of overflowing, so 31 March minus one month gives 28
                // or 29 February, still exactly one month back.
                calendar.add(Calendar.MONTH, -1);
                currentMonth = calendar.getTime();
                refresh();
            }
        });
        ((ImageButton) this.findViewById(R.id.ib_date_select_month_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMonth == null) return;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentMonth);
                calendar.add(Calendar.MONTH, 1);
                currentMonth = calendar.getTime();
                refresh();
            }
        });
        monthText = findViewById(R.id.tv_date_select_month);

        // 日历
        dayButtons[0][0] = findViewById(R.id.btn_date_select_weekday00);
        dayButtons[0][1] = findViewById(R.id.btn_date_select_weekday01);
        dayButtons[0][2] = findViewById(R.id.btn_date_select_weekday02);
        dayButtons[0][3] = findViewById(R.id.btn_date_select_weekday03);
        dayButtons[0][4] = findViewById(R.id.btn_date_select_weekday04);
        dayButtons[0][5] = findViewById(R.id.btn_date_select_weekday05);
        dayButtons[0][6] = findViewById(R.id.btn_date_select_weekday06);
        dayButtons[1][0] = findViewById(R.id.btn_date_select_weekday10);
        dayButtons[1][1] = findViewById(R.id.btn_date_select_weekday11);
        dayButtons[1][2] = findViewById(R.id.btn_date_select_weekday12);
        dayButtons[1][3] = findViewById(R.id.btn_date_select_weekday13);
        dayButtons[1][4] = findViewById(R.id.btn_date_select_weekday14);
        dayButtons[1][5] = findViewById(R.id.btn_date_select_weekday15);
        dayButtons[1][6] = findViewById(R.id.btn_date_select_weekday16);
        dayButtons[2][0] = findViewById(R.id.btn_date_select_weekday20);
        dayButtons[2][1] = findViewById(R.id.btn_date_select_weekday21);
        dayButtons[2][2] = findViewById(R.id.btn_date_select_weekday22);
        dayButtons[2][3] = findViewById(R.id.btn_date_select_weekday23);
        dayButtons[2][4] = findViewById(R.id.btn_date_select_weekday24);
        dayButtons[2][5] = findViewById(R.id.btn_date_select_weekday25);
        dayButtons[2][6] = findViewById(R.id.btn_date_select_weekday26);
        dayButtons[3][0] = findViewById(R.id.btn_date_select_weekday30);
        dayButtons[3][1] = findViewById(R.id.btn_date_select_weekday31);
        dayButtons[3][2] = findViewById(R.id.btn_date_select_weekday32);
        dayButtons[3][3] = findViewById(R.id.btn_date_select_weekday33);
        dayButtons[3][4] = findViewById(R.id.btn_date_select_weekday34);
        dayButtons[3][5] = findViewById(R.id.btn_date_select_weekday35);
        dayButtons[3][6] = findViewById(R.id.btn_date_select_weekday36);
        dayButtons[4][0] = findViewById(R.id.btn_date_select_weekday40);
        dayButtons[4][1] = findViewById(R.id.btn_date_select_weekday41);
        dayButtons[4][2] = findViewById(R.id.btn_date_select_weekday42);
        dayButtons[4][3] = findViewById(R.id.btn_date_select_weekday43);
        dayButtons[4][4] = findViewById(R.id.btn_date_select_weekday44);
        dayButtons[4][5] = findViewById(R.id.btn_date_select_weekday45);
        dayButtons[4][6] = findViewById(R.id.btn_date_select_weekday46);
        dayButtons[5][0] = findViewById(R.id.btn_date_select_weekday50);
        dayButtons[5][1] = findViewById(R.id.btn_date_select_weekday51);
        dayButtons[5][2] = findViewById(R.id.btn_date_select_weekday52);
        dayButtons[5][3] = findViewById(R.id.btn_date_select_weekday53);
        dayButtons[5][4] = findViewById(R.id.btn_date_select_weekday54);
        dayButtons[5][5] = findViewById(R.id.btn_date_select_weekday55);
        dayButtons[5][6] = findViewById(R.id.btn_date_select_weekday56);

        // The first draw shows the current month with empty date labels and no selection.
        refresh();
    }
}
