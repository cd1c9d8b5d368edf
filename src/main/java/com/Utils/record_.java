package com.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xucwz.R;

import java.io.IOException;

//发送MSG
public class record_ extends LinearLayout {
	private Context ctx;
	private TextView tv;
	public String  filename="";
	public record_(Context context,String fname) {  
        super(context);
        ctx=context;
        filename=fname;
	    this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chat3));
        ImageView img=new ImageView(ctx);
        img.setScaleType(ImageView.ScaleType.MATRIX);
        img.setImageResource(android.R.drawable.ic_lock_silent_mode_off);//话筒
        tv=new TextView(ctx);
        tv.setText("正在发送...");
        //取消文本框
        tv.setFocusable(false);
        tv.setClickable(false);
        img.setFocusable(false);
        img.setClickable(false);
        this.addView(img);
        this.addView(tv);
        this.setOnClickListener(new clickplay());

	}
	public void sendok()
	{//语音上传完成
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chat1));
	}
	public void setText(String msg)
	{
	 tv.setText(msg);
	}
	class clickplay implements OnClickListener{
		@Override
		public void onClick(View v) {
			playsound();
			
		}
	}
	//播放音乐
	public void playsound()
	{
	   MediaPlayer player=null;
	   Uri   uri   =   Uri.parse(filename); 
	   player=MediaPlayer.create(ctx,   uri); 
	   if(player==null) return;

       try {
		player.prepare();
	} catch (IllegalStateException e) {
	
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
       player.setOnCompletionListener(new playend());
       player.start();
	}
	class playend implements MediaPlayer.OnCompletionListener{
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	}
}
