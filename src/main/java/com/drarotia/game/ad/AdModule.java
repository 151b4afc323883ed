/*
 * Bridges ad requests between the Egret game runtime and native Android code. regInterfaceAdMoudle
 * registers handlers for six incoming message kinds through MainActivity.regJ2NMsg. Each handler
 * parses a JSON payload and forwards the fields to a protected j2n hook, and regInterfaceModule is
 * then called for any further registrations. The hooks are empty here, so any ad behaviour comes
 * from an overriding subclass, which reports outcomes back through the n2j methods; these build
 * JSON and send it with MainActivity.sendN2JMsg. Banners are shown as window-manager overlays,
 * with mCurBannerView holding the one attached banner, and initInMainActivity must run before any
 * handler or banner method because they all cast mMainActivityContext to Activity.
 */
package com.drarotia.game.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.drarotia.game.BbgApplication;
import com.drarotia.game.JsEvent;
import com.drarotia.game.MainActivity;
import com.drarotia.game.utils.BbgUtils;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

public class AdModule {

    static String TAG = "AdModule";
    protected Application mApplication;
    protected EgretNativeAndroid mNativeAndroid;
    /**
     * Set together with mMainActivityEgret in initInMainActivity, so both refer to the same
     * object; the handlers and banner methods cast this field each time rather than reading
     * mMainActivityEgret.
     */
    protected Context mMainActivityContext;
    protected Activity mMainActivityEgret;

    /**
     * Banner currently attached to the window manager, or null when none is attached;
     * showBannerView replaces it and hideBannerView clears it.
     */
    protected BannerView mCurBannerView = null;


    /**
     * Package-private, so only code in com.drarotia.game.ad can construct or directly subclass
     * this; nothing else works until initInMainActivity has supplied the activity.
     */
    AdModule(Application app) {
        mApplication = app;
    }

    /**
     * The argument must be an Activity, otherwise the cast below throws ClassCastException and the
     * fields are left half set.
     */
    public void initInMainActivity(Context mainActivity) {
        mMainActivityContext = mainActivity;
        mMainActivityEgret = (Activity) mMainActivityContext;
    }

    //设置EgretNative对象
    public void setEgretNative(EgretNativeAndroid nativeAndroid) {
        mNativeAndroid = nativeAndroid;
    }

    //注册到网页
    public void regInterfaceAdMoudle(final EgretNativeAndroid nativeAndroid) {
        // Stored again here, so calling setEgretNative beforehand is not needed when this method
        // is used.
        mNativeAndroid = nativeAndroid;

        // Parsing happens on the thread that delivers the message, so a malformed payload or any
        // missing key makes getString throw JSONException, which is logged, and the hook never
        // runs. Only the hook call itself is moved to the UI thread. If initInMainActivity has not
        // run yet, the cast yields null, and the resulting NullPointerException is caught here in
        // the same way.
        MainActivity.regJ2NMsg(JsEvent.J2N_TT_LoadVideoAd, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msgData) {
                try {
                    Log.d(TAG, "J2N_TT_LoadVideoAd|msg:" + msgData);
                    final JSONObject jobj = new JSONObject(msgData);
                    final String userId = jobj.getString("userId");
                    final String adCode = jobj.getString("videoCode");
                    final String extraInfo = jobj.getString("extraInfo");
                    // This is kept as a string and arrives in the hook's jsAskTimestamp parameter.
                    final String jsAskTimestamp = jobj.getString("jsAskTimestamp");
                    Activity mainActivity = (Activity) mMainActivityContext;
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "J2N_TT_ShowVideoAd|msg:" + msgData);
                            j2nLoadVideoAd(userId, adCode, extraInfo, jsAskTimestamp);
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "J2N_TT_LoadVideoAd|err:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        // Same parsing and threading as the load-video handler above, differing only in the hook
        // it calls.
        MainActivity.regJ2NMsg(JsEvent.J2N_TT_LoadVideoFull, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msgData) {
                try {
                    Log.d(TAG, "J2N_TT_LoadVideoFull|msg:" + msgData);
                    final JSONObject jobj = new JSONObject(msgData);
                    final String userId = jobj.getString("userId");
                    final String adCode = jobj.getString("videoCode");
                    final String extraInfo = jobj.getString("extraInfo");
                    final String jsAskTimestamp = jobj.getString("jsAskTimestamp");
                    Activity mainActivity = (Activity) mMainActivityContext;
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "J2N_TT_ShowVideoAd|msg:" + msgData);
                            j2nLoadVideoFull(userId, adCode, extraInfo, jsAskTimestamp);
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "J2N_TT_LoadVideoFull|err:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        // Unlike the load handlers, the JSON is parsed inside the UI-thread runnable, so parse
        // errors land in the inner catch and are dropped without a log line. The outer catch only
        // covers fetching the activity and posting the runnable.
        MainActivity.regJ2NMsg(JsEvent.J2N_TT_ShowVideoAd, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msgData) {
                try {
                    Activity mainActivity = (Activity) mMainActivityContext;
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d(TAG, "J2N_TT_ShowVideoAd|msg:" + msgData);
                                JSONObject jobj = new JSONObject(msgData);
                                String videoPos = jobj.getString("videoPos");
                                String extraInfo = jobj.getString("extraInfo");
                                String userId = jobj.getString("userId");
                                // Read as a number with getLong here, whereas the load handlers
                                // keep jsAskTimestamp as a string; the boxed Long matches the
                                // hook's parameter type.
                                Long jsAskTimestamp = jobj.getLong("jsAskTimestamp");
                                j2nShowVideoAd(videoPos, extraInfo, userId, jsAskTimestamp);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "J2N_TT_ShowVideoAd|err:" + e.getMessage());
                }
            }
        });

        // Same structure as the ShowVideoAd handler: parsing and the hook call both run on the UI
        // thread, and parse errors are swallowed by the inner catch.
        MainActivity.regJ2NMsg(JsEvent.J2N_TT_ShowVideoFull, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msgData) {
                try {
                    Activity mainActivity = (Activity) mMainActivityContext;
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d(TAG, "J2N_TT_ShowVideoFull|msg:" + msgData);
                                JSONObject jobj = new JSONObject(msgData);
                                String videoPos = jobj.getString("videoPos");
                                String extraInfo = jobj.getString("extraInfo");
                                String userId = jobj.getString("userId");
                                Long jsAskTimestamp = jobj.getLong("jsAskTimestamp");
                                j2nShowVideoFull(videoPos, extraInfo, userId, jsAskTimestamp);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "J2N_TT_ShowVideoFull|err:" + e.getMessage());
                }
            }
        });


        // No runOnUiThread here, so j2nShowBanner runs on whichever thread delivers this message.
        // Example payload {"width":600,"height":100,"y":0,"bannerCode":"b1","bannerId":3} reaches
        // the hook as (600, 100, "b1", 3, 0), with y moved to the last position.
        MainActivity.regJ2NMsg(JsEvent.J2N_TT_showBannerAd, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msgData) {
                try {
                    Log.d(TAG, "J2N_TT_showBannerAd|msg:" + msgData);
                    JSONObject jobj = new JSONObject(msgData);
                    int width = jobj.getInt("width");
                    int height = jobj.getInt("height");
                    int y = jobj.getInt("y");
                    String bannerCode = jobj.getString("bannerCode");
                    int bannerId = jobj.getInt("bannerId");
                    j2nShowBanner(width, height, bannerCode, bannerId, y);
                } catch (Exception e) {
                    Log.d(TAG, "J2N_TT_showBannerAd|err:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        // Only bannerId is read, so a hide payload needs just that one integer key; a missing key
        // is logged and the hook is skipped.
        MainActivity.regJ2NMsg(JsEvent.J2N_TT_hideBannerAd, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msgData) {
                try {
                    Log.d(TAG, "J2N_TT_hideBannerAd|msg" + msgData);
                    JSONObject jobj = new JSONObject(msgData);
                    int bannerId = jobj.getInt("bannerId");
                    j2nHideBanner(bannerId);
                } catch (Exception e) {
                    Log.d(TAG, "J2N_TT_hideBannerAd|err:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        // Runs after all six ad handlers are registered; it is empty in this class.
        regInterfaceModule();//注册模块
    }


    /**
     * Empty hook, called on the UI thread by the ShowVideoAd handler after a successful parse.
     */
    protected void j2nShowVideoAd(final String videoPos, final String extraInfo, String userId, Long jsAskTimestamp) {
    }

    protected void j2nShowVideoFull(final String videoPos, final String extraInfo, String userId, Long jsAskTimestamp) {
    }

    /**
     * Empty hook, called directly from the hideBannerAd handler without switching threads.
     */
    protected void j2nHideBanner(int bannerId) {
    }

    protected void j2nShowBanner(int width, int height, String bannerCode, int bannerId, int y) {

    }

    protected void j2nLoadVideoFull(final String userId, final String adCode, final String extraInfo, final String jsAskTimestamp) {
    }

    protected void j2nLoadVideoAd(final String userId, final String adCode, String extraInfo, final String jsAskTimestamp) {
    }


    /**
     * Builds a JSON object with the keys success, msg, code and extraInfo, e.g. (true, 0, "ok",
     * "e") sends {"success":true,"msg":"ok","code":0,"extraInfo":"e"}. With Android's JSONObject,
     * putting a null value removes the key instead, so a null msg or extraInfo is simply absent
     * from the message.
     */
    protected void n2jLoadVideoAdResult(boolean getOk, int code, String msg, final String extraInfo) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("success", getOk);
            eventData.put("msg", msg);
            eventData.put("code", code);
            eventData.put("extraInfo", extraInfo);
            Log.i(TAG, "n2jLoadVideoAdResult:" + eventData.toString());
            MainActivity.sendN2JMsg(JsEvent.N2J_TT_LoadVideoAd_Result, eventData.toString());
        } catch (Exception e) {
            Log.i(TAG, "n2jLoadVideoAdResult err:");
            e.printStackTrace();
        }
    }

    /**
     * Same payload shape as n2jLoadVideoAdResult, sent under the LoadVideoFull result event.
     */
    protected void n2jLoadVideoFullResult(boolean getOk, int code, String msg, final String extraInfo) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("success", getOk);
            eventData.put("msg", msg);
            eventData.put("code", code);
            eventData.put("extraInfo", extraInfo);
            Log.i(TAG, "n2jLoadVideoFullResult:" + eventData.toString());
            MainActivity.sendN2JMsg(JsEvent.N2J_TT_LoadVideoFull_Result, eventData.toString());
        } catch (Exception e) {
            Log.i(TAG, "n2jLoadVideoFullResult err:");
            e.printStackTrace();
        }
    }

    /**
     * eventType is passed through unchanged; the caller decides which playback stage names to use.
     */
    protected void n2jShowVideoAdEvent(String eventType, final String extraInfo) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("eventType", eventType);
            eventData.put("extraInfo", extraInfo);
            eventData.put("videoPos", extraInfo);
            Log.i(TAG, "n2jShowVideoAdEvent:" + eventData.toString());
            MainActivity.sendN2JMsg(JsEvent.N2J_TT_ShowVideoAd_Event, eventData.toString());
        } catch (Exception e) {
            Log.i(TAG, "n2jShowVideoAdEvent err:");
            e.printStackTrace();
        }
    }

    protected void n2jShowVideoFullEvent(String eventType, final String extraInfo) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("eventType", eventType);
            eventData.put("extraInfo", extraInfo);
            eventData.put("videoPos", extraInfo);
            Log.i(TAG, "N2J_TT_ShowVideoFull_Event:" + eventData.toString());
            MainActivity.sendN2JMsg(JsEvent.N2J_TT_ShowVideoFull_Event, eventData.toString());
        } catch (Exception e) {
            Log.i(TAG, "N2J_TT_ShowVideoFull_Event err:");
            e.printStackTrace();
        }
    }

    /**
     * The result message is sent first, and the report below runs only when isEnd is true,
     * whatever getErr says. If building or sending the message throws, the report is skipped as
     * well, because it sits inside the same try block.
     */
    protected void n2jShowVideoAdResult(boolean isEnd, boolean getErr, final String extraInfo) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("isEnd", isEnd);
            eventData.put("getErr", getErr);
            eventData.put("extraInfo", extraInfo);
            Log.i(TAG, "n2jShowVideoAdResult:" + eventData.toString());
            MainActivity.sendN2JMsg(JsEvent.N2J_TT_ShowVideoAd_Result, eventData.toString());
            //--- 支付上报
            if (isEnd) {
                if (BbgApplication.traceModule != null) {
                    BbgApplication.traceModule.reportPay();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "n2jShowVideoAdResult err:");
            e.printStackTrace();
        }
    }

    /**
     * Same flow as n2jShowVideoAdResult, with jsAskTimestamp added unchanged under the passTime
     * key.
     */
    protected void n2jShowVideoFullResult(boolean isEnd, boolean getErr, final String extraInfo, long jsAskTimestamp) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("isEnd", isEnd);
            eventData.put("getErr", getErr);
            eventData.put("extraInfo", extraInfo);
            eventData.put("passTime", jsAskTimestamp);
            Log.i(TAG, "n2jShowVideoFullResult:" + eventData.toString());
            MainActivity.sendN2JMsg(JsEvent.N2J_TT_ShowVideoFull_Result, eventData.toString());

            //--- 支付上报
            if (isEnd) {
                if (BbgApplication.traceModule != null) {
                    BbgApplication.traceModule.reportPay();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "n2jShowVideoAdResult err:");
            e.printStackTrace();
        }
    }


    /**
     * The enum value is put as an object and is written into the JSON in its string form.
     */
    protected void n2jBannerEvent(JsEvent.BannerEvent event) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("event", event);
            Log.i(TAG, "n2jBannerEvent:" + eventData.toString());
            MainActivity.sendN2JMsg(JsEvent.N2J_TT_BannerAd_Event, eventData.toString());
        } catch (Exception e) {
            Log.i(TAG, "n2jBannerEvent err:");
            e.printStackTrace();
        }
    }


    /**
     * Adds the banner as a separate window above the game view, anchored bottom-centre.
     * FLAG_NOT_FOCUSABLE keeps key input with the game window. Any banner already shown is removed
     * first, so at most one banner is attached through this class at a time. Must run on the UI
     * thread, since it touches the window manager and views.
     */
    protected void showBannerView(BannerView bannerView, int recWidth) {
        Activity act = (Activity) mMainActivityContext;
        WindowManager wm = act.getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        //获取屏幕的宽高
        DisplayMetrics metrics = new DisplayMetrics();
        //获取当前屏幕的默认值，注意是全屏不是除去通知栏剩下的屏幕
        wm.getDefaultDisplay().getMetrics(metrics);
        // The window size follows the inner frame's layout params, which the BannerView
        // constructor set to its initWidth and initHeight.
        params.width = bannerView.mBannerFrame.getLayoutParams().width;
        params.height = bannerView.mBannerFrame.getLayoutParams().height;

        try {
            // The field is cleared before removeView, so a failed removal still leaves no stale
            // reference behind. Unlike hideBannerView, the replaced banner's onHide is not called
            // here.
            if (mCurBannerView != null) {
                BannerView temp = mCurBannerView;
                mCurBannerView = null;
                wm.removeView(temp);
            }
        } catch (Exception e) {
            Log.i(TAG, "showBannerView clear banner err:" + e.getMessage());
        }
        try {
            // Assigned before addView; if addView throws, the next removeView of this banner
            // throws in turn and is caught and logged.
            mCurBannerView = bannerView;
            wm.addView(bannerView, params);//添加的控件会盖在游戏界面之上
            BbgUtils.hideBottomUIMenu(act);
        } catch (Exception e) {
            Log.i(TAG, "showBannerView err:");
        }
    }


    /**
     * Does nothing when no banner is attached. The field is nulled before removal, so repeated
     * calls are harmless. onHide runs after the view has left the window; if removeView throws,
     * onHide is skipped, and the field is still null afterwards.
     */
    protected void hideBannerView() {
        try {
            Activity act = (Activity) mMainActivityContext;
            WindowManager wm = act.getWindowManager();
            if (mCurBannerView != null) {
                BannerView temp = mCurBannerView;
                mCurBannerView = null;
                wm.removeView(temp);
                temp.onHide();
            }

        } catch (Exception e) {
            Log.i(TAG, "hideBannerView clear banner err:" + e.getMessage());
        }
    }


    public void loadSplashAd(RelativeLayout rel, BbgSplashAdListener callback) {

    }

    public void initOnPremision() {
    }

    protected void regInterfaceModule() {
    }


    /**
     * Passed to loadSplashAd, with one callback for each way a splash ad can end or be used.
     */
    public interface BbgSplashAdListener {
        void onAdShow();

        void onAdClicked();

        void onSkip();

        void onTimeout();

        void onError();
    }
}
