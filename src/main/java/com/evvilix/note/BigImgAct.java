/*
 * Shows one stored picture at full size. onCreate reads the FLAG extra, builds the header buttons
 * and starts one of two background threads that load the bitmap from the big folder under
 * Constant.IMGPATH. Each thread stores the result in bigmap and posts arg1 0 on success or 1 on
 * failure to hand. On the main thread, hand then either swaps the placeholder background for a
 * ViewArea drawing the bitmap, or shows a toast and closes. A FLAG of -1 loads the file named by
 * Constant.BIGPATH and hides deletion; any other value loads Constant.BIGLIST at index
 * Constant.BIGFLAG and allows deleting that entry.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.MyView.HeaderView;
import com.evvilix.MyView.MyHeaderView;
import com.evvilix.MyView.MyLayout;
import com.evvilix.MyView.ViewArea;
import com.evvilix.db.Img_SDcard;

/**
 * 作用：将图片原尺寸显示
 * */
public class BigImgAct extends Activity {

	private RelativeLayout ll_viewArea;//view区
	private RelativeLayout BigRe;//右上角基本功能区
	
	private MyHeaderView BackView;
	private MyHeaderView DeleteView;
	private HeaderView back;
	private HeaderView delet;

	private ViewArea viewArea;
	private ImageView Img;
	private LinearLayout.LayoutParams parm;
	/**
	 * Copied from the FLAG extra; -1 means view-only, and the value is passed back as msg.obj when
	 * an image is deleted.
	 */
	private int ImgFlag=0;
	/**
	 * Placeholder shown as the view area background until the real bitmap arrives; Refrash removes
	 * it.
	 */
	private Bitmap IconBit=Constant.BIGICON;
	
	/**
	 * Written by the loading thread and read by hand, the delete button and onDestroy; it stays
	 * null until a load succeeds.
	 */
	private Bitmap bigmap=null;
	
	private String Tag="BigImgAct";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bigimg);
		
		ImgFlag=getIntent().getIntExtra("FLAG", 0);
		
		init();
		if(ImgFlag!=-1){
			//读取sd卡中的图片
			new InThread().start();
		}else{
			//读取BIGPATH指定的大图
			new GetThread().start();
		}
	}
	
	/**
	 * 作用：初始化控件和监听
	 * */
	private void init(){
		ll_viewArea=(RelativeLayout)findViewById(R.id.bigimg_view);
		Img=(ImageView)findViewById(R.id.bigimg_img);
		ll_viewArea.setBackgroundDrawable(new BitmapDrawable(IconBit));
		
		BigRe=(RelativeLayout)findViewById(R.id.BigRe);
		back=new HeaderView(BigImgAct.this,R.drawable.btn_header_return_press,R.drawable.btn_header_return_normal);
		delet=new HeaderView(BigImgAct.this,R.drawable.btn_header_deletennote_press,R.drawable.btn_header_deletennote_pres);
		
		BackView=new MyHeaderView(BigImgAct.this,R.drawable.btn_header_return_press1,R.drawable.btn_header_return_normal1,back,true);
		DeleteView=new MyHeaderView(BigImgAct.this,R.drawable.btn_header_deletennote_press1,R.drawable.btn_header_deletennote_pres1,delet,false);
		
		BackView.setLayoutParams(new MyLayout().LeftBtn());
		DeleteView.setLayoutParams(new MyLayout().RightBtn());

		BigRe.addView(BackView);
		BigRe.addView(DeleteView);
		
		//当ImgFlag等于-1,说明图片只能访问，不能删除
		if(ImgFlag!=-1){
			DeleteView.setVisibility(View.VISIBLE);
		}else{
			DeleteView.setVisibility(View.GONE);
		}
		// The tags are the R.id values that OnClick switches on, so any new button needs a
		// matching tag and case.
		BackView.setTag(R.id.bigimg_back);
		DeleteView.setTag(R.id.bigimg_delet);
		
		OnClick onclick=new OnClick();
		
		BackView.setOnClickListener(onclick);
		DeleteView.setOnClickListener(onclick);
		
	}
	/**
	 * 作用： 定义SD卡的读取线程
	 * */
	class InThread extends Thread{
	
		@Override
		public void run() {
			//当BIGINSD是true时候，说明sd卡可以工作
			if(Constant.BIGINSD){
				//BIGFLAG是集合的下标,不小于集合的长度则下标越界
				if(Constant.BIGFLAG<Constant.BIGLIST.size()){
					
					String ImgPath=Constant.IMGPATH+"big/"+Constant.BIGLIST.get(Constant.BIGFLAG);
					//下面是取出指定路径的真实图片
					bigmap=new Img_SDcard().getImg(ImgPath);
					
					if(bigmap!=null){
						Message msg=new Message();
						msg.arg1=0;
						hand.sendMessage(msg);
					}else{
						//若图片读取失败,说明可能手机内存被人为的删掉了
						Message msg=new Message();
						msg.arg1=1;
						hand.sendMessage(msg);
					}
					
				}
				
			}else{
				//当BIGINSD是flase时候，说明sd卡不能工作
				Message msg=new Message();
				msg.arg1=1;
				hand.sendMessage(msg);
			}
			
		}
		
	}
	
	//读取BIGPATH指定大图的线程
	class GetThread extends Thread{
		@Override
		public void run() {
			//获得指定大图的完整图片路径,
			//大图存放在big这个文件夹中
			String ImgPath=Constant.IMGPATH+"big/"+Constant.BIGPATH;
			//下面是取出指定路径的真实图片
			
			bigmap=new Img_SDcard().getImg(ImgPath.trim());
			
			if(bigmap!=null){
				Message msg=new Message();
				msg.arg1=0;
				hand.sendMessage(msg);
			}else{
				//若图片读取失败,说明可能手机内存被人为的删掉了
				Message msg=new Message();
				msg.arg1=1;
				hand.sendMessage(msg);
			}
		}
		
	}
	
	//定义处理程序
	Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// arg1 0 draws only if bigmap is still set; arg1 1 shows the failure toast and closes;
			// other values go to the base handler.
			if(msg.arg1==0){
				if(bigmap!=null){
					Refrash();
					
				}
			}else{
				if(msg.arg1==1){
					Toast.makeText(BigImgAct.this, "图片读取失败", Toast.LENGTH_LONG).show();
					finish();
				}
				
				super.handleMessage(msg);
			}
		}
		
	};
	
	@Override
	protected void onDestroy() {
		
		// The bitmap was given to ViewArea, so it is recycled only here on teardown, when that
		// view is no longer drawn.
		if(bigmap!=null){
			bigmap.recycle();
		}
		bigmap=null;
		System.gc();
		
		super.onDestroy();
	}
	
	/**
	 * Runs on the main thread from hand: clears the placeholder background, hides the static
	 * ImageView and adds a ViewArea built from bigmap that fills ll_viewArea.
	 */
	private void Refrash(){
    	//将图片设置完毕后，就回收背景图片的空间
    	ll_viewArea.setBackgroundResource(0);
    	Img.setVisibility(View.GONE);
		
		parm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		viewArea = new ViewArea(this, bigmap);
		ll_viewArea.addView(viewArea, parm);
	}
	
	class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int btnFlag=(Integer) v.getTag();
			switch(btnFlag){
			
			case R.id.bigimg_back:
				finish();
				break;
				
			case R.id.bigimg_delet:
				// Deletion is offered only after the bitmap has loaded, so a failed load can never
				// remove list entries.
				if(bigmap!=null){
					new AlertDialog.Builder(BigImgAct.this).
					setMessage("您是否要删除这张图片").
					setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							
						}
					}).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The same index BIGFLAG is removed from BIGLIST, IMGLIST and
							// SMALLLIST, which keeps the three lists aligned; BASICHANDLE then
							// receives arg1 2 with ImgFlag as obj.
							Constant.BIGLIST.remove(Constant.BIGFLAG);
							Constant.IMGLIST.remove(Constant.BIGFLAG);
							Constant.SMALLLIST.remove(Constant.BIGFLAG);
							
							Message msg=new Message();
							msg.arg1=2;
							msg.obj=ImgFlag;
							Constant.BASICHANDLE.sendMessage(msg);
							
							finish();
						}
					}).show();
				}
				break;
			}
		}
		
	}
	
}
