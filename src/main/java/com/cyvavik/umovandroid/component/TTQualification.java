package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Qualification field (type Q): a grade from 1 to the field size (5 when it has none), given with
 * stars or, with the emoji input method, with faces. The answer is the grade; 0 is no grade.
 */
public class TTQualification extends TTComponent {

    /**
     * One face per grade: index + 1 is the grade it gives.
     */
    private static final String[] EMOJIS = {"\uD83D\uDE21", "\uD83D\uDE1E", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE00"};
    private static final int DEFAULT_MAXIMUM_GRADE = 5;

    private int grade;
    private RatingBar ratingBar;
    private List<TextView> emojis = new ArrayList<TextView>();
    private ImageButton clearButton;
    private boolean refreshing;

    public TTQualification(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttqualification, taskExecutionManager);
        if (context != null) {
            this.context = context;
        }
    }

    public TTQualification(Parcel in) {
        super(in);
        this.grade = in.readInt();
    }

    private int getMaximumGrade() {
        // With the emoji input method the maximum is the number of faces, whatever the field size:
        // size 10 still gives 5.
        return sectionField.isEmojiQualificationInputMethodType() ? EMOJIS.length
                : sectionField.getFieldSize() > 0 ? sectionField.getFieldSize() : DEFAULT_MAXIMUM_GRADE;
    }

    private void onGradedByUser(int grade) {
        this.grade = grade;
        // Refreshes before notifying, so listeners that read the view see the new grade.
        refreshContent();
        notifyValueChangedByUser();
        notifyValueChanged(true);
    }

    private void createEmojis(Activity activity, LinearLayout container) {
        emojis.clear();
        for (int index = 0; index < EMOJIS.length; index++) {
            final int emojiGrade = index + 1;
            TextView emoji = new TextView(activity);
            emoji.setText(EMOJIS[index]);
            emoji.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            emoji.setPadding(8, 0, 8, 0);
            // A field that cannot be edited gets no click listener, so its faces only show the
            // grade.
            if (sectionField.isEditable()) {
                emoji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGradedByUser(emojiGrade);
                    }
                });
            }
            container.addView(emoji);
            emojis.add(emoji);
        }
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            ratingBar = (RatingBar) view.findViewById(R.id.ttQualificationRating);
            clearButton = (ImageButton) view.findViewById(R.id.ttQualificationClear);
            if (sectionField.isEmojiQualificationInputMethodType()) {
                ratingBar.setVisibility(View.GONE);
                LinearLayout emojisContainer = (LinearLayout) view.findViewById(R.id.ttQualificationEmojis);
                emojisContainer.setVisibility(View.VISIBLE);
                createEmojis(activity, emojisContainer);
            } else {
                // Setting max equal to the number of stars makes one unit per star, so a rating
                // maps straight to a grade.
                ratingBar.setNumStars(getMaximumGrade());
                ratingBar.setMax(getMaximumGrade());
                ratingBar.setIsIndicator(!sectionField.isEditable());
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Changes made in code, including setRating from refreshContent, must not
                        // count as user grades.
                        if (fromUser && !refreshing) {
                            // Rounds partial ratings: 3.5 gives 4.
                            onGradedByUser(Math.round(rating));
                        }
                    }
                });
            }
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grade 0 is the unanswered state.
                    onGradedByUser(0);
                }
            });
            refreshContent();
        }
        return view;
    }

    @Override
    public String getAnswer() {
        return grade == 0 ? "" : String.valueOf(grade);
    }

    @Override
    public String getAnswerExternalValue() {
        // For example "3/5"; empty when there is no grade.
        return grade == 0 ? "" : grade + "/" + getMaximumGrade();
    }

    @Override
    public boolean hasValidContent() {
        return grade > 0;
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
        refreshContent();
    }

    @Override
    public void refreshContent() {
        // clearButton is set only in createView, so it marks that the view exists.
        if (clearButton == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The rating bar is updated in both modes; in emoji mode it is GONE and the update
                // has no visible effect.
                refreshing = true;
                ratingBar.setRating(grade);
                refreshing = false;
                for (int index = 0; index < emojis.size(); index++) {
                    // The chosen face is fully opaque and the rest are dimmed; grade 0 dims them
                    // all.
                    emojis.get(index).setAlpha(index + 1 == grade ? 1f : 0.35f);
                }
                clearButton.setVisibility(sectionField.isEditable() && grade > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * A grade out of 1 to the maximum is no grade.
     */
    @Override
    public void setAnswer(String answer) {
        int value;
        try {
            // Accepts a decimal comma and rounds: "3,6" gives 4. Text that cannot be parsed gives
            // 0.
            value = answer == null || answer.trim().isEmpty() ? 0 : (int) Math.round(Double.parseDouble(answer.trim().replace(',', '.')));
        } catch (NumberFormatException e) {
            value = 0;
        }
        // A value out of range clears the grade: "7" with a maximum of 5 gives 0.
        grade = value >= 1 && value <= getMaximumGrade() ? value : 0;
        refreshContent();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeInt(grade);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.QUALIFICATION_BASE_COMPONENT.getType());
    }
}
