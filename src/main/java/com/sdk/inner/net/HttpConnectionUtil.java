/*
 * Sends HTTP requests to the SDK server and returns the response body as a string, or a JSON error
 * object shaped like {"state":{"code":-1,"msg":...}}. postRequset form-encodes its parameters as a
 * POST body, while httpGet appends them to the URL. Each runs the connection on a new thread
 * wrapped in a FutureTask and then blocks on get(), so the caller waits as if the call were
 * synchronous. When a POST to the main host throws, it retries against the backup host, and a
 * success on the backup host rewrites the shared host and URL fields in Constants so later
 * requests go there directly.
 */
package com.sdk.inner.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.inner.log.LogUtil;
import com.sdk.inner.utils.Constants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class HttpConnectionUtil {

    public static HttpConnectionUtil getHttp() {
        return http;
    }

    /**
     * Shared instance created when the class loads; getHttp returns it.
     */
    public static HttpConnectionUtil http = new HttpConnectionUtil();

    /**
     * post模式获取返回string
     * 主机域名请求失败时改用备用域名重新请求
     */
    public String postRequset(final String path, final Map<String, String> params) {
        // Filled by the worker thread and returned after the try block, holding either the 200
        // body or the non-200 error JSON.
        final StringBuilder sb = new StringBuilder();
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                URL url = null;
                HttpURLConnection conn = null;
                BufferedReader reader = null;


                try {
                    url = new URL(path); //根据URL生成HttpURLConnection
                    conn = (HttpURLConnection) url.openConnection();//默认连接方式为GET，修改为post 注意要大写
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(5000);//连接超时为5秒
                    conn.setReadTimeout(5000);//读取超时为5秒
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");// post提交时json格式为：application/json
                    conn.setRequestProperty("Charset", "utf-8");
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    StringBuilder stringBuilder = new StringBuilder();  //用于拼接post请求参数
                    if (params != null) {
                        // Each pair is written as key=value&, with values URL-encoded as UTF-8 and
                        // keys left as they are; pair order is whatever the map's keySet gives.
                        for (String key : params.keySet())
                            stringBuilder.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8")).append("&");  //存在中文必须要URLEncoder否则中文的位置输出是?
                    }

                    // Drops the trailing &, so {service:"a", appid:"b"} gives service=a&appid=b;
                    // with null or empty params the builder is empty and substring throws, which
                    // lands in the catch below.
                    String data = stringBuilder.substring(0, stringBuilder.length() - 1);
                    Log.e("gameSDK", "url:" + path);
                    Log.e("gameSDK", "request params:" + data);
                    // writeBytes writes the low byte of each char, which is enough here because
                    // URLEncoder output is ASCII.
                    out.writeBytes(data); // post传递内容
                    out.flush();
                    out.close();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        //获取响应的输入流对象
                        InputStream is = conn.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(is));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        //备用域名请求成功后更换域名
                        if (path.contains(Constants.BACKUP_HOST) && !Constants.HOST.equals(Constants.BACKUP_HOST)) {
                            Constants.HOST = Constants.BACKUP_HOST;
                            Constants.BASE_URL = "https://mp." + Constants.HOST + "/";
                            Constants.WX_REFER_URL = "https://mp." + Constants.HOST + "/";
                            Constants.REWARD_URL = "https://reward." + Constants.HOST +"/api.php";
                        }
                    } else {
                        LogUtil.d("网络错误：" + conn.getResponseCode());
                        LogUtil.d("网络错误====1");
                        // Builds the same state shape as the exception path so callers can read
                        // state.code either way.
                        JSONObject state = new JSONObject();
                        state.put("code", -1);
                        state.put("msg", "連接服務器失敗:" + conn.getResponseCode());
                        sb.append(new JSONObject().put("state", state));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    //请求失败改用备用域名再次请求
                    if (path.contains(Constants.HOST) && !TextUtils.isEmpty(Constants.BACKUP_HOST)
                            && !Constants.HOST.equals(Constants.BACKUP_HOST)) {
                        // replaceAll treats HOST as a regular expression, so dots in it match any
                        // character.
                        String backupUrl = path.replaceAll(Constants.HOST, Constants.BACKUP_HOST);
                        LogUtil.d("网络错误，启动备用域名：" + Constants.BACKUP_HOST + " service=" + params.get("service")
                                + " backupUrl=" + backupUrl);
                        // The retry starts its own worker thread and this worker blocks on it, so
                        // the original caller waits through both attempts, each with 5-second
                        // connect and read timeouts.
                        return postRequset(backupUrl, params);
                    }

                    LogUtil.e("Exception:" + e);
                    JSONObject state = new JSONObject();
                    JSONObject returnjson = new JSONObject();
                    state.put("code", -1);
                    state.put("msg", "連接服務器失敗:" + e);
                    LogUtil.d("网络错误====2");
                    returnjson.put("state", state);
                    return returnjson.toString();
                } finally {
                    //关闭相关资源
                    if (reader != null) {
                        // The finally block runs even on the early returns above; if close throws,
                        // the task fails and get() below leaves result null.
                        reader.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return sb.toString();
            }
        });

        new Thread(task).start();
        String result = null;
        try {
            // Blocks until the worker finishes; if the task fails or the wait is interrupted, the
            // exception is printed and null is returned.
            result = task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    //get格式传输数据
    public static String httpGet(String SERVER_URL, Map<String, String> params) {
        // Example: {a:"1", b:"x y"} yields SERVER_URL?a=1&b=x%20y, with the & left off after
        // whichever key the iterator returns last.
        if (params != null && params.size() > 0) {
            SERVER_URL += "?";
            Set<String> keySet = params.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (it.hasNext()) {
                    SERVER_URL = SERVER_URL + key + "=" + Uri.encode(params.get(key)) + "&";
                } else {
                    SERVER_URL = SERVER_URL + key + "=" + Uri.encode(params.get(key));
                }
            }
        }
        final StringBuilder strBuffer = new StringBuilder();
        final String finalSERVER_URL = SERVER_URL;
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String result = null;
                String line;
                InputStreamReader in = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(finalSERVER_URL);
                    conn = (HttpURLConnection) url.openConnection(); // 利用HttpURLConnection对象,我们可以从网络中获取网页数据.
                    conn.setConnectTimeout(5000);//连接超时为5秒
                    conn.setReadTimeout(5000);//读取超时为5秒
                    // No request method is set, so HttpURLConnection uses GET; a non-200 status
                    // leaves result null rather than building an error object.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in = new InputStreamReader(conn.getInputStream());
                        BufferedReader reader = new BufferedReader(in);
                        while ((line = reader.readLine()) != null) {
                            strBuffer.append(line);
                        }
                        result = strBuffer.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("Exception:" + e);
                    JSONObject returnjson = new JSONObject();
                    JSONObject state = new JSONObject();

                    state.put("code", -1);
                    // Unlike postRequset, msg goes at the top level beside state rather than
                    // inside it.
                    returnjson.put("msg", "連接服務器失敗:" + e);
                    returnjson.put("state", state);
                    result = returnjson.toString();
                    return result;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtil.e("result:" + result);
                return result;
            }
        });
        new Thread(task).start();
        String response = null;
        try {
            // Same blocking wait as postRequset; a failed task yields null.
            response = task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("get result:" + response);
        return response;
    }
}
