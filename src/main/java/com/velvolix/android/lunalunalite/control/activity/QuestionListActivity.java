/*
 * Lists the user's past questions and opens the result screen for the one tapped. onCreate fetches
 * the list from QuestionController, hands it to QuestionListAdapter and removes the row dividers;
 * a type extra equal to backType switches the title bar from home mode to back mode. onResume
 * refreshes the ad with the current cycle day and pregnancy-hope setting.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.model.Event;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivityWithAds;
import com.velvolix.android.lunalunalite.control.data.QuestionController;
import com.velvolix.android.lunalunalite.view.CommonTitle;
import com.velvolix.android.lunalunalite.view.QuestionListAdapter;
import com.jingqi.dayima.R;

import java.util.List;

public class QuestionListActivity extends BaseActivityWithAds implements AdapterView.OnItemClickListener {
    private ListView questionListView;
    private CommonTitle commonTitle;

    @Override
    public final String getPageName() {
        return "提问记录";
    }

    @Override
    public final String getSimpleClassName() {
        return getString(R.string.analytics_type_question_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_list);
        this.questionListView = (ListView) findViewById(R.id.list_answer);
        this.commonTitle = (CommonTitle) findViewById(R.id.commontitle);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Putting the constant first means a missing type extra, which getString returns as
            // null, does not throw.
            if ("backType".equals(extras.getString("type"))) {
                this.commonTitle.setHomeType(false);
                this.commonTitle.setBackType(true);
            }
        }

        // Both the divider drawable and its height are cleared, so rows sit flush against each
        // other.
        this.questionListView.setDivider(null);
        this.questionListView.setDividerHeight(0);

        // The list is read once here; it is not reloaded when the screen resumes.
        List<Event> questionList = new QuestionController(this).getQuestionList();
        QuestionListAdapter questionListAdapter = new QuestionListAdapter(this, questionList);
        this.questionListView.setAdapter(questionListAdapter);
        this.questionListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The question id passed on is read from the clicked Event's questionId field.
        // "isDoAnswerQuestion" is always false from this list.
        Event event = (Event) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, QuestionResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("questionID", event.questionId);
        bundle.putBoolean("isDoAnswerQuestion", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new controller is built on every resume, using the application context.
        QuestionController questionController = new QuestionController(getApplicationContext());
        updateAd(10, questionController.calculateCycleDay(DataHub.getInstance().clock.getCurrentDate()), questionController.isPregnantHopeType());
    }
}
