// Stands in for the app's own server, which cannot be had here: a small working replacement on the JDK's HTTP server.
package app.zenrifen.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers every call of the app's ApiInterface from seed.json (beside this class) and in-memory
 * state: users, sessions, OTPs and e-mailed codes (printed as the outbox), coupons, payment
 * requests and histories. API replies are always HTTP 200 with JSON.
 */
public final class StubServer {
    static final String MAINTENANCE = "Server is under maintenance. Please try again later.";
    static final String INVALID_SESSION = "Invalid session. Please login again.";

    static final class Seed {
        List<Country> countries;
        List<Plan> plans;
        List<Coupon> coupons;
        List<Movie> movies;
        List<Category> categories;
        List<Banner> banners;
        List<Item> coming_soon;
        List<Item> notifications;
        Map<String, String> options;
    }
    static final class Country { String country_code, country_name; }
    static final class Plan { long id; String title, description; int price, days; }
    static final class Coupon { String code; int percent; }
    static final class Movie { String id, title, description, image, portrait, video; boolean exclusive; List<Item> episodes = new ArrayList<>(); }
    static final class Item { String id, title, thumb, description; }
    static final class Category { String title, mode; boolean exclusive; List<String> movies; }
    static final class Banner { String movie, image; }

    static final class User {
        int id, avatarVersion;
        String fullName, email, password, countryCode = "", mobile = "", referralCode, pictureUrl, otp, coupon;
        String avatarType, planTitle;
        byte[] avatar;
        LocalDate planExpiry;
        User referrer;
        boolean verified, firstTime;
        boolean verifyEmail;
        final Map<String, String> socialIds = new HashMap<>(); // provider -> social id
        PayRequest lastRequest;
        final List<JsonObject> subscriptions = new ArrayList<>(), exclusives = new ArrayList<>();
    }

    static final class PayRequest {
        String id, status = "Pending";
        User user;
        Plan plan;
        Movie movie;
        int amount;
    }

    /** A refusal: answered as success false with this message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final Map<String, Movie> movies = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, PayRequest> requests = new HashMap<>();
    private final Map<String, String> securityCodes = new HashMap<>(); // e-mail (lower case) -> code
    private final Map<String, String> lastCodes = new HashMap<>();     // recipient (lower case) -> code
    private final List<String> outbox = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private boolean maintenance, otpDisabled;

    private StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path beside StubServer");
            }
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
        seed.movies.forEach(m -> movies.put(m.id, m));
        // Episodes play their series' video; coming-soon titles have details but nothing to play yet.
        seed.movies.forEach(m -> m.episodes.forEach(e -> movies.put(e.id, title(e, m.title, m.video, m.exclusive))));
        seed.coming_soon.forEach(c -> movies.put(c.id, title(c, "Coming soon", null, false)));
    }

    private static Movie title(Item item, String description, String video, boolean exclusive) {
        Movie m = new Movie();
        m.id = item.id;
        m.title = item.title;
        m.image = m.portrait = item.thumb;
        m.description = description;
        m.video = video;
        m.exclusive = exclusive;
        return m;
    }

    // ---- public API ----

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1:" + port, e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setMaintenanceMode(boolean on) {
        maintenance = on;
    }

    public synchronized void setOtpDisabled(boolean on) {
        otpDisabled = on;
    }

    /** The latest code sent to an e-mail address or to "+<country code><mobile>", or null. */
    public synchronized String lastCodeSentTo(String recipient) {
        return recipient == null ? null : lastCodes.get(recipient.toLowerCase());
    }

    /** Every outbox line so far, oldest first. */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening at " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String call = path.startsWith("/api/") ? path.substring(5) : path;
            JsonObject reply;
            if (maintenance) {
                reply = reply(false, MAINTENANCE);
                reply.addProperty("maintainance_mode", true);
            } else if ("GET".equals(ex.getRequestMethod()) && (call.startsWith("images/") || call.startsWith("avatars/"))) {
                serveFile(ex, call);
                return;
            } else {
                try {
                    reply = dispatch(call, Wire.read(ex));
                } catch (Refused r) {
                    reply = reply(false, r.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = reply(false, "Server error: " + e);
                }
            }
            Wire.send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String call) throws IOException {
        String name = call.substring(call.indexOf('/') + 1);
        if (call.startsWith("images/") && name.matches("[A-Za-z0-9._-]+")) {
            if (!images.containsKey(name)) {
                images.put(name, Wire.png(name));
            }
            Wire.send(ex, 200, "image/png", images.get(name));
            return;
        }
        User u = name.matches("[0-9]{1,9}") ? userById(Integer.parseInt(name)) : null;
        if (call.startsWith("avatars/") && u != null && u.avatar != null) {
            Wire.send(ex, 200, u.avatarType, u.avatar);
        } else {
            Wire.send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject dispatch(String call, Wire.Request r) {
        switch (call) {
            case "country_codes": return data("Country codes", gson.toJsonTree(seed.countries));
            case "register": return register(r);
            case "login": return login(r);
            case "verify_otp": return verifyOtp(r);
            case "resend_otp": return resendOtp(r);
            case "update_mobile": return updateMobile(r);
            case "social_login": return socialLogin(r);
            case "forgot_password": return forgotPassword(r);
            case "set_password": return setPassword(r);
            case "profile": return data("Profile", userJson(session(r), r.get("session_token")));
            case "update_profile": return updateProfile(r);
            case "update_avatar": return updateAvatar(r);
            case "home": return catalogue(r, false);
            case "exclusive": return catalogue(r, true);
            case "coming_soon": return data("Coming soon", items(seed.coming_soon));
            case "search_movies": return searchMovies();
            case "movie_details": return movieDetails(r);
            case "subscription_plans": session(r); return plans(null, "Subscription plans");
            case "redeem_coupon": return redeemCoupon(r);
            case "payment_request": return paymentRequest(r);
            case "payment_callback": return paymentCallback(r);
            case "subscription_history": return data("Subscription history", rows(session(r).subscriptions));
            case "my_exclusive_movies": return data("My exclusive movies", rows(session(r).exclusives));
            case "notifications": return notifications(r);
            case "referenced_users": return referencedUsers(r);
            case "option_value": return optionValue(r);
            default: throw new Refused("Unknown API call: " + call);
        }
    }

    // ---- helpers ----

    /** A JSON object of alternating keys and values (strings, numbers, booleans, JSON or null). */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private JsonObject reply(boolean success, String message) {
        return obj("success", success, "message", message, "maintainance_mode", false);
    }

    private JsonObject data(String message, JsonElement data) {
        JsonObject o = reply(true, message);
        o.add("data", data);
        return o;
    }

    private static JsonArray rows(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static void require(String value, String message) {
        refuseIf(value.isEmpty(), message);
    }

    private static void refuseIf(boolean refused, String message) {
        if (refused) {
            throw new Refused(message);
        }
    }

    private User session(Wire.Request r) {
        User u = sessions.get(r.get("session_token"));
        refuseIf(u == null, INVALID_SESSION);
        return u;
    }

    /** The session's user, or null for a guest (empty token); an unknown token is refused. */
    private User guestOrSession(Wire.Request r) {
        return r.get("session_token").isEmpty() ? null : session(r);
    }

    private String issueToken(User u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        return token;
    }

    private User userById(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    private User userByEmail(String email) {
        return users.stream().filter(u -> !email.isEmpty() && email.equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    private User newUser(String name, String email) {
        User u = new User();
        u.id = users.size() + 1;
        u.fullName = name;
        u.email = email;
        u.referralCode = (name.replaceAll("[^A-Za-z]", "").toUpperCase() + "XXX").substring(0, 3) + u.id;
        users.add(u);
        return u;
    }

    private String send(String recipient, String what) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastCodes.put(recipient.toLowerCase(), code);
        String line = "[outbox] to " + recipient + ": Your " + what + " is " + code;
        outbox.add(line);
        System.out.println(line);
        return code;
    }

    private void sendOtp(User u) {
        u.otp = send("+" + u.countryCode + u.mobile, "verification code");
    }

    private static String masked(User u) {
        int keep = Math.min(4, u.mobile.length());
        return u.mobile.isEmpty() ? "" : "+" + u.countryCode + "*".repeat(u.mobile.length() - keep) + u.mobile.substring(u.mobile.length() - keep);
    }

    private static boolean planActive(User u) {
        return u.planExpiry != null && !u.planExpiry.isBefore(LocalDate.now());
    }

    private String url(String relative) {
        return relative == null ? null : baseUrl() + relative;
    }

    private JsonObject userJson(User u, String token) {
        return obj("full_name", u.fullName, "email", u.email, "mobile", u.mobile, "display_mobile_number", masked(u),
                "is_otp_disabled", u.verified ? "1" : "0", "session_token", token,
                "need_to_set_mobile_number_flag", u.mobile.isEmpty(), "is_first_time", u.firstTime,
                "need_to_verify_email_flag", u.verifyEmail, "referral_code", u.referralCode,
                "profile_picture", u.avatar != null ? baseUrl() + "avatars/" + u.id + "?v=" + u.avatarVersion : u.pictureUrl,
                "plan_title", planActive(u) ? u.planTitle : null, "plan_expiry_date", planActive(u) ? u.planExpiry.toString() : null);
    }

    private static void checkEmail(String email) {
        require(email, "Email is required");
        refuseIf(!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Invalid email address");
    }

    private String checkCountry(String cc) {
        String code = cc.startsWith("+") ? cc.substring(1) : cc;
        refuseIf(code.isEmpty() || code.equals("0"), "Please select a country");
        refuseIf(seed.countries.stream().noneMatch(c -> c.country_code.equals(code)), "Invalid country code");
        return code;
    }

    private static void checkMobile(String mobile) {
        require(mobile, "Mobile number is required");
        refuseIf(!mobile.matches("[0-9]{6,15}"), "Invalid mobile number");
    }

    // ---- accounts ----

    private JsonObject register(Wire.Request r) {
        String name = r.get("full_name"), email = r.get("email"), password = r.params.getOrDefault("password", "");
        String mobile = r.get("mobile"), ref = r.get("referral_code");
        require(name, "Full name is required");
        checkEmail(email);
        require(password, "Password is required");
        refuseIf(password.length() < 6, "Password must be at least 6 characters");
        String cc = checkCountry(r.get("country_code"));
        checkMobile(mobile);
        refuseIf(userByEmail(email) != null, "Email already registered");
        User referrer = users.stream().filter(u -> u.referralCode.equalsIgnoreCase(ref)).findFirst().orElse(null);
        refuseIf(!ref.isEmpty() && referrer == null, "Invalid referral code");
        User u = newUser(name, email);
        u.password = password;
        u.countryCode = cc;
        u.mobile = mobile;
        u.referrer = referrer;
        u.verified = otpDisabled;
        if (!u.verified) {
            sendOtp(u);
        }
        return data("Registered successfully", userJson(u, issueToken(u)));
    }

    private JsonObject login(Wire.Request r) {
        User u = userByEmail(r.get("email"));
        refuseIf(u == null || u.password == null || !u.password.equals(r.params.get("password")), "Invalid email or password");
        u.verified |= otpDisabled;
        if (!u.verified && !u.mobile.isEmpty()) {
            sendOtp(u);
        }
        return data(u.verified ? "Login successful" : u.mobile.isEmpty() ? "Please set your mobile number"
                : "Please verify the OTP sent to " + masked(u), userJson(u, issueToken(u)));
    }

    private JsonObject verifyOtp(Wire.Request r) {
        User u = session(r);
        require(r.get("otp"), "Enter the OTP");
        refuseIf(u.otp == null || !u.otp.equals(r.get("otp")), "Invalid OTP");
        u.otp = null;
        u.verified = true;
        u.firstTime = false;
        return data("OTP verified successfully", userJson(u, r.get("session_token")));
    }

    private JsonObject resendOtp(Wire.Request r) {
        User u = session(r);
        require(u.mobile, "Mobile number not set");
        sendOtp(u);
        return reply(true, "OTP sent again to " + masked(u));
    }

    private JsonObject updateMobile(Wire.Request r) {
        User u = session(r);
        checkMobile(r.get("mobile"));
        u.countryCode = checkCountry(r.get("country_code"));
        u.mobile = r.get("mobile");
        u.verified = otpDisabled;
        if (otpDisabled) {
            u.firstTime = false;
        } else {
            sendOtp(u);
        }
        return data("Mobile number updated", obj("register_successfully", otpDisabled,
                "session_token", r.get("session_token"), "display_mobile_number", masked(u)));
    }

    private JsonObject socialLogin(Wire.Request r) {
        String provider = r.get("provider").toLowerCase(), socialId = r.get("social_id"), email = r.get("email");
        require(provider, "Provider is required");
        require(socialId, "Social id is required");
        User u = users.stream().filter(x -> socialId.equals(x.socialIds.get(provider))).findFirst().orElse(null);
        if (u == null && (u = userByEmail(email)) != null) {
            u.socialIds.put(provider, socialId);
            u.verifyEmail = true;
            securityCodes.put(u.email.toLowerCase(), send(u.email, "security code"));
        }
        if (u == null) {
            checkEmail(email);
            u = newUser(r.get("name").isEmpty() ? email.substring(0, email.indexOf('@')) : r.get("name"), email);
            u.socialIds.put(provider, socialId);
            u.firstTime = true;
            u.verified = otpDisabled;
        }
        if (u.pictureUrl == null && !r.get("picture_url").isEmpty()) {
            u.pictureUrl = r.get("picture_url");
        }
        boolean loggedIn = u.verified && !u.mobile.isEmpty() && !u.verifyEmail;
        String message = "Login successful";
        if (u.mobile.isEmpty()) {
            message = "Please set your mobile number";
        } else if (!loggedIn) {
            if (!otpDisabled) {
                sendOtp(u);
            }
            message = u.verified ? "Please verify your email with the security code sent to it" : "Please verify the OTP sent to " + masked(u);
        }
        JsonObject o = reply(loggedIn, message);
        o.add("data", userJson(u, issueToken(u)));
        return o;
    }

    private JsonObject forgotPassword(Wire.Request r) {
        require(r.get("email"), "Email is required");
        User u = userByEmail(r.get("email"));
        refuseIf(u == null, "Email not registered");
        securityCodes.put(u.email.toLowerCase(), send(u.email, "security code"));
        return reply(true, "Security code sent to your email");
    }

    private JsonObject setPassword(Wire.Request r) {
        require(r.get("email"), "Email is required");
        User u = userByEmail(r.get("email"));
        refuseIf(u == null, "Email not registered");
        String expected = securityCodes.get(u.email.toLowerCase()), password = r.params.getOrDefault("password", "");
        refuseIf(expected == null || !expected.equals(r.get("security_code")), "Invalid security code");
        refuseIf(password.length() < 6, "Password must be at least 6 characters");
        refuseIf(!password.equals(r.params.get("confirm_password")), "Passwords do not match");
        securityCodes.remove(u.email.toLowerCase());
        u.password = password;
        u.verifyEmail = false;
        return reply(true, "Password updated successfully");
    }

    private JsonObject updateProfile(Wire.Request r) {
        User u = session(r);
        String name = r.get("full_name"), email = r.get("email"), mobile = r.get("mobile");
        if (!email.isEmpty()) {
            checkEmail(email);
            refuseIf(userByEmail(email) != null && userByEmail(email) != u, "Email already registered");
        }
        if (!mobile.isEmpty()) {
            checkMobile(mobile);
        }
        u.email = email.isEmpty() ? u.email : email;
        u.mobile = mobile.isEmpty() ? u.mobile : mobile;
        u.fullName = name.isEmpty() ? u.fullName : name;
        return data("Profile updated successfully", userJson(u, r.get("session_token")));
    }

    private JsonObject updateAvatar(Wire.Request r) {
        User u = session(r);
        refuseIf(r.file == null || r.file.length == 0, "No file uploaded");
        String type = r.fileType, names = (r.fileName + " " + r.get("file_name")).toLowerCase();
        if (type == null || !type.startsWith("image/")) {
            type = names.contains(".png") ? "image/png" : names.contains(".gif") ? "image/gif" : "image/jpeg";
        }
        u.avatar = r.file;
        u.avatarType = type;
        u.avatarVersion++;
        return data("Profile picture updated successfully", userJson(u, r.get("session_token")));
    }

    // ---- catalogue ----

    private JsonObject movieJson(Movie m) {
        return obj("movie_id", m.id, "movie_title", m.title, "description", m.description, "mobile_image", url(m.image),
                "mobile_portrait_image", url(m.portrait), "is_movie_exclusive", m.exclusive ? "yes" : "no");
    }

    private JsonObject thumb(String id, String title, String image) {
        return obj("movie_id", id, "movie_title", title, "mobile_player_thumbnail", url(image));
    }

    private JsonArray items(List<Item> list) {
        JsonArray a = new JsonArray();
        list.forEach(i -> a.add(thumb(i.id, i.title, i.thumb)));
        return a;
    }

    private JsonObject catalogue(Wire.Request r, boolean exclusive) {
        guestOrSession(r);
        JsonArray banners = new JsonArray(), categories = new JsonArray();
        for (Banner b : seed.banners) {
            Movie m = movies.get(b.movie);
            if (m != null && (!exclusive || m.exclusive)) {
                banners.add(obj("movie_id", m.id, "mobile_image", url(b.image), "is_movie_exclusive", m.exclusive ? "yes" : "no"));
            }
        }
        for (Category c : seed.categories) {
            JsonArray list = new JsonArray();
            c.movies.stream().map(movies::get).filter(m -> m != null && m.exclusive == exclusive).forEach(m -> list.add(movieJson(m)));
            if (c.exclusive == exclusive) {
                categories.add(obj("category_title", c.title, "image_dimension_mode", c.mode, "movies_list", list));
            }
        }
        JsonObject o = reply(true, exclusive ? "Exclusive movies" : "Home");
        o.add("banners", banners);
        o.add("categories", categories);
        return o;
    }

    private JsonObject searchMovies() {
        JsonArray list = new JsonArray();
        seed.movies.forEach(m -> list.add(obj("movie_id", m.id, "movie_title", m.title, "mobile_image", url(m.image))));
        return data("Movies", list);
    }

    private static boolean canWatch(User u, Movie m) {
        String today = LocalDate.now().toString();
        return u != null && m.video != null && (m.exclusive ? u.exclusives.stream().anyMatch(row -> m.id.equals(row.get("movie_id").getAsString())
                && "Completed".equals(row.get("payment_status").getAsString())
                && row.get("expire_date").getAsString().compareTo(today) >= 0) : planActive(u));
    }

    private JsonObject movieDetails(Wire.Request r) {
        User u = guestOrSession(r);
        Movie m = movies.get(r.get("movie_id"));
        refuseIf(m == null, "Movie not found");
        JsonObject o = movieJson(m);
        o.addProperty("video_url", m.video);
        o.addProperty("can_watch", canWatch(u, m));
        o.add("episodes", items(m.episodes));
        Set<String> similar = new LinkedHashSet<>();
        seed.categories.stream().filter(c -> c.movies.contains(m.id)).forEach(c -> similar.addAll(c.movies));
        similar.remove(m.id);
        JsonArray list = new JsonArray();
        similar.stream().map(movies::get).filter(s -> s != null).forEach(s -> list.add(thumb(s.id, s.title, s.image)));
        o.add("similar_movies", list);
        return data("Movie details", o);
    }

    // ---- plans and payments ----

    private Coupon coupon(String code) {
        return seed.coupons.stream().filter(c -> c.code.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    private static int discounted(int price, Coupon c) {
        return c == null ? price : (int) Math.round(price * (100 - c.percent) / 100.0);
    }

    private JsonObject plans(Coupon c, String message) {
        JsonArray list = new JsonArray();
        seed.plans.forEach(p -> list.add(obj("id", p.id, "title", p.title, "price", String.valueOf(p.price),
                "discounted_price", String.valueOf(discounted(p.price, c)), "description", p.description)));
        return data(message, list);
    }

    private JsonObject redeemCoupon(Wire.Request r) {
        User u = session(r);
        require(r.get("coupon_code"), "Enter coupon code");
        Coupon c = coupon(r.get("coupon_code"));
        refuseIf(c == null, "Invalid coupon code");
        u.coupon = c.code;
        return plans(c, "Coupon applied");
    }

    private JsonObject paymentRequest(Wire.Request r) {
        User u = session(r);
        String movieId = r.get("movie_id");
        PayRequest p = new PayRequest();
        p.plan = seed.plans.stream().filter(x -> String.valueOf(x.id).equals(r.get("plan_id"))).findFirst().orElse(null);
        refuseIf(p.plan == null, "Invalid plan");
        refuseIf(!movieId.isEmpty() && !movieId.equals("0") && (p.movie = movies.get(movieId)) == null, "Movie not found");
        p.id = "PR" + (requests.size() + 1);
        p.user = u;
        p.amount = discounted(p.plan.price, u.coupon == null ? null : coupon(u.coupon));
        u.coupon = null;
        requests.put(p.id, p);
        u.lastRequest = p;
        JsonObject o = reply(true, "Payment request created");
        o.addProperty("payment_request_id", p.id);
        return o;
    }

    private JsonObject historyRow(String nameKey, String name, String status, String date, String expiry) {
        return obj(nameKey, name, "payment_status", status, "transaction_date", date, "expire_date", expiry);
    }

    private JsonObject paymentCallback(Wire.Request r) {
        User u = session(r);
        String today = LocalDate.now().toString();
        PayRequest p = requests.get(r.get("payment_request_id"));
        if ("success".equalsIgnoreCase(r.get("status"))) {
            refuseIf(p == null || p.user != u, "Invalid payment request");
            refuseIf("Completed".equals(p.status), "Payment request already processed");
            p.status = "Completed";
            u.planTitle = p.plan.title;
            u.planExpiry = LocalDate.now().plusDays(p.plan.days);
            u.subscriptions.add(0, historyRow("plan_name", p.plan.title, "Completed", today, u.planExpiry.toString()));
            if (p.movie != null && p.movie.exclusive) {
                JsonObject row = historyRow("movie_name", p.movie.title, "Completed", today, u.planExpiry.toString());
                row.addProperty("movie_id", p.movie.id);
                u.exclusives.add(0, row);
            }
            return reply(true, "Payment successful");
        }
        p = p != null && p.user == u ? p : u.lastRequest;
        if (p != null && !"Completed".equals(p.status)) {
            p.status = "Failed";
            u.subscriptions.add(0, historyRow("plan_name", p.plan.title, "Failed", today, "-"));
        }
        return reply(false, r.get("reason").isEmpty() ? "Payment failed" : "Payment failed: " + r.get("reason"));
    }

    // ---- misc ----

    private JsonObject notifications(Wire.Request r) {
        session(r);
        JsonArray list = new JsonArray();
        seed.notifications.forEach(n -> list.add(obj("title", n.title, "description", Wire.escapeHtml(n.description))));
        return data("Notifications", list);
    }

    private JsonObject referencedUsers(Wire.Request r) {
        User me = session(r);
        JsonArray list = new JsonArray();
        users.stream().filter(u -> u.referrer == me).forEach(u -> list.add(obj("name", u.fullName)));
        return data("Referenced users", list);
    }

    private JsonObject optionValue(Wire.Request r) {
        String value = seed.options.get(r.get("option_key"));
        refuseIf(value == null, "Option not found");
        return data("Option value", new JsonPrimitive(value));
    }
}
