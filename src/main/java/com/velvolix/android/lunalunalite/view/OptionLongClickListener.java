package com.velvolix.android.lunalunalite.view;

import android.view.View;

final class OptionLongClickListener implements View.OnLongClickListener {

    final TextCellList owner;

    private final int position;

    OptionLongClickListener(TextCellList owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (owner.callback != null) {
            owner.callback.onPositionSelected(position);
        }
        return true;
    }

}
