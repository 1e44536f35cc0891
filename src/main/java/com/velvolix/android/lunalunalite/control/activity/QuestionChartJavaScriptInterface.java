/*
 * JavaScript bridge that gives the question-result chart page its data as a JSON string.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.webkit.JavascriptInterface;

import com.velvolix.android.lunalunalite.control.data.QuestionController;

final class QuestionChartJavaScriptInterface{
    final QuestionResultActivity activity;
    
    public QuestionChartJavaScriptInterface(QuestionResultActivity activity){
        this.activity = activity;
    }
    
	/**
	 * On newer Android versions only methods with this annotation are visible to page script.
	 */
	@JavascriptInterface
	public final String getQuestionResultData(){
		// Builds the JSON from the activity's current question each time it is called, so the page
		// gets the latest state.
		return QuestionController.buildChartJson(
			this.activity.currentQuestion);
	}
}
