package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The splash fetches the startup config and applies it. */
public class SplashTest extends ServerBase {

    private void checkApplied(JsonObject settings) {
        assertEquals(settings.getAsJsonObject("adSwitch").get("ad_all_control").getAsInt(), AppConstants.adAllControl);
        assertTrue(AdSwitches.getInstance().isAdDEnabled()); // ad_all_control and openscreen_ad are on
        assertEquals(settings.get("adMinPlayTime").getAsInt(), AppSettings.getAdMinPlayTime());
        assertEquals(settings.get("mainPageBottomTabs").toString(), AppSettings.getMainBottomTabWithJson());
    }

    @Test
    public void theStartupConfigIsAppliedThenReusedWithoutTheServer() throws Exception {
        JsonObject settings = data.getAsJsonObject("settings");
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle(1);
        assertEquals(settings.get("keepAliveOn").getAsInt(), AppSettings.getSettings().getKeepAliveOn());
        checkApplied(settings);

        // the next start applies the stored config, with no server
        backend.AppServer.stop();
        AppConstants.adAllControl = 0;
        AppSettings.setMainPageBottomTabs("");
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle(1);
        checkApplied(settings);
    }

    @Test
    public void aRefusedStartupConfigStillOpensHome() throws Exception {
        // a server that answers every call, the startup config included, with code 500
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "{\"code\":500,\"msg\":\"服务繁忙\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        try {
            System.setProperty("beautyshow.api.url", "http://127.0.0.1:" + busy.getAddress().getPort() + "/");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            settle(4);
            assertNotNull(nextStarted(splash, HomeActivity.class));
        } finally {
            busy.stop(0);
        }
    }
}
