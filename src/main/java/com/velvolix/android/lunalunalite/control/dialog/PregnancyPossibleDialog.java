/*
 * Shows one image chosen from two values read from IndexStore. The cycle's dayIndex picks the
 * column, and the pregnant-hope flag picks one of two rows of eight images. onStart and refresh
 * both call updateImage, which closes the dialog instead when dayIndex is -1.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velvolix.android.lunalunalite.control.data.IndexStore;
import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

/**
 * 容易怀孕期间对话框
 *
 */
public final class PregnancyPossibleDialog extends BaseDialog implements View.OnClickListener {

	// 上下文
	private Context context;

	// 容易怀孕期间的图片的配列（按妊娠希望类型分两组，各1-8图）
	private int[][] pregnancyImages;

	// 控制容易怀孕期间的图片用的ImageView
	private ImageView imageView;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public PregnancyPossibleDialog(Context context) {
		// The image table is built once here; each row must keep eight entries to match the
		// dayIndex range used below.
		super(context);
		this.context = context;

		// 容易怀孕期间的图片的配列（按妊娠希望类型分两组，各1-8图）
		pregnancyImages = new int[][] {
				new int[] { R.drawable.pregnancy_possible_01_01,
						R.drawable.pregnancy_possible_01_02, R.drawable.pregnancy_possible_01_03,
						R.drawable.pregnancy_possible_01_04, R.drawable.pregnancy_possible_01_05,
						R.drawable.pregnancy_possible_01_06, R.drawable.pregnancy_possible_01_07,
						R.drawable.pregnancy_possible_01_08 },
				new int[] { R.drawable.pregnancy_possible_02_01,
						R.drawable.pregnancy_possible_02_02, R.drawable.pregnancy_possible_02_03,
						R.drawable.pregnancy_possible_02_04, R.drawable.pregnancy_possible_02_05,
						R.drawable.pregnancy_possible_02_06, R.drawable.pregnancy_possible_02_07,
						R.drawable.pregnancy_possible_02_08 } };
	}

	/**
	 * 容易怀孕期间的图片更新
	 */
	private void updateImage() {

		// 取得设定数据
		IndexStore indexStore = new IndexStore(context);
		// Besides -1, only values 0 to 7 index into a row. For example, dayIndex 3 with the hope
		// flag set shows pregnancyImages[1][3], the fourth image of the second row.
		int beforeGestationalWeeks = indexStore.getCycleInfo().dayIndex;

		// 没有可显示的图片的场合关闭对话框
		if (-1 == beforeGestationalWeeks) {
			// Returns before touching imageView, so no image is set for a closed dialog.
			dismiss();
			return;
		}

		// 用DB的妊娠希望类型判断是否有妊娠希望
		int type = indexStore.isPregnantHopeType() ? 1 : 0;

		// 根据类型显示容易怀孕期间的图片
		imageView.setImageResource(pregnancyImages[type][beforeGestationalWeeks]);
	}

	/**
	 * 显示更新
	 */
	public void refresh() {
		// Uses imageView, which is found in onCreate, so refresh needs the dialog to have been
		// created.
		updateImage();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_pregnancy_possible_close:
			// 对话框关闭
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregnancy_possible_dialog);

        // 界面控制
		imageView = (ImageView) findViewById(R.id.iv_pregnancy_possible);
		// 关闭按钮
		View tvClose = findViewById(R.id.tv_pregnancy_possible_close);

		// 点击事件设定
		tvClose.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reloads the image on each start, so changes to the cycle data show when the dialog is
		// shown again.
		updateImage();
	}

}
