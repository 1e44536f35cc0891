package com.velvolix.android.lunalunalite.control.activity;

final class QuestionnaireActivity$JavaScriptInterface{
    final QuestionnaireActivity activity;
    
    QuestionnaireActivity$JavaScriptInterface(QuestionnaireActivity activity){
        this.activity = activity;
    }
    
	public final void clickOnCompletedBtn() {
		if (this.activity.handler != null) {
			this.activity.handler.post(new QuestionnaireRefreshTask(this));
		}
	}
	
}
