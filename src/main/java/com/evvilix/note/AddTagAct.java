/*
 * Screen for entering one tag. The header shows a back button and a finish button. On finish, the
 * screen builds a TagInfo from the text field, queues it on DBThreadPool through a LogicThread and
 * closes. Both buttons share one OnClick listener, which tells them apart by the view tag set in
 * init.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.TagInfo;
import com.evvilix.MyView.HeaderView;
import com.evvilix.MyView.MyHeaderView;
import com.evvilix.MyView.MyLayout;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.In_DB;
import com.evvilix.db.LogicThread;
import com.evvilix.tools.ToastInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加标签
 * 
 * @Class_description 添加标签
 * @FileName AddTagAct.java
 */
public class AddTagAct extends Activity {

    private EditText value;

    private HeaderView ok;
    private HeaderView back;

    private MyHeaderView OkView;
    private MyHeaderView BackView;

    private RelativeLayout AddHeader; 

    private In_DB in;

    private String Value;

    private long inFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无头部
        setContentView(R.layout.addtag);
        // Asks for the soft keyboard to be shown when the screen opens, so typing can start at
        // once.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        in = new In_DB();
        Value = null;
        inFlag = 0;
        init();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    private void init() {
        back = new HeaderView(this, R.drawable.btn_header_return_press,
                R.drawable.btn_header_return_normal);

        ok = new HeaderView(this, R.drawable.btn_header_finish_press,
                R.drawable.btn_header_finish_normal);

        // MyHeaderView wraps each HeaderView with a second pair of drawables. The boolean is true
        // for the back button and false for finish.
        BackView = new MyHeaderView(this,
                R.drawable.btn_header_return_press1,
                R.drawable.btn_header_return_normal1, back, true);

        OkView = new MyHeaderView(this,
                R.drawable.btn_header_finish_press1,
                R.drawable.btn_header_finish_normal1, ok, false);
        AddHeader = (RelativeLayout) findViewById(R.id.addTagRe);
        BackView.setLayoutParams(new MyLayout().LeftBtn());
        OkView.setLayoutParams(new MyLayout().RightBtn());
        AddHeader.addView(BackView);
        AddHeader.addView(OkView);

        value = (EditText) this.findViewById(R.id.addtag_value);
        // The tags hold the layout ids as Integer so OnClick can switch on them.
        BackView.setTag(R.id.addtag_back);
        OkView.setTag(R.id.addtag_ok);
        OnClick onclick = new OnClick();
        BackView.setOnClickListener(onclick);
        OkView.setOnClickListener(onclick);
    }

    /**
     * 写入标签
     */
    private void setTag() {
        // Only an exact empty string is rejected; text made only of spaces is accepted.
        Value = value.getText().toString();
        if ((Value == null) || ("".equals(Value))) {
            ToastInfo toast = ToastInfo.getInstance(this);
            toast.setText("标签为空");
            toast.show();
        } else {
            ToastInfo toast = ToastInfo.getInstance(this);
            toast.setText("标签添加中");
            toast.show();
            TagInfo infor = new TagInfo();
            infor.setStatus("1");
            infor.setValue(Value);
            infor.setUser(Constant.USERID);
            // The user is Constant.USERID when logged in (USERFLAG) and "-1" otherwise.
            if (Constant.USERFLAG) {
                infor.setUser(Constant.USERID);
            } else {
                infor.setUser("-1");
            }
            // time is in milliseconds, and version is the same value in whole seconds. Example:
            // time 12345678 gives version 12345.
            String time = System.currentTimeMillis() + "";
            infor.setTime(time);
            infor.setVersion(Long.valueOf(time)/1000+ "");
            infor.setTag_id("0");
            infor.setStatus("1");
            List DBList = new ArrayList();
            DBList.add(infor);
            // The record goes into a one-element list for LogicThread. finish runs right away,
            // without waiting for the write.
            DBThreadPool.execute(new LogicThread(null, 0, false, DBList));
            this.finish();
        }
    }

    private TagInfo getInfo() {
        TagInfo info = new TagInfo();
        info.setId(inFlag + "");
        info.setValue(Value);
        info.setTime(Constant.API_TIME);
        info.setFlag(true);
        return info;
    }

    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads back the Integer id that init stored as the tag.
            int btnFlag = (Integer) v.getTag();
            switch (btnFlag) {
            case R.id.addtag_ok:
                setTag();
                break;
            case R.id.addtag_back:
                AddTagAct.this.finish();
                break;
            }
        }
    }
}
