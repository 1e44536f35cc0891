/*
 * Handles a tap on a row of the choice dialog's list. It moves the single true flag from the
 * owner's previously selected row to the tapped row, writes the new position and key back into the
 * owner, and redraws the list.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.velvolix.android.lunalunalite.control.model.LabelInfo;
import com.velvolix.android.lunalunalite.view.SingleChoiceListAdapter;

/**
 * 共通选择项目点击事件
 *
 */
final class CommonChoiceItemClickListener implements AdapterView.OnItemClickListener {

    // 父对象
    final CommonChoiceDialog owner;

    CommonChoiceItemClickListener(CommonChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // 选择项目的更新
        // 当前选择项目
        LabelInfo info = (LabelInfo)parent.getItemAtPosition(position);
        // A row whose key is null, or equals the current selection, changes nothing.
        String key = info.key;

        // 之前选择项目和当前选择项目的不一致的场合
        if (null != key && !key.equals(owner.selectedKey)) {
            // 之前项目选择状态的更新
            LabelInfo selectedInfo = (LabelInfo)parent.getItemAtPosition(owner.selectedIndex);
            // For example, with selectedIndex 1 and a tap on position 2, row 1 is cleared, row 2
            // is flagged, and selectedIndex becomes 2.
            selectedInfo.flag = false;
            // 当前项目选择状态的更新
            info.flag = true;
            // 临时对象的更新
            owner.selectedIndex = position;
            owner.selectedKey = key;

            // 刷新显示
            SingleChoiceListAdapter adapter = (SingleChoiceListAdapter)parent.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

}
