/*
 * Lets the user pick a rank position for one element of a ranking list. run builds the positions
 * not yet taken as one-based strings. It then either reports that every position is filled or
 * shows the free positions as choices. On a pick, the element's object id, identifier and
 * description are packed into a SimpleModel, and the component's answer is updated on the UI
 * thread.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTRankingList;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ActionTTRankingListShowListData extends ActionBehavior {

    private TTRankingList rankingListComponent;
    private int elementIndex;
    /**
     * Filled in run and read again in the selection callback, which maps the picked row back to a
     * rank.
     */
    private Vector values;

    public ActionTTRankingListShowListData(TTRankingList rankingListComponent, int elementIndex) {
        super(ViewController.getCurrentActivity(), false);
        this.rankingListComponent = rankingListComponent;
        this.elementIndex = elementIndex;
    }

    @Override
    public void run() {

        List<String> identifiers = rankingListComponent.getIdentifiers();
        Set<Integer> answersIndexes = rankingListComponent.getAnswers().keySet();
        values = new Vector(identifiers.size());

        // Answer keys are zero-based positions. Example: with 4 identifiers and answers at 0 and
        // 2, values becomes ["2", "4"].
        for(int i = 0; i < identifiers.size(); i++) {
            if (!answersIndexes.contains(i))
                values.add(String.valueOf(i + 1));
        }

        if (values.isEmpty()) {
            getResult().setMessage(getActivity().getString(R.string.rankingSectionFullFilled));
        } else {
            setGravityDescriptionAsCenterOnListOptions(true);
            showListData(rankingListComponent.getSectionField().getDescription(), null, values, false, true);
        }
    }

    @Override
    protected void onSelectItemAlertList(final Object selectedItem, final int position) {
        final SimpleModel model = new SimpleModel();
        // elementIndex selects the same entry in the object id, identifier and description lists,
        // so those lists must be aligned.
        model.setObjectId(rankingListComponent.getObjectsIds().get(elementIndex));
        model.setAlternativeId(rankingListComponent.getIdentifiers().get(elementIndex));
        model.setExternalValue(rankingListComponent.getDescriptions().get(elementIndex));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shown text is turned back into a zero-based rank, so picking "4" gives 3.
                // The row position alone is not enough because taken ranks are left out of the
                // list.
                int newIndex = Integer.parseInt((String)values.get(position)) - 1;
                rankingListComponent.setAnswerOnSelectRankingValue(elementIndex, newIndex, model);
            }
        });
    }
}
