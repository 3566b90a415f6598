/*
 * Wraps the Periscope channel and broadcast web services in Retrofit clients and reports every
 * result through the ApiCallBack set on it. setupTokened loads Settings and either checks the
 * stored credentials or scrapes fresh ones from the public page in a background task.
 * setupWithoutTokened builds only the broadcast client and signals onReadyFastest. Channel
 * requests take their token and cookie from controlTokens, which reads App first and saved
 * settings second. A 401 reply starts a new scrape through getToken, which gives up after a fixed
 * number of tries.
 */
package com.quaralia.periscodroid.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quaralia.periscodroid.App;
import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.lang.LangUtil;
import com.quaralia.periscodroid.models.BroadcastItem;
import com.quaralia.periscodroid.models.BroadcastList;
import com.quaralia.periscodroid.models.BroadcastTiny;
import com.quaralia.periscodroid.models.PscpStarterItem;
import com.quaralia.periscodroid.models.SavedToken;
import com.quaralia.periscodroid.models.SearchItem;
import com.quaralia.periscodroid.models.TopBroadcasts;
import com.quaralia.periscodroid.util.Constants;
import com.quaralia.periscodroid.util.Settings;
import com.quaralia.periscodroid.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Holds one activity, one callback and up to two Retrofit clients; the callback must be set before
 * either setup method, because both skip building a client when it is null.
 */
public class PeriscopeApi {

    private Activity activity;
    private ApiCallBack apiCallBack;
    private PeriscopeChannel channelApi;
    private PeriscopeBroadcast broadcastApi;
    private Settings settings;

    /**
     * Set by either setup method; testToken reads it to choose between building the channel client
     * and just re-testing it.
     */
    private boolean apiSetupped;

    /**
     * Sent as the X-Periscope-User-Agent header on channel requests; the constructor fills it from
     * a string resource.
     */
    String agent = "";

    private String cookie, token;

    /**
     * Each address goes through serviceUrl once, when the object is built, so the system property
     * must be set before construction.
     */
    private String pscpUrl = serviceUrl("https://www.pscp.tv");
    private String pscpBaseUrl = serviceUrl("https://channels.pscp.tv/v1/");
    private String pscpBroadcast = "https://proxsee.pscp.tv/";

    /**
     * getToken increments currentTokenTest before comparing it with this limit, so with 5 the
     * scrape runs on tries 1 to 4 and the fifth call only shows the error toast.
     */
    private int tokenTestCount = 5;
    private int currentTokenTest = 0;
    private String accept = "application/json";

    public PeriscopeApi(Activity activity) {
        this.activity = activity;
        this.agent = this.activity.getString(R.string.user_agent);
    }

    public void setApiCallBack(ApiCallBack apiCallBack){
        this.apiCallBack = apiCallBack;
    }

    /**
     * Settings are created only here, and testToken, getToken and getSavedToken all do nothing
     * without them, so the token path needs this call and not setupWithoutTokened.
     */
    public void setupTokened(){
        this.settings = new Settings(activity);
        if(this.settings.getBoolean(Constants.tokenExists))
            testToken();
        else
            getToken();
    }

    public void setupWithoutTokened(){
        this.setupApiBroadcast();
    }

    /**
     * On first use it builds the channel client, which then tests itself; later calls only repeat
     * the test request.
     */
    private void testToken(){
        if(this.settings != null) {
            if (!this.apiSetupped) {
                this.setupApi();
            } else {
                this.testApi();
            }
        }
    }

    /**
     * The counter is only ever incremented, so once four scrapes have been started every later 401
     * or failed test ends in the toast.
     */
    private void getToken(){
        if(this.settings != null && this.activity != null) {
            this.currentTokenTest++;
            if (this.currentTokenTest < tokenTestCount) {
                new GetTokenTask().execute();
            } else {
                Toast.makeText(activity, "Error occured :(", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the channel client against the channel base address with a lenient Gson, then sends a
     * test request at once to check the current credentials.
     */
    private void setupApi(){
        if(this.apiCallBack != null) {
            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit retrofit2 =
                    new Retrofit.Builder()
                            .baseUrl(this.pscpBaseUrl)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .build();
            channelApi = retrofit2.create(PeriscopeChannel.class);
            this.apiSetupped = true;
            testApi();
        }
    }

    /**
     * Besides building the client, this stores the locale-chosen base address in pscpBroadcast. It
     * calls onReadyFastest synchronously, without any network check.
     */
    private void setupApiBroadcast(){
        if(this.apiCallBack != null) {
            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit retrofit2 =
                    new Retrofit.Builder()
                            .baseUrl(this.pscpBroadcast = getPeriscopeProxyBase())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .build();
            broadcastApi = retrofit2.create(PeriscopeBroadcast.class);
            this.apiSetupped = true;
            this.apiCallBack.onReadyFastest();
        }
    }

    /**
     * Refreshes the credentials first and sends nothing unless the channel client, token, cookie
     * and callback are all present. Only 401 and 200 are handled; any other status produces no
     * callback.
     */
    private void testApi(){
        controlTokens();
        if(this.channelApi != null && !StringUtils.isEmptyOrNull(this.token) && !StringUtils.isEmptyOrNull(this.cookie) && this.apiCallBack != null) {

            String lang = LangUtil.getLanguage();

            // The three language arguments fill the same repeated languages query parameter, so
            // the request carries the device language plus two fixed values.
            Call<ResponseBody> call = this.channelApi.getTopChannels(this.token, this.agent, this.cookie, "application/json", lang, "en", "en/gb");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 401) {
                        getToken();
                    } else if (response.code() == 200) {
                        apiCallBack.onReady();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    apiCallBack.showToast("Error occurred :(");
                }
            });
        }
    }

    /**
     * The channel id is placed into the URL path; a 200 reply with a body is passed on, while a
     * 401 starts a new token scrape instead.
     */
    public void getChannelBroadcasts(final String userId){
        controlTokens();
        if(this.apiCallBack != null && this.channelApi != null && this.activity != null && !StringUtils.isEmptyOrNull(userId)) {
            Call<BroadcastList> call = this.channelApi.getChannelBroadcasts(this.token, this.agent, this.cookie, this.accept, userId);
            call.enqueue(new Callback<BroadcastList>() {
                @Override
                public void onResponse(Call<BroadcastList> call, Response<BroadcastList> response) {
                    if (response != null) {
                        if (response.code() == 200 && response.body() != null) {
                            apiCallBack.onBroadcastListGetted(response.body());
                        }
                        if (response.code() == 401)
                            getToken();

                    }
                }

                @Override
                public void onFailure(Call<BroadcastList> call, Throwable t) {
                    apiCallBack.showToast(activity.getString(R.string.error_channel_broadcasts));
                }
            });
        }
    }

    /**
     * This short form always passes isLast as false, so it never ends the loading state.
     */
    public void getBroadcast(final String broadcastId) {
        if(!StringUtils.isEmptyOrNull(broadcastId))
            getBroadcast(broadcastId, false);
    }

    /**
     * Needs the broadcast client from setupWithoutTokened; without it the call returns at once and
     * nothing is reported.
     */
    public void getBroadcast(final String broadcastId, final boolean isLast){
        if(StringUtils.isEmptyOrNull(broadcastId) || this.broadcastApi == null || this.apiCallBack == null || this.activity == null)
            return;

        // The false argument goes out as replay_redirect=false.
        Call<BroadcastItem> call = this.broadcastApi.getBroadcast(false, broadcastId);
        call.enqueue(new Callback<BroadcastItem>() {
            @Override
            public void onResponse(Call<BroadcastItem> call, Response<BroadcastItem> response) {
                if(response != null && PeriscopeApi.this.apiCallBack != null && response.body() != null) {
                    PeriscopeApi.this.apiCallBack.onBroadcast(response.body());
                    // cancelLoading is sent only when isLast is true and a body was delivered; a
                    // failed request shows the toast and leaves loading on.
                    if(isLast)
                        PeriscopeApi.this.apiCallBack.cancelLoading();
                }
            }

            @Override
            public void onFailure(Call<BroadcastItem> call, Throwable t) {
                if(PeriscopeApi.this.apiCallBack != null)
                    PeriscopeApi.this.apiCallBack.showToast(PeriscopeApi.this.activity.getString(R.string.error_channel_broadcast));
            }
        });
    }

    /**
     * Reads the credentials, but the search request itself sends no headers, only the query text.
     */
    public void searchQuery(String query){
        controlTokens();
        if(apiCallBack == null || broadcastApi == null || StringUtils.isEmptyOrNull(query) || this.activity == null)
            return;
        Call<List<SearchItem>> call = broadcastApi.searchBroadcasts(query);
        call.enqueue(new Callback<List<SearchItem>>() {
            @Override
            public void onResponse(Call<List<SearchItem>> call, Response<List<SearchItem>> response) {
                if (response != null && response.body() != null) {
                    // Search hits are turned into a BroadcastList whose live and replay counts are
                    // zero and whose entries carry only the broadcast id. An empty result list
                    // still delivers an empty BroadcastList.
                    BroadcastList broadcastList = new BroadcastList();
                    List<BroadcastTiny> broadcastTinyList = new ArrayList<>();
                    broadcastList.setNLive(0);
                    broadcastList.setNReplay(0);

                    List<SearchItem> items = response.body();
                    if(items != null) {
                        for (SearchItem item : items) {
                            if (item != null) {
                                BroadcastTiny broadcastTiny = new BroadcastTiny();
                                broadcastTiny.setBID(item.getId());
                                broadcastTinyList.add(broadcastTiny);
                            }
                        }

                        if(apiCallBack != null) {
                            broadcastList.setBroadcasts(broadcastTinyList);
                            apiCallBack.onBroadcastListGetted(broadcastList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SearchItem>> call, Throwable t) {
                apiCallBack.showToast(activity.getString(R.string.error_msg));
            }
        });
    }

    /**
     * Forwards to the callback only when one is set.
     */
    private void cancelLoading(){
        if(this.apiCallBack != null){
            this.apiCallBack.cancelLoading();
        }
    }
    
    /**
     * Unlike testApi, this sends the request even when token or cookie are empty, so the server's
     * 401 is what leads to a new scrape.
     */
    public void getTopChannels(){
        controlTokens();
        String lang = LangUtil.getLanguage();
        if(this.apiCallBack == null || this.channelApi == null || this.activity == null)
            return;
        Call<ResponseBody> call = this.channelApi.getTopChannels(this.token, this.agent, this.cookie, this.accept, lang, "en", "en/gb");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    if (response.code() == 401) {
                        getToken();
                    } else if (response.code() == 200 && response.body() != null) {
                        try {
                            Gson gson = new Gson();
                            // The raw body is parsed here rather than by the converter; a read or
                            // parse exception ends in the top-channels error toast instead of a
                            // callback.
                            TopBroadcasts topBroadcasts = gson.fromJson(response.body().string(), TopBroadcasts.class);
                            if(topBroadcasts != null)
                                apiCallBack.onTopChannelsGetted(topBroadcasts);
                        }catch(Exception e){
                            apiCallBack.showToast(activity.getString(R.string.error_top_channels));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                apiCallBack.showToast(activity.getString(R.string.error_top_channels));
            }
        });
    }

    /**
     * Values held in App override the fields one by one, and an empty App value leaves the field
     * as it was. Saved settings are read only when both App values are empty, and are used only if
     * both saved values are non-empty; they are then copied into App as well.
     */
    private void controlTokens(){
        String token = App.getInstance().getToken();
        if(!StringUtils.isEmptyOrNull(token))
            this.token = token;
        String cookie = App.getInstance().getCookie();
        if(!StringUtils.isEmptyOrNull(cookie))
            this.cookie = cookie;

        if(StringUtils.isEmptyOrNull(cookie) && StringUtils.isEmptyOrNull(token)){
            SavedToken savedToken = getSavedToken();
            if(savedToken != null && !StringUtils.isEmptyOrNull(savedToken.token) && !StringUtils.isEmptyOrNull(savedToken.cookie)){
                this.token = savedToken.token;
                this.cookie = savedToken.cookie;
                App.getInstance().setToken(this.token);
                App.getInstance().setCookie(this.cookie);
            }
        }
    }

    /**
     * Returns null when settings were never created. Otherwise it hands SavedToken.fromJson the
     * stored JSON, or an empty string when none is stored.
     */
    private SavedToken getSavedToken(){
        if(settings != null){
            String jsonToken = settings.getString(Constants.tokenJsonTag,"");
            return SavedToken.fromJson(jsonToken);
        }

        return null;
    }

    /**
     * Nothing is stored unless both values are non-empty. On success the pair is kept in settings,
     * with the tokenExists flag, and in App, so controlTokens finds it in either place.
     */
    private void saveToken(String token, String cookie){
        if(StringUtils.isEmptyOrNull(token) || StringUtils.isEmptyOrNull(cookie))
            return;

        SavedToken savedToken = new SavedToken();
        savedToken.cookie = cookie;
        savedToken.token = token;
        String jsonToken = savedToken.toJson();
        settings.putBoolean(Constants.tokenExists, true);
        settings.putString(Constants.tokenJsonTag, jsonToken);
        App.getInstance().setCookie(cookie);
        App.getInstance().setToken(token);
    }


    /**
     * A URL that is empty yields nothing, and a non-empty id is fetched with isLast false.
     */
    public void getBroadcastFromUrl(String url){
        if(StringUtils.isEmptyOrNull(url))
            return;
        String id = getBroadcastId(url);
        if(!StringUtils.isEmptyOrNull(id))
            getBroadcast(id);
    }

    /**
     * Scheme, a leading www and the host plus its /w/ segment are stripped in order, so a share
     * link reduces to the bare broadcast id. A URL of any other form, or anything after the id, is
     * returned as it is.
     */
    private String getBroadcastId(String url){
        return url.replace("https://www." , "").replace("http://www.", "").replace("https://", "").replace("http://", "").replace("pscp.tv/w/", "").replace("periscope.tv/w/", "");
    }

    interface PeriscopeChannel {
        /**
         * The token goes into Authorization as it is, and the cookie header holds the value built
         * in GetTokenTask.
         */
        @GET("top/channels/broadcasts")
        Call<ResponseBody> getTopChannels(@Header("Authorization") String authorization, @Header("X-Periscope-User-Agent") String userAgent, @Header("Cookie") String cookie, @Header("Accept") String accept, @Query("languages") String languages, @Query("languages") String languages2, @Query("languages") String languages3);

        @GET("channels/{channel_id}/broadcasts")
        Call<BroadcastList> getChannelBroadcasts(@Header("Authorization") String authorization, @Header("X-Periscope-User-Agent") String userAgent, @Header("Cookie") String cookie, @Header("Accept") String accept, @Path("channel_id") String channelId);
    }

    interface PeriscopeBroadcast{
        @GET("api/v2/broadcastSearchPublic")
        Call<List<SearchItem>> searchBroadcasts(@Query("search") String query);

        /**
         * The public endpoints of this interface take only query parameters and no credentials.
         */
        @GET("api/v2/accessVideoPublic")
        Call<BroadcastItem> getBroadcast(@Query("replay_redirect") boolean isReplay, @Query("broadcast_id") String broadcastId);
    }

    /**
     * A device whose default language is Turkish gets the proxy host, any other language the API
     * host; either one still passes through serviceUrl.
     */
    private String getPeriscopeProxyBase(){
        String language = Locale.getDefault().getLanguage();
        if(language.equals("tr"))
            return serviceUrl("https://proxsee.pscp.tv");
        else
            return serviceUrl("https://api.periscope.tv");
    }

    /**
     * The system property periscodroid.server, when set (for example to http://127.0.0.1:8089),
     * takes the place of the scheme, host and port of a service address; unset, the address stays.
     */
    private static String serviceUrl(String url){
        String server = System.getProperty("periscodroid.server");
        return StringUtils.isEmptyOrNull(server) ? url : url.replaceFirst("^https://[^/]+", server);
    }

    /**
     * onReady follows a working channel client, onReadyFastest follows setupWithoutTokened, and
     * showToast carries every error message.
     */
    public interface ApiCallBack{
        void onReady();
        void onBroadcastListGetted(BroadcastList broadcastList);
        void onTopChannelsGetted(TopBroadcasts topBroadcasts);
        void showToast(String text);
        void onBroadcast(BroadcastItem broadcastItem);
        void onReadyFastest();
        void cancelLoading();
    }

    // Reads the service token and csrf cookie from the page's data-store attribute.
    private class GetTokenTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Fetches the page with a 12-second timeout, follows redirects and parses it even
                // when the content type is not HTML.
                Document document = Jsoup.connect(PeriscopeApi.this.pscpUrl).ignoreContentType(true).timeout(12000).followRedirects(true).execute().parse();
                Element div = document.getElementById("page-container");
                if (div != null) {
                    String dataStore = div.attr("data-store");
                    // Any missing nested field throws here or just below, and the catch turns that
                    // into the error toast.
                    PscpStarterItem pscpStarterItem = PscpStarterItem.fromJson(dataStore);
                    if (pscpStarterItem != null) {
                        String token = pscpStarterItem.serviceToken.tokenItem.token;
                        // The bare cookie value is given its header name here, so the saved cookie
                        // string is ready to be sent as the Cookie header.
                        String cookie = "pscp-csrf=" + pscpStarterItem.auth.cookie;
                        // Saving first makes the new pair visible to controlTokens through App and
                        // settings before setupApi sends its test request from this worker thread.
                        saveToken(token, cookie);
                        if(apiCallBack != null) {
                            setupApi();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    apiCallBack.onReady();
                                }
                            });
                        }
                    }
                }
            }catch (Exception e){
                if(apiCallBack != null && activity != null){
                    // Callbacks touch the screen, so they run on the main thread, not this worker.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            apiCallBack.showToast(activity.getString(R.string.error_msg));
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }
}
