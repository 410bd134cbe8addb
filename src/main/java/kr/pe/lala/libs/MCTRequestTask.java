/*
 * Fetches a JSON configuration on a background thread, trying an HTTP request first and falling
 * back to a JSON string saved in preferences under "APPREQ". doInBackground stores whichever
 * object it gets in reqPref, and parseParams copies ad, house, analytics, sticker and
 * newest-version settings from reqPref into the protected fields. On the UI thread the whole
 * object goes to the OnRequestCallback, but only when one of the two sources produced it. The
 * fields keep their initial values until doInBackground has parsed them.
 */
package kr.pe.lala.libs;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import kr.pe.lala.activity.utils.Env;
import kr.pe.lala.activity.utils.Urls;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class MCTRequestTask extends AsyncTask<Void, Void, JSONObject> {
    protected String admobUnitId = "";
    protected String admobAdSize = "";

    protected String houseName = "";
    protected String houseUrl = "";
    protected String houseImgUrl = "";
    /**
     * Declared as Object because JSONObject.get returns whatever value sits under "meta", such as
     * a nested object, an array, a string or a number.
     */
    protected Object houseMeta = "";

    protected String analyticsTrackingId = "";

    protected String stickerName = "";
    protected String stickerUrl = "";
    protected String stickerImgUrl = "";
    protected String stickerAction = "";
    protected String stickerDescription = "";
    protected Object stickerMeta = "";

    protected int newestVersionCode = 0;
    protected String newestVersionName = "";
    protected String newestUrl = "";
    protected String newestChangeLog = "";
    protected Object newestMeta = "";

    /**
     * The flags stay false unless parsing reaches the end of parseParams, because they are read
     * after every other field there.
     */
    protected boolean admobEnable = false;
    protected boolean houseEnable = false;
    protected boolean analyticsEnable = false;
    protected boolean stickerEnable = false;
    protected boolean newestEnable = false;

    protected Object extras = null;

    /**
     * Shared state: getRes and parseParams read every setting through this object, so it must be
     * set before parseParams runs.
     */
    protected JSONObject reqPref;

    String packageCode;
    OnRequestCallback callback;

    public MCTRequestTask(String packageCode, OnRequestCallback callback) {
        this.packageCode = packageCode;
        this.callback = callback;
    }

    /**
     * Returns null on any failure, including a response with no entity, so that doInBackground
     * falls back to the stored copy.
     */
    private JSONObject getParametersFromNetwork() {
        JSONObject json = null;
        try {
            // The URL is Urls.get() followed by "android-", the package code and the device language,
            // for example "...android-abc?lan=en". Only the language is URL-encoded; packageCode
            // is appended as is.
            String url = new StringBuilder().append(Urls.get()).append("android-").append(packageCode).append("?lan=").append(URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8")).toString();
            Env.log("URL:" + url);
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            // Both the connect timeout and the read timeout are 10000 ms, so a stalled server
            // delays the fallback by about ten seconds per phase.
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                return null;
            }
            String strResponse = EntityUtils.toString(entity);
            Env.log("response from web : " + strResponse);
            json = new JSONObject(strResponse);
        } catch (UnsupportedEncodingException e) {
            Env.log("UnsupportedEncodingException from Url");
            if (MCTBaseActivity.getActivity().getDisplayLog())
                e.printStackTrace();
            return null;
        } catch (ClientProtocolException e) {
            Env.log("Client Protocol Exception from network");
            if (MCTBaseActivity.getActivity().getDisplayLog())
                e.printStackTrace();
            return null;
        } catch (IOException e) {
            Env.log("IOException when Executing web");
            if (MCTBaseActivity.getActivity().getDisplayLog())
                e.printStackTrace();
            return null;
        } catch (JSONException e) {
            Env.log("json parsing exception from url response (not local)");
            if (MCTBaseActivity.getActivity().getDisplayLog())
                e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Parses the string saved under "APPREQ"; if nothing is stored, the default "" fails to parse
     * and the catch returns null.
     */
    private JSONObject getParametersFromLocal() {
        JSONObject json = null;
        try {
            String prefss = MCTBaseActivity.getPrefString("APPREQ", "");
            json = new JSONObject(prefss);
            // The string is parsed a second time, which gives reqPref an object separate from the
            // returned one; doInBackground then reassigns reqPref to the returned object.
            reqPref = new JSONObject(prefss);
        } catch (Exception e) {
            Env.log("json evaluating exception abort all ads and analytics");
            if (MCTBaseActivity.getActivity().getDisplayLog())
                e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * The json argument is not read; every value comes from reqPref, which doInBackground assigns
     * just before this call.
     */
    private void parseParams(JSONObject json) {
        try {
            admobUnitId = getRes("adMob", "adUnitId");
            Env.log("admobUnitId:" + admobUnitId);

            admobAdSize = getRes("adMob", "adSize");
            Env.log("admobAdSize:" + admobAdSize);

            houseName = getRes("house", "name");
            Env.log("houseName:" + houseName);

            houseUrl = getRes("house", "url");
            Env.log("houseUrl:" + houseUrl);

            houseImgUrl = getRes("house", "img");
            Env.log("houseImgUrl" + houseImgUrl);

            // JSON null values come back as JSONObject.NULL rather than as a Java null.
            houseMeta = reqPref.getJSONObject("house").get("meta");
            Env.log("houseMetaData:" + houseMeta);

            analyticsTrackingId = getRes("analytics", "trackingId");
            Env.log("analyticsTrackingId:" + analyticsTrackingId);

            stickerName = getRes("sticker", "name");
            Env.log("stickerName:" + stickerName);

            stickerUrl = getRes("sticker", "url");
            Env.log("stickerUrl:" + stickerUrl);

            stickerImgUrl = getRes("sticker", "img");
            Env.log("stickerImgUrl:" + stickerImgUrl);

            stickerAction = getRes("sticker", "action");
            Env.log("stickerAction:" + stickerAction);

            stickerDescription = getRes("sticker", "description");
            Env.log("stickerDescription:" + stickerDescription);

            stickerMeta = reqPref.getJSONObject("sticker").get("meta");
            Env.log("stickerMeta:" + stickerMeta);

            // Required as an int; if the value cannot be read as a number, a JSONException skips
            // every field after it.
            newestVersionCode = reqPref.getJSONObject("newest").getInt("versionCode");
            Env.log("newestVersionCode:" + newestVersionCode);

            newestVersionName = getRes("newest", "versionName");
            Env.log("newestVersionName:" + newestVersionName);

            newestUrl = getRes("newest", "url");
            Env.log("newestUrl:" + newestUrl);

            newestChangeLog = getRes("newest", "changelog");
            Env.log("newestDescription:" + newestChangeLog);

            newestMeta = reqPref.getJSONObject("newest").get("meta");
            Env.log("newestMeta:" + newestMeta);

            // Any missing section or key throws before this point, and the flags keep their
            // initial false value. For example, if "sticker" lacks "description", the adMob, house
            // and analytics values are already set but all five flags stay false.
            admobEnable = reqPref.getJSONObject("adMob").getBoolean("enabled");
            Env.log("admobEnable:" + admobEnable);

            houseEnable = reqPref.getJSONObject("house").getBoolean("enabled");
            Env.log("houseEnable:" + houseEnable);

            analyticsEnable = reqPref.getJSONObject("analytics").getBoolean("enabled");
            Env.log("analyticsEnable:" + analyticsEnable);

            stickerEnable = reqPref.getJSONObject("sticker").getBoolean("enabled");
            Env.log("stickerEnable:" + stickerEnable);

            newestEnable = reqPref.getJSONObject("newest").getBoolean("enabled");
            Env.log("newestEnable:" + newestEnable);

            // "extras" is read from the top level rather than from a section, and it is the last
            // value read.
            extras = reqPref.get("extras");
            Env.log("extras:" + extras);

        } catch (Exception e) {
            // Parsing stops at the first missing or mistyped key; fields assigned before it keep
            // their new values and the rest keep their initial ones.
            Env.log("json parsing exception abort all ads and analytics");
            if (MCTBaseActivity.getActivity().getDisplayLog())
                e.printStackTrace();
        }
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject json = getParametersFromNetwork();
        if (json == null) {
            Env.log("error from network stream, get parameters from local storage");
            json = getParametersFromLocal();
        }
        // When both sources fail, json is null here, and the exception parseParams then hits is
        // caught inside it.
        reqPref = json;
        parseParams(json);
        return json;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // Runs on the UI thread; a null result means neither source produced a configuration, so
        // the callback is not invoked.
        if (result != null) {
            callback.onResponseParsed(result);
        }
    }

    /**
     * Reads a string from a section of reqPref; for example getRes("house", "url") returns
     * reqPref["house"]["url"] and throws JSONException if either level is missing.
     */
    private String getRes(String first, String second) throws JSONException {
        return reqPref.getJSONObject(first).getString(second);
    }

    /**
     * Receives the full JSON object rather than the parsed fields.
     */
    public interface OnRequestCallback {
        public void onResponseParsed(JSONObject json);
    }
}
