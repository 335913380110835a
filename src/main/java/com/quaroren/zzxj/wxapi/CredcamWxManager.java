/*
 * Links the app user to a WeChat account through WeChat's authorization flow. onCreate must run
 * first: it adds the event listener to RememberMe, creates and registers the API handle and
 * records the supported API level. bindWxUnionID sends an authorization request tagged with a
 * fresh random state. The reply comes back as an EventWxAccessToken, whose handler checks the
 * state, exchanges the event's value over HTTPS for a token reply, stores the union and open IDs
 * in RememberMe and tells the one listener set through setWxListener.
 */
package com.quaroren.zzxj.wxapi;

import android.content.Context;
import android.util.Log;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.commonskin.security.RememberMe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

public enum CredcamWxManager {
    /**
     * The single constant makes every caller share api and the token fields; api stays null until
     * onCreate, so wxInstalled, gotoWx and wxAccessToken throw NullPointerException before then.
     */
    instance;


    private static final String TAG = "CredcamWxManager";

    private static final String WX_APPID = "YOUR_WX_APP_ID";
    private static final String WX_APPSECRET = "YOUR_WX_APP_SECRET";

    /**
     * Minimum WeChat API level that supports sharing to the timeline.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private IWXAPI api;

    /**
     * Stays false until check() runs from onCreate.
     */
    private boolean supportedVersion;
    public boolean hasBindedWx() {
        return  RememberMe.get().isWxCredcamRegisted();
    }

    public void bindWxUnionID() {
         wxAccessToken();
    }

    public boolean wxInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Only the latest request's state is kept, so a reply to an earlier request fails the state
     * check.
     */
    private String req_state;
    private String access_token;
    private long time_access_token;
    private int expires_in;
    private static final String SNAPI_USERINFO = "snsapi_userinfo";

    /**
     * Valid while the token is non-blank and now is earlier than its start time plus expires_in
     * minus 5 seconds; expires_in 7200 gives 7195 × 1000 = 7,195,000 ms after time_access_token.
     */
    private boolean isValidateAccessToken() {
        return StringUtils.isNotBlank(access_token)
                && System.currentTimeMillis() < time_access_token + (expires_in - 5) * 1000;
    }


    /**
     * Returns only whether sendReq accepted the request; the result arrives later as an
     * EventWxAccessToken.
     */
    protected boolean wxAccessToken() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SNAPI_USERINFO;
        // Sixteen letters and digits drawn from a SecureRandom, replaced on every request.
        this.req_state = RandomStringUtils.random(16, 0, 0, true, true, null, new SecureRandom());
        req.state = req_state;
        return api.sendReq(req);
    }


    public void gotoWx() {

            api.openWXApp();
    }

    public void onCreate(Context context) {
        RememberMe.get().addListener( wxBindlistener);
        // The handle is registered under the same app id used to create it, and check() queries it
        // afterwards.
        api = WXAPIFactory.createWXAPI(context, WX_APPID);
        api.registerApp(WX_APPID);
        check();
    }

    public void onDestroy() {
        TaskUtils.stop(task,TAG);
    }


    /**
     * Each handled event ends in one of these: onWXBinded on success, onCancelBind on a nonzero
     * errcode, onWXBindFailure on an IOException.
     */
    public static interface ICredcamWxListener {
        void onCancelBind();

        void onWXBindFailure(IOException ioe);

        void onWXBinded();

    }

    private ProgressAsyncTask<Void, Integer, ?> task;


    private ICredcamWxListener wxListener;

    private void check() {
        supportedVersion
                = ( api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION);
    }

    public final boolean isSupportedTimeline() {
        return supportedVersion;
    }

    public void setWxListener(ICredcamWxListener wxListener) {
        this.wxListener = wxListener;
    }

    static class URLUserInfo {
        private static final String UNIONURL
                = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";

        private String appid;
        private String accesstoken;
        private String security;

        URLUserInfo(String appid,
                    String accesstoken,
                    String security) {
            this.appid = appid;
            this.accesstoken = accesstoken;
            this.security = security;
        }

        /**
         * Reads the reply in 500-byte chunks into memory, decodes it with the platform default
         * charset and parses it with Gson; both streams are closed in finally, even when reading
         * fails.
         */
        WXUserInfo fetch() throws IOException {
            // The arguments fill the appid, secret and code placeholders in that order.
            URL url = new URL(String.format(UNIONURL,
                    this.appid,
                    this.security,
                    this.accesstoken));
            InputStream input = null;
            ByteArrayOutputStream bos = null;
            try {
                input = url.openStream();
                bos  = new ByteArrayOutputStream(500);
                byte[] buf = new byte[500];
                int len;
                while ((len=input.read(buf))!=-1) {
                    bos.write(buf,0,len);
                }
                String str = new String(bos.toByteArray());
                return GsonFactory.SingleTon.create()
                        .fromJson(str,WXUserInfo.class);
            } finally {
                TaskUtils.closeSafe(input);
                TaskUtils.closeSafe(bos);
            }
        }
    }


    /**
     * Gson fills these fields from the JSON token reply.
     */
    public static class WXUserInfo {
        private String access_token;
        private int expires_in;
        private String refresh_token;
        private String openid;
        private String scope;
        private String unionid;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }


    /**
     * FilteredListener passes only EventWxAccessToken events to handleTypedEvent.
     */
    private FilteredListener<EventWxAccessToken> wxBindlistener
            =  new FilteredListener<EventWxAccessToken>() {
        @Override
        protected void handleTypedEvent(EventWxAccessToken event) {
            int errcode = event.getErrcode();
            try {
                // Any nonzero errcode is reported as a cancel, whatever its value.
                if (errcode == 0) {
                    // Only the answer to this app's own request is exchanged.
                    if (req_state == null || !req_state.equals(event.getState())) {
                        throw new IOException("wx authorization state does not match the request");
                    }
                    URLUserInfo urlUserInfo = new URLUserInfo(WX_APPID,
                            event.getAccesstoken(),
                            WX_APPSECRET);
                    WXUserInfo info = urlUserInfo.fetch();
                    // A null or openid-less reply is treated as a failure, so RememberMe is left
                    // unchanged.
                    if (info == null || StringUtils.isBlank(info.getOpenid())) {
                        throw new IOException("wx access token response has no openid");
                    }

                    Log.w(TAG,"isWxCredcamRegisted：" + RememberMe.get().isWxCredcamRegisted());
                    RememberMe rem = RememberMe.get();
                    // Only openid was checked, so the stored union ID can be null.
                    rem.wxCredcamUnionID(info.getUnionid());
                    rem.wxCredcamOpenID(info.getOpenid());
                    Log.w(TAG,"isWxCredcamRegisted：" + RememberMe.get().isWxCredcamRegisted());
                    // Kept for isValidateAccessToken.
                    expires_in = info.expires_in;
                    access_token = info.access_token;

                    if (wxListener!=null) wxListener.onWXBinded();

                } else {
                    if (wxListener!=null) wxListener.onCancelBind();
                }
            } catch (IOException ioe) {
                // State mismatches, network errors and replies without an openid all end here.
                Log.e("CredcamWxManager", "fetch wx user info failure.", ioe);
                if (wxListener!=null) wxListener.onWXBindFailure(ioe);
            }
        }
    };



}
