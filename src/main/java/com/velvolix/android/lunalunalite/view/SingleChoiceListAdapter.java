/*
 * List adapter for a single-choice list of LabelInfo items. Each row shows the item's text and an
 * on or off radio image chosen from its flag. Rows are recycled through a SingleChoiceViewHolder
 * kept in the view's tag. The adapter only draws the flags; the caller sets which item is chosen
 * in the items themselves.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.control.model.LabelInfo;
import com.jingqi.dayima.R;

import java.util.List;

public final class SingleChoiceListAdapter extends BaseAdapter {

    /**
     * Held as given, not copied.
     */
    private List items;

    private LayoutInflater inflater;

    public SingleChoiceListAdapter(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SingleChoiceViewHolder holder;
        if (convertView == null) {
            holder = new SingleChoiceViewHolder();
            convertView = inflater.inflate(R.layout.single_choice_list_items, null);
            holder.radioImage = (ImageView) convertView.findViewById(R.id.image_radio);
            holder.displayText = (TextView) convertView.findViewById(R.id.text_display);

            convertView.setTag(holder);
        } else {
            holder = (SingleChoiceViewHolder) convertView.getTag();
        }

        LabelInfo entry = (LabelInfo) items.get(position);
        // Both branches set the image, so a recycled row never keeps the previous item's radio
        // state.
        if (entry.flag) {
            holder.radioImage.setBackgroundResource(R.drawable.edit01_bt_on);
        } else {
            holder.radioImage.setBackgroundResource(R.drawable.edit01_bt_off);
        }
        holder.displayText.setText(entry.value);

        return convertView;
    }
}
