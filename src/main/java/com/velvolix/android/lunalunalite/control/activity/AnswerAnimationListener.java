/*
 * Animation listener that opens QuestionResultActivity once the answer animation ends, then closes
 * the question screen. It sends the current question's id, the answer id read from the tag of the
 * view given to the constructor, and a flag saying an answer was just given.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

final class AnswerAnimationListener implements Animation.AnimationListener {
    final QuestionAnswerActivity questionActivity;

    private final View answerView;

    AnswerAnimationListener(QuestionAnswerActivity questionAnswerActivity, View view) {
        questionActivity = questionAnswerActivity;
        answerView = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Intent intent = new Intent(questionActivity, QuestionResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("questionID", questionActivity.question.getQuestionId());
        // The view's tag must be a String holding a decimal integer, or this line throws before
        // any screen is started.
        bundle.putInt("answerID", Integer.valueOf((String) answerView.getTag()));
        bundle.putBoolean("isDoAnswerQuestion", true);
        intent.putExtras(bundle);
        questionActivity.startActivity(intent);
        questionActivity.closeActivity();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
