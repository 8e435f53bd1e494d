/*
 * Holds, in one shared instance, the news-message list, unread count, coin balance and pay-center
 * address for the floating menu; each is filled by a signed POST to BASE_URL. Read state is stored
 * per user in shared preferences: a first-login flag and a string of read message ids, each
 * followed by "*", both keyed by the login's getU value. requestMessage loads those cached values
 * and replaces the list from the server. initReadCache then marks read items, counts unread ones,
 * writes the ids back and refreshes the float home dialog's icon if it is showing. Request
 * failures are caught and printed, and the previous values are kept.
 */
package com.sdk.inner.maneger;

import android.content.Context;
import android.util.Log;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatMessageManager {
    /**
     * Cleared and refilled in place by requestMessage; setNewsList swaps in a different list
     * object.
     */
    private ArrayList<NewsBean> newsList = new ArrayList<>();
    /**
     * Prefix of the per-user preference key. It reads as true until the first message list has
     * been processed for that user.
     */
    public static final String FIRST_LOGIN = "zw_message_first_login";
    /**
     * Prefix of the per-user key for read ids, stored as "id*id*" with a trailing separator.
     */
    public static final String READED_MESSAGE_ID = "zw_readed_message_id";
    public static final String READED_MESSAGE_SPLIT = "*";
    /**
     * While true, every message counts as read, so the first list after login shows no unread
     * items.
     */
    private boolean isFirstLogin;
    /**
     * readMessageIdsCache holds the ids loaded from preferences; readIdCache collects the read ids
     * found during the current pass and then overwrites the stored value.
     */
    private String readMessageIdsCache, readIdCache;
    /**
     * Unread count from the last pass over the list.
     */
    private int newMessageSize = 0;
    private int lastMessageSize;
    private String FLOAT_MESSAGE_RED = "float_message_red";
    /**
     * Last box_pay_url from a code-1 reply; kept when a later request fails.
     */
    public String mBoxPayUrl;
    /**
     * Updated in place by getBoxBalance; the object itself is never replaced here.
     */
    public YouBiBalanceBean mUserBalance = new YouBiBalanceBean();

    private static FloatMessageManager singleInstance;

    /**
     * Context from the latest request call. The read-id getter and setter also use it for
     * preference access, so one of the request methods needs to run first.
     */
    private Context mContext;

    private FloatMessageManager() {

    }


    /**
     * Reads the preference on every call and refreshes the field, so it reflects what
     * initReadCache last wrote.
     */
    public String getReadMessageIdsCache() {
        readMessageIdsCache = CommonFunctionUtils.getStringKeyForValue(mContext, READED_MESSAGE_ID + ControlCenter.getInstance().getBaseInfo().login.getU());
        return readMessageIdsCache;
    }

    /**
     * Writes the preference first, then updates the field.
     */
    public void setReadMessageIdsCache(String readMessageIdsCache) {
        CommonFunctionUtils.setSharePreferences(mContext, READED_MESSAGE_ID + ControlCenter.getInstance().getBaseInfo().login.getU(), readMessageIdsCache);
        this.readMessageIdsCache = readMessageIdsCache;
    }

    public int getNewMessageSize() {
        return newMessageSize;
    }

    public void setNewMessageSize(int newMessageSize) {
        this.newMessageSize = newMessageSize;
    }

    public ArrayList<NewsBean> getNewsList() {
        return newsList;
    }

    /**
     * Replaces the list object; rankMessageList uses this to install its reordered copy.
     */
    public void setNewsList(ArrayList<NewsBean> newsList) {
        this.newsList = newsList;
    }

    public static FloatMessageManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new FloatMessageManager();
        }
        return singleInstance;
    }


    /**
     * 请求消息列表以及未读消息数
     */
    public void requestMessage(Context context) {
        mContext = context;
        // Runs before the list is parsed, so isFirstLogin and the cached ids belong to the current
        // user.
        initCacheMessageId();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appKey = baseInfo.gAppKey;
        String service = "sdk.game.newslist";
        String appId = baseInfo.gAppId;
        String channel = baseInfo.gChannnel;
        final String UUID = baseInfo.UUID;
        String packageName = baseInfo.packageName;
        JSONObject data = new JSONObject();

        try {
            InitInfo info = InitInfo.getInstance();
            String decryptChannel = info.getChannel_ID();
            String logicChannel = info.getLogicChannel();
            String androidVersion = info.getAndroidVersion();
            String manufacturer = info.getManufacturer();
            String model = info.getModel();
            String oldChannel = info.getU8OldChannel();

            // A null channel id is sent as an empty string. Other null fields drop their key,
            // since JSONObject.put with null removes the name.
            if (decryptChannel == null)
                decryptChannel = "";
            data.put("decryptChannel", decryptChannel);
            data.put("unDecryptChannel", logicChannel);
            data.put("androidVersion", androidVersion);
            data.put("manufacturer", manufacturer);
            data.put("phoneModel", model);
            data.put("oldChannel", oldChannel);

            data.put("channel", channel);
            data.put("udid", UUID);
            data.put("packageName", packageName);
            data.put("ver_id", baseInfo.gChannnel);
            // Unlike the balance and pay-center requests, this payload carries no uid.
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey,
                    data);
            HttpResultData resultData = new HttpResultData();
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", appId);
            params.put("androidId", baseInfo.androidId);
            params.put("data", data.toString());
            params.put("sign", sign);
            String resultStr = HttpConnectionUtil.getHttp().postRequset(
                    Constants.BASE_URL, params);


            JSONObject jsonbody = new JSONObject(resultStr);
            resultData.state = jsonbody.optJSONObject("state");
            JSONArray jsondata = jsonbody.optJSONArray("data");
            Log.i("gameSDK:", "getMessage:" + jsondata);
            // A missing code reads as 0, and a missing state object throws into the catch block.
            int code = resultData.state.optInt("code", 0);
            // An absent or empty data array leaves the old list and unread count untouched.
            if (code == 1 && jsondata != null && jsondata != null && jsondata.length() != 0) {
                // The list is cleared only after a non-empty array arrived, then refilled in
                // server order.
                newsList.clear();
                for (int i = 0; i < jsondata.length(); i++) {
                    NewsBean newsBean = new NewsBean();
                    // An entry that is not an object throws here. The catch then leaves the list
                    // partly filled, and initReadCache does not run.
                    JSONObject jsonObject = (JSONObject) jsondata.get(i);
                    newsBean.setId(jsonObject.optString("id"));
                    newsBean.setTitle(jsonObject.optString("title"));
                    newsBean.setContent(jsonObject.optString("content"));
                    newsBean.setGame_id(jsonObject.optString("game_id"));
                    newsBean.setGame_sub_id(jsonObject.optString("game_sub_id"));
                    newsBean.setVer_id(jsonObject.optString("ver_id"));
                    newsBean.setStatus(jsonObject.optString("status"));
                    newsBean.setCreate_user(jsonObject.optString("create_user"));
                    newsBean.setCreate_time(jsonObject.optString("create_time"));
                    newsList.add(newsBean);
                }
                // Runs only after a full, successful fill, so counts always match the current
                // list.
                initReadCache();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求用户币币余额
     */
    public void getBoxBalance(Context context) {
        mContext = context;
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appKey = baseInfo.gAppKey;
        String service = "sdk.info.getBoxBalance";
        String appId = baseInfo.gAppId;
        String channel = baseInfo.gChannnel;
        final String UUID = baseInfo.UUID;
        String packageName = baseInfo.packageName;
        final String uid = baseInfo.gUid;
        JSONObject data = new JSONObject();

        try {
            InitInfo info = InitInfo.getInstance();
            String decryptChannel = info.getChannel_ID();
            String logicChannel = info.getLogicChannel();
            String androidVersion = info.getAndroidVersion();
            String manufacturer = info.getManufacturer();
            String model = info.getModel();
            String oldChannel = info.getU8OldChannel();

            // A null channel id is sent as an empty string.
            if (decryptChannel == null)
                decryptChannel = "";
            data.put("decryptChannel", decryptChannel);
            data.put("unDecryptChannel", logicChannel);
            data.put("androidVersion", androidVersion);
            data.put("manufacturer", manufacturer);
            data.put("phoneModel", model);
            data.put("oldChannel", oldChannel);

            data.put("channel", channel);
            data.put("udid", UUID);
            data.put("packageName", packageName);
            data.put("ver_id", baseInfo.gChannnel);
            data.put("uid", uid);
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey,
                    data);
            HttpResultData resultData = new HttpResultData();
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", appId);
            params.put("androidId", baseInfo.androidId);
            params.put("data", data.toString());
            params.put("sign", sign);
            String resultStr = HttpConnectionUtil.getHttp().postRequset(
                    Constants.BASE_URL, params);


            JSONObject jsonbody = new JSONObject(resultStr);
            resultData.state = jsonbody.optJSONObject("state");
            JSONObject jsondata = jsonbody.optJSONObject("data");
            Log.i("gameSDK:", "getBoxBalance:" + jsondata);
            int code = resultData.state.optInt("code", 0);
            // getInt throws when coin or point is missing or not numeric. A reply lacking point
            // therefore updates coin but not point; a null data object changes neither.
            if (code == 1) {
                mUserBalance.setCoin(jsondata.getInt("coin"));
                mUserBalance.setPoint(jsondata.getInt("point"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求充币中心地址
     */
    public String getCenterUrl(Context context) {
        mContext = context;
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appKey = baseInfo.gAppKey;
        String service = "sdk.info.getCenterUrl";
        String appId = baseInfo.gAppId;
        String channel = baseInfo.gChannnel;
        final String UUID = baseInfo.UUID;
        String packageName = baseInfo.packageName;
        final String uid = baseInfo.gUid;
        JSONObject data = new JSONObject();

        try {
            InitInfo info = InitInfo.getInstance();
            String decryptChannel = info.getChannel_ID();
            String logicChannel = info.getLogicChannel();
            String androidVersion = info.getAndroidVersion();
            String manufacturer = info.getManufacturer();
            String model = info.getModel();
            String oldChannel = info.getU8OldChannel();

            if (decryptChannel == null)
                decryptChannel = "";
            data.put("decryptChannel", decryptChannel);
            data.put("unDecryptChannel", logicChannel);
            data.put("androidVersion", androidVersion);
            data.put("manufacturer", manufacturer);
            data.put("phoneModel", model);
            data.put("oldChannel", oldChannel);

            data.put("channel", channel);
            data.put("udid", UUID);
            data.put("packageName", packageName);
            data.put("ver_id", baseInfo.gChannnel);
            data.put("uid", uid);
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey,
                    data);
            HttpResultData resultData = new HttpResultData();
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", appId);
            params.put("androidId", baseInfo.androidId);
            params.put("data", data.toString());
            params.put("sign", sign);
            String resultStr = HttpConnectionUtil.getHttp().postRequset(
                    Constants.BASE_URL, params);


            JSONObject jsonbody = new JSONObject(resultStr);
            resultData.state = jsonbody.optJSONObject("state");
            JSONObject jsondata = jsonbody.optJSONObject("data");
            Log.i("gameSDK:", "getCenterUrl:" + jsondata);
            int code = resultData.state.optInt("code", 0);
            if (code == 1) {
                // optString yields an empty string when box_pay_url is absent, so a code-1 reply
                // always replaces the old address.
                mBoxPayUrl = jsondata.optString("box_pay_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the previous address (null if never set) when the request fails or the code is
        // not 1.
        return mBoxPayUrl;
    }


    /**
     * 统计未读消息数并缓存已读消息id
     */
    private void initReadCache() {
        // Both are reset, so each pass recounts from scratch rather than adding to the last
        // result.
        newMessageSize = 0;
        readIdCache = "";
        for (int i = 0; i < newsList.size(); i++) {
            NewsBean newsBean = newsList.get(i);
            // The id is wrapped in separators on both sides so one id cannot match inside another.
            // With the cache "12*3*", the text "*12*3*" contains "*3*" but not "*2*".
            if (isFirstLogin || (READED_MESSAGE_SPLIT + readMessageIdsCache).contains(READED_MESSAGE_SPLIT + newsBean.getId() + READED_MESSAGE_SPLIT)) {
                newsBean.setRead(true);
                // Each read id is appended with its trailing separator, keeping the stored format.
                readIdCache += newsBean.getId() + READED_MESSAGE_SPLIT;
            } else {
                newMessageSize++;
                LogUtil.d("有新消息 newMessageSize =" + newMessageSize);
            }

        }
        // Stores only this pass's read ids, so any stored id missing from the new list is dropped.
        CommonFunctionUtils.setSharePreferences(mContext, READED_MESSAGE_ID + ControlCenter.getInstance().getBaseInfo().login.getU(), readIdCache);
        // Clears the first-login flag, so the next requestMessage matches against the stored ids
        // instead of marking everything read.
        CommonFunctionUtils.setSharePreferences(mContext, FIRST_LOGIN + ControlCenter.getInstance().getBaseInfo().login.getU(), false);
        LogUtil.d("信息缓存key=" + READED_MESSAGE_ID + ControlCenter.getInstance().getBaseInfo().login.getU());
        // The icon refreshes only when the dialog exists and is showing; otherwise the new count
        // waits in newMessageSize.
        if (ControlUI.getInstance().mFloatHomeDialog !=null && ControlUI.getInstance().mFloatHomeDialog.isShowing()){
            ControlUI.getInstance().mFloatHomeDialog.updateMessageIcon();
            LogUtil.d("有新消息 更新界面 newMessageSize =" + newMessageSize);
        }

    }
    /**
     * 初始化缓存的已读消息数据
     */
    private void initCacheMessageId() {
        // Defaults to true when nothing is stored for this user yet.
        isFirstLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, FIRST_LOGIN + ControlCenter.getInstance().getBaseInfo().login.getU(), true);
        readMessageIdsCache = CommonFunctionUtils.getStringKeyForValue(mContext, READED_MESSAGE_ID + ControlCenter.getInstance().getBaseInfo().login.getU());
    }

    /**
     * 新消息排序，已读消息移到列表末尾
     */
    private void rankMessageList() {
        newMessageSize = 0;
        readIdCache = "";
        // Reads the stored ids again through the getter; this local shadows the field.
        String readMessageIdsCache = getInstance().getReadMessageIdsCache();
        // Works on a copy, so removing and re-adding items does not disturb the loop over
        // newsList.
        ArrayList<NewsBean> tempList = new ArrayList<>(newsList);
        for (int i = 0; i < newsList.size(); i++) {
            NewsBean newsBean = newsList.get(i);
            if (isFirstLogin || (READED_MESSAGE_SPLIT + readMessageIdsCache).contains(READED_MESSAGE_SPLIT + newsBean.getId() + READED_MESSAGE_SPLIT)) {
                newsBean.setRead(true);
                // Each read item moves to the end in the order it is met, so unread items keep
                // their order at the front. Example: [A read, B unread, C read] becomes [B, A, C].
                tempList.remove(newsBean);
                tempList.add(newsBean);
                readIdCache += newsBean.getId() + READED_MESSAGE_SPLIT;
            } else {
                newMessageSize++;
            }

        }
        // The reordered copy replaces newsList, and newMessageSize holds the count of items left
        // unread.
        getInstance().setNewsList(tempList);
        CommonFunctionUtils.setSharePreferences(mContext, FIRST_LOGIN + ControlCenter.getInstance().getBaseInfo().login.getU(), false);
        // Like initReadCache, this overwrites the stored ids with only the read ids found in the
        // current list.
        CommonFunctionUtils.setSharePreferences(mContext, READED_MESSAGE_ID + ControlCenter.getInstance().getBaseInfo().login.getU(), readIdCache);
        LogUtil.d("信息缓存key=" + READED_MESSAGE_ID + ControlCenter.getInstance().getBaseInfo().login.getU());

    }
}
