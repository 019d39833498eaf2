/*
 * Handles a tap on a day cell of DateSpanSelectDialog. It rebuilds the tapped date from the month
 * label and the button's day number, then stores it as the start or end date according to
 * selectMode. A start after the current end, or an end before the current start, is refused with a
 * toast. Every accepted tap ends with a full redraw of the dialog.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;

import cn.valrera.R;

import java.util.Date;

import common.ToastUtils2;
import seal.CalendarUtil;
import seal.StringUtils;

public class DateCellClickListener implements View.OnClickListener {

    public final DateSpanSelectDialog dialog;

    public DateCellClickListener(DateSpanSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.currentMonth == null) return;
        // The month is read back from the label that refresh writes in this same pattern, not from
        // currentMonth.
        Date month = StringUtils.parseDate(dialog.monthText.getText().toString(), "yyyy年MM月");
        // getYear and getMonth values go straight back into the Date constructor, so a label of
        // 2024年03月 and a button showing 15 give 15 March 2024 at local midnight.
        dialog.currentMonth = new Date(month.getYear(), month.getMonth(), Integer.parseInt(((Button) v).getText() + ""));
        String s = StringUtils.formatDate(dialog.currentMonth, "yyyy年MM月dd日");
        s += (" " + CalendarUtil.weekdayName(dialog.currentMonth));
        // Any mode other than 0 or 1, such as the -1 the dialog starts with, skips both branches,
        // so only currentMonth moves and the grid redraws.
        if (dialog.selectMode == 0) {
            // The comparison is strict, so a start equal to the end is accepted.
            if (dialog.endDate != null && dialog.currentMonth.getTime() > dialog.endDate.getTime()) {
                ToastUtils2.showMessage(R.string.msg_begin_date_can_not_after_end_date);
                return;
            }
            dialog.startDate = dialog.currentMonth;
            dialog.startText.setText(s);
        } else if (dialog.selectMode == 1) {
            if (dialog.startDate != null && dialog.currentMonth.getTime() < dialog.startDate.getTime()) {
                ToastUtils2.showMessage(R.string.msg_end_date_can_not_after_end_date);
                return;
            }
            dialog.endDate = dialog.currentMonth;
            dialog.endText.setText(s);
        }
        dialog.refresh();
    }
}
