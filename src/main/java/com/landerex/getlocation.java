/*
 * Reads the device's last known coordinates and, when it finds some, asks the Baidu
 * reverse-geocoding web service for the matching address. It first checks whether a network
 * location provider is listed. It then asks for the best enabled provider with fine accuracy. If
 * that provider has no cached fix, it tries the network provider's fix instead. A latitude of 0
 * stands for "no fix" and skips the address lookup. The returned area always exists, but its
 * address fields keep their starting values if the lookup or parsing fails.
 */
package com.landerex;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.weather.area;
import com.weather.geturlstr;

import java.util.List;

import org.json.JSONObject;

public class getlocation {
	public area location(Activity act){
		
		
		area objarea = new area();
		
		String networkstatus = "";
		LocationManager locationManager = (LocationManager) act
		.getSystemService(Context.LOCATION_SERVICE);
		List<String> list = locationManager.getAllProviders();
		
		for (String s : list) {
			// networkstatus stays empty unless the network provider is listed, and the later
			// length check relies on that.
			if (s.equals(LocationManager.NETWORK_PROVIDER))
		networkstatus = LocationManager.NETWORK_PROVIDER;

			new system().p("可用位置服务：" + s);
			}

		  Criteria criteria = new Criteria();
		  criteria.setCostAllowed(true);
		  criteria.setBearingRequired(false);
		  criteria.setAltitudeRequired(false);
		  criteria.setAccuracy(Criteria.ACCURACY_FINE);
		  // true limits the choice to enabled providers; null means none qualifies, so both the
		  // coordinate and address steps are skipped.
		  String provider = locationManager.getBestProvider(criteria,true);
		  
		  objarea.latitude = 0;
		  
			new system().p("------位置服务"+provider);
		  
		 if(provider!=null){
		  // Only a cached fix is returned and no new one is requested, so the result can be null.
		  Location location = locationManager.getLastKnownLocation(provider); 
		  if(location==null){
			//利用network网络获取坐标
			  if(networkstatus.length()>2){
			 Location network = locationManager.getLastKnownLocation(networkstatus);
			 if(network!=null){
				 	objarea.latitude=network.getLatitude();	
					objarea.longitude=network.getLongitude();
			 }
			  }
		  }else{
			  objarea.latitude = location.getLatitude();
				objarea.longitude = location.getLongitude();  
		    }
		  
		new system().p("定位方式： "+ provider+"  维度："+objarea.latitude+"  经度："+objarea.longitude);  
		  
		  }
		 
		 

		  
		 if(objarea.latitude!=0){
				// 通过百度地图逆地理编码接口取得地址
				String result =  new geturlstr().get2("http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location="+objarea.latitude+","+objarea.longitude+"&output=json&pois=1", "http://m.referer.example");
				new system().p(result);
				try{
					// The request names renderReverse as its callback, so the reply comes wrapped
					// in renderReverse( ... ). The wrapper is cut away before the JSON is parsed.
					String resultstr = new str().getStr(result,"renderReverse(",")");
					JSONObject rs = new JSONObject(resultstr).getJSONObject("result");
					objarea.formatted_address = rs.getString("formatted_address");
					objarea.city = rs.getJSONObject("addressComponent").getString("city");
					objarea.district = rs.getJSONObject("addressComponent").getString("district");
					objarea.province = rs.getJSONObject("addressComponent").getString("province");
				}catch(Exception ex){ex.printStackTrace();}
			 
		  }

		 return objarea;
	}
	}
