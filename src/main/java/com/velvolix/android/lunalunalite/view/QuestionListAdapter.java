/*
 * List adapter that shows the title of each Event in the given list, one row per item, and reuses
 * row views through a QuestionViewHolder stored in each row's tag.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.model.Event;
import com.jingqi.dayima.R;

import java.util.List;

public final class QuestionListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Held as given, not copied, so later changes to it show once the list is refreshed.
     */
    private List items;

    public QuestionListAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        
        // A row is inflated only when no recycled view is offered; on reuse, the holder in the tag
        // saves repeating findViewById.
        if (convertView == null) {
            holder = new QuestionViewHolder();
            // Inflated with a null parent, so the row root's layout attributes are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.question_list_items, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_answer_title);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        Event entry = (Event) items.get(position);
        holder.titleText.setText(entry.title);


        return convertView;
    }

}
