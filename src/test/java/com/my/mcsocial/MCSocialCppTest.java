/*
 * Tests the gift bridge and HttpUtils. Native callbacks appear in NativeCalls through the Social
 * shadow, and await drives the main looper until they arrive. The current access token is global
 * to the SDK, so it is cleared after each test.
 */
package com.my.mcsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.facebook.AccessToken;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import natives.GameTest;
import natives.NativeCalls;

import org.junit.After;
import org.junit.Test;

public class MCSocialCppTest extends GameTest {

    @After
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void giftsNeedAFacebookLogin() throws Exception {
        // Without a token, all three operations report "Not logged in" to native code.
        MCSocialCpp.checkGifts();
        MCSocialCpp.sendGift("Energy", "Have some energy", "energy-1", "10,11");
        MCSocialCpp.deleteRequest("req-1");
        NativeCalls.await("onCheckGiftsError(Not logged in)");
        NativeCalls.await("onSendGiftError(Not logged in)");
        NativeCalls.await("onDeleteRequestError(Not logged in)");
    }

    @Test
    public void loggedInGiftsAreSentAndHttpFailuresReachNativeCode() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "user", null, null, null, null, null, null));
        MCSocialCpp.sendGift("Energy", "Have some energy", "energy-1", "10,11");
        // With any current token set, sendGift reports success.
        NativeCalls.await("onSendGiftSuccess()");

        // The graph requests go to a closed port here, as there is no outside network.
        MCSocialCpp.checkGifts();
        MCSocialCpp.deleteRequest("req-1");
        // Only the prefix is awaited, since the message depends on how the connection failed.
        NativeCalls.await("onCheckGiftsError(");
        NativeCalls.await("onDeleteRequestError(");
        // The error came from the HTTP attempt, not from the login check.
        assertFalse(NativeCalls.calls().contains("onCheckGiftsError(Not logged in)"));
    }

    @Test
    public void httpAnswersTheBodyOfA2xxAndFailsOtherwise() throws Exception {
        final List<String> methods = new ArrayList<String>();
        // Port 0 lets the system pick a free port; getAddress gives the one chosen.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            methods.add(exchange.getRequestMethod());
            byte[] body = "{\"data\":[]}".getBytes();
            // Only /me answers 200; every other path gets 404 with the same body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/me") ? 200 : 404, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("{\"data\":[]}", HttpUtils.get(base + "/me"));
            HttpUtils.delete(base + "/me");
            assertThrows(IOException.class, () -> HttpUtils.get(base + "/missing"));
            assertThrows(IOException.class, () -> HttpUtils.delete(base + "/missing"));
            // The failing calls still sent their requests, one each and in call order.
            assertEquals(List.of("GET", "DELETE", "GET", "DELETE"), methods);
        } finally {
            server.stop(0);
        }
    }
}
