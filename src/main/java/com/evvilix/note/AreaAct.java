/*
 * Area picker screen that hosts one of three embedded activities, AreaEng, AreaCha or AreaProduce,
 * inside the area_fream layout. Three tab buttons choose which one, and their backgrounds show the
 * active tab. Text typed in the bottom field is copied to Constant.AREA_STR and announced with the
 * com.evvilix.AREA_REGISTER broadcast, which this activity receives itself and passes to its
 * handler as message 1. The search box opens AreaSearch. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.evvilix.note;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvilix.Conte.Constant;

/**
 * 地区选择
 * 
 * @Class_description 地区选择
 * @FileName AreaAct.java
 */
public class AreaAct extends ActivityGroup implements View.OnClickListener {
    private EditText editsearch, searok_text;

    /**
     * Static reference to the latest instance, assigned in onCreate.
     */
    public static AreaAct mycontext = null;
    private Handler handler;
    // 底色转换
    private Button area_eng, area_cha, area_qu;
    // 返回按钮
    private Button area_back;
    // 动态改变的布局
    private LinearLayout area_Change;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无头部
        setContentView(R.layout.area);
        mycontext = this;
        initView();
        // The receiver is registered before handler is assigned. This works because broadcasts are
        // delivered on the main thread, which is still inside onCreate.
        registerAct();
        handler = new Handler() {
            public void handleMessage(Message msg) {
            }
        };

    }

    /**
     * 注册广播
     */
    private void registerAct() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evvilix.AREA_REGISTER");
        this.registerReceiver(receiver, filter);
    }

    /**
     * 布局相关初始化
     */
    private void initView() {
        area_Change = (LinearLayout) this.findViewById(R.id.area_fream);
        // 底色转化
        area_eng = (Button) this.findViewById(R.id.area_eng);
        area_cha = (Button) this.findViewById(R.id.area_cha);
        area_qu = (Button) this.findViewById(R.id.area_qu);
        area_back = (Button) this.findViewById(R.id.area_back);
        // 搜索框
        editsearch = (EditText) this.findViewById(R.id.search_edit);
        // 底部输入框
        searok_text = (EditText) this.findViewById(R.id.searok_text);
        // Fires on every key event, down and up, and runs before the EditText handles the key. The
        // text stored on a key-down therefore does not yet include that key, and the matching
        // key-up stores the updated text. Returning false lets the key reach the field.
        searok_text.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Constant.AREA_STR = searok_text.getText().toString();
                AreaAct.this.sendBroadcast(new Intent("com.evvilix.AREA_REGISTER"));
                return false;
            }
        });
        // Empty input only shows a long toast. Any other text opens AreaSearch with
        // it under "searstr". Returning false leaves the default editor action in place.
        editsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (editsearch.getText().toString().equals("")) {
                    Toast.makeText(AreaAct.this, "没有任何输入", Toast.LENGTH_LONG).show();
                } else {
                    Intent search = new Intent(AreaAct.this,
                            AreaSearch.class);
                    search.putExtra("searstr", editsearch.getText().toString());
                    startActivity(search);
                }
                return false;
            }
        });

        // Tags are set, but onClick switches on getId. getId yields the same ids because the
        // buttons were looked up by them.
        area_eng.setTag(R.id.area_eng);
        area_cha.setTag(R.id.area_cha);
        area_qu.setTag(R.id.area_qu);
        area_back.setTag(R.id.area_back);
        area_eng.setOnClickListener(this);
        area_cha.setOnClickListener(this);
        area_qu.setOnClickListener(this);
        area_back.setOnClickListener(this);
        // Starts on the first tab, AreaEng.
        switchButton(0);

    }

    /**
     * Checks the action again even though the filter already limits it to AREA_REGISTER. Each
     * match sends message 1 to handler.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evvilix.AREA_REGISTER")) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    protected void onDestroy() {
        // Pairs with registerAct in onCreate; without it the receiver would stay registered after
        // the activity is gone.
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.area_back:
            finish();
            break;
        case R.id.area_eng:
            switchButton(0);
            break;
        case R.id.area_cha:
            switchButton(1);
            break;
        case R.id.area_qu:
            switchButton(2);
            break;
        default:
            break;
        }
    }

    /**
     * 切换底色并载入对应的Activity
     * 
     * @param i
     */
    private void switchButton(int i) {
        // Each case clears the container, highlights one button, and sets Constant.CHEORENG (1
        // only for AreaEng, 0 for the other two). It then adds the decor view of the embedded
        // activity started under the id eng, cha or pro. Any i other than 0, 1 or 2 changes
        // nothing.
        switch (i) {
        case 0:
            area_Change.removeAllViews();
            area_eng.setBackgroundResource(R.drawable.area_left_over);
            area_cha.setBackgroundResource(R.drawable.area_middle_normal);
            area_qu.setBackgroundResource(R.drawable.area_right_normal);
            Constant.CHEORENG=1;
            area_Change.addView(getLocalActivityManager().startActivity(
                    "eng", new Intent(this, AreaEng.class)).getDecorView());
            break;
        case 1:
            area_Change.removeAllViews();
            area_eng.setBackgroundResource(R.drawable.area_left_normal);
            area_cha.setBackgroundResource(R.drawable.area_middle_ovre);
            area_qu.setBackgroundResource(R.drawable.area_right_normal);
            Constant.CHEORENG=0;
            area_Change.addView(getLocalActivityManager().startActivity(
                    "cha", new Intent(this, AreaCha.class)).getDecorView());
            break;
        case 2:
            area_Change.removeAllViews();
            area_eng.setBackgroundResource(R.drawable.area_left_normal);
            area_cha.setBackgroundResource(R.drawable.area_middle_normal);
            area_qu.setBackgroundResource(R.drawable.area_right_ovre);
            Constant.CHEORENG=0;
            area_Change.addView(getLocalActivityManager().startActivity(
                    "pro", new Intent(this, AreaProduce.class))
                    .getDecorView());
            break;
        }
    }
}
