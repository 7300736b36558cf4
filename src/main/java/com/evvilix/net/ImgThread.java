/*
 * Downloads one image from a URL, saves it as a JPEG under Constant.IMGPATH + "TempImg/", then
 * sends the handler a message whose arg1 is 0. Constant.UPFlag gates the work: a thread does
 * anything only while it is true, and a failed download sets it false, so threads that run
 * afterwards skip their download. Constant.IMGNUM is incremented once per successful download,
 * even if saving the file failed.
 */
package com.evvilix.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.evvilix.Conte.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 更新时启动的下载网络图片线程方法
 * @ClassName ImgThread
 */
public class ImgThread extends Thread {
	String ImgUrl;
	String ImgName;
	Handler hand;
	
	public ImgThread(String ImgUrl,String ImgName ,Handler h){
		this.ImgName = ImgName;
		this.ImgUrl = ImgUrl;
		this.hand = h;
	}
	
	
	public void run(){
		if(Constant.UPFlag){
			Bitmap dwnbitmap = downland(ImgUrl);
			if(dwnbitmap != null){
				String ImgPath = Constant.IMGPATH+"TempImg/"+ImgName;
				try {
					setBit(dwnbitmap,ImgPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				dwnbitmap.recycle();
				Constant.IMGNUM++;
				Message msg = new Message();
				msg.arg1 = 0;
				hand.sendMessage(msg);
			}else{
				Constant.UPFlag = false;
			}
		}
	}

	
	/**
	 * 下载的新图片
	 * @param bit
	 * @param path
	 * @throws IOException
	 */
	private void setBit(Bitmap bit ,String path) throws IOException{
		File file = new File(path);
		// createNewFile returns false when the file already exists, so an existing image at that
		// path is kept and nothing is written.
		if(file.createNewFile()){
			FileOutputStream fOut = new FileOutputStream(file);
			try {
				bit.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
		}
	}
	
	/**
	 *
	 * 根据 URL 下载需要的Bitmap
	 * @param address图片的路径
	 * @return 返回Bitmap
	 */
	private Bitmap downland(String address) {
        Bitmap bit =null;
        try {
            URL url = new URL(address);                             //初始化URL
            URLConnection http = url.openConnection();              //获取URLConnection连接对象
            // Both timeouts are 300000 ms, five minutes each. Any failure, such as a bad URL or a
            // timeout, is caught below and yields null, as does a stream that BitmapFactory cannot
            // decode.
            http.setConnectTimeout(300000);
            http.setReadTimeout(300000);
            http.connect();                                         //连接
            InputStream is = http.getInputStream();                 //获取InputStream 对象
            bit = BitmapFactory.decodeStream(is);                   //生成 Bitmap
            is.close();                                             //关闭InputStream
        } catch (Exception e) {
        	bit= null;
        }
        return bit;
    }
	
}
