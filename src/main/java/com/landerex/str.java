/*
 * String helpers for scraping HTML text. getStr and getArrayStr cut out text between marker
 * strings, and getnumber reads a leading run of digits. The getSimple methods flatten markup: they
 * strip line breaks and entities, then use regular expressions to collapse tags that carry
 * attributes to bare tags or delete them. Each method keeps no state and works on its argument
 * alone.
 */
package com.landerex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class str {
	public String getStr(String oldStr, String startStr, String endStr) {
		// Only the first startStr counts, and endStr is searched for after its end. For example,
		// getStr("a[b]c[d]", "[", "]") gives s=1, then s=2, s2=3, and the result "b". It returns
		// "" if either marker is missing.
		int s = oldStr.indexOf(startStr);
		String s1;
		if (s > -1) {
			s += startStr.length();
			int s2 = oldStr.indexOf(endStr, s);
			if (s2 > 0) {
				s1 = oldStr.substring(s, s2);
			} else {
				s1 = "";
			}

		} else {
			s1 = "";
		}
		return s1;
	}
	
	public String getDriversimpler(String userStr){
		// Matches "<span", at least one non-'>' character, one more character and then '>'. So
		// only span tags with attributes are rewritten; a bare "<span>" has nothing in between and
		// is left as is.
		String regEx = "<span[^>]+.>";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(userStr).replaceAll("<span>").trim();
	}
	
	public String getdriverinfoSimple(String userStr){
		// "<TR" is lower-cased before the regexes run, so uppercase rows with attributes are
		// normalised too; uppercase "<TD" is not.
		String simpleStr=userStr.replace("\n", "").replace("\t", "")
		.replace("\r", "").replace("<br>", " ").replace("</TR>", "</tr>").replace("<TR", "<tr").replace("&nbsp;", "");
		String regEx = "<td[^>]+.>";
		Pattern p = Pattern.compile(regEx);
		String simpleStr1 =p.matcher(simpleStr).replaceAll("<td>").trim();
		
		regEx = "<tr[^>]+.>";
		Pattern p2 = Pattern.compile(regEx);
		return p2.matcher(simpleStr1).replaceAll("<tr>").trim();
	}

	public String getSimpleStr2(String userStr){
		// Spaces are removed first, so "<td align=...>" becomes "<tdalign=...>", which the td
		// pattern below still matches. The space that "<br>" turns into is the only one kept.
		String simpleStr=userStr.replace(" ", "").replace("\n", "").replace("\t", "")
		.replace("\r", "").replace("<br>", " ").replace("&nbsp;", "");
		//替换TR
		String regEx = "<tr[^>]+.>";
		Pattern p = Pattern.compile(regEx);
		String simpleStr1 =p.matcher(simpleStr).replaceAll("<tr>").trim();
		
		//将<b></b>包括里面的内容去除
		String regEx2="<b>[^>]+.</b>";
		Pattern p2 = Pattern.compile(regEx2);
		String simpleStr2 =p2.matcher(simpleStr1).replaceAll("").trim(); //<td align="center" ><b>市场参考价：</b><div class="div_price" xml:space="preserve"><span class="fbold">￥7.1-8.8万</span></div>
		
        //将<div>替换
		String regEx3="<div[^>]+.>";
		Pattern p3 = Pattern.compile(regEx3);
		String simpleStr3 =p3.matcher(simpleStr2).replaceAll("").trim(); //<td align="center" <span class="fbold">￥7.1-8.8万</span></div>
		
		//将<td>替换
		String regEx4="<td[^>]+.>";
		Pattern p4 = Pattern.compile(regEx4);
		String simpleStr4 =p4.matcher(simpleStr3).replaceAll("").trim(); //<span class="fbold">￥7.1-8.8万</span></div>
		
		//将<span>替换
		String regEx5="<span[^>]+.>";
		Pattern p5 = Pattern.compile(regEx5);
		String simpleStr5 =p5.matcher(simpleStr4).replaceAll("").trim(); //￥7.1-8.8万</span></div>
		
		// Bare tags give the attribute patterns nothing to match, so they are removed literally at
		// the end.
		return simpleStr5.replace("<td>", "").replace("<th>", "").replace("</div>","").replace("</span>", "");
	}
	
	
	public String getSimpleStr111(String userStr){
		String simpleStr=userStr.replace("\n", "").replace("\t", "")
		.replace("\r", "").replace("</span>", "").replace("&nbsp;", "").replace("</a>", "");

		String regEx = "<td[^>]+.>";//将TD 标准化
		Pattern p = Pattern.compile(regEx);
		String simpleStr1 =p.matcher(simpleStr).replaceAll("<td>").trim();
		
		// Removes opening anchor tags but keeps the link text, since "</a>" was already removed
		// above. The pattern also matches any other tag name that starts with "a".
		String regEx2="<a[^>]+.>";
		Pattern p2 = Pattern.compile(regEx2);
		String simpleStr2 = p2.matcher(simpleStr1).replaceAll("").trim();
		return simpleStr2;
	}
	
	public String getSimpleStr(String userStr){
		String simpleStr=userStr.replace("\n", "").replace("\t", "")
		.replace("\r", "").replace("</span>", "").replace("<td >", "<td>").replace("</font>", "")
		.replace("<br/>", "").replace("</a>", "").replace("&nbsp;", "");

		// From here, rows and divs are normalised to bare tags, anchors are removed, and list
		// items and cells are normalised, in that order.
		String regEx = "<tr[^>]+.>";
		Pattern p = Pattern.compile(regEx);
		String simpleStr1 =p.matcher(simpleStr).replaceAll("<tr>").trim();
		
		String regEx2="<div[^>]+.>";
		Pattern p2 = Pattern.compile(regEx2);
		String simpleStr2 = p2.matcher(simpleStr1).replaceAll("<div>").trim(); 
		
		String regEx3="<a[^>]+.>";
		Pattern p3 = Pattern.compile(regEx3);
		String simpleStr3 = p3.matcher(simpleStr2).replaceAll("").trim();
		
		String regEx4="<li[^>]+.>";
		Pattern p4 = Pattern.compile(regEx4);
		String simpleStr4 = p4.matcher(simpleStr3).replaceAll("<li>").trim();
		
		//替换TD
		String regEx5 = "<td[^>]+.>";
		Pattern p5 = Pattern.compile(regEx5);
		String simpleStr5 =p5.matcher(simpleStr4).replaceAll("<td>").trim();
		return simpleStr5;
    }
	
	
	public String getSimpleStr11(String userStr){
		String simpleStr=userStr.replace("\n", "").replace("\t", "")
		.replace("\r", "").replace("</span>", "").replace("&nbsp;", "");
		
		String regEx = "<tr[^>]+.>";
		Pattern p = Pattern.compile(regEx);
		String simpleStr1 =p.matcher(simpleStr).replaceAll("<tr>").trim();
		
		//替换TD
		String regEx5 = "<td[^>]+.>";
		Pattern p5 = Pattern.compile(regEx5);
		String simpleStr5 =p5.matcher(simpleStr1).replaceAll("<td>").trim();
		return simpleStr5;
    }
	
	public List<String> getArrayStr(String oldStr, String startStr, String endStr) {
		List<String> ls = new ArrayList<String>();
		String tempstr;
		for (int i = 0; i < oldStr.length(); i++) {
			// The search restarts after each endStr match: i is set to s2 and the loop adds 1. For
			// example, "<b>x</b><b>y</b>" with "<b>" and "</b>" finds x at 3..4, resumes at 5,
			// then finds y at 11..12, giving [x, y].
			int s = oldStr.indexOf(startStr, i);
			if (s > -1) {
				s += startStr.length();
				int s2 = oldStr.indexOf(endStr, s);
				if (s2 > 0) {
					tempstr = oldStr.substring(s, s2);
					ls.add(tempstr);
					i = s2;
				} else {
					// A start marker with no end marker after it stops the scan, and the pieces
					// found before it are still returned.
					break;
				}
			}
		}
		return ls;
	}

	public String getnumber(String str) {
		// Trims, then returns only the leading digits: "42abc7" gives "42", and "abc" or "" gives
		// "".
		str = str.trim();
		int i;
		String single;
		String tmp = "0123456789";
		StringBuilder sb = new StringBuilder();
		if (str.length() > 0) {
			for (i = 0; i < str.length(); i++) {
				single = str.substring(i, i + 1);
				// Only ASCII 0 to 9 count, and the first other character ends the number, so "-5"
				// gives "" and "3.5" gives "3".
				if (tmp.indexOf(single) > -1) {
					sb.append(single);
				} else {
					break;
				}
			}
		}
		return sb.toString();
	}
}
