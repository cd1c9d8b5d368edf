package com.wz;

import com.weather.area;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// 读取地区列表: <area preid="" id="" name=""/>
public class areareader extends DefaultHandler {
	public List<area> areas = new ArrayList<area>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("area")) {
			area a = new area();
			a.preid = attributes.getValue("preid");
			a.id = attributes.getValue("id");
			a.name = attributes.getValue("name");
			areas.add(a);
		}
	}
}
