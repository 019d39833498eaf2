/*
 * Builds a query-conditions screen from an inflated layout, once per fragment instance, and hands
 * the chosen conditions back to the previous navigation destination. Four toggles pick query
 * types, and updateTypesText shows their joined label as they change. Four other toggles choose a
 * date range kept in timeBegin and timeEnd; one of them opens a span-picker dialog. Keywords typed
 * in the search view go into a five-entry history that is persisted to SharedPreferences and shown
 * in five text views, and tapping one refills the search view. Clicking binding.clearButton saves
 * the history, writes types, dates and keyword into the previous back-stack entry's
 * SavedStateHandle, then navigates up.
 */
package cn.valrera.view.query;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.SavedStateHandle;

import app.ui.binding.FilterBinding;
import cn.valrera.R;
import androidx.navigation.Navigation;
import ui.ActionBarBinding;
import app.ui2.BaseFragment;
import app.ui2.DateSpanSelectDialog;
import seal.CalendarUtil;
import seal.StringUtils;
import util.ViewBinder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Keeps its views and condition state in public fields. Because the layout is built only once,
 * whatever the user picked stays in place whenever the view is returned again.
 */
public class QueryConditionFragment extends BaseFragment {
    /**
     * Stays null until every required view has been found. It also works as the flag that the
     * one-time setup has already run.
     */
    public FilterBinding binding;
    /**
     * These start as the current time but are set to null at the end of setup. They stay null
     * until a date toggle or the dialog assigns them, and null is what gets sent on submit if no
     * range was chosen.
     */
    public Date timeBegin = new Date(), timeEnd = new Date();

    /**
     * Holds keywords oldest first, with at most five entries. The submit handler removes from the
     * head to make room before adding at the tail.
     */
    public Queue<String> searchHistory = new LinkedList<>();
    /**
     * Slot i shows the i-th oldest history entry. It is filled from binding after the binding
     * exists and is never resized, so every loop over it runs exactly five times.
     */
    public TextView[] historyViews = new TextView[5];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires everything. Later calls return the same root, so the
        // listeners are not attached twice and the dates and history are not reset.
        if (binding == null) {
            View rootView = inflater.inflate(R.layout.fragment_query_condition, null, false);
            // id of the view being looked up, reported when it is missing from the layout
            int id;
            // Each lookup sets id before it searches, so a break leaves id naming the first view
            // that could not be found. The error at the end reports that view by its resource
            // name.
            bind:
            {
                id = R.id.actionbar;
                View actionBarView = ViewBinder.findChildView(rootView, id);
                if (actionBarView == null) {
                    break bind;
                }
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                id = R.id.bg_query_condition_select;
                ImageView selectBackground = (ImageView) ViewBinder.findChildView(rootView, id);
                if (selectBackground == null) {
                    break bind;
                }
                id = R.id.bg_query_condition_select1;
                ImageView selectBackground1 = (ImageView) ViewBinder.findChildView(rootView, id);
                if (selectBackground1 == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_affix;
                ToggleButton affixButton = (ToggleButton) ViewBinder.findChildView(rootView, id);
                if (affixButton == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_authorize;
                ToggleButton authorizeButton = (ToggleButton) ViewBinder.findChildView(rootView, id);
                if (authorizeButton == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_check;
                ToggleButton checkButton = (ToggleButton) ViewBinder.findChildView(rootView, id);
                if (checkButton == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_date;
                ToggleButton dateButton = (ToggleButton) ViewBinder.findChildView(rootView, id);
                if (dateButton == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_day;
                ToggleButton dayButton = (ToggleButton) ViewBinder.findChildView(rootView, id);
                if (dayButton == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_input1;
                TextView input1 = (TextView) ViewBinder.findChildView(rootView, id);
                if (input1 == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_input2;
                TextView input2 = (TextView) ViewBinder.findChildView(rootView, id);
                if (input2 == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_input3;
                TextView input3 = (TextView) ViewBinder.findChildView(rootView, id);
                if (input3 == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_input4;
                TextView input4 = (TextView) ViewBinder.findChildView(rootView, id);
                if (input4 == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_input5;
                TextView input5 = (TextView) ViewBinder.findChildView(rootView, id);
                if (input5 == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_month;
                ToggleButton monthButton = (ToggleButton) ViewBinder.findChildView(rootView, id);
                if (monthButton == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_query;
                ImageButton queryButton = (ImageButton) ViewBinder.findChildView(rootView, id);
                if (queryButton == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_terminal;
                ToggleButton terminalButton = (ToggleButton) ViewBinder.findChildView(rootView, id);
                if (terminalButton == null) {
                    break bind;
                }
                id = R.id.btn_query_condition_week;
                ToggleButton weekButton = (ToggleButton) ViewBinder.findChildView(rootView, id);
                if (weekButton == null) {
                    break bind;
                }
                id = R.id.constraint_query_list;
                ConstraintLayout listLayout = (ConstraintLayout) ViewBinder.findChildView(rootView, id);
                if (listLayout == null) {
                    break bind;
                }
                id = R.id.sv_query_condition_keyword;
                SearchView keywordView = (SearchView) ViewBinder.findChildView(rootView, id);
                if (keywordView == null) {
                    break bind;
                }
                id = R.id.tv_query_condition;
                TextView conditionText = (TextView) ViewBinder.findChildView(rootView, id);
                if (conditionText == null) {
                    break bind;
                }
                id = R.id.tv_query_condition_timespan;
                TextView timespanText = (TextView) ViewBinder.findChildView(rootView, id);
                if (timespanText == null) {
                    break bind;
                }
                id = R.id.tv_query_condition_types;
                TextView typesText = (TextView) ViewBinder.findChildView(rootView, id);
                if (typesText == null) {
                    break bind;
                }
                // This is reached only when all twenty-two lookups succeed, so a non-null binding
                // proves that every view is present.
                binding = new FilterBinding((ConstraintLayout) rootView, actionBar, selectBackground,
                        selectBackground1, affixButton, authorizeButton, checkButton,
                        dateButton, dayButton, input1, input2, input3,
                        input4, input5, monthButton, queryButton, terminalButton,
                        weekButton, listLayout, keywordView, conditionText, timespanText,
                        typesText);
                ((TextView) actionBar.title).setText("\u6761\u4ef6\u67e5\u8be2");
            }
            // If binding is still null here, the labeled block exited early, and setup fails at
            // once instead of failing later on a null view.
            if (binding == null) {
                String resourceName = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            ((ImageButton) binding.actionBar.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.findNavController(view).navigateUp();
                }
            });

            // Keeps the search field expanded and hides its own submit button. Submitting happens
            // only through the clearButton listener below, which reads the current query.
            binding.searchView.setIconifiedByDefault(false);

            binding.searchView.setSubmitButtonEnabled(false);

            binding.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty or repeated keyword, or one holding a comma (the history's
                    // separator), is still submitted but is not added to the history.
                    String query = binding.searchView.getQuery().toString().trim();

                    // Example: with history [a,b,c,d,e], submitting f removes a, leaving
                    // [b,c,d,e,f]. The loop is a while, not an if, so a queue loaded with more
                    // than five entries from storage is trimmed down to four before the add.
                    if (!StringUtils.isEmpty(query) && !query.contains(",") && !searchHistory.contains(query)) {
                        while (searchHistory.size() >= 5) {
                            searchHistory.remove();
                        }

                        searchHistory.add(query);
                    }

                    // The history is saved before the navigation below, so the stored list already
                    // holds the new keyword when this screen comes back.
                    String[] history = searchHistory.toArray(new String[]{});

                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
                    String historyString = "";
                    // Joins the entries with commas and no trailing separator, for example
                    // b,c,d,e,f. Loading splits on the same comma, which is why keywords
                    // containing one are refused.
                    for (String string : history) {
                        if (StringUtils.isEmpty(historyString)) {
                            historyString = string;
                        } else {
                            historyString = historyString + "," + string;
                        }
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("history", historyString);
                    // commit() writes synchronously and returns only after the write, so the value
                    // is on disk before the screen navigates away.
                    editor.commit();

                    for (int i = 0; i < 5; i++) {
                        if (i < history.length) {
                            historyViews[i].setText(history[i]);
                            historyViews[i].setVisibility(View.VISIBLE);
                        } else {
                            historyViews[i].setVisibility(View.INVISIBLE);
                        }
                    }

                    String queryTypes = "";

                    // Builds the type value from the four toggles in a fixed order, separated by
                    // underscores. If none is checked, the fallback below joins the same four
                    // values, so an empty selection is sent as all types.
                    if (binding.okToggle.isChecked()) {
                        queryTypes = "\u8fd0\u884c";
                    }

                    if (binding.dayToggle.isChecked()) {
                        if (StringUtils.isEmpty(queryTypes)) {
                            queryTypes = "\u6388\u6743";
                        } else {
                            queryTypes = queryTypes + "_\u6388\u6743";
                        }
                    }

                    if (binding.allToggle.isChecked()) {
                        if (StringUtils.isEmpty(queryTypes)) {
                            queryTypes = "\u76d6\u7ae0";
                        } else {
                            queryTypes = queryTypes + "_\u76d6\u7ae0";
                        }
                    }

                    if (binding.weekToggle.isChecked()) {
                        if (StringUtils.isEmpty(queryTypes)) {
                            queryTypes = "\u6838\u9a8c";
                        } else {
                            queryTypes = queryTypes + "_\u6838\u9a8c";
                        }
                    }

                    if (StringUtils.isEmpty(queryTypes)) {
                        queryTypes = "\u8fd0\u884c_\u6388\u6743_\u76d6\u7ae0_\u6838\u9a8c";
                    }

                    // Refreshes the visible label to match the toggles. It does not feed
                    // queryTypes, which is built separately with a different separator.
                    updateTypesText(QueryConditionFragment.this);

                    // The result goes into the SavedStateHandle of the destination below this one
                    // in the back stack. That screen can read the four keys after navigateUp
                    // brings it back.
                    SavedStateHandle queryCelebrity = Navigation.findNavController(binding.root).getPreviousBackStackEntry().getSavedStateHandle();
                    queryCelebrity.set("queryTypes", queryTypes);
                    queryCelebrity.set("timeBegin", timeBegin);
                    queryCelebrity.set("timeEnd", timeEnd);
                    queryCelebrity.set("queryWord", query);

                    Navigation.findNavController(binding.root).navigateUp();
                }
            });

            // Any change to one of these four toggles rebuilds the whole label, so the order of
            // the text never depends on the order of clicks.
            binding.okToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    updateTypesText(QueryConditionFragment.this);
                }
            });

            binding.dayToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    updateTypesText(QueryConditionFragment.this);
                }
            });

            binding.allToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    updateTypesText(QueryConditionFragment.this);
                }
            });

            binding.weekToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    updateTypesText(QueryConditionFragment.this);
                }
            });

            binding.countText.setText("");

            binding.resultText.setText("");

            // The four date toggles act as one choice. Checking one unchecks the others before
            // this one's dates and text are written. Each unchecked listener clears resultText and
            // the dates, so the reverse order would wipe the new ones.
            binding.yearToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Sets a range covering the current calendar day. timeBegin is midnight, made
                    // by formatting today as yyyy-MM-dd and parsing it back, and timeEnd is one
                    // day later minus 1 ms, which is 23:59:59.999 of the same day.
                    if (b) {
                        binding.cancelToggle.setChecked(false);
                        binding.sortToggle.setChecked(false);
                        binding.monthToggle.setChecked(false);

                        timeBegin = StringUtils.parseDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "yyyy-MM-dd");

                        timeEnd = new Date(CalendarUtil.addDays(timeBegin, 1).getTime() - 1);

                        // Both halves of this pattern format timeBegin. That matches the range,
                        // because timeBegin and timeEnd fall on the same calendar day.
                        binding.resultText.setText(StringUtils.formatDate(timeBegin, "yyyy\u5e74MM\u6708dd\u65e5\u5230yyyy\u5e74MM\u6708dd\u65e5"));
                    } else {
                        binding.resultText.setText("");
                        timeBegin = null;
                        timeEnd = null;
                    }
                }
            });

            binding.cancelToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        binding.yearToggle.setChecked(false);
                        binding.sortToggle.setChecked(false);
                        binding.monthToggle.setChecked(false);

                        Date currentDate = new Date();

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(currentDate);
                        // Calendar.set(DAY_OF_WEEK) moves within the week defined by the
                        // calendar's first day of week. When that week starts on Sunday, stepping
                        // a Sunday back to Saturday makes MONDAY resolve to the Monday six days
                        // earlier rather than the next day.
                        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            calendar.add(Calendar.DATE, -1);
                        }
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        timeBegin = StringUtils.parseDate(StringUtils.formatDate(calendar.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd");

                        calendar = Calendar.getInstance();
                        calendar.setTime(currentDate);
                        // With a Sunday-first week, adding six days and then setting SUNDAY lands
                        // on the coming Sunday. For example, from Wednesday it goes to next
                        // Tuesday, whose week starts that Sunday. On a Sunday the date is kept as
                        // is.
                        if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                            calendar.add(Calendar.DATE, 6);
                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        }
                        // One day after midnight at the start of that Sunday, minus 1 ms: Sunday 23:59:59.999.
                        timeEnd = new Date(CalendarUtil.addDays(StringUtils.parseDate(StringUtils.formatDate(calendar.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"), 1).getTime() - 1);

                        binding.resultText.setText(StringUtils.formatDate(timeBegin, "yyyy\u5e74MM\u6708dd\u65e5") + StringUtils.formatDate(timeEnd, "\u5230yyyy\u5e74MM\u6708dd\u65e5"));
                    } else {
                        binding.resultText.setText("");
                        timeBegin = null;
                        timeEnd = null;
                    }
                }
            });

            binding.sortToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        binding.yearToggle.setChecked(false);
                        binding.cancelToggle.setChecked(false);
                        binding.monthToggle.setChecked(false);

                        Date currentDate = new Date();

                        // Takes both bounds from CalendarUtil for the current date, without the
                        // day-end adjustment that the other toggles apply.
                        timeBegin = CalendarUtil.monthStart(currentDate);
                        timeEnd = CalendarUtil.monthEnd(currentDate);

                        binding.resultText.setText(StringUtils.formatDate(timeBegin, "yyyy\u5e74MM\u6708dd\u65e5") + StringUtils.formatDate(timeEnd, "\u5230yyyy\u5e74MM\u6708dd\u65e5"));
                    } else {
                        binding.resultText.setText("");
                        timeBegin = null;
                        timeEnd = null;
                    }
                }
            });

            binding.monthToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        binding.yearToggle.setChecked(false);
                        binding.cancelToggle.setChecked(false);
                        binding.sortToggle.setChecked(false);

                        // Checking this toggle opens the span picker. The dates are set only when
                        // the dialog is dismissed, and until then the previous toggle's dates have
                        // already been cleared by its unchecked listener.
                        Dialog dateSpanSelectDialog = new DateSpanSelectDialog(getActivity(), "\u6388\u6743\u65e5\u671f");

                        dateSpanSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                DateSpanSelectDialog dateSpanDialog = (DateSpanSelectDialog) dialogInterface;
                                // Only a result of 1 takes the picked span. Any other dismissal
                                // leaves timeBegin and timeEnd null even though the toggle stays
                                // checked. The end is moved to the last millisecond of the picked
                                // end day.
                                if (dateSpanDialog.result == 1) {
                                    timeBegin = dateSpanDialog.startDate;
                                    timeEnd = new Date(CalendarUtil.addDays(dateSpanDialog.endDate, 1).getTime() - 1);
                                    binding.resultText.setText(StringUtils.formatDate(timeBegin, "yyyy\u5e74MM\u6708dd\u65e5") + StringUtils.formatDate(timeEnd, "\u5230yyyy\u5e74MM\u6708dd\u65e5"));
                                }
                            }
                        });

                        dateSpanSelectDialog.show();
                    } else {
                        timeBegin = null;
                        timeEnd = null;
                    }

                    // This runs right after show(), before the dialog closes. The onDismiss
                    // listener writes the range text later, so clearing here does not erase it.
                    binding.resultText.setText("");
                }
            });

            historyViews[0] = binding.startText;
            historyViews[1] = binding.endText;
            historyViews[2] = binding.typeText;
            historyViews[3] = binding.statusText;
            historyViews[4] = binding.rangeText;

            // An empty stored string leaves backup empty, because splitting "" would yield one
            // empty entry. The loaded entries are appended to searchHistory in their stored order.
            String historyString = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("history", "");
            String[] backup = new String[]{};
            if (!StringUtils.isEmpty(historyString)) {
                backup = historyString.split(",");
            }
            if (backup != null && backup.length > 0) {
                searchHistory.addAll(Arrays.asList(backup));
            }
            String[] history = searchHistory.toArray(new String[]{});
            for (int i = 0; i < 5; i++) {
                if (i < history.length) {
                    historyViews[i].setText(history[i]);
                    historyViews[i].setVisibility(View.VISIBLE);
                } else {
                    historyViews[i].setVisibility(View.INVISIBLE);
                }

                // Each slot gets a listener, even the invisible ones. A tap copies that slot's
                // text into the search view without submitting it, so the user can edit the
                // keyword or press submit.
                historyViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView historyView = (TextView) view;

                        binding.searchView.setIconifiedByDefault(false);

                        binding.searchView.setSubmitButtonEnabled(false);

                        binding.searchView.setQuery(historyView.getText(), false);

                        binding.searchView.requestFocus();
                    }
                });
            }

            // Resets the conditions after the listeners are attached. A CompoundButton notifies
            // its listener only when the state actually changes, so unchecking an already
            // unchecked toggle fires nothing, and the dates and text are therefore cleared
            // explicitly below.
            binding.okToggle.setChecked(false);

            binding.dayToggle.setChecked(false);

            binding.allToggle.setChecked(false);

            binding.weekToggle.setChecked(false);

            binding.yearToggle.setChecked(false);

            binding.cancelToggle.setChecked(false);

            binding.monthToggle.setChecked(false);

            timeBegin = null;

            timeEnd = null;

            binding.resultText.setText("");

            return binding.root;
        } else {
            return binding.root;
        }
    }

    /**
     * Rebuilds the type label from the four toggles in a fixed order, separated by the same
     * character each time, and writes it to binding.countText. When no toggle is checked the label
     * is empty. It is static and takes the fragment, so it needs that fragment's binding to be
     * already built.
     */
    public static void updateTypesText(QueryConditionFragment fragment) {
        String queryTypes = "";

        if (fragment.binding.okToggle.isChecked()) {
            queryTypes = "\u7ec8\u7aef";
        }

        if (fragment.binding.dayToggle.isChecked()) {
            if (StringUtils.isEmpty(queryTypes)) {
                queryTypes = "\u6388\u6743";
            } else {
                queryTypes = queryTypes + "\u3001\u6388\u6743";
            }
        }

        if (fragment.binding.allToggle.isChecked()) {
            if (StringUtils.isEmpty(queryTypes)) {
                queryTypes = "\u76d6\u7ae0";
            } else {
                queryTypes = queryTypes + "\u3001\u76d6\u7ae0";
            }
        }

        if (fragment.binding.weekToggle.isChecked()) {
            if (StringUtils.isEmpty(queryTypes)) {
                queryTypes = "\u6838\u9a8c";
            } else {
                queryTypes = queryTypes + "\u3001\u6838\u9a8c";
            }
        }

        fragment.binding.countText.setText(queryTypes);
    }
}
