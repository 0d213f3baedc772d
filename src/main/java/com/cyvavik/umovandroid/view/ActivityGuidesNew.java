package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityGuideSelect;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.model.Guide;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Routes received by the last guide sync; picking one asks for confirmation and downloads its
 * tasks.
 */
public class ActivityGuidesNew extends TTActionBarActivity {

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guides_new);
        setActionBarBackButton(LanguageService.getValue(this, "menu.guide"), new ActionBack(this));

        final List<Guide> guides = GuideExtractor.getGuides();
        ListView guidesList = findViewById(R.id.guidesList);
        guidesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, guides));
        guidesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new ActionActivityGuideSelect(ActivityGuidesNew.this, true, guides.get(position)).execute();
            }
        });
    }
}
