/*
 * A LinearLayout that holds a single spinner of 24 plate-type names. Each name is paired in a map
 * with a code from "1" to "24". getValue() turns the current selection into its code,
 * getValue(code) turns a code back into its name, and setValue(code) selects the matching spinner
 * row. The map keys and the adapter items must be the same strings, because every conversion works
 * by exact string equality between them.
 */
package com.landerex;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

public class hpzl extends LinearLayout {

	private Spinner spinner;
	private Context ctx;
	/**
	 * Maps name to code. Every code is distinct, so a reverse lookup by value matches at most one
	 * entry.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	public hpzl(Context context) {
		super(context);
		ctx = context;

		map.put("大型汽车", "1");
		map.put("小型汽车", "2");
		map.put("使馆汽车", "3");
		map.put("领馆汽车", "4");
		map.put("境外汽车", "5");
		map.put("外籍汽车", "6");
		map.put("普通摩托车", "7");
		map.put("轻便摩托车", "8");
		map.put("使馆摩托车", "9");
		map.put("领馆摩托车", "10");
		map.put("境外摩托车", "11");
		map.put("外籍摩托车", "12");
		map.put("低速车", "13");
		map.put("拖拉机", "14");
		map.put("挂车", "15");
		map.put("教练汽车", "16");
		map.put("教练摩托车", "17");
		map.put("试验汽车", "18");
		map.put("试验摩托车", "19");
		map.put("临时入境汽车", "20");
		map.put("临时入境摩托车", "21");
		map.put("临时行驶车", "22");
		map.put("警用汽车", "23");
		map.put("警用摩托", "24");

		// spinner
		spinner = new Spinner(ctx);
		
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(ctx,
					android.R.layout.simple_spinner_item);
			// The order of these adds sets the spinner positions. The HashMap above keeps no order
			// of its own.
			spinnerAdapter.add("大型汽车");
			spinnerAdapter.add("小型汽车");
			spinnerAdapter.add("使馆汽车");
			spinnerAdapter.add("领馆汽车");
			spinnerAdapter.add("境外汽车");
			spinnerAdapter.add("外籍汽车");
			spinnerAdapter.add("普通摩托车");
			spinnerAdapter.add("轻便摩托车");
			spinnerAdapter.add("使馆摩托车");
			spinnerAdapter.add("领馆摩托车");
			spinnerAdapter.add("境外摩托车");
			spinnerAdapter.add("外籍摩托车");
			spinnerAdapter.add("低速车");
			spinnerAdapter.add("拖拉机");
			spinnerAdapter.add("挂车");
			spinnerAdapter.add("教练汽车");
			spinnerAdapter.add("教练摩托车");
			spinnerAdapter.add("试验汽车");
			spinnerAdapter.add("试验摩托车");
			spinnerAdapter.add("临时入境汽车");
			spinnerAdapter.add("临时入境摩托车");
			spinnerAdapter.add("临时行驶车");
			spinnerAdapter.add("警用汽车");
			spinnerAdapter.add("警用摩托");
			spinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spinner.setAdapter(spinnerAdapter);
			spinner.setPrompt("请选择号牌种类");
		
		// Position 1 is "小型汽车", so code "2" is selected by default.
		spinner.setSelection(1);
		addView(spinner);
	}

	public String getValue() {
		String selectv = spinner.getSelectedItem().toString();
		// A selected item that is not a map key gives null.
		return map.get(selectv);

	}

	public String getValue(String key) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (key.equals(entry.getValue()))
				return entry.getKey();
		}
		// An unknown code gives the empty string, not null.
		return "";
	}

	public void setValue(String hpzl) {
		String hpzlmc = "";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (hpzl.equals(entry.getValue())) {
				hpzlmc = entry.getKey();
				break;
			}
		}

		// With an unknown code hpzlmc stays empty, matches no row, and the current selection is
		// left as it was.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (hpzlmc.equals(spinner.getItemAtPosition(i).toString())) {
				spinner.setSelection(i);
			}
		}
	}
}
