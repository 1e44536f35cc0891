/*
 * Plain data holder with public fields and no logic. The level, name and detail fields come in
 * matching sets for skin, diet, beauty, body and sofy, and readers should check hidden and unsure
 * before using the texts.
 */
package com.velvolix.android.lunalunalite.control.model;

/**
 * The cycle summary of today that IndexStore builds for the top page and the index detail screen.
 */
public final class CycleInfo {

    /** The cycle length is out of range; nothing but the level text is filled. */
    public boolean hidden;

    /** Too few days are known for the index texts. */
    public boolean unsure;

    /** Days since the expected start of the next period, -1 before it. */
    public int cycleDay = -1;

    /** Phase index of today (0 to 7), -1 for none. */
    public int dayIndex = -1;

    /**
     * No field has an initializer, so any text left unset stays null.
     */
    public String dayCountText;
    public String endText;
    public String nextEndText;
    public String dueText;
    public String nextDueText;

    /** The level text of the pregnancy possibility. */
    public String untilText;

    /**
     * Levels stay 0 when never set; each pairs with the name and detail of the same prefix.
     */
    public int skinLevel;
    public int dietLevel;
    public int beautyLevel;
    public int bodyLevel;
    public int sofyLevel;

    public String skinName;
    public String dietName;
    public String beautyName;
    public String bodyName;
    public String sofyName;

    public String skinDetail;
    public String dietDetail;
    public String beautyDetail;
    public String bodyDetail;
    public String sofyDetail;

    /** Id and title of the question for today's phase. */
    public int questionId;
    public String questionTitle;
}
