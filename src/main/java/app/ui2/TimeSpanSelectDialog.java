/*
 * Full-screen dialog for picking a start and an end time of day with one 24-hour TimePicker.
 * selectMode chooses which end the picker edits. Tapping the start or end label switches the mode
 * and copies the picker's current time into that end, and each later picker change does the same
 * through updateTime. updateTime also writes an HH:mm:00 label and shows the icon beside the
 * active label. OK sets result to 1 only when both labels are filled and the start is strictly
 * before the end; Cancel sets 0.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import cn.valrera.R;

import common.ToastUtils2;
import seal.StringUtils;

public class TimeSpanSelectDialog extends BaseDialog {
    public String title;
    /**
     * 0 means the picker edits the start and 1 the end; any other value makes updateTime do
     * nothing.
     */
    public int selectMode = 0;

    public TextView startText;
    public TextView endText;

    public ImageView startIcon;
    public ImageView endIcon;

    public TimePicker timePicker;

    /**
     * These default to 0, that is 00:00, until updateTime copies a picked time in.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    public TimeSpanSelectDialog(@NonNull Context context, String title) {
        super(context, R.style.FullScreenDialog);
        this.title = title;
        this.selectMode = 0;
    }

    public final void updateTime() {
        // Pads single digits with a zero and fixes the seconds, so 9:05 becomes 09:05:00 and 14:30
        // becomes 14:30:00.
        String time = "" +
                (timePicker.getCurrentHour() >= 10 ? "" : "0") +
                timePicker.getCurrentHour() +
                (timePicker.getCurrentMinute() >= 10 ? ":" : ":0") +
                timePicker.getCurrentMinute() +
                ":00";
        if (selectMode == 0) {
            startHour = timePicker.getCurrentHour();
            startMinute = timePicker.getCurrentMinute();
            startText.setText(time);
            startIcon.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else if (selectMode == 1) {
            endHour = timePicker.getCurrentHour();
            endMinute = timePicker.getCurrentMinute();
            endText.setText(time);
            startIcon.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_time_span_select);
        ((TextView) findViewById(R.id.tv_time_span_select_title)).setText(this.title);
        ((TextView) findViewById(R.id.tv_time_span_select_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeSpanSelectDialog.this.result = 0;
                TimeSpanSelectDialog.this.dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_time_span_select_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(startText.getText() + "")) {
                    ToastUtils2.showMessage(R.string.msg_begin_time_can_not_empty);
                    return;
                }
                if (StringUtils.isEmpty(endText.getText() + "")) {
                    ToastUtils2.showMessage(R.string.msg_end_date_can_not_empty);
                    return;
                }
                // Compares minutes since midnight: a start of 08:30 (510) against an end of 08:15
                // (495) is refused, and so is an equal pair.
                if (startHour * 60 + startMinute >= endHour * 60 + endMinute) {
                    ToastUtils2.showMessage(R.string.msg_begin_time_can_not_after_end_time);
                    return;
                }
                TimeSpanSelectDialog.this.result = 1;
                TimeSpanSelectDialog.this.dismiss();
            }
        });

        startIcon = findViewById(R.id.iv_time_span_select_begin);
        startText = findViewById(R.id.tv_time_span_select_begin);
        // Labels start empty so that OK's emptiness checks reflect what has been picked.
        startText.setText("");
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode = 0;
                updateTime();
            }
        });
        endIcon = findViewById(R.id.iv_time_span_select_end);
        endText = findViewById(R.id.tv_time_span_select_end);
        endText.setText("");
        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching copies the picker's time, which still shows the start, into the end.
                // The end then equals the start until the picker is moved, and OK refuses that.
                selectMode = 1;
                updateTime();
            }
        });
        timePicker = findViewById(R.id.tp_time_span_select);
        // 24-hour mode makes getCurrentHour range 0 to 23, which matches the minute arithmetic
        // used by OK.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                // The callback's arguments go unused; updateTime reads the picker directly.
                updateTime();
            }
        });
        // Runs with mode 0, so the start is filled from the picker's initial time as soon as the
        // dialog opens.
        updateTime();
    }

}
