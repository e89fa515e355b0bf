/*
 * Stand-in for the app's backend, the server at network.ApiClient's BASE_URL, which cannot be had.
 * It serves on 127.0.0.1 the ApiInterface endpoints the app calls, with the fields and reply shapes
 * the app's screens read. The catalogue comes from standin/seed.json (test classpath, or
 * stubs/server/resources/standin/seed.json under the working directory); users, codes, appointments,
 * carts, orders and feedback are kept in memory. The app is pointed at it with -Dapi.base_url=<baseUrl()>.
 * Its SMS stand-in keeps each verification code it would send and logs it to stdout ("[sms] ...").
 *
 * Alone: java -cp <gson.jar> stubs/server/standin/BackendServer.java [port]   (default 8080)
 *
 * Test-facing calls:
 *   start(int port) (0 = a free port), baseUrl(), stop()
 *   lastSmsCode(String phone)      the last code sent to that phone, or null
 *   approveAppointment(String id)  the provider's approval (status "approved"); false for an unknown id
 *   userState(String phone)        a copy of what is held for that user: {"user", "appointments", "cart"
 *                                  (absent when no cart is open), "orders", "feedback"}, or null for an unknown phone
 *
 * Users: x-access-token (the access_key login gives a verified user) selects the user; profile,
 * appointment, cart, order and feedback endpoints refuse a missing or unknown token with 401.
 * Seeded user: phone 0500000001, password demo1234 (verified).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Gson GSON = new Gson();
    private static final String[] PROFILE = {"name", "iqama_id", "gender", "phone", "email", "address", "latitude", "longitude"};
    private static final String[] ENTRY = {"id", "name", "arabic_name", "short_description", "arabic_short_description",
            "long_description", "arabic_long_description", "image", "latitude", "longitude"};
    private static final String[][] DAYS = {{"monday", "الاثنين", "الإثنين"}, {"tuesday", "الثلاثاء"},
            {"wednesday", "الأربعاء", "الاربعاء"}, {"thursday", "الخميس"}, {"friday", "الجمعة"}, {"saturday", "السبت"},
            {"sunday", "الأحد", "الاحد"}};
    private static final Set<String> USER_PATHS = Set.of("users/profile_details_customers", "users/update_profile_customer",
            "customers/add_appointment", "customers/get_all_appointments_list", "customers/get_paid_appointments_list",
            "customers/get_pending_appointments_list", "customers/get_appointment_by_id", "customers/appointment_paid",
            "cart/add-item-to-cart", "cart/edit-cart", "cart/delete-cart-product", "api/order", "service/feedback");

    private record Reply(int code, String body, String type) {
    }

    private final HttpServer server;
    private final JsonObject seed;
    private final JsonArray users;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Set<String> resetCodes = new HashSet<>();
    private final Set<String> codeChecked = new HashSet<>();
    private final JsonArray appointments = new JsonArray();
    private final Map<String, JsonObject> carts = new HashMap<>();
    private final JsonArray orders = new JsonArray();
    private final JsonArray feedback = new JsonArray();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    private BackendServer(int port) throws IOException {
        seed = loadSeed();
        users = seed.getAsJsonArray("users");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    public synchronized String lastSmsCode(String phone) {
        return sentCodes.get(phone);
    }

    public synchronized boolean approveAppointment(String id) {
        for (JsonElement e : appointments) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                e.getAsJsonObject().addProperty("status", "approved");
                return true;
            }
        }
        return false;
    }

    public synchronized JsonObject userState(String phone) {
        JsonObject user = userByPhone(phone);
        if (user == null) return null;
        String userId = str(user, "id");
        return obj("user", publicUser(user), "appointments", ofUser(appointments, userId),
                "cart", carts.containsKey(userId) ? carts.get(userId).deepCopy() : null,
                "orders", ofUser(orders, userId), "feedback", ofUser(feedback, userId));
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/standin/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/resources/standin/seed.json"));
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath().substring(1);
        Reply reply;
        synchronized (this) {
            try {
                reply = route(path, p, ex.getRequestHeaders().getFirst("x-access-token"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail(500, e.toString());
            }
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " /" + path + " -> " + reply.code());
        byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type() + "; charset=utf-8");
        ex.sendResponseHeaders(reply.code(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String path, Map<String, String> p, String token) {
        switch (path) {
            case "customers/get_cities":
                return ok(obj("cityList", entries(seed.getAsJsonArray("cities"))));
            case "users/register_customer":
                return register(p);
            case "users/verify_code":
                return verify(p.get("phone"), p.get("code"));
            case "users/signin_customer":
                return login(p.get("phone"), p.get("password"));
            case "users/forgot_password_customer":
                if (userByPhone(p.get("mobile")) == null) return fail(404, "No account uses this phone number");
                sendSms(p.get("mobile"), true);
                return ok(obj("message", "A verification code was sent to " + p.get("mobile")));
            case "users/update_password_customers":
                return updatePassword(p.get("mobile"), p.get("password"));
            case "customers/main_category":
                return ok(entries(seed.getAsJsonArray("main_categories")));
            case "customers/sub_category":
                return ok(entries(where("sub_services", "main_category_id", p.get("main_category_id"))));
            case "customers/category_services":
                if (p.containsKey("sub_subcategory_id"))
                    return ok(entries(where("equipment_items", "category_id", p.get("sub_subcategory_id"))));
                return ok(entries(where("services", "sub_service_id", p.get("category_id"))));
            case "customers/sub_sub-category":
                return ok(entries(where("equipment_categories", "service_id", p.get("category_id"))));
            case "customers/search_service":
                return ok(search("services", p.get("name")));
            case "customers/search_equipment":
                return ok(search("equipment_items", p.get("name")));
            case "customers/service_providers_new":
                return providers(p);
            case "customers/service_provider_details":
                return providerDetails(p.get("service_provider_id"));
            case "api/all_services_byservice_id":
            case "customers/service_providers_equipments":
                return equipmentOffers(path.startsWith("api"), p.get("service_id"));
        }
        if (!USER_PATHS.contains(path)) return fail(404, "Not found");
        JsonObject user = token == null ? null : tokens.get(token);
        if (user == null) return fail(401, "Please log in");
        String userId = str(user, "id");
        switch (path) {
            case "users/profile_details_customers":
                return ok(obj("user", publicUser(user)));
            case "users/update_profile_customer":
                return updateProfile(user, p);
            case "customers/add_appointment":
                return addAppointment(userId, p);
            case "customers/get_all_appointments_list":
                return ok(ofUser(appointments, userId));
            case "customers/get_paid_appointments_list":
            case "customers/get_pending_appointments_list":
                JsonArray list = new JsonArray();
                boolean paid = path.contains("paid");
                for (JsonElement e : ofUser(appointments, userId))
                    if (str(e.getAsJsonObject(), "payment_status").equals("paid") == paid) list.add(e);
                return ok(list);
            case "customers/get_appointment_by_id":
            case "customers/appointment_paid":
                JsonObject appointment = null;
                for (JsonElement e : appointments)
                    if (str(e.getAsJsonObject(), "id").equals(p.get("appointment_id"))
                            && str(e.getAsJsonObject(), "user_id").equals(userId)) appointment = e.getAsJsonObject();
                if (appointment == null) return fail(404, "No such appointment");
                if (path.endsWith("by_id")) {
                    JsonArray one = new JsonArray();
                    one.add(appointment.deepCopy());
                    return ok(one);
                }
                appointment.addProperty("payment_status", "paid");
                return ok(obj("message", "Payment recorded"));
            case "cart/add-item-to-cart":
                return addToCart(userId, p);
            case "cart/edit-cart":
            case "cart/delete-cart-product":
                return changeCart(userId, p, path.startsWith("cart/edit"));
            case "api/order":
                return order(userId, p);
            default: // service/feedback
                return storeFeedback(userId, p);
        }
    }

    // users

    private Reply register(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim();
        if (phone.isEmpty() || blank(p.get("name")) || blank(p.get("password")))
            return fail(400, "Name, phone and password are required");
        if (userByPhone(phone) != null) return fail(409, "This phone number is already registered");
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextId++));
        for (String key : PROFILE) user.addProperty(key, p.getOrDefault(key, ""));
        user.addProperty("phone", phone);
        user.addProperty("password", p.get("password"));
        user.addProperty("is_verified", "0");
        users.add(user);
        sendSms(phone, false);
        return ok(obj("message", "Registered; a verification code was sent to " + phone));
    }

    /** The SMS stand-in; a code sent for a password reset lets a later password update through once checked. */
    private void sendSms(String phone, boolean forReset) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        if (forReset) resetCodes.add(phone);
        else resetCodes.remove(phone);
        sentCodes.put(phone, code);
        System.out.println("[sms] to " + phone + ": your verification code is " + code);
    }

    private Reply verify(String phone, String code) {
        if (phone == null || code == null || !code.trim().equals(codes.get(phone)))
            return fail(400, "Wrong verification code");
        codes.remove(phone);
        if (resetCodes.remove(phone)) codeChecked.add(phone);
        userByPhone(phone).addProperty("is_verified", "1");
        return ok(obj("message", "Phone number verified"));
    }

    private Reply login(String phone, String password) {
        JsonObject user = userByPhone(phone);
        if (user == null || !str(user, "password").equals(password)) return fail(401, "Wrong phone number or password");
        JsonObject data = publicUser(user);
        if (str(user, "is_verified").equals("1")) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, user);
            data.addProperty("access_key", token);
        }
        return ok(obj("message", "Logged in", "user_data", data));
    }

    private Reply updatePassword(String phone, String password) {
        if (blank(password)) return fail(400, "Enter the new password");
        if (phone == null || !codeChecked.remove(phone)) return fail(403, "Verify the code sent to this phone first");
        userByPhone(phone).addProperty("password", password);
        return ok(obj("message", "Password updated"));
    }

    private Reply updateProfile(JsonObject user, Map<String, String> p) {
        JsonObject other = userByPhone(p.get("phone"));
        if (other != null && other != user) return fail(409, "This phone number is already registered");
        for (String key : PROFILE) if (p.containsKey(key)) user.addProperty(key, p.get(key));
        return ok(obj("status", "200", "message", "Profile updated"));
    }

    // catalogue and providers

    private JsonArray search(String list, String name) {
        JsonArray found = new JsonArray();
        String needle = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return found;
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "name").toLowerCase(Locale.ROOT).contains(needle) || str(o, "arabic_name").contains(needle))
                found.add(entry(o));
        }
        return found;
    }

    private Reply providers(Map<String, String> p) {
        Integer day = p.containsKey("day") ? weekday(p.get("day")) : null;
        Integer minute = p.containsKey("time") ? minuteOfDay(p.get("time")) : null;
        if ((p.containsKey("day") && day == null) || (p.containsKey("time") && minute == null))
            return fail(400, "Unreadable day or time");
        Double lat = number(p.get("latitude")), lng = number(p.get("longitude"));
        JsonObject service = byId("services", p.get("service_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("providers")) {
            JsonObject provider = e.getAsJsonObject();
            String charges = charges(provider, p.get("service_id"));
            if (charges == null || (day != null && !worksOn(provider, day)) || (minute != null && !openAt(provider, minute)))
                continue;
            JsonObject row = offer(provider, service, charges);
            if (lat != null && lng != null)
                row.addProperty("distance", String.format(Locale.US, "%.1f",
                        km(lat, lng, provider.get("latitude").getAsDouble(), provider.get("longitude").getAsDouble())));
            found.add(row);
        }
        found.sort(Comparator.comparingDouble(o -> o.has("distance") ? Double.parseDouble(str(o, "distance")) : 0));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return ok(out);
    }

    private Reply providerDetails(String providerId) {
        JsonObject provider = byId("providers", providerId);
        if (provider == null) return fail(404, "No such service provider");
        JsonArray out = new JsonArray();
        for (JsonElement e : provider.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            out.add(offer(provider, byId("services", str(s, "service_id")), str(s, "charges")));
        }
        return ok(out);
    }

    /** An item's offers: as SubCatEquipment rows (all_services_byservice_id) or EquipmentProvider rows. */
    private Reply equipmentOffers(boolean asItems, String itemId) {
        JsonObject item = byId("equipment_items", itemId);
        if (item == null) return fail(404, "No such item");
        JsonArray images = item.getAsJsonArray("images");
        JsonArray out = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject row = offer(byId("providers", str(o, "provider_id")), item, str(o, "charges"));
            if (asItems) {
                row.add("id", o.get("id"));
                row.add("image", images.get(0));
                List<String> more = new ArrayList<>();
                for (int i = 1; i < images.size(); i++) more.add(images.get(i).getAsString());
                row.addProperty("s_images", String.join(",", more));
            } else {
                row.add("image", images.deepCopy());
            }
            out.add(row);
        }
        return ok(asItems ? out : obj("service_providers_list", out));
    }

    /** One provider's offer of one service or item, with the keys the provider models read. */
    private JsonObject offer(JsonObject provider, JsonObject service, String charges) {
        JsonObject r = obj("service_id", service.get("id"), "service_name", service.get("name"),
                "service_name_arabic", service.get("arabic_name"), "service_description", service.get("long_description"),
                "service_description_arabic", service.get("arabic_long_description"),
                "service_short_description", service.get("short_description"),
                "service_short_description_arabic", service.get("arabic_short_description"),
                "service_provider_id", provider.get("id"), "service_provider_name", provider.get("name"),
                "hospital_name", provider.get("name"), "hospital_name_arabic", provider.get("arabic_name"),
                "service_provider_address", provider.get("address"), "service_provider_image", provider.get("image"),
                "service_provider_radius", provider.get("radius"), "time_from", provider.get("time_from"),
                "time_to", provider.get("time_to"), "offer", provider.get("offer"), "charges", charges);
        double sum = 0;
        int count = 0;
        for (JsonElement e : feedback) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "service_provider_id").equals(str(provider, "id"))) continue;
            for (String q : new String[]{"q1", "q2", "q3", "q4"}) {
                if (f.get(q).getAsDouble() > 0) {
                    sum += f.get(q).getAsDouble();
                    count++;
                }
            }
        }
        if (count > 0) r.addProperty("feedbackStars", String.format(Locale.US, "%.1f", sum / count));
        return r;
    }

    private String charges(JsonObject provider, String serviceId) {
        for (JsonElement e : provider.getAsJsonArray("services"))
            if (str(e.getAsJsonObject(), "service_id").equals(serviceId)) return str(e.getAsJsonObject(), "charges");
        return null;
    }

    private static boolean worksOn(JsonObject provider, int day) {
        for (JsonElement e : provider.getAsJsonArray("days"))
            if (weekday(e.getAsString()) == day) return true;
        return false;
    }

    private static boolean openAt(JsonObject provider, int minute) {
        int from = minuteOfDay(str(provider, "time_from")), to = minuteOfDay(str(provider, "time_to"));
        return from <= to ? minute >= from && minute <= to : minute >= from || minute <= to;
    }

    /** 1 (Monday) .. 7 (Sunday) for an English or Arabic weekday name, or null. */
    private static Integer weekday(String name) {
        String n = name.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < DAYS.length; i++)
            for (String d : DAYS[i]) if (d.equals(n)) return i + 1;
        return null;
    }

    /** Minutes since midnight of "14:30", "02:30 PM", or the same with Arabic digits and ص / م; or null. */
    private static Integer minuteOfDay(String time) {
        StringBuilder s = new StringBuilder();
        for (char c : time.toCharArray()) {
            if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + c - '\u0660');
            else if (c >= '\u06F0' && c <= '\u06F9') c = (char) ('0' + c - '\u06F0');
            s.append(c);
        }
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(s);
        if (!m.find()) return null;
        int hour = Integer.parseInt(m.group(1)), minute = Integer.parseInt(m.group(2));
        String rest = s.substring(m.end()).toUpperCase(Locale.ROOT).replace(".", "");
        if ((rest.contains("PM") || rest.contains("\u0645")) && hour < 12) hour += 12;
        if ((rest.contains("AM") || rest.contains("\u0635")) && hour == 12) hour = 0;
        return hour > 23 || minute > 59 ? null : hour * 60 + minute;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // appointments, cart, orders, feedback

    private Reply addAppointment(String userId, Map<String, String> p) {
        JsonObject provider = byId("providers", p.get("service_provider_id"));
        String charges = provider == null ? null : charges(provider, p.get("services_id"));
        if (charges == null) return fail(400, "This provider does not offer this service");
        if (blank(p.get("appointment_date_time"))) return fail(400, "Choose the appointment time");
        JsonObject service = byId("services", p.get("services_id"));
        JsonObject sub = byId("sub_services", str(service, "sub_service_id"));
        JsonObject main = byId("main_categories", str(sub, "main_category_id"));
        String id = String.valueOf(nextId++);
        appointments.add(obj("id", id, "user_id", userId, "services_id", service.get("id"),
                "service_provider_id", provider.get("id"), "consultant_id", provider.get("consultant_id"),
                "main_service", main.get("name"), "sub_service", sub.get("name"), "sub_service_category", service.get("name"),
                "hospital_name", provider.get("name"), "location", p.getOrDefault("patient_address", ""),
                "latitude", p.get("latitude"), "longitude", p.get("longitude"),
                "patient_name", p.get("patient_name"), "patient_mobile", p.get("patient_mobile"),
                "appointment_time", p.get("appointment_date_time"), "package", service.get("package"),
                "type", service.get("package"), "total_price", charges, "status", "pending", "payment_status", "unpaid"));
        return ok(obj("message", "Appointment requested", "appointment_id", id));
    }

    private Reply addToCart(String userId, Map<String, String> p) {
        JsonObject item = byId("equipment_items", p.get("service_id"));
        String price = null;
        if (item != null)
            for (JsonElement e : item.getAsJsonArray("offers"))
                if (str(e.getAsJsonObject(), "provider_id").equals(p.get("service_provider_id")))
                    price = str(e.getAsJsonObject(), "charges");
        if (price == null) return fail(400, "This provider does not offer this item");
        Integer quantity = quantity(p.get("quantity"));
        if (quantity == null) return fail(400, "Quantity must be at least 1");
        JsonObject cart = carts.computeIfAbsent(userId, k -> obj("cart_id", nextId++, "user_id", userId, "products", new JsonArray()));
        JsonObject line = null;
        for (JsonElement e : cart.getAsJsonArray("products")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "service_id").equals(p.get("service_id")) && str(l, "service_provider_id").equals(p.get("service_provider_id")))
                line = l;
        }
        if (line == null) {
            line = obj("cart_product_id", nextId++, "cart_id", cart.get("cart_id"), "service_id", item.get("id"),
                    "service_provider_id", p.get("service_provider_id"), "service_title", item.get("name"),
                    "service_title_arabic", item.get("arabic_name"), "service_price", Double.parseDouble(price), "quantity", 0);
            cart.getAsJsonArray("products").add(line);
        }
        line.addProperty("quantity", line.get("quantity").getAsInt() + quantity);
        return cartReply(cart, "Item added to the cart");
    }

    private Reply changeCart(String userId, Map<String, String> p, boolean edit) {
        JsonObject cart = carts.get(userId);
        JsonObject line = null;
        if (cart != null)
            for (JsonElement e : cart.getAsJsonArray("products"))
                if (str(e.getAsJsonObject(), "cart_product_id").equals(p.get("cart_product_id"))) line = e.getAsJsonObject();
        if (line == null) return fail(404, "No such cart line");
        if (!edit) {
            cart.getAsJsonArray("products").remove(line);
            return cartReply(cart, "Item removed from the cart");
        }
        Integer quantity = quantity(p.get("quantity"));
        if (quantity == null) return fail(400, "Quantity must be at least 1");
        line.addProperty("quantity", quantity);
        return cartReply(cart, "Cart updated");
    }

    /** Works out line totals and the cart total (the cart's provider is its last line's), and answers with the cart. */
    private Reply cartReply(JsonObject cart, String message) {
        double total = 0;
        for (JsonElement e : cart.getAsJsonArray("products")) {
            JsonObject line = e.getAsJsonObject();
            double lineTotal = round(line.get("service_price").getAsDouble() * line.get("quantity").getAsInt());
            line.addProperty("total_service_price", lineTotal);
            total += lineTotal;
            cart.add("service_provider_id", line.get("service_provider_id"));
        }
        cart.addProperty("total_price", round(total));
        return ok(obj("message", message, "cart", cart.deepCopy()));
    }

    private Reply order(String userId, Map<String, String> p) {
        JsonObject cart = carts.get(userId);
        if (cart == null || cart.getAsJsonArray("products").size() == 0
                || (p.containsKey("cart_id") && !str(cart, "cart_id").equals(p.get("cart_id"))))
            return fail(400, "The cart is empty or already ordered");
        String id = String.valueOf(nextId++);
        orders.add(obj("order_id", id, "user_id", userId, "cart_id", cart.get("cart_id"),
                "service_provider_id", cart.get("service_provider_id"), "products", cart.get("products"),
                "grand_total", cart.get("total_price"), "payment", p.get("payment"), "status", p.get("status")));
        carts.remove(userId);
        return ok(obj("message", "Order placed", "order_id", id));
    }

    private Reply storeFeedback(String userId, Map<String, String> p) {
        JsonObject f = obj("user_id", userId, "services_id", p.getOrDefault("services_id", ""),
                "service_provider_id", p.getOrDefault("service_provider_id", ""), "consultant_id", p.getOrDefault("consultant_id", ""));
        for (String q : new String[]{"q1", "q2", "q3", "q4"}) {
            Double rating = number(p.get(q));
            if (rating == null || rating < 0 || rating > 5) return fail(400, "Ratings go from 0 to 5");
            f.addProperty(q, rating);
        }
        feedback.add(f);
        return new Reply(200, "Thank you for your feedback", "text/plain");
    }

    // helpers

    private JsonObject userByPhone(String phone) {
        for (JsonElement e : users)
            if (str(e.getAsJsonObject(), "phone").equals(phone)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonArray ofUser(JsonArray list, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list)
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private JsonObject byId(String list, String id) {
        for (JsonElement e : seed.getAsJsonArray(list))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonArray where(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list))
            if (str(e.getAsJsonObject(), key).equals(value)) out.add(e);
        return out;
    }

    /** Catalogue entries with the keys of models.main (an item's first image as "image"). */
    private static JsonArray entries(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(entry(e.getAsJsonObject()));
        return out;
    }

    private static JsonObject entry(JsonObject o) {
        JsonObject r = new JsonObject();
        for (String key : ENTRY) if (o.has(key)) r.add(key, o.get(key));
        if (o.has("images")) r.add("image", o.getAsJsonArray("images").get(0));
        return r;
    }

    /** A JSON object from key, value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], ((JsonElement) v).deepCopy());
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer quantity(String s) {
        Double n = number(s);
        return n == null || n < 1 || n != Math.floor(n) ? null : n.intValue();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, GSON.toJson(body), "application/json");
    }

    private static Reply fail(int code, String message) {
        return new Reply(code, GSON.toJson(obj("message", message)), "application/json");
    }
}
