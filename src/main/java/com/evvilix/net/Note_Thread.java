/*
 * Downloads note, tag, tag-note relation and image records from the server page by page into the
 * shared Constant.FWQBASIC, FWQTAG, FWQRE and FWQIMG lists, saves the images to disk, and then
 * hands the four lists to an AddThread for local storage. run does all of this only when
 * Constant.USERFLAG is set. The order matters, because image files are saved only after getImg has
 * filled FWQIMG. Each fetcher builds its request parameters through NetDB.GetDB from one entry of
 * the version array, posts them with setNet, parses the reply with UpdateJson and recurses while
 * pages come back full. The four fetchers share the page and result fields, so page is reset
 * before each one.
 */
package com.evvilix.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.evvilix.BitMap.CompressionBitmap;
import com.evvilix.BitMap.CutMap;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.NetInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.analytic.UpdateJson;
import com.evvilix.db.DBThreadPoolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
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
import org.json.JSONException;

/**
 * 获取服务器数据属性类,负责向服务器获取数据
 * 
 * @Class_description 数据属性类,负责向服务器获取数据
 * @FileName Note_Thread.java
 */
public class Note_Thread extends Thread {

    /**
     * Page number sent with each request. Each fetcher increments it after a full page, and run
     * resets it to 1 before the next fetcher starts.
     */
    private int page = 1;
    /**
     * Body of the latest request, overwritten by every fetch. It is null when the request threw or
     * the status was not 200.
     */
    private String result;
    /**
     * Read by index in the fetchers: 0 for notes, 1 for tags, 2 for relations and 3 for images, so
     * it needs at least four entries.
     */
    private String[] version;
    private String Tag = "Note_Thread";

    public Note_Thread(String ver[]) {
        version = ver;
    }

    @Override
    public void run() {
        if (Constant.USERFLAG) {
            Log.d(Tag, "进入Note_Thread");
            page = 1;
            getBasic();
            page = 1;
            getTag();
            page = 1;
            getRelation();
            page = 1;
            getImg();
            // Runs after getImg because it walks the image records just fetched. All downloads
            // happen on this thread before the database hand-off.
            setImg();
            // The database write is queued only if at least one of the four lists holds records.
            // The shared lists themselves are passed to AddThread.
            if (Constant.FWQBASIC.size() > 0 || Constant.FWQRE.size() > 0
                    || Constant.FWQIMG.size() > 0 || Constant.FWQTAG.size() > 0) {
                // 开始向本地添加
                DBThreadPoolUtils.execute(new AddThread(Constant.FWQBASIC,
                        Constant.FWQRE, Constant.FWQIMG, Constant.FWQTAG, true));
            }
        }
    }

    /**
     * Picks each image record that is not yet marked as added, has a URL, has status "1", and has
     * an access name that stays inside the big, img and small folders. For each one it downloads
     * the picture and writes three files: the original under big/, the CutMap result under img/
     * and the CompressionBitmap icon under small/.
     */
    private void setImg() {
        if (Constant.FWQIMG != null) {
            for (int i = 0; i < Constant.FWQIMG.size(); i++) {
                ImgInfo info = Constant.FWQIMG.get(i);
                // isInDir is checked for all three folders, so a name such as ../x, which resolves
                // outside them, skips the record.
                if (!info.isAddUp() && info.getImgurl() != null
                        && info.getStatus().equals("1")
                        && isInDir(Constant.IMGPATH + "big/", info.getAccess())
                        && isInDir(Constant.IMGPATH + "img/", info.getAccess())
                        && isInDir(Constant.IMGPATH + "small/", info.getAccess())) {
                    Bitmap bitmap = downland(info.getImgurl());
                    if (bitmap != null) {
                        CutMap cutmap;
                        CompressionBitmap compressor;
                        // The record is marked before any file is written, so it stays marked even
                        // if a save below fails. Removing and re-adding at index i keeps the
                        // list's order and size, so the loop index stays valid.
                        info.setAddUp(true);
                        Constant.FWQIMG.remove(i);
                        Constant.FWQIMG.add(i, info);
                        // Each save has its own try block, so a failed write for one size does not
                        // stop the others.
                        try {
                            // 存储原图路径
                            setBit(bitmap, Constant.IMGPATH + "big/"
                                    + info.getAccess());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // 存储裁剪图
                        cutmap = new CutMap();
                        Bitmap NewBit = cutmap.getBitMap(bitmap);
                        try {
                            // 存储切图路径
                            setBit(NewBit, Constant.IMGPATH + "img/"
                                    + info.getAccess());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // 存储缩略图
                        compressor = new CompressionBitmap();
                        NewBit = compressor.getIcon(bitmap);
                        try {
                            // 存储缩略图
                            setBit(NewBit, Constant.IMGPATH + "small/"
                                    + info.getAccess());
                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                    }
                }
            }
        }
    }

    /**
     * 向服务器拿笔记信息
     */
    private void getBasic() {
        // Stays null if parsing throws, in which case nothing is added and paging stops.
        List<BasicInfo> list = null;
        NetDB db = new NetDB();
        // Parameters come from version[0], the table name note and the current page.
        List<NetInfo> Netlist = db.GetDB(version[0], "note", "" + page);
        try {
            result = setNet(Netlist, "get_from_clouds");
        } catch (ClientProtocolException e) {
            result = null;
        } catch (IOException e) {
            result = null;
        }
        if (result != null) {
            UpdateJson json = new UpdateJson();
            try {
                list = json.getBasic(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (list != null) {
                // A page of exactly 20 is treated as full, and the next page is requested by
                // recursion. Example: 45 notes on the server give pages of 20, 20 and 5, so three
                // requests add 45 records. With exactly 40, a third request is still made and ends
                // the chain. A failed request also ends the chain but keeps the records already
                // added.
                if (list.size() == 20) {
                    for (int i = 0; i < list.size(); i++) {
                        Constant.FWQBASIC.add(list.get(i));
                    }
                    page++;
                    getBasic();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        Constant.FWQBASIC.add(list.get(i));
                    }
                }
            }
        }
    }

    /**
     * 向服务器拿标签信息
     */
    private void getTag() {
        // Starts empty rather than null, so a parse error leaves a size-0 list that adds nothing
        // and stops paging.
        List<TagInfo> list = new ArrayList<TagInfo>();
        NetDB db = new NetDB();
        // Uses version[1] and the table name tag.
        List<NetInfo> Netlist = db.GetDB(version[1], "tag", "" + page);
        try {
            result = setNet(Netlist, "get_from_clouds");
        } catch (ClientProtocolException e) {
            result = null;
        } catch (IOException e) {
            result = null;
        }
        if (result != null) {
            UpdateJson json = new UpdateJson();
            try {
                list = json.getTag(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (list != null) {
                // Same 20-per-page rule as getBasic.
                if (list.size() == 20) {
                    for (int i = 0; i < list.size(); i++) {
                        Constant.FWQTAG.add(list.get(i));
                    }
                    page++;
                    getTag();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        Constant.FWQTAG.add(list.get(i));
                    }
                }
            }
        }
    }

    /**
     * 向服务器拿关联信息
     */
    private void getRelation() {
        List<RelationInfo> list = new ArrayList<RelationInfo>();
        NetDB db = new NetDB();
        // Uses version[2] and the table name tagnote. Pages are followed the same way as in
        // getBasic.
        List<NetInfo> Netlist = db.GetDB(version[2], "tagnote", "" + page);
        try {
            result = setNet(Netlist, "get_from_clouds");
        } catch (ClientProtocolException e) {
            result = null;
        } catch (IOException e) {
            result = null;
        }
        if (result != null) {
            UpdateJson json = new UpdateJson();
            try {
                list = json.getRelation(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (list != null) {
                if (list.size() == 20) {
                    for (int i = 0; i < list.size(); i++) {
                        Constant.FWQRE.add(list.get(i));
                    }
                    page++;
                    getRelation();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        Constant.FWQRE.add(list.get(i));
                    }
                }
            }
        }
    }

    /**
     * 向服务器拿图片信息
     */
    private void getImg() {
        List<ImgInfo> list = new ArrayList<ImgInfo>();
        NetDB db = new NetDB();
        // Uses version[3] and the table name image. The records gathered here are the ones setImg
        // later downloads.
        List<NetInfo> Netlist = db.GetDB(version[3], "image", "" + page);
        try {
            result = setNet(Netlist, "get_from_clouds");
        } catch (ClientProtocolException e) {
            result = null;
        } catch (IOException e) {
            result = null;
        }
        if (result != null) {
            UpdateJson json = new UpdateJson();
            try {
                list = json.getimg(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (list != null) {
                if (list.size() == 20) {
                    for (int i = 0; i < list.size(); i++) {
                        Constant.FWQIMG.add(list.get(i));
                    }
                    page++;
                    getImg();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        Constant.FWQIMG.add(list.get(i));
                    }
                }
            }
        }
    }

    /**
     * Fetches the URL and decodes it into a Bitmap at full size (inSampleSize 1) in RGB_565, two
     * bytes per pixel. Returns null for a bad URL, any I/O error, or data that cannot be decoded.
     */
    private Bitmap downland(String imgUrl) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        try {
            URL url = new URL(imgUrl);
            URLConnection urlcon = url.openConnection();
            // Only the connect phase is bounded, to 7 seconds; no read timeout is set here.
            urlcon.setConnectTimeout(7000);
            urlcon.connect();
            InputStream is = urlcon.getInputStream();
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Returns true only when dir + name, after canonical resolution of ., .. and links, lies
     * strictly below dir. Example: dir /a/big/ with name p.jpg gives /a/big/p.jpg and passes,
     * while ../p.jpg gives /a/p.jpg and fails. An I/O error while resolving also yields false.
     */
    private boolean isInDir(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(dir + name).getCanonicalFile();
            return target.getPath().startsWith(
                    base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 only when createNewFile makes a new file. An
     * existing file at path is left untouched, so images already on disk are never replaced.
     * Throws IOException if the file cannot be created or written.
     */
    private void setBit(Bitmap bit, String path) throws IOException {
        File file = new File(path);
        if (file.createNewFile()) {
            FileOutputStream fOut = new FileOutputStream(file);
            bit.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        }
    }

    /**
     * Posts the NetInfo parameter/value pairs as a UTF-8 form to Constant.URL + action, with
     * 20-second connect and read timeouts. Returns the body decoded as UTF-8, or null for any
     * status other than 200. Network errors are thrown to the caller, which maps them to null.
     */
    private String setNet(List<NetInfo> list, String action)
            throws ClientProtocolException, IOException {
        String result = null;
        String url = Constant.URL + action;
        HttpPost httpRequest = new HttpPost(url);
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
                20000);
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 20000);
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
