/*
 * Base activity that builds the screen around an ad container, then starts a remote configuration
 * request (MCTRequestTask) unless getMCTForceDisallow() blocks it. When onResponseParsed fires,
 * flags on that task decide whether to show an AdMob banner or a fetched house-ad image, start
 * analytics, start the sticker hook, and offer an update dialog now or save it in preferences for
 * the next launch. A static field keeps the latest created instance, and the static helpers (Env
 * logging, sendEvent, alert, the message handler) act through it. openMarket, shareApp and openURL
 * post messages to a static Handler, which starts the matching intent.
 */
package kr.pe.lala.libs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import kr.pe.lala.activity.utils.Env;

import org.json.JSONObject;

public abstract class MCTBaseActivity extends MCTBasePrefActivity implements MCTRequestTask.OnRequestCallback, MCTHouseAdTask.OnHouseReceiveCallback{

    /**
     * Latest created instance. Env.log and every static helper below read it, so they do nothing
     * or fail until some subclass has run onCreate.
     */
    private static MCTBaseActivity activity;
    public abstract boolean getDisplayLog();
    protected abstract String getPackageCode();
    protected abstract boolean getMCTForceDisallow();
    protected abstract int getLayoutId();
    protected abstract boolean getAdViewOveray();
    protected abstract String getGoogleAnalyticsPrefix();
    protected abstract boolean getUpdateDialogInturruptWhilePlaying();
    protected abstract void startSticker();

    protected MCTRequestTask requestTask;
    protected MCTHouseAdTask houseadTask;
    /**
     * Static and shared with sendEvent. It stays null until startAnalize runs, and sendEvent is a
     * no-op while it is null.
     */
    private static Tracker tracker;
    private AdView adView;
    private LinearLayout adViewContainer;
    private FrameLayout contentsParent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the Env.log call made during preference setup in
        // MCTBasePrefActivity already finds an instance.
        activity = this;
        super.onCreate(savedInstanceState);
        // getAdViewOveray() picks the overlay or the detached layout. Both must provide
        // R.id.adContainer and R.id.parent, which are looked up next.
        setContentView(getAdViewOveray() ? R.layout.overlay_layout : R.layout.detached_layout);
        adViewContainer = (LinearLayout) findViewById(R.id.adContainer);
        contentsParent = (FrameLayout) findViewById(R.id.parent);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // A layout id of 0 or less inflates nothing. Otherwise the subclass layout is attached
        // straight into the parent frame.
        if (getLayoutId() > 0) layoutInflater.inflate(getLayoutId(), contentsParent, true);
        // The request runs after adViewContainer is looked up, because the response callback
        // reaches startAd and startHouseAd, which add views to it.
        startRequest();

        // In deferred mode, an update saved by a previous launch's response is offered here. For
        // example, if the stored code is 12 and the installed code is 11, the dialog opens. The
        // defaults (0 and false) show nothing on a first launch.
        if (!getUpdateDialogInturruptWhilePlaying()) {
            int vCode = getPrefInteger("newestVersionCode", 0);
            String vName = getPrefString("newestVersionName", "0.0");
            String url = getPrefString("newestUrl", "");
            String cLog = getPrefString("newestChangeLog", "");
            boolean enable = getPrefBoolean("newestEnable", false);
            if (enable == true && vCode > getVersionCode()) {
                updateRequest(vCode, vName, url, cLog);
            }
        }

    }

    public static MCTBaseActivity getActivity() {
        return activity;
    }

    /**
     * Returns 0 when the package lookup fails, so any stored newer code above 0 still counts as an
     * update.
     */
    public int getVersionCode() {
        int version = 0;
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
    private void startRequest()  {
        requestTask = new MCTRequestTask(getPackageCode(), this);
        if(!getMCTForceDisallow()) requestTask.execute();   // 강제 차단 상태라면 요청을 실행하지 않음
    }
    private void startHouseRequest() {
        // Uses the image URL parsed into requestTask, so it may only run after the response is
        // parsed. The bitmap comes back through onHouseReceive.
        houseadTask = new MCTHouseAdTask(requestTask.houseImgUrl, this);
        houseadTask.execute();
    }
    @Override
    public void onResponseParsed(JSONObject result) {
        if(requestTask.admobEnable) startAd();
        else if(requestTask.houseEnable) startHouseRequest();
        if(requestTask.analyticsEnable) startAnalize();
        if(requestTask.stickerEnable) startSticker();
        if(requestTask.newestEnable) {
            // Immediate mode compares against the installed version right now. Deferred mode
            // stores all five fields so the next onCreate can show the dialog.
            if(getUpdateDialogInturruptWhilePlaying()) {
                Env.log("INSTANCE UPDATE DIALOG POPUP");
                if(requestTask.newestVersionCode > getVersionCode()) {
                    updateRequest(requestTask.newestVersionCode,
                            requestTask.newestVersionName,
                            requestTask.newestUrl,
                            requestTask.newestChangeLog);
                }
            }else {
                Env.log("SAVE UPDATE DATA AND POPUP NEXT LAUNCH");
                putPref("newestVersionCode", requestTask.newestVersionCode);
                putPref("newestVersionName", requestTask.newestVersionName);
                putPref("newestUrl", requestTask.newestUrl);
                putPref("newestChangeLog",requestTask.newestChangeLog);
                putPref("newestEnable", requestTask.newestEnable);
            }
        }
        putPref("APPREQ", result.toString());
    }

    @Override
    public void onHouseReceive(Bitmap result) {
        startHouseAd(result);
    }


    /**
     * Resuming also calls startAd, which reloads a fresh ad request into the existing banner each
     * time the activity comes back. It relies on requestTask, which onCreate always created first.
     */
    public void onResume() {
        super.onResume();
        if(adView != null) adView.resume();
        startAd();
    }

    public void onPause(){
        super.onPause();
        pauseAd();
    }
    public void onDestroy() {
        super.onDestroy();
        destroyAd();
        stopAnalize();
    }
    /**
     * The container is shown before the AdMob check because startHouseAd also places its image in
     * it. The AdView is created once and reused until destroyAd clears it. Any admobAdSize other
     * than "BANNER" gets SMART_BANNER.
     */
    protected void startAd() {
        adViewContainer.setVisibility(View.VISIBLE);
        if(!requestTask.admobEnable) return;
        Env.log("START AD");
        if(adView == null){
            Env.log("ADVIEW IS NULL - create");
            adView = new AdView(this);
            adView.setBackgroundColor(Color.TRANSPARENT);
            if(requestTask.admobAdSize.equals("BANNER")){
                adView.setAdSize(AdSize.BANNER);Env.log("ADSIZE BANNER");
            }else{
                adView.setAdSize(AdSize.SMART_BANNER);Env.log("ADSIZE SMART_BANNER");
            }

            adView.setAdUnitId(requestTask.admobUnitId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;

            adView.setLayoutParams(lp);
            adViewContainer.addView(adView);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    protected void startHouseAd(Bitmap img) {
        Env.log("START HOUSE AD");
        ImageView iv = new ImageView(this);
        // A fixed 320x50 dp slot converted to pixels. For example, at density 2.0 the image view
        // is 640x100 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(lp);
        iv.setImageBitmap(img);
        adViewContainer.addView(iv);
        iv.setAdjustViewBounds(true);
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A click records an analytics event labelled with the target URL, then opens that
                // URL through the message handler.
                sendEvent("house_ad", "click->" + requestTask.houseUrl, null);
                openURL(requestTask.houseUrl);
            }
        });
    }



    protected void startAnalize() {
        if(!requestTask.analyticsEnable) return;
        Env.log("START ANALIZE");
        // Reassigns the shared tracker from the tracking id in the response. "&cd" sets the screen
        // name to the subclass prefix plus ".MainActivity" before the initial app-view hit.
        tracker = GoogleAnalytics.getInstance(this)
                .getTracker(requestTask.analyticsTrackingId);

        getTracker().set("&cd", getGoogleAnalyticsPrefix() + ".MainActivity");
        getTracker().send(MapBuilder.createAppView().build());//initiate app view

    }

    /**
     * Runs from onDestroy. "&sc"="end" sends a session-end hit before the tracker for this id is
     * closed. The static tracker field itself is left as is.
     */
    private void stopAnalize() {

        if(!requestTask.analyticsEnable) return;
        if(getTracker() == null) return;

        Env.log("STOP ANALIZE");
        getTracker().set("&sc", "end");
        getTracker().send(MapBuilder.createAppView().build());
        GoogleAnalytics.getInstance(this).closeTracker(requestTask.analyticsTrackingId);
    }
    protected void pauseAd() {
        if(!requestTask.admobEnable) return;
        Env.log("PAUSE AD");
        if(adView != null) adView.pause();
    }
    /**
     * Clearing adView means a later startAd builds a new banner and adds it to the container.
     */
    protected void destroyAd() {
        if(!requestTask.admobEnable) return;
        Env.log("DESTROY AD");
        if(adView != null) adView.destroy();
        adView = null;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    /**
     * Each sticker getter reads a value from requestTask. The values are only meaningful once the
     * response has been parsed, which is when startSticker is called.
     */
    public String getStickerName() {
        return requestTask.stickerName;
    }
    public String getStickerUrl() {
        return requestTask.stickerUrl;
    }
    public String getStickerImgUrl() {
        return requestTask.stickerImgUrl;
    }
    public String getStickerAction() {
        return requestTask.stickerAction;
    }
    public String getStickerDescription() {
        return requestTask.stickerDescription;
    }
    public Object getStickerMetaData() {
        return requestTask.stickerMeta;
    }


    /**
     * Static, so any code can log an event. It uses the static activity's prefix to build the
     * category "<prefix>.Event".
     */
    public static void sendEvent(String action, String label, Long value) {
        if(getTracker() == null) return;
        String category = getActivity().getGoogleAnalyticsPrefix() + ".Event";
        getTracker().send(MapBuilder
                        .createEvent(category,     // Event category (required)
                                action,  // Event action (required)
                                label,   // Event label
                                value)            // Event value
                        .build()
        );
    }

    /**
     * Returns early when the user chose to skip this exact version code. Ticking the checkbox
     * stores the code. Unticking stores "0.0", which getPrefInteger cannot parse as an int, so it
     * reads back as the default 0 and the dialog shows again.
     */
    protected void updateRequest(final int versionCode,
                            String versionName,
                            final String updateUrl,
                            String changeLog) {
        if(getPrefInteger("updateSkip", 0) == versionCode ) return;

        View cbView = View.inflate(this, R.layout.checkbox, null);
        CheckBox cb = (CheckBox)cbView.findViewById(R.id.checkBox);

        cb.setText(R.string.update_skip);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    putPref("updateSkip", versionCode);
                else
                    putPref("updateSkip", "0.0");
            }
        });
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(getResources().getString(R.string.update_title) + " (" + versionName + ")" );
        ab.setMessage(changeLog);
        ab.setView(cbView);
        ab.setPositiveButton(R.string.update_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Opens the update link through the handler, like any other URL.
                openURL(updateUrl);
            }
        });

        ab.setNegativeButton(R.string.update_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                return;
            }
        });
        ab.show();
    }


    /**
     * Ordinals of these constants are used as Message.what, so reordering them only matters if
     * messages are built elsewhere with raw numbers.
     */
    public static enum MessageType{
        OPEN_MARKET,
        SHARE_APP,
        OPEN_URL,
    }
    /**
     * Static handler shared by all instances. Each branch starts its intent through the static
     * activity field, so it acts on whichever instance was created last.
     */
    private static Handler baseMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == MessageType.OPEN_MARKET.ordinal()) {
                try{
                    String packageName = msg.obj.toString();
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                    marketLaunch.setData(Uri.parse("market://details?id=" + packageName));
                    activity.startActivity(marketLaunch);
                }catch(Exception e){
                    alert("Error", "Can't open Google play store (internal error)");
                }
            }

            // The share intent is wrapped in a chooser. Unlike the other two branches it has no
            // try block.
            if(msg.what == MessageType.SHARE_APP.ordinal()) {
                String packageName = msg.obj.toString();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share this app via");
                intent.putExtra(Intent.EXTRA_TEXT, "Check out this! https://play.google.com/store/apps/details?id="+packageName);
                activity.startActivity(Intent.createChooser(intent, "Share this app via"));
            }

            if(msg.what == MessageType.OPEN_URL.ordinal()) {
                try{
                    String url = msg.obj.toString();
                    Env.log("OPEN URL : " + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }catch(Exception e){
                    // The URL branch reuses the store error text for any failure to start the view
                    // intent.
                    alert("Error", "Can't open Google play store (internal error)");
                }
            }
        }
    };

    /**
     * Each of these three methods only builds a message and hands it to baseMsgHandler, which does
     * the actual work.
     */
    public static void openMarket(String packageName) {
        Message msg = new Message();
        msg.obj = packageName;
        msg.what = MessageType.OPEN_MARKET.ordinal();
        baseMsgHandler.sendMessage(msg);
    }
    public static void shareApp(String packageName) {
        Message msg = new Message();
        msg.obj = packageName;
        msg.what = MessageType.SHARE_APP.ordinal();
        baseMsgHandler.sendMessage(msg);
    }

    public static void openURL(String url){
        Message msg = new Message();
        msg.obj = url;
        msg.what = MessageType.OPEN_URL.ordinal();
        baseMsgHandler.sendMessage(msg);
    }
    /**
     * Builds the dialog on the static activity, not on the caller, so it needs an instance to
     * exist.
     */
    public static void alert(String title, String msg) {
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setTitle(title);
        ab.setMessage(msg);
        ab.show();
    }

    /**
     * Mirrors the exit dialog's checkbox. It is reset on every backDialog call so an earlier
     * dialog's choice does not carry over.
     */
    boolean moreApps = false;
    protected void backDialog(int exitTitleID, int exitContextID, int checkBoxTextID, final String urlString) {
        moreApps = false;
        View cbView = View.inflate(this, R.layout.checkbox, null);
        CheckBox cb = (CheckBox) cbView.findViewById(R.id.checkBox);
        cb.setText(checkBoxTextID);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                moreApps = isChecked;

            }
        });

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(exitTitleID);
        ab.setMessage(exitContextID);
        ab.setView(cbView);
        ab.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Confirming finishes the activity, first opening urlString and logging
                // "more_apps" if the box was ticked. It then kills the whole process, and any
                // exception from that call is ignored.
                if (moreApps) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlString));
                    activity.startActivity(intent);
                    sendEvent("more_apps", "visit", null);
                    finish();
                } else {
                    finish();
                }
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                }
            }
        });
        // A null listener means "no" just dismisses the dialog and the app keeps running.
        ab.setNegativeButton(R.string.no, null);
        ab.show();
    }
}
