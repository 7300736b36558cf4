/*
 * Searches the areas of region Constant.TPID whose Chinese or English name contains the text
 * passed in the "searstr" extra, and lists the matches. Tapping a row stores that area in
 * Constant.AREA_ID and Constant.AREA_STR and sends the area broadcast. It then closes this screen
 * and the screen held in AreaAct.mycontext.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.CityInfo;
import com.evvilix.db.Select_DB;

import java.util.ArrayList;
import java.util.List;

public class AreaSearch extends Activity implements View.OnClickListener{

	Button back ;
	
	ListView listView;
	
	private Select_DB select = new Select_DB();
	
	List<CityInfo> list_big = new ArrayList<CityInfo>();
	
	String strName = "";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.area_search);
		// The search text comes from the intent extra "searstr"; getDate must run before initView
		// because the adapter reads list_big.
		strName = getIntent().getStringExtra("searstr");
		getDate(strName,Constant.TPID+"");// 到数据库中查找符合条件的产区
		if(list_big != null && list_big.size() >=0)
		{
			 initView();
		}
}

	private void initView() {
		
		 back = (Button)findViewById(R.id.area_search_back);
		 back.setOnClickListener(this);
		 
		 listView = (ListView)findViewById(R.id.searchmainlist);
		 ListAdapter adapter =new ListAdapter();
		 listView.setAdapter(adapter);
	}
	
	private void getDate(String cname, String tpids )
	{
		// 转义单引号，避免拼接SQL时被注入
		String name = cname == null ? null : cname.replace("'", "''");
		// The text is matched anywhere in either name, and only rows with a non-zero tpid equal to
		// the current region are kept.
		String area_search = "select * from es_country co where  (co.cname like '"+"%"+name+"%"+"' or co.ename like '"+"%"+name+"%"+"') and co.tpid !=0 and co.tpid="+tpids; 
		list_big = select.getCity(area_search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_search_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	public class ListAdapter extends BaseAdapter{

		public ListAdapter(){
			
		}
		
		@Override
		public int getCount() {
			// Reads list_big on each call, so the row count follows whatever getDate last stored.
			return list_big.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if(convertView ==null){
				convertView = getLayoutInflater().inflate(R.layout.area_search_item, null);
				holder = new ViewHolder();
				holder.searchtext= (TextView)convertView.findViewById(R.id.setmode);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
				// English and Chinese names are joined with no separator between them.
				holder.searchtext.setText(list_big.get(position).getEname()+list_big.get(position).getCname());
			// The click listener is set again on every getView, so a recycled row always carries
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Constant.AREA_ID = list_big.get(position).getId();
					Constant.AREA_STR = list_big.get(position).getEname()+"("+list_big.get(position).getCname()+")";
					 sendBroadcast(new Intent("com.evvilix.AREA_REGISTER"));
					finish();
					// Closes the calling area screen as well, through the static
					// AreaAct.mycontext.
					AreaAct.mycontext.finish();
				}
			});
			convertView.setBackgroundResource(R.drawable.listpressshape1);
			return convertView;
		}
		
		class ViewHolder{
			TextView searchtext;
		}
	
	}
}
