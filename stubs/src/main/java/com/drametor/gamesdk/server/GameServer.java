/*
 * Stand-in for our game server, on 127.0.0.1 at a free port: logs in by sid, signs orders, checks
 * them (unpaid unless a paid notice came to its notify address) and keeps quit reports.
 */
package com.drametor.gamesdk.server;

import com.drametor.gamesdk.channel.jygame.JYGameConstant;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GameServer {
    private final String mSecret = UUID.randomUUID().toString();
    private final HttpServer mServer;
    private final Map<String, String> mAccountsByToken = new ConcurrentHashMap<>();
    private final Set<String> mPaidOrders = ConcurrentHashMap.newKeySet();
    private final List<String> mQuitTokens = new CopyOnWriteArrayList<>();

    public GameServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public List<String> getQuitTokens() {
        return mQuitTokens;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(keyValue[0], URLDecoder.decode(keyValue[keyValue.length - 1], UTF_8));
        }
        Map<String, Object> reply = new HashMap<>();
        try {
            reply.put("data", answer(exchange.getRequestURI().getPath().substring(1), form));
            reply.put("code", 0);
        } catch (IllegalArgumentException e) {
            reply.put("code", 1);
            reply.put("msg", e.getMessage());
        }
        byte[] body = new Gson().toJson(reply).getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String route, Map<String, String> form) {
        String account = mAccountsByToken.get(form.getOrDefault("token", ""));
        String orderId = form.getOrDefault("orderId", "");
        String amount = form.getOrDefault("amount", "");
        if (JYGameConstant.URL_LOGIN.equals(route)) {
            require(!form.getOrDefault("sid", "").isEmpty(), "sid 为空");
            String token = UUID.randomUUID().toString();
            mAccountsByToken.put(token, form.get("sid"));
            return Map.of("token", token);
        } else if ("notify".equals(route)) {
            return mPaidOrders.add(orderId);
        } else if ("log/quit".equals(route)) {
            return mQuitTokens.add(form.getOrDefault("token", ""));
        }
        require(account != null, "token 无效");
        if ("order/check".equals(route)) {
            return Map.of("payStatus", mPaidOrders.contains(orderId) ? 1 : 0);
        }
        require(JYGameConstant.URL_CREATE_ORDER.equals(route), "未知请求");
        require(amount.matches("\\d+(\\.\\d\\d?)?") && new BigDecimal(amount).signum() > 0, "金额无效");
        Map<String, String> order = new TreeMap<>(Map.of("accountId", account,
                "amount", new BigDecimal(amount).setScale(2).toPlainString(),
                "callbackInfo", form.getOrDefault("productName", ""),
                "cpOrderId", "CP" + UUID.randomUUID(), "notifyUrl", getUrl() + "/notify"));
        order.put("sign", UUID.nameUUIDFromBytes((order + mSecret).getBytes(UTF_8)).toString());
        order.put("signType", "MD5");
        return order;
    }

    private static void require(boolean condition, String error) {
        if (!condition) {
            throw new IllegalArgumentException(error);
        }
    }
}
