/*
 * Wraps one shared AsyncHttpClient. Each public method builds form parameters and POSTs them to
 * HOST plus an endpoint name, handing the raw reply body to a CallBack. Account requests start
 * from user(), which reads userid, username and rnd from shared preferences, so they send whatever
 * LoginActivity last saved, or empty strings when nothing is saved. addpinglun takes those three
 * values as arguments instead. No reply parsing happens here; each caller decodes the bytes
 * itself.
 */
package com.mirivan.mhnovels.utils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mirivan.mhnovels.R;

import cz.msebera.android.httpclient.Header;

/**
 * Every request to the site's web server. Answers reach the CallBack on the calling thread.
 */
public class DataServer {

    /**
     * The server's address, with a trailing slash.
     */
    public static String HOST = "http://127.0.0.1:8080/";

    /**
     * One picture per category, by the category's position.
     */
    public static final int[] ImgId = {R.mipmap.type_01, R.mipmap.type_02, R.mipmap.type_03, R.mipmap.type_04};

    /**
     * One client, created when the class loads, serves every request.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The full address of a picture path that the server gives.
     */
    public static String gethttps(String path) {
        // Null or empty paths and paths already starting with "http" come back unchanged.
        // Otherwise the path is appended to HOST, so "d/pic/a.jpg" becomes HOST + "d/pic/a.jpg";
        // paths are expected without a leading slash.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        return HOST + path;
    }

    /**
     * Joins HOST and api with no separator, relying on HOST's trailing slash. The handler passes
     * the library's success and failure to the CallBack and drops the status code and headers.
     */
    private static void post(String api, RequestParams params, final CallBack callBack) {
        client.post(HOST + api, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * The saved session: userid, username and rnd.
     */
    private static RequestParams user(Context context) {
        // A new params object on each call, so callers can add their own fields without touching
        // another request.
        RequestParams params = new RequestParams();
        params.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", ""));
        params.put("username", SharedPreferencesUtils.getPrefString(context, "username", ""));
        params.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        return params;
    }

    public static void recorduser(String pid, CallBack callBack) {
        RequestParams params = new RequestParams();
        // pid is sent on its own, without the session fields.
        params.put("pid", pid);
        post("recorduser", params, callBack);
    }

    public static void login0(String username, String password, String pid, CallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        // pid goes with the credentials; LoginActivity sends "0" when none is stored.
        params.put("pid", pid);
        post("login0", params, callBack);
    }

    public static void requestType(CallBack callBack) {
        // Sends no parameters; callers parse the reply as DifferenceType.
        post("requestType", new RequestParams(), callBack);
    }

    /**
     * type 1 newest first, 2 most read first, 3 finished books.
     */
    public static void requestBookList(String bclassid, String type, CallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("bclassid", bclassid);
        params.put("type", type);
        post("booklist", params, callBack);
    }

    public static void requestTuiJian(CallBack callBack) {
        post("tuijian", new RequestParams(), callBack);
    }

    public static void requestBanner(CallBack callBack) {
        post("banner", new RequestParams(), callBack);
    }

    public static void requestBookCase(Context context, String page, CallBack callBack) {
        // page is sent as given, on top of the session fields.
        RequestParams params = user(context);
        params.put("page", page);
        post("bookcase", params, callBack);
    }

    public static void addBookCase(Context context, String bid, CallBack callBack) {
        RequestParams params = user(context);
        params.put("bid", bid);
        post("addbookcase", params, callBack);
    }

    /**
     * Takes the shelf entry's favaid, not the book's bid.
     */
    public static void deleteBookCase(Context context, String favaid, CallBack callBack) {
        RequestParams params = user(context);
        params.put("favaid", favaid);
        post("deletebookcase", params, callBack);
    }

    public static void qiandao(Context context, CallBack callBack) {
        post("qiandao", user(context), callBack);
    }

    /**
     * Unlike the other account requests, this one takes the session fields as arguments instead of
     * reading them from preferences, so the caller must supply all three.
     */
    public static void addpinglun(String userid, String username, String rnd, String bid, String bclassid,
                                  String star, String saytext, CallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("rnd", rnd);
        params.put("bid", bid);
        params.put("bclassid", bclassid);
        params.put("star", star);
        params.put("saytext", saytext);
        post("addpinglun", params, callBack);
    }

    /**
     * All three password fields go to the server as given; this method does not compare them.
     */
    public static void changePassWord(Context context, String oldPassWord, String newPassWord, String rePassWord,
                                      CallBack callBack) {
        RequestParams params = user(context);
        params.put("oldpassword", oldPassWord);
        params.put("newpassword", newPassWord);
        params.put("repassword", rePassWord);
        post("changepassword", params, callBack);
    }

    public static void requestMyPost(Context context, CallBack callBack) {
        // Sends only the session fields. MineFragment parses the reply as MyPostEntity.
        post("mypost", user(context), callBack);
    }
}
