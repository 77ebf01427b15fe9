/*
 * Stand-in for the game's pay-order server, which cannot be had here. It answers HTTPS on port
 * 443 of this machine; the test JVM reaches it as pay.example through stubs/hosts, and it uses the
 * key store that the build makes and the test JVM trusts (surefire's argLine).
 */
package com.zendalia.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PayServer {
    private static final String SIGN_KEY = "stand-in pay key";
    private static final AtomicLong ORDERS = new AtomicLong(System.currentTimeMillis());
    private static HttpsServer server;

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/pay/new_order", PayServer::newOrder);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void newOrder(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(new JSONObject(new JSONObject(body).getString("params"))).toString();
        } catch (JSONException e) {
            status = 400;
            reply = "bad order: " + e.getMessage();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A new order id and the signed fields of the SDK pay; a refusal with a non-zero code and the
     * reason when the order lacks a user or a positive amount.
     */
    private static JSONObject answer(JSONObject order) throws JSONException {
        JSONObject reply = new JSONObject().put("code", 1).put("data", "{}");
        String userId = order.optString("userId");
        int money = order.optInt("money");
        if (userId.isEmpty()) {
            return reply.put("err", "userId missing");
        }
        if (money <= 0) {
            return reply.put("err", "money must be above 0");
        }
        String orderId = "ZY" + ORDERS.incrementAndGet();
        String amount = money + ".00";
        String notifyUrl = order.optString("notifyUri");
        String callbackInfo = order.optString("ext");
        String sign = md5("accountId=" + userId + "amount=" + amount + "callbackInfo=" + callbackInfo
                + "cpOrderId=" + orderId + "notifyUrl=" + notifyUrl + SIGN_KEY);
        JSONObject jiuGame = new JSONObject().put("amount", amount).put("notifyUrl", notifyUrl)
                .put("accountId", userId).put("callbackInfo", callbackInfo).put("cpOrderId", orderId)
                .put("sign", sign).put("signType", "MD5");
        JSONObject data = new JSONObject().put("Orderid", orderId).put("JiuGame", jiuGame.toString());
        return reply.put("code", 0).put("err", "").put("data", data.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
