/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on this machine (the
 * JDK's own, with Gson), its data in memory, answering every call BootstrapService makes.
 * Start it alone with: mvn -q test-compile exec:exec -Dstart.main=server.CabServer -Dstart.args=PORT
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's HTTP calls from in-memory users and calls that last only while the process
 * runs. start binds the loopback port once per process and returns quietly if the port is already
 * taken. Each request goes to handle, which merges query and form-body parameters (body values
 * win), matches the path against ROUTE, and passes method, resource, numeric id and action to
 * answer inside a lock, so requests change the maps one at a time. Replies are Gson JSON: an
 * IllegalArgumentException, NumberFormatException included, gives 404, and any other runtime
 * exception gives 400. New user and call ids are the map size plus one, so the first is 1.
 */
public class CabServer {

    /** User types and statuses, as the app reads them. */
    static final int PASSENGER = 0, DRIVER = 1, ONLINE = 0, OFFLINE = 2;
    /** Call statuses, as the app reads them. */
    static final int WAITING = 0, ACCEPTED = 1, CANCELLED_BY_PASSENGER = 2, CANCELLED_BY_DRIVER = 3,
            FINISHED = 4, NO_DRIVERS = 5;

    static class User {
        int id;
        String firstname, lastname, email, phone, carnumber;
        int userType = PASSENGER, status = ONLINE;
        double latitude, longitude;
        transient String password, registrationId, deviceId;
    }

    static class Call {
        int id, status;
        double lat, lon;
        String mainAddress;
        User user, driver;
        int rating;
        String feedback;
    }

    private static final Pattern ROUTE = Pattern.compile("/(users|calls|drivers)(?:/(\\d+))?(?:/(\\w+))?");
    private static HttpServer running;

    private final Gson gson = new Gson();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Call> calls = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Server stand-in listening on 127.0.0.1:" + args[0]);
    }

    /**
     * Starts the server on the port, unless one already listens there.
     */
    public static synchronized void start(int port) throws IOException {
        if (running != null) {
            return;
        }
        try {
            running = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        final CabServer server = new CabServer();
        running.createContext("/", exchange -> server.handle(exchange));
        running.setExecutor(Executors.newCachedThreadPool());
        running.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int code = 200;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(readBody(exchange.getRequestBody())));
            Matcher route = ROUTE.matcher(exchange.getRequestURI().getPath());
            if (!route.matches()) {
                throw new IllegalArgumentException("No such path");
            }
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), route.group(1),
                        route.group(2) == null ? 0 : Integer.parseInt(route.group(2)), route.group(3), params);
            }
        } catch (RuntimeException e) {
            code = e instanceof IllegalArgumentException ? 404 : 400;
            answer = meta("error", String.valueOf(e.getMessage()));
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String method, String resource, int id, String action, Map<String, String> p) {
        String route = method + " " + resource + (id > 0 ? "/id" : "") + (action == null ? "" : "/" + action);
        switch (route) {
            case "POST users/register":
                return register(p);
            case "POST users/login":
                return login(p);
            case "POST users/update":
                return update(p);
            case "GET users/id":
                return user(id);
            case "POST users/id/status":
                user(id).status = Integer.parseInt(p.get("status"));
                return ok();
            case "POST users/id/type":
                user(id).userType = Integer.parseInt(p.get("type"));
                return ok();
            case "POST users/id/location":
                user(id).latitude = Double.parseDouble(p.get("lat"));
                user(id).longitude = Double.parseDouble(p.get("lon"));
                return ok();
            case "GET drivers":
                return driversIn(Double.parseDouble(p.get("swlat")), Double.parseDouble(p.get("swlon")),
                        Double.parseDouble(p.get("nelat")), Double.parseDouble(p.get("nelon")));
            case "POST calls":
                return makeCall(p);
            case "GET calls/id":
                return call(id);
            case "POST calls/id/accept":
                return accept(call(id), user(Integer.parseInt(p.get("userId"))));
            case "POST calls/id/cancel":
                Call call = call(id);
                call.status = call.user.id == Integer.parseInt(p.get("userId"))
                        ? CANCELLED_BY_PASSENGER : CANCELLED_BY_DRIVER;
                return ok();
            case "POST calls/id/finish":
                call(id).status = FINISHED;
                return ok();
            case "POST calls/id/rate":
                call(id).rating = Integer.parseInt(p.get("rating"));
                call(id).feedback = p.get("feedback");
                return ok();
            default:
                throw new IllegalArgumentException("No such path");
        }
    }

    private Map<String, Object> register(Map<String, String> p) {
        if (byEmail(p.get("email")) != null) {
            return error("This email is already registered");
        }
        User user = new User();
        user.id = users.size() + 1;
        user.email = p.get("email");
        user.password = p.get("password");
        edit(user, p);
        remember(user, p);
        users.put(user.id, user);
        return auth(user);
    }

    private Map<String, Object> login(Map<String, String> p) {
        User user = signedIn(p);
        if (user == null) {
            return error("Wrong email or password");
        }
        remember(user, p);
        return auth(user);
    }

    private Map<String, Object> update(Map<String, String> p) {
        User user = signedIn(p);
        if (user == null) {
            return error("Wrong email or password");
        }
        edit(user, p);
        return auth(user);
    }

    /**
     * The user whose email and password the request gives, or null when they don't match.
     */
    private User signedIn(Map<String, String> p) {
        User user = byEmail(p.get("email"));
        return user != null && user.password.equals(p.get("password")) ? user : null;
    }

    private List<User> driversIn(double south, double west, double north, double east) {
        List<User> drivers = new ArrayList<>();
        for (User user : users.values()) {
            if (user.userType == DRIVER && user.status == ONLINE && user.latitude >= south
                    && user.latitude <= north && user.longitude >= west && user.longitude <= east) {
                drivers.add(user);
            }
        }
        return drivers;
    }

    private Call makeCall(Map<String, String> p) {
        Call call = new Call();
        call.id = calls.size() + 1;
        call.user = user(Integer.parseInt(p.get("userId")));
        call.lat = Double.parseDouble(p.get("lat"));
        call.lon = Double.parseDouble(p.get("lon"));
        call.mainAddress = p.get("address");
        call.status = NO_DRIVERS;
        for (User user : users.values()) {
            if (user.userType == DRIVER && user.status == ONLINE) {
                call.status = WAITING;
            }
        }
        calls.put(call.id, call);
        return call;
    }

    private Map<String, Object> accept(Call call, User driver) {
        if (call.status != WAITING) {
            return meta("error", "This call is no longer waiting for a driver");
        }
        call.status = ACCEPTED;
        call.driver = driver;
        return ok();
    }

    private static void edit(User user, Map<String, String> p) {
        user.firstname = p.get("firstname");
        user.lastname = p.get("lastname");
        user.phone = p.get("phone");
        if (p.containsKey("carnumber")) {
            user.carnumber = p.get("carnumber");
        }
    }

    private static void remember(User user, Map<String, String> p) {
        user.registrationId = p.get("registrationId");
        user.deviceId = p.get("deviceId");
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private User user(int id) {
        User user = users.get(id);
        if (user == null) {
            throw new IllegalArgumentException("No such user");
        }
        return user;
    }

    private Call call(int id) {
        Call call = calls.get(id);
        if (call == null) {
            throw new IllegalArgumentException("No such call");
        }
        return call;
    }

    private static Map<String, Object> auth(User user) {
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("id", user.id);
        auth.put("firstname", user.firstname);
        auth.put("lastname", user.lastname);
        auth.put("email", user.email);
        auth.put("phone", user.phone);
        auth.put("carnumber", user.carnumber);
        return auth;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> error = new HashMap<>();
        error.put("error", message);
        return error;
    }

    private static Map<String, Object> ok() {
        return meta("ok", null);
    }

    private static Map<String, Object> meta(String status, String message) {
        Map<String, Object> meta = new HashMap<>();
        meta.put("status", status);
        meta.put("message", message);
        return meta;
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
