package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionFinishTour;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.lib.TTActivity;

/**
 * Intro tour, one page at a time. Skip, back or Next on the last page end it through
 * ActionFinishTour.
 */
public class ActivityTour extends TTActivity {

    private String[] pages;
    private int currentPage;
    private TextView pageText;
    private ActionFinishTour actionFinishTour;

    /**
     * Callers pass an index in 0..pages.length-1; the Next handler never goes past the last page.
     */
    private void showPage(int page) {
        currentPage = page;
        pageText.setText(pages[page]);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tour);

        // Absent extra reads as false.
        boolean comingFromInsideApplication = getIntent().getBooleanExtra("COMING_FROM_INSIDE_APPLICATION", false);
        Login login = (Login) getIntent().getSerializableExtra(Login.class.getName());

        // Marked as done once shown, so ActionGoToLoginOrTour goes on to login after it.
        new AppRuntime(this).setTourDone(true);

        actionFinishTour = new ActionFinishTour(this, comingFromInsideApplication, login);
        // Back ends the tour the same way Skip does.
        setBackAction(actionFinishTour);

        pages = getResources().getStringArray(R.array.tourPages);
        pageText = (TextView) findViewById(R.id.tourPageText);
        findViewById(R.id.tourSkipButton).setOnClickListener(actionFinishTour);
        findViewById(R.id.tourNextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next steps forward until the last page; there it ends the tour instead.
                if (currentPage < pages.length - 1) {
                    showPage(currentPage + 1);
                } else {
                    actionFinishTour.execute();
                }
            }
        });

        // tourPages must hold at least one entry, since page 0 is read directly.
        showPage(0);
    }

}
