/*
 * A labelled form field whose kind is fixed by the constructor used: a label with an EditText
 * (type 1), a label with a read-only value (type 2), or a label with a caller-supplied CheckBox
 * (type 3). getTextValue and setTextValue switch on that type to move the value as a String
 * between callers and the matching widget, so a form can read and fill each field the same way.
 * Types 4 and 5 read a comma-joined list of the tags of the checked boxes held in lncheckbox. The
 * title is stored apart from the label widget.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class showview extends LinearLayout {
	private EditText et1 = null;
	/**
	 * A cached value. getTextValue overwrites it from the widget for types 1 to 5, so the stored
	 * copy is returned as is only when the type matches none of them.
	 */
	private String textValue = "";
	private TextView tv2 = null;
	/**
	 * Set once by each constructor to 1, 2 or 3, and used by getTextValue and setTextValue to pick
	 * the widget. Values 4 and 5 select the checkbox-group case.
	 */
	private int type = 0;
	private String title = "";
	private LinearLayout lncheckbox=null;
	private android.widget.CheckBox cb1=null;
	LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams lpsh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);

	public showview(Context context, String showtext) {
		super(context);
		type = 1;
		this.setTitle(showtext);
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ln = new LinearLayout(context);

		// This changes the instance field lps used for the EditText. The CheckBox constructor does
		// not set these margins, so its lps has none.
		lps.setMargins(2, 2, 2, 2);
		TextView tv = new TextView(context);
		tv.setPadding(2, 10, 2, 10);
		tv.setText(showtext);
		tv.setBackgroundColor(Color.WHITE);
		// A fixed label width in pixels, so type 1 and type 3 labels are the same width whatever
		// their text.
		tv.setWidth(60);
		et1 = new EditText(context);

		ln.addView(tv, lpsh);
		ln.addView(et1, lps);
		this.addView(ln);

		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1,
				1.0f);
		line.setBackgroundColor(0xffA8A9A8);
		this.addView(line, lp2);

	}

	public showview(Context context, String showtext,String showinfo) {
		super(context);
		// With FILL_PARENT widths, LinearLayout shares out negative space by weight, so the
		// weight-2 label ends up narrower. For a row width W, the label gets W - 2/3·W = W/3 and
		// the value gets 2W/3.
		LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
				2.0f);
		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
				1.0f);
		type = 2;
		this.setTitle(showtext);
		// Seeded here so that textValue matches the displayed value before any getTextValue call.
		this.textValue=showinfo;
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ln = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText(showtext);
		tv.setPadding(2, 2, 2, 2);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(20);
		tv.setBackgroundColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);

		tv2 = new TextView(context);
		tv2.setBackgroundColor(0xffefefef);
		tv2.setPadding(2, 2, 2, 2);
		tv2.setTextSize(20);
		tv2.setText(showinfo);
		tv2.setTextColor(Color.BLACK);
		tv2.setGravity(Gravity.CENTER);

		ln.addView(tv, lps2);
		ln.addView(tv2, lps1);
		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1,
				1.0f);
		line.setBackgroundColor(0xffA8A9A8);
		this.addView(ln);
		this.addView(line, lp2);
	}

	public showview(Context context, String showtext,CheckBox cb) {
		super(context);
		type = 3;
		this.setTitle(showtext);
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ln = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText(showtext);
		tv.setPadding(2, 10, 2, 10);
		tv.setWidth(60);
		tv.setBackgroundColor(0xff41899B);
		
		// The CheckBox comes from the caller. This view only pads it and places it beside the
		// label.
		this.cb1=cb;
		cb1.setPadding(30, 10, 10, 10);
		ln.addView(tv, lpsh);
		ln.addView(cb1, lps);
		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1,
				1.0f);
		line.setBackgroundColor(0xffA8A9A8);
		this.addView(ln);
		this.addView(line, lp2);

	}

	public String getTextValue() {
		switch (type) {
		case 1:
			// Each case reads the live widget, so what the user typed or toggled is returned
			// rather than the value last set.
			textValue = et1.getText().toString();
			break;
		case 2:
			textValue = tv2.getText().toString();
			break;
		case 3:
            // Checked maps to "是" and unchecked to "否", the same strings setTextValue accepts.
            if (cb1.isChecked()){
            	textValue="是";
            }else{
            	textValue="否";
            }
			break;
		case 4: //单选项目
		case 5: //多选
			textValue="";
			// Joins the tags of the checked children in child order. For example, children tagged
			// A, B and C with A and C checked give "A,C", and none checked gives "". Each child
			// must be a CheckBox with a non-null tag.
			for(int i=0;i<lncheckbox.getChildCount();i++){
				View myview=lncheckbox.getChildAt(i);
				if (((CheckBox)myview).isChecked()){
					if (textValue.length()>0){
						textValue+=","+myview.getTag().toString();
					}else{
						textValue=myview.getTag().toString();
					}
				}
			}
			
    		break;
		}

		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
		// Types 4 and 5 have no case here, so for them only the cached field changes and the boxes
		// keep their state.
		switch (type) {
		case 1:
			et1.setText(textValue);
			break;
		case 2:
			tv2.setText(textValue);
			break;
		case 3:
			// Only the exact string "是" checks the box; any other text, including "否" or "",
			// unchecks it. textValue must not be null here.
			if (textValue.equals("是")){
				cb1.setChecked(true);
			}else{
				cb1.setChecked(false);
			}
			break;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	/**
	 * When any box changes, this sets every child of lncheckbox to the same checked state, so it
	 * acts as a select-all or clear-all toggle.
	 */
	class checkboxonclick implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			for(int i=0;i<lncheckbox.getChildCount();i++){
				View myview=lncheckbox.getChildAt(i);
				((CheckBox)myview).setChecked(isChecked);
			}
		}
		
	}
}
