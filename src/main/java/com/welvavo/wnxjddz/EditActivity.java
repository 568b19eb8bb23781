/*
 * Edits a question passed in the "data" extra: its title, its enabled switch and its option tags,
 * which are shown through EditItemAdapter. A fixed extra tag is added to the end of the list for
 * the grid's add cell and removed again before saving. Saving requires at least two real options
 * and a non-empty title, then stores the item with ItemStore and closes the screen.
 */
package com.welvavo.wnxjddz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import app.common.AppUtils;
import app.common.BaseActivity;
import app.common.base.util.StatusBarHelper;
import app.adapter.EditItemAdapter;
import app.dice.view.ItemBean;
import app.core.ItemStore;

public class EditActivity extends BaseActivity {
	public ItemBean item;
	public ImageView checkIcon;
	public EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		initTitleBar("");
		initViews();
	}

	private void initViews() {
		StatusBarHelper.setLightStatusBar(this, true);
		checkIcon = (ImageView) findViewById(R.id.image_check);
		checkIcon.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edit_question);
		// The item is a deserialized copy from the intent, so changes here are kept only if the
		// user saves.
		item = (ItemBean) getIntent().getSerializableExtra("data");
		
		if (item.enabled) {
			checkIcon.setImageResource(R.mipmap.check_on);
		} else {
			checkIcon.setImageResource(R.mipmap.check_off);
		}
		GridView gridView = (GridView) findViewById(R.id.gridview);
		// The extra tag must stay last, because the save step removes the last element.
		item.tags.add("添加选项");
		EditItemAdapter adapter = new EditItemAdapter(this, item.tags);
		gridView.setAdapter(adapter);
		editText.setText(item.title);
		findViewById(R.id.txt_save).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_check:
			if (item.enabled) {
				checkIcon.setImageResource(R.mipmap.check_off);
				item.enabled = false;
			} else {
				checkIcon.setImageResource(R.mipmap.check_on);
				item.enabled = true;
			}
			break;
		case R.id.txt_save:
			// The size includes the extra tag. Two real options plus that tag gives a size of 3,
			// which passes.
			if(item.tags.size()<3){
				AppUtils.showToast("必须至少有两个选项", this);
				return;
			}
			String editStr=editText.getText().toString();
			if(TextUtils.isEmpty(editStr)){
				AppUtils.showToast("问题不能为空", this);
				return;
			}
			item.title=editStr;
			
			// Removes the extra tag so only real options are saved.
			item.tags.remove(item.tags.size()-1);
			// A timestamp of zero is set to the current time when the item is saved. A non-zero
			// timestamp is kept through later edits.
			if(item.timestamp==0l){
				item.timestamp=System.currentTimeMillis();
			}
			ItemStore.saveItem(this, item);
			finish();
			break;
		}
    }
}
