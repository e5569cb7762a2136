/* Stand-in for the game's own server, which is not rebuilt here: it answers the login check (service=yybCheck) on localhost. */
package com.phoneu.gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GameServer {
    /** The port that the manifest's PHONEU_STRONGAUTH_URL_KEY names. */
    public static final int PORT = 18686;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("game server stand-in on http://localhost:" + PORT);
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        byte[] answer = JSON.toJSONString(check(form.get("service"), form.get("dataInfo"))).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** yybCheck passes when appId, openid and openkey are all given and type is 1 (QQ) or 2 (WeChat). */
    static JSONObject check(String service, String dataInfo) {
        JSONObject answer = new JSONObject();
        JSONObject data = null;
        try {
            data = JSON.parseObject(dataInfo);
        } catch (RuntimeException e) {
            // not JSON: answered below as a bad request
        }
        if (!"yybCheck".equals(service) || data == null) {
            answer.put("code", 1);
            answer.put("msg", "bad request");
            return answer;
        }
        String type = data.getString("type");
        if (isBlank(data.getString("appId")) || isBlank(data.getString("openid")) || isBlank(data.getString("openkey"))
                || !("1".equals(type) || "2".equals(type))) {
            answer.put("code", 2);
            answer.put("msg", "check failed");
            return answer;
        }
        JSONObject checked = new JSONObject();
        checked.put("appId", data.getString("appId"));
        checked.put("openid", data.getString("openid"));
        checked.put("type", type);
        answer.put("code", 0);
        answer.put("data", checked);
        return answer;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
