package com.cyvavik.umovandroid.component.duration;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Chronometer field (type C): started, paused and reset by the user; the answer is the time counted,
 * "HH:mm:ss". It keeps counting across a restore of the screen, and a running chronometer keeps the
 * page from being left.
 */
public class TTChronometer extends TTComponent {

    /**
     * The shown time is refreshed once a second.
     */
    private static final long TICK_MILLIS = 1000;

    /**
     * Time counted in finished runs. The span of a current run is added on reading.
     */
    private long countedMillis;
    /**
     * SystemClock.elapsedRealtime at the last start, or 0 while paused.
     */
    private long startedAtElapsedRealtime;
    private boolean pausedByEditingEnded;
    private TextView valueTextView;
    private ImageButton startPauseButton;
    private ImageButton resetButton;
    private NumberFormatter numberFormatter = new NumberFormatter();
    /**
     * The main looper, so ticks update the views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The tick posts itself again only while running, so a pause ends the loop.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            showCountedTime();
            if (isRunning()) {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public TTChronometer(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttvalue, taskExecutionManager);
    }

    public TTChronometer(Parcel in) {
        super(in);
        // Same order as doBackupComponentProperties writes.
        this.countedMillis = in.readLong();
        this.startedAtElapsedRealtime = in.readLong();
    }

    private boolean isRunning() {
        return startedAtElapsedRealtime > 0;
    }

    private long getTotalMillis() {
        // Counted 65000 ms, started at 1000000, now 1030000: 95000 ms, "00:01:35".
        return countedMillis + (isRunning() ? SystemClock.elapsedRealtime() - startedAtElapsedRealtime : 0);
    }

    private void start() {
        startedAtElapsedRealtime = SystemClock.elapsedRealtime();
        // Shows the time at once and begins the ticks.
        handler.post(tick);
        notifyValueChangedByUser();
    }

    private void pause() {
        // The running span is added to the count before the start is cleared. The other order
        // would lose it.
        countedMillis = getTotalMillis();
        startedAtElapsedRealtime = 0;
        showCountedTime();
        notifyValueChangedByUser();
        notifyValueChanged(true);
    }

    private void showCountedTime() {
        if (valueTextView != null) {
            valueTextView.setText(numberFormatter.convertMillisecondsToHoursMinutesAndSeconds(getTotalMillis()));
            startPauseButton.setImageResource(isRunning() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            // Reset shows only when the field is editable, the chronometer is paused and some time
            // is counted.
            resetButton.setVisibility(sectionField.isEditable() && !isRunning() && countedMillis > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            valueTextView = (TextView) view.findViewById(R.id.ttValueText);
            startPauseButton = (ImageButton) view.findViewById(R.id.ttValueAction);
            resetButton = (ImageButton) view.findViewById(R.id.ttValueSecondAction);
            resetButton.setImageResource(android.R.drawable.ic_menu_revert);
            startPauseButton.setVisibility(sectionField.isEditable() ? View.VISIBLE : View.GONE);
            startPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRunning()) {
                        pause();
                    } else {
                        start();
                    }
                }
            });
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty answer zeroes and stops the chronometer.
                    setAnswer("");
                    notifyValueChangedByUser();
                    notifyValueChanged(true);
                }
            });
            refreshContent();
            setFocus(startPauseButton, editingComponent);
        }
        return view;
    }

    @Override
    public boolean isMustBlockExitFromFieldsScreen() {
        // A running chronometer keeps the page from being left.
        return isRunning();
    }

    @Override
    public String getBlockExitFromFieldsScreenMessage() {
        return context.getString(R.string.ttChronometerRunningMessage, sectionField.getDescription());
    }

    @Override
    public String getAnswer() {
        long totalMillis = getTotalMillis();
        // A chronometer never started has an empty answer, so it counts as unanswered.
        return totalMillis == 0 ? "" : numberFormatter.convertMillisecondsToHoursMinutesAndSeconds(totalMillis);
    }

    @Override
    public String getAnswerExternalValue() {
        return getAnswer();
    }

    @Override
    public boolean hasValidContent() {
        return getTotalMillis() > 0;
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    /**
     * Saving takes the time counted so far: a running chronometer is paused, and runs on when the
     * saving is undone.
     */
    @Override
    public void onEditingEnded() {
        pausedByEditingEnded = isRunning();
        if (pausedByEditingEnded) {
            // Like pause, but with no notifications; the time stays as counted at saving.
            countedMillis = getTotalMillis();
            startedAtElapsedRealtime = 0;
        }
    }

    @Override
    public void onEditingEndedCanceled() {
        if (pausedByEditingEnded) {
            pausedByEditingEnded = false;
            // Runs on from now. The time between saving and undoing it is not counted.
            startedAtElapsedRealtime = SystemClock.elapsedRealtime();
            handler.post(tick);
        }
        super.onEditingEndedCanceled();
    }

    @Override
    public void refreshContent() {
        // A tick refreshes the view, and keeps ticking if running.
        handler.post(tick);
    }

    /**
     * Reads "HH:mm:ss"; anything else counts from zero and stops it. A running chronometer keeps its
     * own count (the answer given back by a restore is older than it).
     */
    @Override
    public void setAnswer(String answer) {
        boolean empty = answer == null || answer.trim().isEmpty();
        // An empty answer still resets a running chronometer.
        if (isRunning() && !empty) {
            return;
        }
        startedAtElapsedRealtime = 0;
        try {
            // "01:02:03" gives 3723000 ms.
            countedMillis = empty ? 0 : numberFormatter.getMillisecondsFromHoursMinutesAndSeconds(answer.trim());
        } catch (RuntimeException e) {
            // An unreadable answer counts from zero.
            countedMillis = 0;
        }
        refreshContent();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeLong(countedMillis);
        // Same order as the Parcel constructor reads.
        dest.writeLong(startedAtElapsedRealtime);
    }

    /**
     * The count and a running start come back with the restored screen.
     */
    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
        super.copyPropertiesFromRestauredComponent(restauredComponent);
        TTChronometer restaured = (TTChronometer) restauredComponent;
        this.countedMillis = restaured.countedMillis;
        // The start is an elapsedRealtime value, so time spent away from the screen still counts.
        this.startedAtElapsedRealtime = restaured.startedAtElapsedRealtime;
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.CHRONOMETER_BASE_COMPONENT.getType());
    }
}
