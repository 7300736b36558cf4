/*
 * Asks the server for its current version stamp. When the reply parses, it stores the stamp in
 * Constant.VERSION, persists it through UserDB under the key version, and queues a LogicThread on
 * DBThreadPool. run only calls getVertion, and setNet is the same form POST as in Note_Thread but
 * with 10-second timeouts.
 */
package com.evvilix.net;

import android.util.Log;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.NetInfo;
import com.evvilix.analytic.JsonAnalytic;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;
import com.evvilix.tools.UserDB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 获取服务器端版本号线程
 * 
 * @FileName VertionThread.java
 */
public class VertionThread extends Thread {

    /**
     * Raw response of the timestamp request. It is null after a network error or a non-200 status.
     */
    private String result;

    @Override
    public void run() {
        getVertion();
    }

    private void getVertion() {
        NetDB db = new NetDB();
        List<NetInfo> Netlist = db.getVertion();
        try {
            result = setNet(Netlist, "timestamp");
        } catch (ClientProtocolException e) {
            result = null;
        } catch (IOException e) {
            result = null;
        }
        Log.d("FWQ", "服务器返回的版本号:" + result);
        String rst = null;
        // JsonAnalytic.getAdd runs only on a non-null body. Otherwise rst stays null, which skips
        // every update below.
        if (result != null) {
            rst = JsonAnalytic.getAdd(result);
        }
        if (rst != null) {
            Constant.VERSION = rst;
            Log.e("本地时间", Constant.VERSION);
            // UserDB is built from the shared Constant.CTX rather than from anything held by this
            // thread.
            UserDB user = new UserDB(Constant.CTX);
            user.INDB("version", rst);
            DBThreadPool.execute(new LogicThread(null, 25, false, null));
        }
    }

    /**
     * Posts the NetInfo pairs as a UTF-8 form to Constant.URL + action with 10-second connect and
     * read timeouts. Returns the body for status 200 and null for any other status, and lets
     * network errors propagate.
     */
    private String setNet(List<NetInfo> list, String action)
            throws ClientProtocolException, IOException {
        String result = null;
        String url = Constant.URL + action;
        HttpPost httpRequest = new HttpPost(url);
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
                10000);
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < list.size(); i++) {
            nameValuePairs.add(new BasicNameValuePair(list.get(i)
                    .getParameter(), list.get(i).getValue()));
        }
        httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
        HttpResponse httpResponse = httpclient.execute(httpRequest);// 获得httpResponse
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            result = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
        }
        return result;
    }

}
