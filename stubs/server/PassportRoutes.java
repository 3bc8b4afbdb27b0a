// Stand-in for the passport sign-in service's web pages (com.baidu.sapi2, opened by SapiWebActivityNew),
// served by StandInServer under https://games.example/passport/. No SMS is sent.
//   /passport/login.html   a form posting phone + code to /passport/login
//   /passport/login        a valid phone with a 6-digit code -> a page ending in
//                          bdpsdk://result?code=0&desc=login&username=<phone>&uid=<from the phone>&bduss=<new>;
//                          otherwise the form again with the error
//   /passport/<name>.html  password, bind, rebind: the page with 完成 (code=0&desc=<name>) and 取消 (code=-1&desc=cancel)
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class PassportRoutes {
    private static final String CANCEL = "<p><a href=\"bdpsdk://result?code=-1&desc=cancel\">取消</a></p>";

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring("/passport/".length()).replace(".html", "");
        if (name.equals("login") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = form(exchange.getRequestBody());
            String phone = form.get("phone");
            String code = form.get("code");
            // Any eleven-digit phone starting with 1 and any six digits pass this check, whereas a
            // real SMS sign-in accepts only the code it sent to that phone.
            if (phone == null || !phone.matches("1\\d{10}") || code == null || !code.matches("\\d{6}")) {
                send(exchange, 200, page("登录", "<p>手机号或验证码错误</p>" + loginForm()));
                return;
            }
            String link = "bdpsdk://result?code=0&desc=login&username=" + phone + "&uid=" + Math.abs(phone.hashCode())
                    + "&bduss=" + UUID.randomUUID();
            send(exchange, 200, page("登录成功", "<p><a id=\"done\" href=\"" + link + "\">完成</a></p>"
                    + "<script>location.href = document.getElementById('done').href;</script>"));
        } else if (name.equals("login")) {
            send(exchange, 200, page("登录", loginForm()));
        } else if (name.matches("password|bind|rebind")) {
            send(exchange, 200, page(name, "<p><a href=\"bdpsdk://result?code=0&desc=" + name + "\">完成</a></p>" + CANCEL));
        } else {
            send(exchange, 404, "not found: " + path);
        }
    }

    private static String loginForm() {
        return "<form method=\"post\" action=\"/passport/login\">"
                + "<p><input name=\"phone\" type=\"tel\" placeholder=\"手机号\"></p>"
                + "<p><input name=\"code\" type=\"number\" placeholder=\"验证码\"></p>"
                + "<p><button type=\"submit\">登录</button></p></form>" + CANCEL;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
