// Stand-in server for the app's content API: the in-memory state (accounts, balances, shelves, reading logs,
// comments, sign-ins, tasks, purchases, recharge orders and bills) and the answers of its 43 paths.
package com.belvira.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Api {

    /** Code for a failure the app only shows as text (0 is kept for "too few coins", -1 for "log in"). */
    static final int ERROR = 500;

    static class User {
        String id;
        String phone = "";
        String username = "";
        String password = "";
        String unionid = "";
        String nickname = "";
        String cover = "";
        int sex = 1;
        int vip;
        int money;
        int voucher;
        int visitor;
        boolean recharged;
        final Map<String, Boolean> autoBuy = new HashMap<>();
        final Set<String> boughtChapters = new HashSet<>();
        final Set<String> boughtBooks = new HashSet<>();
        final LinkedHashMap<String, Long> shelf = new LinkedHashMap<>();
        final Map<String, ReadLog> readLogs = new HashMap<>();
        final Map<Long, Integer> signs = new HashMap<>();
        final Map<String, Long> claims = new HashMap<>();
        final Map<Long, Integer> videos = new HashMap<>();
        /** Beans of a quick-app bonus the user qualifies for: who qualifies is the server's rule, set by a test. */
        int quickAppBonus;
    }

    static class ReadLog {
        Content.Chapter chapter;
        long time;
    }

    static class Comment {
        int id;
        String bookId;
        String chapterId;
        String content;
        long time;
        User user;
    }

    static class Order {
        int id;
        String orders;
        User user;
        JsonObject plan;
        int type;
        int status;
        long time;
    }

    static class Bill {
        int id;
        User user;
        int type;
        String info;
        String title;
        String orders;
        long time;
    }

    static class SmsCode {
        String code;
        long expires;
    }

    final Content content;
    /**
     * Accounts, orders, bills and everything else live only in these in-memory maps and lists.
     * They start each time from the accounts in content and are gone when the process ends.
     */
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Bill> bills = new ArrayList<>();
    final long freeStart = LocalDate.now().toEpochDay() * 86400L;
    int versionNum;
    String versionUrl;
    private int nextUserId = 10001;
    private int nextId = 1;
    private final Random random = new Random();

    Api(Content content) {
        this.content = content;
        versionNum = content.object("version").get("num").getAsInt();
        versionUrl = content.object("version").get("url").getAsString();
        for (JsonElement element : content.array("accounts")) {
            JsonObject account = element.getAsJsonObject();
            User user = addAccount(account.get("username").getAsString(), account.get("password").getAsString());
            user.nickname = account.get("nickname").getAsString();
            user.sex = account.get("sex").getAsInt();
        }
    }

    User addAccount(String username, String password) {
        User user = newUser(0);
        user.username = username;
        user.password = password;
        return user;
    }

    private User newUser(int visitor) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.visitor = visitor;
        user.nickname = (visitor == 1 ? "游客" : "书友") + user.id;
        users.put(user.id, user);
        return user;
    }

    /** Answers one API path; null when the path is none of the 43. */
    JsonObject handle(String path, Map<String, String> p, String base) {
        User user = users.get(p.containsKey("uid") ? p.get("uid") : "");
        switch (path) {
            case "/login/kuaisu":
                return ok(userJson(newUser(1)));
            case "/login/login":
                for (User u : users.values()) {
                    boolean named = !u.password.isEmpty() && (p(p, "username").equals(u.username) || p(p, "username").equals(u.phone));
                    if (named && u.password.equals(p(p, "password"))) {
                        return ok(userJson(u));
                    }
                }
                return fail(ERROR, "账号或密码错误");
            case "/login/getSmsCode":
                return sendSms(p(p, "phone").trim());
            case "/login/messlogin": {
                String phone = p(p, "phone").trim();
                if (!takeSms(phone, p(p, "smscode").trim())) {
                    return fail(ERROR, "验证码错误");
                }
                User u = find("phone", phone);
                if (u == null) {
                    u = newUser(0);
                    u.phone = phone;
                }
                return ok(userJson(u));
            }
            case "/login/wechatLogin": {
                String unionid = p(p, "unionid");
                if (unionid.isEmpty()) {
                    return fail(ERROR, "微信授权失败");
                }
                User u = find("unionid", unionid);
                if (u == null) {
                    u = newUser(0);
                    u.unionid = unionid;
                    u.nickname = p(p, "nickname").isEmpty() ? u.nickname : p(p, "nickname");
                    u.sex = "2".equals(p(p, "sex")) ? 2 : 1;
                    u.cover = p(p, "cover");
                }
                return ok(userJson(u));
            }
            case "/login/bind": {
                User u = users.get(p(p, "id"));
                String phone = p(p, "phone").trim();
                if (u == null) {
                    return fail(-1, "请先登录");
                }
                User owner = find("phone", phone);
                if (owner != null && owner != u) {
                    return fail(ERROR, "该手机号已注册");
                }
                if (!takeSms(phone, p(p, "smscode").trim())) {
                    return fail(ERROR, "验证码错误");
                }
                u.phone = phone;
                u.visitor = 0;
                return ok(null);
            }
            case "/user/getUserInfo":
                return user == null ? fail(-1, "请先登录") : ok(userJson(user));
            case "/user/bindCoverAndNickname": {
                User u = users.get(p(p, "id"));
                if (u == null) {
                    return fail(-1, "请先登录");
                }
                if (p.containsKey("nickname")) {
                    if (p(p, "nickname").trim().isEmpty()) {
                        return fail(ERROR, "昵称不能为空");
                    }
                    u.nickname = p(p, "nickname").trim();
                }
                if (p.containsKey("cover")) {
                    u.cover = p(p, "cover");
                }
                return ok(null);
            }
            case "/edition/andriod": {
                JsonObject data = new JsonObject();
                data.addProperty("num", versionNum);
                data.addProperty("url", absolute(base, versionUrl));
                return ok(data);
            }
            case "/recommend/getRecommend":
            case "/recommend/getRecommend1": {
                JsonArray slot = content.object("slots").getAsJsonArray(p(p, "rid"));
                return slot == null ? fail(ERROR, "推荐位不存在") : ok(slotItems(slot, p(p, "rid"), base));
            }
            case "/recommend/getMainRecommend": {
                JsonArray groups = new JsonArray();
                JsonArray store = content.object("store").getAsJsonArray("2".equals(p(p, "sex")) ? "2" : "1");
                for (JsonElement element : store) {
                    JsonObject source = element.getAsJsonObject();
                    JsonObject group = new JsonObject();
                    group.addProperty("id", source.get("id").getAsString());
                    group.addProperty("title", source.get("title").getAsString());
                    group.addProperty("type", source.get("type").getAsInt());
                    JsonArray list = new JsonArray();
                    for (JsonElement id : source.getAsJsonArray("books")) {
                        list.add(recommendItem(content.books.get(id.getAsString()), source.get("id").getAsString(), base));
                    }
                    group.add("list", list);
                    groups.add(group);
                }
                return ok(groups);
            }
            case "/free/getFreeList": {
                JsonArray list = new JsonArray();
                for (JsonElement element : content.array("free")) {
                    Content.Book book = content.books.get(element.getAsJsonObject().get("bookid").getAsString());
                    JsonObject item = bookItem(book, base);
                    item.addProperty("start", freeStart);
                    item.addProperty("end", freeStart + element.getAsJsonObject().get("days").getAsInt() * 86400L);
                    list.add(item);
                }
                return ok(list);
            }
            case "/rank/getRankList1": {
                int type = i(p, "type", 1);
                List<Content.Book> list = booksOf(i(p, "sex", 1));
                if (type == 3 || type == 4) {
                    list.removeIf(b -> b.finish != (type == 3 ? 1 : 0));
                }
                list.sort(type == 5 ? Comparator.comparingLong((Content.Book b) -> -b.updated)
                        : type == 2 || type == 4 ? Comparator.comparingInt((Content.Book b) -> -b.score)
                        : Comparator.comparingInt((Content.Book b) -> -b.hot));
                JsonArray array = new JsonArray();
                for (Content.Book book : page(list, i(p, "page", 1), i(p, "limit", 20))) {
                    array.add(bookItem(book, base));
                }
                return ok(array);
            }
            case "/classify/getClassifyList": {
                JsonObject data = new JsonObject();
                for (String sex : new String[]{"1", "2"}) {
                    JsonArray array = new JsonArray();
                    for (Content.Category category : content.categories.values()) {
                        if ("0".equals(category.pid) && category.sex == Integer.parseInt(sex)) {
                            JsonObject item = categoryJson(category, base);
                            JsonArray sons = new JsonArray();
                            for (Content.Category son : category.sons) {
                                sons.add(categoryJson(son, base));
                            }
                            item.add("son", sons);
                            array.add(item);
                        }
                    }
                    data.add(sex, array);
                }
                return ok(data);
            }
            case "/search/classifyBook": {
                List<Content.Book> list = new ArrayList<>();
                for (Content.Book book : content.books.values()) {
                    int finish = i(p, "finish", 0);
                    int vip = i(p, "vip", 0);
                    int word = i(p, "word", 0);
                    int wordClass = book.word < 300000 ? 1 : book.word < 1000000 ? 2 : 3;
                    if (content.inCategory(book, p(p, "cid"))
                            && (finish == 0 || book.finish == finish - 1)
                            && (vip == 0 || book.hasPaidChapters() == (vip == 2))
                            && (word == 0 || wordClass == word)) {
                        list.add(book);
                    }
                }
                int order = i(p, "order", 1);
                list.sort(order == 2 ? Comparator.comparingLong((Content.Book b) -> -b.updated)
                        : order == 3 ? Comparator.comparingInt((Content.Book b) -> -b.score)
                        : Comparator.comparingInt((Content.Book b) -> -b.hot));
                return ok(bookPage(list, p, base));
            }
            case "/search/doSearch": {
                String word = p(p, "search").trim().toLowerCase(Locale.ROOT);
                List<Content.Book> list = new ArrayList<>();
                for (Content.Book book : content.books.values()) {
                    if (!word.isEmpty() && (book.title.toLowerCase(Locale.ROOT).contains(word)
                            || book.author.toLowerCase(Locale.ROOT).contains(word))) {
                        list.add(book);
                    }
                }
                list.sort(Comparator.comparingInt((Content.Book b) -> -b.hot));
                return ok(bookPage(list, p, base));
            }
            case "/book/getBookInfo": {
                Content.Book book = content.books.get(p(p, "bookid"));
                if (book == null) {
                    return fail(ERROR, "书籍不存在");
                }
                JsonObject data = bookItem(book, base);
                data.addProperty("word", String.format(Locale.ROOT, "%.1f万字", book.word / 10000f));
                data.addProperty("classify", content.categoryTitle(book));
                data.addProperty("sex", book.sex);
                JsonObject last = new JsonObject();
                last.addProperty("title", book.chapters.get(book.chapters.size() - 1).title);
                data.add("lastChapter", last);
                return ok(data);
            }
            case "/catalog/getCatalogList": {
                Content.Book book = content.books.get(p(p, "bookid"));
                if (book == null) {
                    return fail(ERROR, "书籍不存在");
                }
                JsonArray array = new JsonArray();
                for (Content.Chapter chapter : book.chapters) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", chapter.id);
                    item.addProperty("title", chapter.title);
                    item.addProperty("isvip", chapter.price > 0 ? 1 : 0);
                    array.add(item);
                }
                return ok(array);
            }
            case "/chapter/getChapterInfo":
                return chapterInfo(user, chapter(p), base);
            case "/chapter/doDingyue": {
                Content.Chapter chapter = chapter(p);
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                if (chapter == null) {
                    return fail(ERROR, "章节不存在");
                }
                user.autoBuy.put(chapter.book.id, "1".equals(p(p, "auto")));
                if (!owns(user, chapter) && !spend(user, chapter.price, 2, "订阅章节：" + chapter.title, chapter.book.title)) {
                    return fail(0, "余额不足，请充值");
                }
                user.boughtChapters.add(chapter.id);
                return ok(null);
            }
            case "/chapter/doAll": {
                Content.Book book = content.books.get(p(p, "bookid"));
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                if (book == null) {
                    return fail(ERROR, "书籍不存在");
                }
                if (!user.boughtBooks.contains(book.id) && !spend(user, book.wholePrice(), 4, "购买全本", book.title)) {
                    return fail(0, "余额不足，请充值");
                }
                user.boughtBooks.add(book.id);
                return ok(null);
            }
            case "/chapter/recommend":
            case "/recommend/backRecommend": {
                Content.Book book = content.books.get(p(p, "bookid"));
                if (book == null) {
                    return fail(ERROR, "书籍不存在");
                }
                List<Content.Book> others = others(book, book.sex);
                others.sort("/chapter/recommend".equals(path) ? Comparator.comparingInt((Content.Book b) -> -b.hot)
                        : Comparator.comparingInt((Content.Book b) -> -b.score));
                JsonArray array = new JsonArray();
                for (Content.Book other : page(others, 1, 3)) {
                    array.add(recommendItem(other, "", base));
                }
                return ok(array);
            }
            case "/chapter/dialog": {
                // One book is promoted on the last free chapter before the paid ones.
                Content.Chapter chapter = chapter(p);
                if (chapter == null || chapter.price > 0 || chapter.index + 1 >= chapter.book.chapters.size()
                        || chapter.book.chapters.get(chapter.index + 1).price == 0) {
                    return fail(ERROR, "");
                }
                List<Content.Book> others = others(chapter.book, chapter.book.sex);
                others.sort(Comparator.comparingInt((Content.Book b) -> -b.hot));
                return others.isEmpty() ? fail(ERROR, "") : ok(bookItem(others.get(0), base));
            }
            case "/recommend/emptys": {
                Content.Book book = content.books.get(p(p, "bookid"));
                if (book == null) {
                    return fail(ERROR, "书籍不存在");
                }
                List<Content.Book> same = others(book, book.sex);
                same.sort(Comparator.comparingInt((Content.Book b) -> -b.hot));
                List<Content.Book> rest = others(book, 3 - book.sex);
                rest.sort(Comparator.comparingInt((Content.Book b) -> -b.hot));
                JsonObject data = new JsonObject();
                if (!same.isEmpty()) {
                    data.add("one", bookItem(same.get(0), base));
                }
                JsonArray two = new JsonArray();
                for (Content.Book other : page(same, 1, 3)) {
                    two.add(recommendItem(other, "", base));
                }
                JsonArray three = new JsonArray();
                for (Content.Book other : rest) {
                    three.add(recommendItem(other, "", base));
                }
                data.add("two", two);
                data.add("three", three);
                data.addProperty("finish", book.finish);
                return ok(data);
            }
            case "/reward/reward": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                long today = LocalDate.now().toEpochDay();
                int count = user.videos.getOrDefault(today, 0);
                if (count >= content.reward("videoPerDay")) {
                    return fail(ERROR, "今日视频奖励已领完");
                }
                user.videos.put(today, count + 1);
                return ok(money(grant(user, content.reward("video"), "视频奖励")));
            }
            case "/reward/doReward": {
                Content.Book book = content.books.get(p(p, "bid"));
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                if (book == null || i(p, "money", 0) <= 0) {
                    return fail(ERROR, "打赏失败");
                }
                return spend(user, i(p, "money", 0), 5, "打赏作者", book.title) ? ok(null) : fail(0, "余额不足，请充值");
            }
            case "/reply/getReplyList": {
                List<Comment> list = new ArrayList<>();
                for (int k = comments.size() - 1; k >= 0; k--) {
                    Comment comment = comments.get(k);
                    if (comment.bookId.equals(p(p, "bookid"))
                            && (p(p, "chapterid").isEmpty() || comment.chapterId.equals(p(p, "chapterid")))) {
                        list.add(comment);
                    }
                }
                JsonArray array = new JsonArray();
                for (Comment comment : page(list, i(p, "page", 1), i(p, "limit", 20))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", 0);
                    item.addProperty("id", String.valueOf(comment.id));
                    item.addProperty("wid", comment.bookId);
                    item.addProperty("cid", comment.chapterId);
                    item.addProperty("content", comment.content);
                    item.addProperty("update_time", comment.time);
                    item.addProperty("uid", comment.user.id);
                    item.addProperty("nickname", comment.user.nickname);
                    item.addProperty("cover", comment.user.cover);
                    array.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", list.size());
                data.addProperty("last_page", pages(list.size(), i(p, "limit", 20)));
                data.add("data", array);
                return ok(data);
            }
            case "/reply/addReply": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                if (!content.books.containsKey(p(p, "bookid")) || p(p, "content").trim().isEmpty()) {
                    return fail(ERROR, "评论内容不能为空");
                }
                Comment comment = new Comment();
                comment.id = nextId++;
                comment.bookId = p(p, "bookid");
                comment.chapterId = p(p, "chapterid");
                comment.content = p(p, "content").trim();
                comment.time = now();
                comment.user = user;
                comments.add(comment);
                return ok(null);
            }
            case "/sign/getSign":
                return user == null ? fail(-1, "请先登录") : signInfo(user, base);
            case "/sign/dosign": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                long today = LocalDate.now().toEpochDay();
                if (user.signs.containsKey(today)) {
                    return fail(ERROR, "今日已签到");
                }
                int streak = 0;
                while (streak < 6 && user.signs.containsKey(today - streak - 1)) {
                    streak++;
                }
                int money = grant(user, content.reward("sign") * (streak + 1), "签到奖励");
                user.signs.put(today, money);
                return ok(money(money));
            }
            case "/sign/lingqu": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                String kind = p(p, "type");
                int state = taskState(user, kind);
                if (state == 2) {
                    return fail(ERROR, "奖励已领取");
                }
                boolean trusted = "3".equals(kind) || "9".equals(kind);
                if (content.taskReward(kind) == 0 || (state != 1 && !trusted)) {
                    return fail(ERROR, "任务未完成");
                }
                user.claims.put(kind, LocalDate.now().toEpochDay());
                return ok(money(grant(user, content.taskReward(kind), "任务奖励")));
            }
            case "/sign/toapp": {
                if (user == null || user.quickAppBonus <= 0) {
                    return fail(ERROR, "暂无可领取的奖励");
                }
                int bonus = user.quickAppBonus;
                user.quickAppBonus = 0;
                return ok(money(grant(user, bonus, "快应用奖励")));
            }
            case "/collection/getCollectionList": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                List<String> ids = new ArrayList<>(user.shelf.keySet());
                ids.sort(Comparator.comparingLong((String id) -> -user.shelf.get(id)));
                JsonArray array = new JsonArray();
                for (String id : ids) {
                    array.add(shelfItem(content.books.get(id), base));
                }
                JsonObject data = new JsonObject();
                data.addProperty("last_page", 1);
                data.add("data", array);
                return ok(data);
            }
            case "/collection/reportList": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                for (JsonElement element : JsonParser.parseString(p(p, "data")).getAsJsonArray()) {
                    String id = element.getAsJsonObject().get("id").getAsString();
                    int action = element.getAsJsonObject().get("action").getAsInt();
                    if (action == 1 && content.books.containsKey(id)) {
                        user.shelf.put(id, System.currentTimeMillis());
                    } else if (action == 2) {
                        user.shelf.remove(id);
                    }
                }
                return ok(null);
            }
            case "/readlog/readLog": {
                Content.Chapter chapter = chapter(p);
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                if (chapter == null) {
                    return fail(ERROR, "章节不存在");
                }
                ReadLog log = new ReadLog();
                log.chapter = chapter;
                log.time = System.currentTimeMillis();
                user.readLogs.put(chapter.book.id, log);
                return ok(null);
            }
            case "/readlog/getReadLogList": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                List<ReadLog> logs = new ArrayList<>(user.readLogs.values());
                logs.sort(Comparator.comparingLong((ReadLog log) -> -log.time));
                JsonArray array = new JsonArray();
                for (ReadLog log : page(logs, i(p, "page", 1), i(p, "limit", 20))) {
                    JsonObject item = shelfItem(log.chapter.book, base);
                    item.addProperty("create_time", log.time / 1000);
                    JsonObject curr = new JsonObject();
                    curr.addProperty("id", log.chapter.id);
                    curr.addProperty("title", log.chapter.title);
                    item.add("curr", curr);
                    array.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("last_page", pages(logs.size(), i(p, "limit", 20)));
                data.add("data", array);
                return ok(data);
            }
            case "/recharge/getRechargeTypeNew": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                JsonObject plans = content.object("plans");
                JsonObject data = new JsonObject();
                data.add("list", plans.getAsJsonArray("list"));
                if (!user.recharged) {
                    data.add("dingzi", plans.getAsJsonObject("dingzi"));
                }
                if (user.vip == 0) {
                    data.add("yearList", plans.getAsJsonObject("yearList"));
                }
                return ok(data);
            }
            case "/recharge/doRecharge":
                return user == null ? fail(-1, "请先登录") : createOrder(user, p);
            case "/Recharge/checkOrder": {
                Order order = orders.get(p(p, "order"));
                if (order == null) {
                    return fail(ERROR, "订单不存在");
                }
                return order.status == 1 ? ok(null) : fail(ERROR, "订单尚未支付");
            }
            case "/orders/getOrdersList": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                List<Order> list = new ArrayList<>();
                for (Order order : orders.values()) {
                    if (order.user == user) {
                        list.add(0, order);
                    }
                }
                JsonArray array = new JsonArray();
                for (Order order : page(list, i(p, "page", 1), i(p, "limit", 20))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(order.id));
                    item.addProperty("orders", order.orders);
                    item.addProperty("money", yuan(order.plan.get("money").getAsInt()));
                    item.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(order.time)));
                    item.addProperty("status", order.status);
                    item.addProperty("type", order.type);
                    array.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("pages", pages(list.size(), i(p, "limit", 20)));
                data.add("data", array);
                return ok(data);
            }
            case "/bill/getBillList": {
                if (user == null) {
                    return fail(-1, "请先登录");
                }
                List<Bill> list = new ArrayList<>();
                for (Bill bill : bills) {
                    if (bill.user == user) {
                        list.add(0, bill);
                    }
                }
                JsonArray array = new JsonArray();
                for (Bill bill : page(list, i(p, "page", 1), i(p, "limit", 20))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(bill.id));
                    item.addProperty("info", bill.info);
                    item.addProperty("update_time", bill.time);
                    item.addProperty("type", bill.type);
                    item.addProperty("title", bill.title);
                    item.addProperty("orders", bill.orders);
                    array.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("last_page", pages(list.size(), i(p, "limit", 20)));
                data.add("data", array);
                return ok(data);
            }
            default:
                return null;
        }
    }

    private JsonObject chapterInfo(User user, Content.Chapter chapter, String base) {
        if (chapter == null) {
            return fail(ERROR, "章节不存在");
        }
        Content.Book book = chapter.book;
        if (chapter.price > 0 && !freeNow(book)) {
            if (user == null) {
                return fail(-1, "请先登录");
            }
            if (!owns(user, chapter)) {
                JsonObject pay = new JsonObject();
                pay.addProperty("whole", book.whole);
                pay.addProperty("price", book.whole == 1 ? book.wholePrice() : chapter.price);
                pay.addProperty("dz", chapter.price);
                if (book.whole == 1 || !Boolean.TRUE.equals(user.autoBuy.get(book.id))) {
                    return result(2, "请购买后阅读", pay);
                }
                if (!spend(user, chapter.price, 2, "订阅章节：" + chapter.title, book.title)) {
                    return fail(4, "余额不足，请充值");
                }
                user.boughtChapters.add(chapter.id);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", chapter.id);
        data.addProperty("title", chapter.title);
        data.addProperty("content", StubServer.aesEncrypt(chapter.content));
        return ok(data);
    }

    private JsonObject signInfo(User user, String base) {
        JsonArray week = new JsonArray();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int k = 0; k < 7; k++) {
            JsonObject cell = new JsonObject();
            cell.addProperty("voucher", user.signs.getOrDefault(monday.plusDays(k).toEpochDay(), 0));
            week.add(cell);
        }
        JsonObject tasks = new JsonObject();
        for (String kind : new String[]{"1", "2", "3", "7", "8", "9"}) {
            tasks.addProperty(kind, taskState(user, kind));
        }
        JsonObject data = new JsonObject();
        data.add("signList", week);
        data.add("banner", slotItems(content.object("slots").getAsJsonArray("sign_banner"), "sign_banner", base));
        data.add("task9", slotItems(content.object("slots").getAsJsonArray("task9"), "task9", base));
        data.add("task", tasks);
        data.addProperty("isSign", user.signs.containsKey(LocalDate.now().toEpochDay()) ? 1 : 0);
        data.addProperty("recharge", user.recharged ? 1 : 0);
        return ok(data);
    }

    /** 1 = claimable, 2 = claimed, 0 = not done. Kinds 1 and 8 are once per account, the others once a day. */
    private int taskState(User user, String kind) {
        long today = LocalDate.now().toEpochDay();
        boolean once = "1".equals(kind) || "8".equals(kind);
        Long claimed = user.claims.get(kind);
        if (claimed != null && (once || claimed == today)) {
            return 2;
        }
        switch (kind) {
            case "1":
                return user.recharged ? 1 : 0;
            case "2":
                for (ReadLog log : user.readLogs.values()) {
                    if (Instant.ofEpochMilli(log.time).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay() == today) {
                        return 1;
                    }
                }
                return 0;
            case "7":
                return user.videos.getOrDefault(today, 0) >= content.reward("videoPerDay") ? 2 : 0;
            case "8":
                return user.phone.isEmpty() ? 0 : 1;
            default:
                return 0;
        }
    }

    private JsonObject createOrder(User user, Map<String, String> p) {
        JsonObject plan = content.plan(p(p, "active"));
        if (plan == null) {
            return fail(ERROR, "充值方案不存在");
        }
        if (plan == content.object("plans").getAsJsonObject("dingzi") && user.recharged) {
            return fail(ERROR, "首充优惠仅限一次");
        }
        Order order = new Order();
        order.id = nextId++;
        order.orders = "R" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + order.id;
        order.user = user;
        order.plan = plan;
        order.type = "3".equals(p(p, "type")) ? 3 : 4;
        order.time = System.currentTimeMillis();
        orders.put(order.orders, order);
        JsonObject data = new JsonObject();
        // These fields only have the shape of a WeChat Pay app request. The appid and partnerid
        // are fixed text, and the sign is the hex hashCode of the order number joined to the
        // nonce, not the merchant-key signature WeChat Pay checks. No payment can go through, and
        // the order keeps status 0 until markOrderPaid.
        if (order.type == 3) {
            data.addProperty("appid", "stub-wechat-app");
            data.addProperty("partnerid", "stub-partner");
            data.addProperty("prepayid", order.orders);
            data.addProperty("noncestr", Long.toHexString(random.nextLong()));
            data.addProperty("timestamp", String.valueOf(now()));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("sign", Integer.toHexString((order.orders + data.get("noncestr").getAsString()).hashCode()));
        } else {
            data.addProperty("data", "out_trade_no=" + order.orders + "&total_amount=" + yuan(plan.get("money").getAsInt())
                    + "&subject=recharge");
        }
        return ok(data);
    }

    /** Makes the user qualify for the quick-app bonus; false for an unknown user. */
    boolean grantQuickAppBonus(String uid, int beans) {
        User user = users.get(uid);
        if (user == null) {
            return false;
        }
        user.quickAppBonus = beans;
        return true;
    }

    /** Marks an unpaid order paid and credits it; false when there is no such unpaid order. */
    boolean markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.status != 0) {
            return false;
        }
        // Only this method sets status to 1, and none of the API paths call it. An order made by
        // /recharge/doRecharge stays unpaid, and /Recharge/checkOrder keeps failing, until this is
        // called from outside the class, where a real payment would be reported by its provider.
        order.status = 1;
        User user = order.user;
        int coins = order.plan.has("vip") ? 0 : order.plan.get("money").getAsInt();
        int voucher = order.plan.get("voucher").getAsInt();
        user.money += coins;
        user.voucher += voucher;
        if (order.plan.has("vip")) {
            user.vip = order.plan.get("vip").getAsInt();
        }
        user.recharged = true;
        bill(user, 1, "充值" + yuan(order.plan.get("money").getAsInt()) + "元 +" + coins + "书币" + (voucher > 0 ? " +" + voucher + "书豆" : ""), "", order.orders);
        return true;
    }

    String lastSmsCode(String phone) {
        SmsCode sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    private JsonObject sendSms(String phone) {
        if (phone.isEmpty()) {
            return fail(ERROR, "请输入手机号");
        }
        SmsCode sms = new SmsCode();
        sms.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + 5 * 60 * 1000L;
        smsCodes.put(phone, sms);
        // No message goes out to the phone. The code is only printed to standard output and kept
        // for lastSmsCode, and takeSms accepts it once within five minutes.
        System.out.println("[stub-server] SMS code for " + phone + ": " + sms.code);
        return ok(null);
    }

    /** Accepts a code once, within five minutes of sending it. */
    private boolean takeSms(String phone, String code) {
        SmsCode sms = smsCodes.get(phone);
        if (sms == null || !sms.code.equals(code) || sms.expires < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private boolean owns(User user, Content.Chapter chapter) {
        return chapter.price == 0 || user.boughtChapters.contains(chapter.id) || user.boughtBooks.contains(chapter.book.id);
    }

    private boolean freeNow(Content.Book book) {
        long now = now();
        for (JsonElement element : content.array("free")) {
            JsonObject free = element.getAsJsonObject();
            if (free.get("bookid").getAsString().equals(book.id)
                    && now >= freeStart && now < freeStart + free.get("days").getAsInt() * 86400L) {
                return true;
            }
        }
        return false;
    }

    /** Pays with 书豆 (voucher) first, then 书币 (money); false, and nothing spent, when both together fall short. */
    private boolean spend(User user, int amount, int type, String info, String title) {
        if (user.voucher + user.money < amount) {
            return false;
        }
        int fromVoucher = Math.min(user.voucher, amount);
        user.voucher -= fromVoucher;
        user.money -= amount - fromVoucher;
        bill(user, type, info + " -" + amount, title, "");
        return true;
    }

    private int grant(User user, int voucher, String info) {
        user.voucher += voucher;
        bill(user, 3, info + " +" + voucher + "书豆", "", "");
        return voucher;
    }

    private void bill(User user, int type, String info, String title, String orderNo) {
        Bill bill = new Bill();
        bill.id = nextId++;
        bill.user = user;
        bill.type = type;
        bill.info = info;
        bill.title = title;
        bill.orders = orderNo;
        bill.time = now();
        bills.add(bill);
    }

    private User find(String field, String value) {
        for (User u : users.values()) {
            if (value.equals("phone".equals(field) ? u.phone : u.unionid)) {
                return u;
            }
        }
        return null;
    }

    private Content.Chapter chapter(Map<String, String> p) {
        Content.Chapter chapter = content.chapters.get(p(p, "chapterid"));
        return chapter != null && chapter.book.id.equals(p(p, "bookid")) ? chapter : null;
    }

    private List<Content.Book> booksOf(int sex) {
        List<Content.Book> list = new ArrayList<>();
        for (Content.Book book : content.books.values()) {
            if (book.sex == sex) {
                list.add(book);
            }
        }
        return list;
    }

    private List<Content.Book> others(Content.Book book, int sex) {
        List<Content.Book> list = booksOf(sex);
        list.remove(book);
        return list;
    }

    private JsonObject bookPage(List<Content.Book> list, Map<String, String> p, String base) {
        JsonArray array = new JsonArray();
        for (Content.Book book : page(list, i(p, "page", 1), i(p, "limit", 20))) {
            array.add(bookItem(book, base));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pages", pages(list.size(), i(p, "limit", 20)));
        data.add("data", array);
        return data;
    }

    private JsonArray slotItems(JsonArray slot, String rid, String base) {
        JsonArray array = new JsonArray();
        for (JsonElement element : slot) {
            JsonObject source = element.getAsJsonObject();
            if (source.has("bookid")) {
                array.add(recommendItem(content.books.get(source.get("bookid").getAsString()), rid, base));
            } else {
                JsonObject item = new JsonObject();
                item.addProperty("rid", rid);
                item.addProperty("title", source.get("title").getAsString());
                item.addProperty("img", absolute(base, source.get("img").getAsString()));
                item.addProperty("describe", "");
                item.addProperty("link", absolute(base, source.get("link").getAsString()));
                item.addProperty("bookid", "");
                item.addProperty("sex", 1);
                array.add(item);
            }
        }
        return array;
    }

    private JsonObject recommendItem(Content.Book book, String rid, String base) {
        JsonObject item = bookItem(book, base);
        item.addProperty("rid", rid);
        item.addProperty("bookid", book.id);
        item.addProperty("img", cover(base, book.id));
        item.addProperty("describe", book.description);
        item.addProperty("link", "");
        item.addProperty("sex", book.sex);
        return item;
    }

    private JsonObject bookItem(Content.Book book, String base) {
        JsonObject item = new JsonObject();
        item.addProperty("wid", book.id);
        item.addProperty("title", book.title);
        item.addProperty("author", book.author);
        item.addProperty("h_cover", cover(base, book.id));
        item.addProperty("is_finish", book.finish);
        item.addProperty("sort_description", book.description);
        return item;
    }

    private JsonObject shelfItem(Content.Book book, String base) {
        JsonObject item = new JsonObject();
        item.addProperty("bid", book.id);
        item.addProperty("title", book.title);
        item.addProperty("author", book.author);
        item.addProperty("h_cover", cover(base, book.id));
        item.addProperty("description", book.description);
        item.addProperty("is_finish", book.finish);
        return item;
    }

    private JsonObject categoryJson(Content.Category category, String base) {
        JsonObject item = new JsonObject();
        item.addProperty("id", category.id);
        item.addProperty("title", category.title);
        item.addProperty("cover", cover(base, "cat_" + category.id));
        item.addProperty("pid", category.pid);
        return item;
    }

    private static JsonObject userJson(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("id", user.id);
        data.addProperty("nickname", user.nickname);
        data.addProperty("cover", user.cover);
        data.addProperty("sex", user.sex);
        data.addProperty("vip", user.vip);
        data.addProperty("money", user.money);
        data.addProperty("voucher", user.voucher);
        data.addProperty("visitor", user.visitor);
        return data;
    }

    private static JsonObject money(int money) {
        JsonObject data = new JsonObject();
        data.addProperty("money", money);
        return data;
    }

    static String cover(String base, String name) {
        return base + "/cover/" + name + ".png";
    }

    static String absolute(String base, String url) {
        return url.startsWith("/") ? base + url : url;
    }

    private static String yuan(int coins) {
        return String.format(Locale.ROOT, "%.2f", coins / 100f);
    }

    private static <T> List<T> page(List<T> list, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return from >= list.size() || limit <= 0 ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + limit));
    }

    private static int pages(int size, int limit) {
        return limit <= 0 ? 1 : Math.max(1, (size + limit - 1) / limit);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String p(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static int i(Map<String, String> p, String key, int fallback) {
        try {
            return (int) Double.parseDouble(p(p, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static JsonObject ok(JsonElement data) {
        return result(1, "success", data);
    }

    static JsonObject fail(int code, String msg) {
        return result(code, msg, null);
    }

    static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }
}
