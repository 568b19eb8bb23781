/*
 * Builds the lottery result text from the extras CjxActivity sends. The members string is split on
 * the ASCII comma or the full-width comma; if it has neither, it becomes one name. In mode 0,
 * members are drawn without replacement, and the first draws are paired with the prizes in order.
 * In mode 1, each prize independently gets a random member.
 */
package com.welvavo.wnxjddz;

import android.os.Bundle;
import android.widget.TextView;

import app.common.BaseActivity;
import app.common.base.util.StatusBarHelper;

public class CjxResultActivity extends BaseActivity {
	private void showResult(){
		StatusBarHelper.setLightStatusBar(this, true);
		String tilte=getIntent().getStringExtra("s1");
		String merberStr=getIntent().getStringExtra("s2");
		String[] members=null;
		if(merberStr.contains(",")){
			members=merberStr.split(",");
		}
		// If the text has both separators, only this second split is used. For example, "a,b，c"
		// becomes ["a,b", "c"].
		if(merberStr.contains("，")){
			members=merberStr.split("，");
		}
		if(members==null){
			members=new String[]{merberStr};
		}
		
		int flag=getIntent().getIntExtra("flag", 0);
		String desc="";
		String[] prizeNames=getIntent().getStringArrayListExtra("s3").toArray(new String[0]);
		String[] prizeContents=getIntent().getStringArrayListExtra("s4").toArray(new String[0]);
		if(flag==0){
			// This runs once per member, so draws continue after the prizes run out. With 3
			// members and 2 prizes, there are 3 draws and only the first 2 are shown.
			for(int i=0;i<members.length;i++){
				String s=drawRandomItem(members);
				if(s==null){
					break;
				}
				if(i<prizeNames.length){
					desc+="\n奖品："+prizeNames[i]+"   "+prizeContents[i]+"\n中奖名单："+s+"\n";
				}
			}
		}else{
			for(int i=0;i<prizeNames.length;i++){
				// Multiplying a value in [0, 1) by the length gives an index from 0 to length
				// minus 1. The same member can be picked for more than one prize.
				int index=(int)(Math.random()*members.length);
				desc+="\n奖品："+prizeNames[i]+"   "+prizeContents[i]+"\n中奖名单："+members[index]+"\n";
			}
		}
		resultText=(TextView)findViewById(R.id.txt_desc);
		resultText.setText("活动名称："+tilte+desc);
	}
	public TextView resultText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cjx_result);
		initTitleBar("抽奖结果");
		showResult();
	}
	/**
	 * Picks a random slot that is not null, sets it to null so it cannot be drawn again, and
	 * returns its value. If it lands on a null slot, it picks again until it finds a value, and
	 * returns null once every slot is null. This changes the caller's array.
	 */
	private String drawRandomItem(String[] items) {
		int index = (int) (Math.random() * items.length);
		while (items[index] == null) {
			index = (int) (Math.random() * items.length);
			boolean flag = false;
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				return null;
			}
		}
		String v = items[index];
		items[index] = null;
		return v;
	}
	
}
