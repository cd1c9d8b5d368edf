/*
 * Shows a saved photo, lets the user rotate it and add a note, then uploads it with the device's
 * reverse-geocoded address. onCreate starts location tracking and a background decode of the photo
 * file. Each location fix stores coordinates in the shared area object and starts a
 * reverse-geocode task that fills the address field. Tapping the image rotates the shared bitmap
 * in place. The send button joins the address and note into area.text, and a background upload
 * re-saves the current bitmap over the same file and posts it with the area fields; success closes
 * the activity, and onDestroy stops location updates.
 */
package com.weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.Utils.FormFile;
import com.Utils.SocketHttpRequester;
import com.landerex.stat;
import com.landerex.str;
import com.landerex.system;
import com.xucwz.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowImageActivity extends Activity{
	private Activity act = this;
	private ImageView iv = null;
	private ProgressBar pb = null;
	private EditText et = null;
	private EditText et2 = null;
	/**
	 * Bitmap that is both shown and uploaded: set by the decode task, replaced by each rotation,
	 * and written back to fileurl by uploadFile.
	 */
	private Bitmap bit = null;
	/**
	 * Location and address state shared by the listener, the reverse-geocode task and the upload;
	 * the coordinates stay 0.0 until the first fix.
	 */
	private area area = new area();
	/**
	 * One file serves as source and upload: showbitmap decodes it, and saveFile later overwrites
	 * it with the possibly rotated bitmap.
	 */
	private String fileurl = new system().getfilepath(act) + "/tmpcapture.jpg";
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showimage);
		iv = (ImageView) findViewById(R.id.imageView1);
		iv.setOnClickListener(new onclickrotate());
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		et = (EditText) findViewById(R.id.editText1);
		et2 = (EditText) findViewById(R.id.editText2);
		Button bt = (Button) findViewById(R.id.button1);
		bt.setOnClickListener(new onclick());
		// Location tracking starts before the decode, so the address field may be filled while the
		// photo is still loading.
		location();
		new TaskFirstDo().execute("");
    }
	
	class TaskFirstDo extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				iv.setImageBitmap(bit);
				pb.setVisibility(View.GONE);
				// Tells the user that tapping the photo rotates it.
				new system().alert(act, "点击相片旋转");
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		 
		@Override
		protected String doInBackground(String... params) {
			// Decoding runs off the UI thread, and the views are only touched in onPostExecute.
			bit = showbitmap();
			return "";
		}
	}
	

	private void location() {  
        // 获取位置管理服务  
        LocationManager lms = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);  
        Criteria criteria = new Criteria();  
        criteria.setCostAllowed(true);  
        criteria.setBearingRequired(false);  
        criteria.setAltitudeRequired(false);  
        criteria.setAccuracy(Criteria.ACCURACY_FINE);  
        // Passing true limits the choice to enabled providers; a null result means none fits, and
        // location is skipped entirely.
        String providerName = lms.getBestProvider(criteria, true);  
        // 获取Location  
        if (providerName != null) {  
            // The cached fix may be null, which updateLocation handles; the listener registered
            // below asks for updates at most every 3000 ms or 10 m.
            Location location = lms.getLastKnownLocation(providerName);  
            // 更新位置信息(可能为空)  
            updateLocation(location);  
            // 监视地理位置变化  
            lms.requestLocationUpdates(providerName, 3000, 10, locationListener);
        }  
    }

	private void updateLocation(Location location) {  
        String latLongString = "";  
        // Each non-null fix overwrites the coordinates and starts a new reverse-geocode task, so
        // the address field follows the latest position.
        if (location != null) {  
            double lat = location.getLatitude();  
            double lng = location.getLongitude();  
            latLongString = "Latitude:" + lat + "  Longitude:" + lng;  
            area.latitude = lat;
            area.longitude = lng;
            new TaskAddress().execute("位置信息");
        } else {  
            latLongString = "位置信息获取失败";  
        }  
        new system().p(latLongString);
    }  
      
    private final LocationListener locationListener = new LocationListener() {  
  
        @Override  
        public void onStatusChanged(String provider, int status, Bundle extras) {  
        }  
  
        @Override  
        public void onProviderEnabled(String provider) {  
        }  
  
        @Override  
        public void onProviderDisabled(String provider) {  
            // A disabled provider is reported like a failed fix, and the last stored coordinates
            // and address are kept.
            updateLocation(null);  
        }  
  
        @Override  
        public void onLocationChanged(Location location) {  
            updateLocation(location);  
        }  
    }; 
    
	//保存图片
    public boolean saveFile(Bitmap bm, String filepath) {
	    File myCaptureFile = new File(filepath);
    	// try-with-resources closes the stream even when compress or flush throws, and any
    	// exception yields false.
    	try(BufferedOutputStream bos = new BufferedOutputStream(
	                new FileOutputStream(myCaptureFile))){
	        // Writes JPEG at quality 80, replacing whatever the file held before.
	        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
	        bos.flush();
	        return true;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return false;
    }
    //上传数据和图片
    public boolean uploadFile(String fileurl){
    	boolean r = false;
    	File file = new File(fileurl);
    	try{
    		// Writes the current, possibly rotated bitmap first so the upload matches what is on
    		// screen; a failed save returns false without any network call.
    		if(!saveFile(bit,fileurl)) return r;
    		String requestUrl = "http://m.weather-upload.example/android/upload.aspx";
			Map<String,String> params = new HashMap<String,String>();
			params.put("d_packet", stat.apkname);
			params.put("d_userid", stat.userid);
			params.put("d_city", area.city);
			params.put("d_province", area.province);
			params.put("d_district", area.district);
			// area.text holds the address field followed by the user's note, set by the send
			// button.
			params.put("d_text", area.text);
			params.put("d_address", area.formatted_address);
			params.put("fileName", file.getName());
			FormFile formfile=new FormFile(file.getName(), file, "image", "application/octet-stream");
			// The post's result becomes the return value; any exception while building or sending
			// leaves it false.
			r = SocketHttpRequester.post(requestUrl, params, formfile);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return r;
    }
    
    class TaskBgDo extends AsyncTask<String, Integer, String> {
    	/**
    	 * Written on the background thread by doInBackground and read in onPostExecute after it
    	 * completes.
    	 */
    	private boolean r = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				if(r){
					new system().alert(act, "上传成功");
					pb.setVisibility(View.GONE);
					// Only a successful upload closes the screen; on failure the user can retry
					// with the same data.
					act.finish();
				}else{
					new system().alert(act, "上传失败");
					pb.setVisibility(View.GONE);
				}
			}catch(Exception e){
				new system().alert(act, "上传失败");
				e.printStackTrace();
			}
			
		}
		@Override
		protected String doInBackground(String... params) {
			
			r = uploadFile(fileurl);
			
			return "";
		}
	}
    
    @Override
    protected void onDestroy() {
      // After the superclass call, stops the updates registered in location() so the listener no
      // longer fires for this activity.
      super.onDestroy();
      ((LocationManager) act.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }
    
	//等比例压缩图片
    protected Bitmap showbitmap() {
        Bitmap bit2 = null;
        try{
        	File f = new File(fileurl);
	        Uri outputFileUri = Uri.fromFile(f);
	        BitmapFactory.Options factoryoption;
	        factoryoption = new BitmapFactory.Options();
	        // The first pass reads only the image dimensions into outWidth and outHeight, without
	        // allocating pixels.
	        factoryoption.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(outputFileUri.getPath(), factoryoption);
	        int imageWidth = 1024;
	        int imageHeight = 768;
	        int WIDTH = factoryoption.outWidth;
	        int HIGHT = factoryoption.outHeight;
	        // Integer division against a 1024x768 target: a 4000x3000 photo gives min(3, 3) = 3,
	        // while an 800x600 one gives 0, which the decoder treats like 1, giving full size.
	        int scale = Math.min(WIDTH / imageWidth, HIGHT / imageHeight);
	        factoryoption.inJustDecodeBounds = false;
	        factoryoption.inSampleSize = scale;
	        factoryoption.inPurgeable = true;
	        // The second pass decodes the pixels with that sample size; on any failure null is
	        // returned, and the rotate handler then ignores taps.
	        bit2 = BitmapFactory.decodeFile(outputFileUri.getPath(),
	              factoryoption);
        }catch(Exception e){
        	e.printStackTrace();
        }
        return bit2;
    }
    
    
    class onclick implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			pb.setVisibility(View.VISIBLE);
			// The address field's text, prefilled by TaskAddress but editable, comes before the
			// note text.
			area.text = et2.getText().toString() + et.getText().toString();
			// The progress bar shown here is hidden by TaskBgDo when the upload ends.
			new TaskBgDo().execute("上传数据");
		}
    }
    
    
    class TaskAddress extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs after every lookup; if parsing failed, this shows the previous address, which
			// is initially empty.
			et2.setText(area.formatted_address);
		}

		@Override
		protected String doInBackground(String... params) {
			// The coordinates are still 0.0 before the first fix, so no lookup is sent then.
			if(area.latitude!=0.0){
				String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location=" + area.latitude + "," +
                		area.longitude + "&output=json&pois=1";
				String result = new geturlstr().get2(url, "http://m.weather-upload.example");
				new system().p(result);
				try {
					// The request asks for a renderReverse callback, so the reply is passed with
					// that wrapper's markers to get the JSON inside.
					String resultstr = new str().getStr(result, "renderReverse(", ")");
					JSONObject jsonObject = new JSONObject(resultstr).getJSONObject("result");
					// All four values come from result; a missing key throws, skipping the rest
					// and leaving earlier values in place.
					area.formatted_address = jsonObject.getString("formatted_address");
					area.city = jsonObject.getJSONObject("addressComponent").getString("city");
					area.district = jsonObject.getJSONObject("addressComponent").getString("district");
					area.province = jsonObject.getJSONObject("addressComponent").getString("province");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return "";
		}
	}
    
    class onclickrotate implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			// 图片尚未加载或加载失败
			if (bit == null) {
				return;
			}
			Matrix matrix = new Matrix();  
	        matrix.reset();   //重置
			// Each tap turns the current bitmap another 90 degrees, so four taps bring it back to
			// the start; width and height swap each time.
			matrix.postRotate(90);//旋转90度
			Bitmap bMapRotate = Bitmap.createBitmap(  
		          bit, 0, 0,  
		          bit.getWidth(),  
		          bit.getHeight(),  
		          matrix, true); 
			// Replacing bit means a later upload sends the rotated image.
			bit = bMapRotate;
			iv.setImageBitmap(bit);
		}
    	
    }
    
}
