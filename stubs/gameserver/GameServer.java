package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for the game's own server: answers Platform's login, order and realname posts as JSON
 * on 127.0.0.1. start() gives the address to hand to GameUSDK as "SERVER_URL".
 */
public class GameServer
{
    public static String start() throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                String path = exchange.getRequestURI().getPath();
                JSONObject out = new JSONObject();
                try
                {
                    JSONObject in = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                    out.put("code", 0);
                    if (path.equals("/login") && in.optString("ptoken").isEmpty())
                    {
                        out.put("code", 1001).put("msg", "ptoken is empty");
                    } else if (path.equals("/login"))
                    {
                        out.put("token", in.getString("puid") + "-" + UUID.randomUUID());
                    } else if (path.equals("/order"))
                    {
                        String orderId = UUID.randomUUID().toString();
                        out.put("orderId", orderId).put("paydata", in.put("orderID", orderId));
                    } else
                    {
                        out.put("msg", "实名认证已通过: " + in.optString("puid"));
                    }
                } catch (JSONException e)
                {
                    throw new IOException(e);
                }
                byte[] bytes = out.toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
