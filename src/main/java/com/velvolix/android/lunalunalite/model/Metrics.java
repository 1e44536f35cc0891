/*
 * Mutable Model pairing question and answer ids with a caption, display order and long reply
 * count.
 */
package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

public final class Metrics extends Model {
    public long replyCount;
    public int displayOrder;
    public int questionId;
    public int answerId;
    public String caption;
}
