/*
 * Shows one question with five answer choices and a draggable animated character. onCreate reads
 * the questionID extra, loads the question through QuestionController, writes its status, title
 * and five item names into the rows, and tags each row with its item id as a string. Tapping a row
 * disables the other four and passes the row to highlightSelectedItem, which switches it to the
 * chosen look and plays a flower animation whose AnswerAnimationListener receives that row. The
 * character is an AnimationDrawable background started on the first pre-draw pass, and onTouch
 * lets the user drag it within the scroll view's area.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivityWithAds;
import com.velvolix.android.lunalunalite.control.data.QuestionController;
import com.velvolix.android.lunalunalite.control.model.RecordSummary;
import com.jingqi.dayima.R;

public class QuestionAnswerActivity extends BaseActivityWithAds implements View.OnClickListener, View.OnTouchListener,
        ViewTreeObserver.OnPreDrawListener {
    private FrameLayout answerItem1;
    private FrameLayout answerItem2;
    private FrameLayout answerItem3;
    private FrameLayout answerItem4;
    private FrameLayout answerItem5;
    /**
     * Holds the character animation as its background and is the view dragged in onTouch.
     */
    private LinearLayout animationLayout = null;

    private TextView contentView1, contentView2,
            contentView3, contentView4, contentView5, questionStatusView, questionTitleView;

    private ScrollView scrollView = null;
    /**
     * Cleared after the first onPreDraw, so the animation is restarted only once even though the
     * pre-draw listener stays registered.
     */
    private boolean animationPending = true;
    /**
     * The touch-down point in the dragged view's own coordinates, and the offset from it on the
     * latest move.
     */
    private int touchStartX, touchStartY, touchDeltaX, touchDeltaY;

    private QuestionController questionManager;
    RecordSummary question;

    /**
     * Expects one of the answer rows, since it looks up that row's content text, selection icon
     * and flower image by id; the row is handed to the animation listener together with this
     * activity.
     */
    private void highlightSelectedItem(View view) {
        View contentView = view.findViewById(R.id.tv_item_content);
        contentView.setBackgroundResource(R.drawable.cafe_answer_bg_choose_on);
        ((ImageView) view.findViewById(R.id.iv_item_select_bg)).setImageResource(R.drawable.cafe_answer_bt_choose_on);
        ImageView flowerView = (ImageView) view.findViewById(R.id.iv_item_select_flower);
        flowerView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.flower_scale);
        anim.setAnimationListener(new AnswerAnimationListener(this, view));
        flowerView.startAnimation(anim);
    }

    @Override
    public final String getPageName() {
        return "luna咖啡";
    }

    @Override
    public final String getSimpleClassName() {
        return getString(R.string.analytics_type_question_answer);
    }

    @Override
    public void onClick(View view) {
        // Each branch turns off the other four rows before highlighting, so no second answer can
        // be tapped while the first one's animation runs; the tapped row itself stays clickable.
        switch (view.getId()) {
            case R.id.answer_item_1:
                this.answerItem2.setClickable(false);
                this.answerItem3.setClickable(false);
                this.answerItem4.setClickable(false);
                this.answerItem5.setClickable(false);
                highlightSelectedItem(view);
                return;
            case R.id.answer_item_2:
                this.answerItem1.setClickable(false);
                this.answerItem3.setClickable(false);
                this.answerItem4.setClickable(false);
                this.answerItem5.setClickable(false);
                highlightSelectedItem(view);
                return;
            case R.id.answer_item_3:
                this.answerItem1.setClickable(false);
                this.answerItem2.setClickable(false);
                this.answerItem4.setClickable(false);
                this.answerItem5.setClickable(false);
                highlightSelectedItem(view);
                return;
            case R.id.answer_item_4:
                this.answerItem1.setClickable(false);
                this.answerItem2.setClickable(false);
                this.answerItem3.setClickable(false);
                this.answerItem5.setClickable(false);
                highlightSelectedItem(view);
                return;
            case R.id.answer_item_5:
                this.answerItem1.setClickable(false);
                this.answerItem2.setClickable(false);
                this.answerItem3.setClickable(false);
                this.answerItem4.setClickable(false);
                highlightSelectedItem(view);
                return;
            default:
                return;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_answer);

        this.questionStatusView = (TextView) findViewById(R.id.tv_question_status);
        this.questionTitleView = (TextView) findViewById(R.id.tv_question_title);
        this.answerItem1 = (FrameLayout) findViewById(R.id.answer_item_1);
        this.answerItem2 = (FrameLayout) findViewById(R.id.answer_item_2);
        this.answerItem3 = (FrameLayout) findViewById(R.id.answer_item_3);
        this.answerItem4 = (FrameLayout) findViewById(R.id.answer_item_4);
        this.answerItem5 = (FrameLayout) findViewById(R.id.answer_item_5);
        this.animationLayout = (LinearLayout) findViewById(R.id.ll_animation_posi);
        // rabbit_posi is set as a drawable background and onPreDraw casts it to AnimationDrawable,
        // so it must stay an animation-list resource.
        this.animationLayout.setBackgroundResource(R.anim.rabbit_posi);
        this.animationLayout.getViewTreeObserver().addOnPreDrawListener(this);
        this.scrollView = (ScrollView) findViewById(R.id.sv_question_answer);
        this.contentView1 = (TextView) answerItem1.findViewById(R.id.tv_item_content);
        this.contentView2 = (TextView) answerItem2.findViewById(R.id.tv_item_content);
        this.contentView3 = (TextView) answerItem3.findViewById(R.id.tv_item_content);
        this.contentView4 = (TextView) answerItem4.findViewById(R.id.tv_item_content);
        this.contentView5 = (TextView) answerItem5.findViewById(R.id.tv_item_content);
        this.answerItem1.setOnClickListener(this);
        this.answerItem2.setOnClickListener(this);
        this.answerItem3.setOnClickListener(this);
        this.answerItem4.setOnClickListener(this);
        this.answerItem5.setOnClickListener(this);
        this.animationLayout.setOnTouchListener(this);
        // getExtras() must be non-null; a missing questionID key yields 0 from getInt.
        int questionId = getIntent().getExtras().getInt("questionID");
        this.questionManager = new QuestionController(getApplicationContext());
        this.question = this.questionManager.loadQuestionDetail(questionId);
        this.questionStatusView.setText(this.question.getStatus());
        this.questionTitleView.setText(this.question.getTitle());
        // Rows are filled from item indices 0 to 4, so the loaded question must have at least five
        // items or get throws IndexOutOfBoundsException.
        this.contentView1.setText(this.question.getItems().get(0).getName());
        this.contentView2.setText(this.question.getItems().get(1).getName());
        this.contentView3.setText(this.question.getItems().get(2).getName());
        this.contentView4.setText(this.question.getItems().get(3).getName());
        this.contentView5.setText(this.question.getItems().get(4).getName());
        // Each row's tag is its item id as a String, for example id 7 becomes "7".
        this.answerItem1.setTag(String.valueOf(this.question.getItems().get(0).getId()));
        this.answerItem2.setTag(String.valueOf(this.question.getItems().get(1).getId()));
        this.answerItem3.setTag(String.valueOf(this.question.getItems().get(2).getId()));
        this.answerItem4.setTag(String.valueOf(this.question.getItems().get(3).getId()));
        this.answerItem5.setTag(String.valueOf(this.question.getItems().get(4).getId()));
    }

    /**
     * Waiting for the first pre-draw means the view is attached and measured before the animation
     * starts; stop() then start() makes it run from its first frame, and returning true lets
     * drawing go on.
     */
    @Override
    public boolean onPreDraw() {
        if (this.animationPending) {
            AnimationDrawable animationDrawable = (AnimationDrawable) this.animationLayout.getBackground();
            animationDrawable.stop();
            animationDrawable.start();
            this.animationPending = false;
        }
        return true;
    }

    /**
     * Refreshes the ad on every resume with the cycle day for the app clock's current date and the
     * pregnancy-hope setting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateAd(10, this.questionManager.calculateCycleDay(DataHub.getInstance().clock.getCurrentDate()), this.questionManager.isPregnantHopeType());
    }

    /**
     * Returning true consumes every event, so the view keeps getting the whole gesture; only DOWN
     * and MOVE are handled, and the view stays where the last MOVE left it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int left = 0;
        int top = 0;
        int right = this.scrollView.getWidth();
        int bottom = this.scrollView.getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchStartX = (int) event.getX();
                this.touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point in the view's own coordinates and added
                // to the view's current edges.
                this.touchDeltaX = ((int) event.getX()) - this.touchStartX;
                this.touchDeltaY = ((int) event.getY()) - this.touchStartY;
                left = v.getLeft() + this.touchDeltaX;
                top = v.getTop() + this.touchDeltaY;
                right = v.getRight() + this.touchDeltaX;
                bottom = v.getBottom() + this.touchDeltaY;
                // Keep the dragged view inside the scroll view's bounds
                if (left < 0) {
                    left = 0;
                    right = v.getWidth();
                }
                // For example, with a view 100 wide inside a scroll view 480 wide, a right edge of
                // 500 is cut to 480 and left becomes 380, while a left of -20 becomes 0 with right
                // 100.
                if (right > this.scrollView.getWidth()) {
                    right = this.scrollView.getWidth();
                    left = right - v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = v.getHeight();
                }
                if (bottom > this.scrollView.getHeight()) {
                    bottom = this.scrollView.getHeight();
                    top = bottom - v.getHeight();
                }
                // Places the view directly at the clamped edges instead of going through layout
                // parameters.
                v.layout(left, top, right, bottom);
                break;
        }
        return true;
    }
}
