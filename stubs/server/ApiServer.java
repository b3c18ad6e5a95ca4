package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * A stand-in for the app's backend API server: serves every path of media/ApiService on 127.0.0.1 (a free
 * port) with the JDK's HTTP server and Gson. Its content (stories with their tags, filter items, packages,
 * locations, error subjects) is read from data.json beside this file; accounts, likes, subscriptions and
 * error reports live in memory. Story and package images (/images/*.png) and story audio (/audio/*.wav) are
 * generated here. Start it and point the app at it:
 * <pre>ApiServer server = ApiServer.start(); System.setProperty("api.base.url", server.baseUrl());</pre>
 */
public class ApiServer {

    private static final long DAY = 24 * 60 * 60;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<Integer, Set<String>> likes = new HashMap<>();
    private final Set<String> usedPurchaseTokens = new HashSet<>();
    private final List<Map<String, String>> errorReports = new ArrayList<>();
    private HttpServer http;
    private String root;

    private static class Account {
        String token, email, password, mobile, giftCode;
        long subscriptionEnd;
        Map<String, String> profile = new HashMap<>();
    }

    public ApiServer() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        server.root = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        return server;
    }

    /** The URL the app's relative ApiService paths are appended to. */
    public String baseUrl() {
        return root + "api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The error reports received so far, each as its form fields. */
    public synchronized List<Map<String, String>> getErrorReports() {
        return new ArrayList<>(errorReports);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange);
            if (path.startsWith("/images/package-")) {
                reply(exchange, 200, "image/png", packagePng(path));
            } else if (path.startsWith("/images/")) {
                reply(exchange, 200, "image/png", png(path));
            } else if (path.startsWith("/audio/")) {
                reply(exchange, 200, "audio/wav", wav(path));
            } else if (path.startsWith("/api/")) {
                Object result = route(path.substring(5), exchange.getRequestURI().getRawQuery(), body);
                if (result == null) {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(exchange, 200, "application/json; charset=utf-8",
                            gson.toJson(result).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one ApiService path (relative to /api/, letter case ignored), or null when unknown. */
    private Object route(String path, String rawQuery, byte[] body) throws IOException {
        String[] parts = path.split("/", 3);
        String name = (parts[0] + "/" + (parts.length > 1 ? parts[1] : "")).toLowerCase(Locale.ROOT);
        String arg = parts.length > 2 ? parts[2] : null;
        Map<String, String> form = parseForm(rawQuery);
        form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        switch (name) {
            case "stories/getstorieslist":
                return storyList(arg == null ? allStories() : sorted(Integer.parseInt(arg)));
            case "stories/getstories":
                return storyList(select(s -> s.get("ID").getAsString().equals(arg)));
            case "stories/getnaratorstories":
                return storyList(select(s -> s.get("StoryNarratorID").getAsString().equals(arg)));
            case "stories/getsimularstories":
                return similar(Integer.parseInt(form.get("storyID")));
            case "search/getsearchword":
                return select(s -> s.get("StoryName").getAsString().toLowerCase().contains(arg.toLowerCase()));
            case "stories/filterstories":
                return filter(new String(body, StandardCharsets.UTF_8));
            case "stories/getfilterpageparametrs":
                return data.getAsJsonObject("FilterItems").get(arg);
            case "stories/getstoryagelist":
                return storyTags(Integer.parseInt(arg), "1");
            case "stories/getstorykeywords":
                return storyTags(Integer.parseInt(arg), "2");
            case "stories/getstorysubjectlist":
                return storyTags(Integer.parseInt(arg), "3");
            case "usersactivity/likestatus":
            case "usersactivity/like":
                return like(form.get("UserID"), Integer.parseInt(form.get("StoryID")), name.endsWith("/like"));
            case "register/registeruser":
                return register(form);
            case "login/checklogin": {
                Account account = accountsByEmail.get(form.get("Email"));
                return account != null && account.password.equals(form.get("Password"))
                        ? pair(true, account.token) : pair(false, "ایمیل یا رمز عبور اشتباه است");
            }
            case "login/googlelogin": {
                Account account = accountsByEmail.get(form.get("Email"));
                return account != null ? pair(true, account.token) : pair(false, "حسابی با این ایمیل ثبت نشده است");
            }
            case "users/forgotpassword":
                return accountsByEmail.containsKey(form.get("Email"))
                        ? pair(true, "رمز عبور به ایمیل شما فرستاده شد") : pair(false, "این ایمیل ثبت نشده است");
            case "users/changepassword": {
                Account account = accountsByToken.get(form.get("UserID"));
                String password = form.get("NewPassword");
                if (account == null || password == null || password.isEmpty())
                    return pair(false, "تغییر رمز عبور انجام نشد");
                account.password = password;
                return pair(true, "رمز عبور تغییر کرد");
            }
            case "users/updateusrinfo":
                return updateProfile(form);
            case "register/getusers": {
                JsonObject users = new JsonObject();
                JsonArray all = new JsonArray();
                Account account = accountsByToken.get(arg);
                if (account != null) {
                    JsonObject gift = new JsonObject();
                    gift.addProperty("GiftCode", account.giftCode);
                    all.add(gift);
                }
                users.add("AllUsers", all);
                return users;
            }
            case "users/userexpiredate": {
                Account account = accountsByToken.get(form.get("UserID"));
                long now = System.currentTimeMillis() / 1000;
                return account == null ? pair(false, "کاربر یافت نشد")
                        : pair(true, Math.max(account.subscriptionEnd, 0) + "-" + now);
            }
            case "payment/usergiftvalidation":
                return validGift(form.get("UserID"), form.get("GiftCode"))
                        ? pair(true, "کد هدیه معتبر است") : pair(false, "کد هدیه معتبر نیست");
            case "payment/paymentstatus":
                return payment(form);
            case "pakages/getpakageslist": {
                JsonArray packages = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("Packages")) {
                    JsonObject item = new JsonObject();
                    item.add("ID", element.getAsJsonObject().get("ID"));
                    item.addProperty("PakageImage", root + "images/package-" + item.get("ID") + ".png");
                    packages.add(item);
                }
                return packages;
            }
            case "location/getcountrylist": {
                JsonArray countries = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("Countries")) {
                    JsonObject country = copy(element.getAsJsonObject());
                    country.remove("Provinces");
                    countries.add(country);
                }
                return countries;
            }
            case "location/getprovincelist": {
                JsonArray provinces = new JsonArray();
                for (JsonObject province : provinces()) {
                    JsonObject option = copy(province);
                    option.remove("Cities");
                    provinces.add(option);
                }
                return provinces;
            }
            case "location/getcitylist":
                for (JsonObject province : provinces())
                    if (province.get("ID").getAsString().equals(arg))
                        return province.get("Cities");
                return new JsonArray();
            case "usersreport/geterrorsubject":
                return data.get("ErrorSubjects");
            case "usersreport/errorreport": {
                String text = form.get("ErrorText");
                if (text == null || text.trim().isEmpty() || form.get("ErrorSubject") == null)
                    return pair(false, "متن گزارش خالی است");
                errorReports.add(form);
                return pair(true, "گزارش شما ثبت شد");
            }
            default:
                return null;
        }
    }

    // ---- stories

    /** The stories in the data file's order, as the app's Story model reads them (with URLs of this server). */
    private List<JsonObject> allStories() {
        List<JsonObject> stories = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("Stories")) {
            JsonObject story = copy(element.getAsJsonObject());
            story.remove("Tags");
            String id = story.get("ID").getAsString();
            story.addProperty("StoryImageThum", root + "images/story-" + id + "-thumb.png");
            story.addProperty("StoryImage", root + "images/story-" + id + ".png");
            story.addProperty("StorySummaryFile", root + "audio/story-" + id + "-summary.wav");
            story.addProperty("StoryFile", root + "audio/story-" + id + ".wav");
            stories.add(story);
        }
        return stories;
    }

    private List<JsonObject> select(Predicate<JsonObject> test) {
        List<JsonObject> stories = new ArrayList<>();
        for (JsonObject story : allStories())
            if (test.test(story))
                stories.add(story);
        return stories;
    }

    private JsonObject storyList(List<JsonObject> stories) {
        JsonObject list = new JsonObject();
        list.add("AllStories", gson.toJsonTree(stories));
        return list;
    }

    /** Sort options as SortDialog numbers them: 1 newest, 2 most liked, 3 by name, 4 shortest. */
    private List<JsonObject> sorted(int option) {
        List<JsonObject> stories = allStories();
        Comparator<JsonObject> newest = Comparator.comparingInt(s -> -s.get("ID").getAsInt());
        if (option == 1)
            stories.sort(newest);
        else if (option == 2)
            stories.sort(Comparator.<JsonObject>comparingInt(s -> -likers(s.get("ID").getAsInt()).size()).thenComparing(newest));
        else if (option == 3)
            // Persian kaf and yeh compared as their Arabic forms, whose code points keep the alphabet's order
            stories.sort(Comparator.comparing((JsonObject s) -> s.get("StoryName").getAsString().replace('ک', 'ك').replace('ی', 'ي')));
        else if (option == 4)
            stories.sort(Comparator.comparingInt(s -> Integer.parseInt(s.get("StoryTime").getAsString().trim())));
        return stories;
    }

    /** The tag ids of one filter type (the FilterType ordinal) that a story carries. */
    private Set<Integer> tagIds(int storyId, String type) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement element : data.getAsJsonArray("Stories")) {
            JsonObject story = element.getAsJsonObject();
            if (story.get("ID").getAsInt() == storyId && story.getAsJsonObject("Tags").has(type))
                for (JsonElement id : story.getAsJsonObject("Tags").getAsJsonArray(type))
                    ids.add(id.getAsInt());
        }
        return ids;
    }

    private JsonArray storyTags(int storyId, String type) {
        JsonArray items = new JsonArray();
        Set<Integer> ids = tagIds(storyId, type);
        for (JsonElement item : data.getAsJsonObject("FilterItems").getAsJsonArray(type))
            if (ids.contains(item.getAsJsonObject().get("ID").getAsInt()))
                items.add(item);
        return items;
    }

    /** Other stories sharing a keyword, subject or genre with the given one. */
    private List<JsonObject> similar(int storyId) {
        return select(s -> {
            int id = s.get("ID").getAsInt();
            if (id == storyId)
                return false;
            for (String type : new String[]{"2", "3", "4"}) {
                Set<Integer> shared = tagIds(id, type);
                shared.retainAll(tagIds(storyId, type));
                if (!shared.isEmpty())
                    return true;
            }
            return false;
        });
    }

    /**
     * The body is a list of {FirstLevel:type,SecoundLevel:itemId} with its quotes stripped. A story
     * matches when, for every type in the list, it carries one of the chosen items of that type.
     */
    private List<JsonObject> filter(String body) {
        JsonReader reader = new JsonReader(new StringReader(body));
        reader.setLenient(true);
        Map<String, Set<Integer>> chosen = new LinkedHashMap<>();
        for (JsonElement element : new JsonParser().parse(reader).getAsJsonArray()) {
            JsonObject level = element.getAsJsonObject();
            chosen.computeIfAbsent(level.get("FirstLevel").getAsString(), k -> new HashSet<>())
                    .add(level.get("SecoundLevel").getAsInt());
        }
        return select(s -> {
            for (Map.Entry<String, Set<Integer>> entry : chosen.entrySet()) {
                Set<Integer> ids = tagIds(s.get("ID").getAsInt(), entry.getKey());
                ids.retainAll(entry.getValue());
                if (ids.isEmpty())
                    return false;
            }
            return true;
        });
    }

    private Set<String> likers(int storyId) {
        return likes.computeIfAbsent(storyId, k -> new HashSet<>());
    }

    /** The user's like of a story; Like toggles it first. An unknown user likes nothing. */
    private boolean like(String token, int storyId, boolean toggle) {
        if (token == null || !accountsByToken.containsKey(token))
            return false;
        Set<String> likers = likers(storyId);
        if (toggle && !likers.remove(token))
            likers.add(token);
        return likers.contains(token);
    }

    // ---- accounts and subscription

    private JsonObject register(Map<String, String> form) {
        String email = form.get("Email");
        if (email == null || email.trim().isEmpty())
            return pair(false, "ایمیل وارد نشده است");
        if (accountsByEmail.containsKey(email))
            return pair(false, "این ایمیل قبلا ثبت شده است");
        Account account = new Account();
        account.email = email;
        account.password = form.get("Password") == null ? "" : form.get("Password");
        account.mobile = form.get("Mobile");
        account.token = UUID.randomUUID().toString().replace("-", "");
        do {
            account.giftCode = UUID.randomUUID().toString().substring(0, 6).toUpperCase(Locale.ROOT);
        } while (findByGiftCode(account.giftCode) != null);
        accountsByEmail.put(email, account);
        accountsByToken.put(account.token, account);
        return pair(true, account.token);
    }

    private JsonObject updateProfile(Map<String, String> form) {
        Account account = accountsByToken.get(form.get("UserID"));
        if (account == null)
            return pair(false, "کاربر یافت نشد");
        boolean known = false;
        for (JsonElement country : data.getAsJsonArray("Countries"))
            known |= country.getAsJsonObject().get("ID").getAsString().equals(form.get("CountryID"));
        if ("28".equals(form.get("CountryID"))) {
            known = false;
            for (JsonObject province : provinces())
                if (province.get("ID").getAsString().equals(form.get("ProvinceID")))
                    for (JsonElement city : province.getAsJsonArray("Cities"))
                        known |= city.getAsJsonObject().get("ID").getAsString().equals(form.get("cityID"));
        }
        if (!known)
            return pair(false, "محل سکونت درست انتخاب نشده است");
        account.profile.putAll(form);
        return pair(true, "اطلاعات ذخیره شد");
    }

    private Account findByGiftCode(String code) {
        for (Account account : accountsByToken.values())
            if (account.giftCode.equalsIgnoreCase(code))
                return account;
        return null;
    }

    /** A gift code is valid for a user when it is another user's own code. */
    private boolean validGift(String token, String code) {
        Account owner = code == null ? null : findByGiftCode(code.trim());
        return accountsByToken.containsKey(token) && owner != null && !owner.token.equals(token);
    }

    /** Activates the package's days for the user, once per purchase token, after any days still left. */
    private JsonObject payment(Map<String, String> form) {
        Account account = accountsByToken.get(form.get("UserID"));
        String purchase = form.get("PurchaseToken");
        JsonObject pack = null;
        for (JsonElement element : data.getAsJsonArray("Packages"))
            if (element.getAsJsonObject().get("ID").getAsString().equals(form.get("ProductId")))
                pack = element.getAsJsonObject();
        if (account == null || pack == null || purchase == null || purchase.isEmpty())
            return pair(false, "اطلاعات خرید درست نیست");
        if (!usedPurchaseTokens.add(purchase))
            return pair(false, "این خرید قبلا ثبت شده است");
        long now = System.currentTimeMillis() / 1000;
        account.subscriptionEnd = Math.max(account.subscriptionEnd, now) + pack.get("Days").getAsLong() * DAY;
        return pair(true, pack.get("Name").getAsString());
    }

    private List<JsonObject> provinces() {
        List<JsonObject> provinces = new ArrayList<>();
        for (JsonElement country : data.getAsJsonArray("Countries"))
            if (country.getAsJsonObject().has("Provinces"))
                for (JsonElement province : country.getAsJsonObject().getAsJsonArray("Provinces"))
                    provinces.add(province.getAsJsonObject());
        return provinces;
    }

    private JsonObject copy(JsonObject object) {
        return gson.fromJson(object, JsonObject.class);
    }

    private static JsonObject pair(boolean item1, String item2) {
        JsonObject pair = new JsonObject();
        pair.addProperty("m_Item1", item1);
        pair.addProperty("m_Item2", item2);
        return pair;
    }

    // ---- media and plumbing

    /** A solid-colour PNG whose colour comes from the requested name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        graphics.fillRect(0, 0, 120, 120);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A package's picture: its title from data.json in white, on a colour of its own. */
    private byte[] packagePng(String path) throws IOException {
        JsonArray packages = data.getAsJsonArray("Packages");
        for (int i = 0; i < packages.size(); i++) {
            JsonObject item = packages.get(i).getAsJsonObject();
            if (path.equals("/images/package-" + item.get("ID") + ".png")) {
                BufferedImage image = new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(Color.getHSBColor((float) i / packages.size(), 0.7f, 0.6f));
                graphics.fillRect(0, 0, 300, 120);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                graphics.setColor(Color.WHITE);
                try {
                    graphics.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("src/main/assets/fonts/yekan_bold.ttf")).deriveFont(28f));
                } catch (FontFormatException e) {
                    throw new IOException(e);
                }
                String title = item.get("Name").getAsString();
                FontMetrics metrics = graphics.getFontMetrics();
                graphics.drawString(title, (300 - metrics.stringWidth(title)) / 2, (120 + metrics.getAscent() - metrics.getDescent()) / 2);
                graphics.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            }
        }
        return png(path);
    }

    /** A two-second tone (8 kHz, 8 bit, mono WAV) whose pitch comes from the requested name. */
    private static byte[] wav(String path) throws IOException {
        byte[] samples = new byte[16000];
        double pitch = 300 + (path.hashCode() & 0xff);
        for (int i = 0; i < samples.length; i++)
            samples[i] = (byte) (60 * Math.sin(2 * Math.PI * pitch * i / 8000));
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
                AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty() || text.trim().startsWith("["))
            return form;
        for (String field : text.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(field.substring(0, eq), "UTF-8"), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
