/*
 * Loads a bitmap from path through Img_SDcard on the thread that runs it. Only when the result is
 * non-null does it send the bitmap to imgHand as msg.obj, with arg1 0 and the id stored in the
 * Bundle under "id".
 */
package com.evvilix.db;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class NoteThread implements Runnable {
	private String path = null;
	private Bitmap imgbit = null;
	private Handler imgHand = null;
	private String id;
	
	public NoteThread(String path, Handler imgHand, String id){
		this.path = path;
		this.imgHand = imgHand;
		this.id = id;
	}

	@Override
	public void run() {
		Img_SDcard img = new Img_SDcard();
		imgbit = img.getImg(path);
		
		if(imgbit != null){
			Bundle bund = new Bundle();
			bund.putString("id", id);
			Message msg = new Message();
			msg.setData(bund);
			msg.arg1 = 0;
			msg.obj = imgbit;
			imgHand.sendMessage(msg);
		}
	}

}
