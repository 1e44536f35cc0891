/*
 * Shows a list of LabelInfo items with one marked as chosen and records which key the user picks.
 * The constructor sets each item's flag from selectedKey and stores the matching row in
 * selectedIndex. CommonChoiceItemClickListener later moves the flag and rewrites selectedIndex and
 * selectedKey, which are package-visible for that reason. Callers read the result through
 * getSelectedKey.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.velvolix.android.lunalunalite.control.model.LabelInfo;
import com.velvolix.android.lunalunalite.view.SingleChoiceListAdapter;
import com.jingqi.dayima.R;

import java.util.List;

/**
 * 共通选择对话框
 *
 */
public final class CommonChoiceDialog extends BaseDialog implements View.OnClickListener {

	// 项目列表
	private List items;

    // 项目列表显示
    private ListView listView;

	// 项目选择的按照行
	int selectedIndex;

	// 项目选择的按照键
	String selectedKey;

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文对象
	 * @param items
	 *            属性项目
	 * @param selectedKey
	 *            选择的属性项目
	 */
	public CommonChoiceDialog(Context context, List items, String selectedKey) {
		super(context);
		this.items = items;
		this.selectedKey = selectedKey;

        // 项目对应的选择状态数据的加入
		int count = 0;
        // Every item must be a LabelInfo or the cast throws. With keys "a","b","c" and selectedKey
        // "b", the flags become false,true,false and selectedIndex is 1. With a null or unmatched
        // key, all flags are false and selectedIndex stays 0.
        for (Object o : this.items) {
            LabelInfo item = (LabelInfo) o;
            if (null != this.selectedKey && this.selectedKey.equals(item.key)) {
                item.flag = true;
                selectedIndex = count;
            } else {
                item.flag = false;
            }

			count++;
        }
	}

	@Override
	public boolean isDismissible() {
		return false;
	}

	public String getSelectedKey() {
		return this.selectedKey;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_close:

			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_choice_dialog);

        // 界面控制
        // ListView控制
        this.listView = (ListView) findViewById(R.id.list_items);

		// 关闭按钮
		findViewById(R.id.tv_close).setOnClickListener(this);

        // 数据适配器设定
        SingleChoiceListAdapter listViewAdapter = new SingleChoiceListAdapter(this.getContext(), this.items);
        // Both calls remove the row separators so the adapter's rows sit flush.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(listViewAdapter);

        // 显示内容变更
        listView.setOnItemClickListener(new CommonChoiceItemClickListener(this));
	}
}
