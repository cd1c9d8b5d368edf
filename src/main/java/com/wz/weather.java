/*
 * Builds a vertical weather panel from three stacked views: a header with city, date and weekday,
 * a three-day forecast grid, and seven index rows. A background Task fetches a JSON reply for the
 * configured code and copies its weatherinfo fields into the shared wea object. It also downloads
 * any forecast and index icons not yet cached under filepath. onPostExecute then hides the spinner
 * and has each child view re-read wea and reload its icons from disk. The child views hold no data
 * of their own and read ctx, filepath and wea from the enclosing instance, so those fields must be
 * set before the children are built.
 */
package com.wz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landerex.database;
import com.landerex.system;
import com.xucwz.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class weather extends LinearLayout{
	private list newlist = null;
	private weainfo wea = new weainfo();
	/**
	 * Set by the first flash call so the automatic fetch happens once per panel; userflash does
	 * not check it.
	 */
	private Boolean load =false;
	/**
	 * 0 means success. post or doInBackground set it to 1 on any failure, onPreExecute resets it,
	 * and onPostExecute reads it to decide whether to show the failure alert.
	 */
	private int state=0;
	private ZhiShi zs=null;
	private Context ctx=null;
	private int isload=0;
	/**
	 * Folder for cached icon files; every icon path is built by appending a name to it.
	 */
	private String filepath="";
	/**
	 * Inserted into the fetch URL by post.
	 */
	private String weathercode="";
	private today t=null;
	public weather(Context context,String filep) {
		super(context);
		filepath=filep;
		String code=new database().getValue("weathercode");
		// A stored value of more than four characters is used as is; a shorter one, such as
		// "1234", falls back to the code in the string resources.
		if (code.length()>4){
			weathercode=code;
		}else{
			weathercode=getResources().getString(R.string.weathercode);
		}
		
		// ctx is assigned before the child views are created because today, list and ZhiShi build
		// their widgets from this outer field. ZhiShi also reads icons from filepath, which is set
		// above.
		ctx=context;
		this.setOrientation(LinearLayout.VERTICAL);
		t=new today(ctx);
		newlist = new list(ctx);
		zs=new ZhiShi(ctx);
		addView(t);
		addView(newlist);
		addView(zs);
		// Starts the first fetch at once; later flash calls do nothing.
		flash();
	}
	
	/**
	 * Starts a new fetch on every call, regardless of load.
	 */
	public void userflash(){
		new Task().execute("更新天气");
		start();
	}
	
	public void flash(){
		if (!this.load){
			this.load=true;
			new Task().execute("更新天气");
			start();
		}
	}
	
	public void stop(){
		t.hidepb();
	}
	
	/**
	 * Hides the city line and shows the spinner; today.setvalue makes the city visible again once
	 * the Task finishes.
	 */
	public void start(){
		t.tv1.setVisibility(LinearLayout.GONE);
		t.showpb();
	}
	
    /** 读取本地图片 **/  
    public Bitmap getLoacalBitmap(String url) {  
         // Returns null when the file cannot be opened, for example an icon not yet downloaded;
         // callers pass that result straight to setImageBitmap.
         try (FileInputStream fis = new FileInputStream(url)) {  
             return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片        
          
         } catch (IOException e) {  
             e.printStackTrace();  
             return null;  
         }  
    }  
    
	/**
	 * Runs the fetch and icon downloads off the UI thread, then refreshes the views on the UI
	 * thread.
	 */
	class Task extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			state=0;
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			stop();
			// Network failures and parse failures both arrive here as state 1.
			if(state==1){
				new system().alert(ctx, "天气信息获取失败,请稍候再试.");
			}
			// The views are refreshed even after a failure, so they show whatever wea currently
			// holds.
			newlist.setvalue();
			zs.setvalue();
			t.setvalue();
		}
		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject;
			// post returns an empty string on failure, which makes the JSONObject constructor
			// throw and lands in the catch below.
			String results = post();
			try {
				// getString throws when a key is missing. A reply lacking any field stops part
				// way, leaving wea with the fields read so far and skipping all downloads.
				jsonObject = new JSONObject(results).getJSONObject("weatherinfo");
				wea.city=jsonObject.getString("city");
				wea.date=jsonObject.getString("date_y");
				wea.week=jsonObject.getString("week");
				
				wea.temp1=jsonObject.getString("temp1");
				wea.temp2=jsonObject.getString("temp2");
				wea.temp3=jsonObject.getString("temp3");
				
				wea.img1=jsonObject.getString("img1");
				wea.img2=jsonObject.getString("img2");
				wea.img3=jsonObject.getString("img3");
				wea.img4=jsonObject.getString("img4");
				wea.img5=jsonObject.getString("img5");
				wea.img6=jsonObject.getString("img6");
				wea.img7=jsonObject.getString("img7");
				wea.img8=jsonObject.getString("img8");
				wea.img9=jsonObject.getString("img9");
				wea.img10=jsonObject.getString("img10");
				wea.img11=jsonObject.getString("img11");
				wea.img12=jsonObject.getString("img12");
				
				
				wea.weather1=jsonObject.getString("weather1");
				wea.weather2=jsonObject.getString("weather2");
				wea.weather3=jsonObject.getString("weather3");
				wea.weather4=jsonObject.getString("weather4");
				wea.weather5=jsonObject.getString("weather5");
				wea.weather6=jsonObject.getString("weather6");
				
				
				wea.img_title1=jsonObject.getString("img_title1");
				wea.img_title2=jsonObject.getString("img_title2");
				wea.img_title3=jsonObject.getString("img_title3");
				wea.img_title4=jsonObject.getString("img_title4");
				wea.img_title5=jsonObject.getString("img_title5");
				wea.img_title6=jsonObject.getString("img_title6");
				wea.img_title7=jsonObject.getString("img_title7");
				wea.img_title8=jsonObject.getString("img_title8");
				wea.img_title9=jsonObject.getString("img_title9");
				wea.img_title10=jsonObject.getString("img_title10");
				wea.img_title11=jsonObject.getString("img_title11");
				wea.img_title12=jsonObject.getString("img_title12");
				
				wea.wind1=jsonObject.getString("wind1");
				wea.wind2=jsonObject.getString("wind2");
				wea.wind3=jsonObject.getString("wind3");
				wea.wind4=jsonObject.getString("wind4");
				wea.wind5=jsonObject.getString("wind5");
				wea.wind6=jsonObject.getString("wind6");
				
				wea.fl1=jsonObject.getString("fl1");
				wea.fl2=jsonObject.getString("fl2");
				wea.fl3=jsonObject.getString("fl3");
				wea.fl4=jsonObject.getString("fl4");
				wea.fl5=jsonObject.getString("fl5");
				wea.fl6=jsonObject.getString("fl6");
				
				wea.index=jsonObject.getString("index");
				wea.index_d=jsonObject.getString("index_d");
				wea.index_xc=jsonObject.getString("index_xc");
				wea.index_uv=jsonObject.getString("index_uv");
				wea.index_tr=jsonObject.getString("index_tr");
				wea.index_cl=jsonObject.getString("index_cl");
				wea.index_co=jsonObject.getString("index_co");
				wea.index_ls=jsonObject.getString("index_ls");
				// Only the first six icon codes are fetched, one for each of the six image views
				// in list.
				dofile(wea.img1);
				dofile(wea.img2);
				dofile(wea.img3);
				dofile(wea.img4);
				dofile(wea.img5);
				dofile(wea.img6);
				// Index icons have fixed names and are saved under the same file names that ZhiShi
				// reads.
				dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/ct1.gif");
				dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/xc1.gif");
				dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/uv1.gif");
				dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/tr1.gif");
				dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/cl1.gif");
				dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/co1.gif");
				dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/ls1.gif");
			} catch (Exception e) {
				e.printStackTrace();
				state=1;
			}
			return "";
		}
	}

	/**
	 * Sends a GET for the configured code and returns the whole body. On any exception it returns
	 * an empty string with state set to 1.
	 */
	public String post() {
		String strUrl="http://m.weather.com.cn/data/"+this.weathercode+".html";
		StringBuilder sb = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httppost = new HttpGet(strUrl);
			HttpResponse httpresponse = httpclient.execute(httppost);
			HttpEntity httpentity = httpresponse.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputstream));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, which keeps a JSON body parseable.
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.state=1;
			return "";
		} finally {
			// Runs on both success and failure so the client's connections are released.
			httpclient.getConnectionManager().shutdown();
		}
		return sb.toString();
	}
	
	/**
	 * Downloads the forecast icon for one code into filepath as c<code>.gif unless it is already
	 * cached; list.bit reads the same name back.
	 */
	public void dofile(String fileid){
		File f=new File(this.filepath+"/c"+fileid+".gif");
		// A code that would place the file outside filepath is skipped. For example, code "a/b"
		// yields ca/b.gif, whose parent is filepath/ca, so nothing is fetched.
		if (!isInFolder(f)){
			return;
		}
		if (!f.exists()){
			downfile("http://m.weather.com.cn/img/c"+fileid+".gif",f);
		}
	}
	private boolean isInFolder(File f){
		try{
			// A dummy name inside filepath gives the canonical folder to compare against; an
			// IOException from either lookup counts as outside.
			File dir=new File(this.filepath+"/c.gif").getCanonicalFile().getParentFile();
			File parent=f.getCanonicalFile().getParentFile();
			return dir!=null && dir.equals(parent);
		}catch(IOException e){
			return false;
		}
	}
	public void dofileimage(String url){
		// The substring keeps the leading slash, so ".../zs/ct1.gif" becomes "/ct1.gif" and the
		// file lands at filepath/ct1.gif, the path zhishu reads.
		String filename=url.substring(url.lastIndexOf("/"),url.length());
		File f=new File(this.filepath+filename);
		// A cached file is never refreshed once present.
		if (!f.exists()){
			downfile(url,f);
		}
	}
	/**
	 * Copies the URL's bytes into f in 1024-byte chunks. On any failure the partial file is
	 * deleted, so the next refresh sees it as missing and tries again.
	 */
	public void downfile(String urlPath,File f){
		try(InputStream is=new URL(urlPath).openStream();
			FileOutputStream fos=new FileOutputStream(f)){
			byte[] buf =new byte[1024];
			int numread;
			while(true){
				numread=is.read(buf);
				// read returns -1 only at end of stream; a zero-length read writes nothing and
				// loops.
				if (numread==-1) break;
				fos.write(buf, 0, numread);
			}
		}catch(Exception e){
			e.printStackTrace();
			f.delete();
		}
	}

	
	/**
	 * Header row: a large city name, a spinner shown in its place during a fetch, and a column
	 * with date and weekday.
	 */
	class today extends LinearLayout {
		private TextView tv1 = null;
		private TextView tv2 = null;
		private TextView tv3 = null;
		
		private ProgressBar pb=null;
		private LinearLayout lnpb=null;
		public today(Context context) {
			super(context);
			this.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			
			LinearLayout.LayoutParams lpspb = new LinearLayout.LayoutParams(
					60,
					60);
			
			
			tv1 = new TextView(context);
			tv1.setPadding(10, 10, 2, 2);
			tv1.setTextSize(40);
			// Built from the outer ctx rather than the context argument; both refer to the same
			// object, since the panel passes ctx in.
			pb= new ProgressBar(ctx);
			tv1.setTextColor(0xFFF48E09);
			tv2 = new TextView(context);
			tv2.setTextColor(0xFF09D6F4);
			tv3 = new TextView(context);
			tv3.setTextColor(0xFF09D6F4);
			tv2.setTextSize(20);
			tv3.setTextSize(20);
			LinearLayout ln2 = new LinearLayout(ctx);
			ln2.setOrientation(LinearLayout.VERTICAL);
			tv1.setGravity(Gravity.CENTER);
			tv2.setGravity(Gravity.CENTER);
			tv3.setGravity(Gravity.CENTER);
			addView(tv1, lps);
			lnpb = new LinearLayout(ctx);
			// Stays hidden until start calls showpb.
			lnpb.setVisibility(LinearLayout.GONE);
			lnpb.setGravity(Gravity.CENTER);
			lnpb.addView(pb, lpspb);
			addView(lnpb, lps);
			
			ln2.addView(tv2, lps);
			ln2.addView(tv3, lps);
			addView(ln2, lps);
		}

		public void showpb(){
			lnpb.setVisibility(LinearLayout.VISIBLE);
		}
		
		public void hidepb(){
			lnpb.setVisibility(LinearLayout.GONE);
		}
		
		/**
		 * Called from onPostExecute on the UI thread; undoes the hiding done by start.
		 */
		public void setvalue() {
			tv1.setVisibility(LinearLayout.VISIBLE);
			tv1.setText(wea.city);
			tv2.setText(wea.date);
			tv3.setText(wea.week);
		}
	}	

	/**
	 * Black, centered, size-20 label used for every cell of the forecast grid.
	 */
	public class txt extends TextView {

		public txt(Context context, String text) {
			super(context);
			this.setTextColor(0xFF000000);
			this.setText(text);
			this.setGravity(Gravity.CENTER);
			this.setTextSize(20);
		}

	}

	/**
	 * Three columns for today, tomorrow and the day after. Each shows a title, two icons, and
	 * temperature, weather and wind text. All widgets are field initializers and so use the outer
	 * ctx.
	 */
	class list extends LinearLayout {
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		txt temp1 = new txt(ctx, "");
		txt temp2 = new txt(ctx, "");
		txt temp3 = new txt(ctx, "");
		txt weather1 = new txt(ctx, "");
		txt weather2 = new txt(ctx, "");
		txt weather3 = new txt(ctx, "");
		txt img_title1 = new txt(ctx, "");
		txt img_title2 = new txt(ctx, "");
		txt img_title3 = new txt(ctx, "");
		txt wind1 = new txt(ctx, "");
		txt wind2 = new txt(ctx, "");
		txt wind3 = new txt(ctx, "");

		ImageView iv1 = new ImageView(ctx);
		ImageView iv2 = new ImageView(ctx);
		ImageView iv3 = new ImageView(ctx);
		ImageView iv4 = new ImageView(ctx);
		ImageView iv5 = new ImageView(ctx);
		ImageView iv6 = new ImageView(ctx);

		public list(Context context) {
			super(context);
			LinearLayout ln1 = new LinearLayout(context);
			ln1.setOrientation(LinearLayout.VERTICAL);
			ln1.addView(new txt(ctx, "今天"));
			LinearLayout ln11 = new LinearLayout(context);
			ln11.addView(iv1, lps);
			ln11.addView(iv2, lps);
			ln1.addView(ln11);

			ln1.addView(temp1);
			ln1.addView(weather1);
			ln1.addView(wind1);

			LinearLayout ln2 = new LinearLayout(context);
			ln2.setOrientation(VERTICAL);
			ln2.addView(new txt(ctx, "明天"));

			LinearLayout ln22 = new LinearLayout(context);
			ln22.addView(iv3, lps);
			ln22.addView(iv4, lps);
			ln2.addView(ln22);
			ln2.addView(temp2);
			ln2.addView(weather2);
			ln2.addView(wind2);

			LinearLayout ln3 = new LinearLayout(context);
			ln3.setOrientation(VERTICAL);
			ln3.addView(new txt(ctx, "后天"));
			LinearLayout ln33 = new LinearLayout(context);
			ln33.addView(iv5, lps);
			ln33.addView(iv6, lps);
			ln3.addView(ln33);
			ln3.addView(temp3);
			ln3.addView(weather3);
			ln3.addView(wind3);

			addView(ln1, lps);
			addView(ln2, lps);
			addView(ln3, lps);
		}
		
		@SuppressWarnings("deprecation")
		public Bitmap bit(String fileid){
			String url=filepath+"/c"+fileid+".gif";
			return getLoacalBitmap(url);
		}
		public void setvalue() {
			temp1.setText(wea.temp1);
			temp2.setText(wea.temp2);
			temp3.setText(wea.temp3);
			
			weather1.setText(wea.weather1);
			weather2.setText(wea.weather2);
			weather3.setText(wea.weather3);
			
			wind1.setText(wea.wind1);
			wind2.setText(wea.wind2);
			wind3.setText(wea.wind3);
			
			// Icons are paired per column: img1 and img2 for today, img3 and img4 for tomorrow,
			// img5 and img6 for the third day.
			iv1.setImageBitmap(bit(wea.img1));
			iv2.setImageBitmap(bit(wea.img2));
			iv3.setImageBitmap(bit(wea.img3));
			iv4.setImageBitmap(bit(wea.img4));
			iv5.setImageBitmap(bit(wea.img5));
			iv6.setImageBitmap(bit(wea.img6));
		}
	}

	/**
	 * One index row: an icon read from filepath/pic beside a line of text.
	 */
	class zhishu extends LinearLayout {
		private TextView tv = null;
		private ImageView iv3 = null;
		private String pic = "";
		public zhishu(Context context, String pic, String text) {
			super(context);
			this.pic = pic;
			this.setBackgroundColor(0xFFEBEFF8);
			this.setPadding(8, 8, 8, 8);
			iv3 = new ImageView(context);
			// At construction the icon may not be downloaded yet, and then this passes null;
			// setvalue loads it again after the Task.
			iv3.setImageBitmap(getLoacalBitmap(filepath+"/"+pic));
			addView(iv3);
			tv = new TextView(context);
			tv.setPadding(8, 0, 8, 8);
			tv.setTextColor(0xFF000000);
			tv.setText(text);
			addView(tv);
		}

		public void setvalue(String value) {
			iv3.setImageBitmap(getLoacalBitmap(filepath+"/"+pic));
			tv.setText(value);
		}
	}

	/**
	 * Vertical list of seven index rows; each pic name matches a file that dofileimage saves.
	 */
	class ZhiShi extends LinearLayout {
		private zhishu zs1 = null;
		private zhishu zs2 = null;
		private zhishu zs3 = null;
		private zhishu zs4 = null;
		private zhishu zs5 = null;
		private zhishu zs6 = null;
		private zhishu zs7 = null;

		public ZhiShi(Context context) {
			super(context);
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			lps.setMargins(2, 4, 2, 4);
			this.setOrientation(LinearLayout.VERTICAL);
			this.setPadding(4, 4, 4, 4);
			zs1 = new zhishu(context, "ct1.gif", "穿衣指数");
			zs2 = new zhishu(context, "xc1.gif", "洗车指数");
			zs3 = new zhishu(context, "uv1.gif", "紫外线指数");
			zs4 = new zhishu(context, "tr1.gif", "穿衣指数");
			zs5 = new zhishu(context, "cl1.gif", "晨练指数");
			zs6 = new zhishu(context, "co1.gif", "舒适度指数");
			zs7 = new zhishu(context, "ls1.gif", "晾晒指数");
			addView(zs1, lps);
			addView(zs2, lps);
			addView(zs3, lps);
			addView(zs4, lps);
			addView(zs5, lps);
			addView(zs6, lps);
			addView(zs7, lps);
		}

		public void setvalue() {
			// The first row shows the index value and its description on two lines. Each call
			// replaces the label passed to that row's constructor.
			zs1.setvalue("穿衣指数: "+wea.index+"\n"+wea.index_d);
			zs2.setvalue("洗车指数: "+wea.index_xc);
			zs3.setvalue("紫外线指数: "+wea.index_uv);
			zs4.setvalue("旅游指数: "+wea.index_tr);
			zs5.setvalue("晨练指数: "+wea.index_cl);
			zs6.setvalue("舒适度指数: "+wea.index_co);
			zs7.setvalue("晾晒指数: "+wea.index_ls);
		}
	}


}
