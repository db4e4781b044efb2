// Stand-in server for the app's content API: the read-only content loaded from stubs/server/books.json
// (books and chapters, categories, recommendation slots, store groups, free list, plans, rewards, pages).
package com.belvira.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Content {

    static class Chapter {
        String id;
        String title;
        int price;
        String content;
        Book book;
        int index;
    }

    static class Book {
        String id;
        String title;
        String author;
        String description;
        String cid;
        int sex;
        int finish;
        int word;
        int hot;
        int score;
        long updated;
        int whole;
        int price;
        final List<Chapter> chapters = new ArrayList<>();

        boolean hasPaidChapters() {
            for (Chapter chapter : chapters) {
                if (chapter.price > 0) {
                    return true;
                }
            }
            return false;
        }

        /** The whole-book price: the set price, or the sum of the paid chapters when none is set. */
        int wholePrice() {
            if (price > 0) {
                return price;
            }
            int sum = 0;
            for (Chapter chapter : chapters) {
                sum += chapter.price;
            }
            return sum;
        }
    }

    static class Category {
        String id;
        String pid;
        String title;
        int sex;
        final List<Category> sons = new ArrayList<>();
    }

    final JsonObject root;
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Chapter> chapters = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();

    Content(Reader reader) {
        root = JsonParser.parseReader(reader).getAsJsonObject();
        for (JsonElement element : root.getAsJsonArray("books")) {
            JsonObject o = element.getAsJsonObject();
            Book book = new Book();
            book.id = o.get("id").getAsString();
            book.title = o.get("title").getAsString();
            book.author = o.get("author").getAsString();
            book.description = o.get("description").getAsString();
            book.cid = o.get("cid").getAsString();
            book.sex = o.get("sex").getAsInt();
            book.finish = o.get("finish").getAsInt();
            book.word = o.get("word").getAsInt();
            book.hot = o.get("hot").getAsInt();
            book.score = o.get("score").getAsInt();
            book.updated = o.get("updated").getAsLong();
            book.whole = o.get("whole").getAsInt();
            book.price = o.get("price").getAsInt();
            for (JsonElement c : o.getAsJsonArray("chapters")) {
                JsonObject co = c.getAsJsonObject();
                Chapter chapter = new Chapter();
                chapter.id = co.get("id").getAsString();
                chapter.title = co.get("title").getAsString();
                chapter.price = co.get("price").getAsInt();
                chapter.content = co.get("content").getAsString();
                chapter.book = book;
                chapter.index = book.chapters.size();
                book.chapters.add(chapter);
                chapters.put(chapter.id, chapter);
            }
            books.put(book.id, book);
        }
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("categories").entrySet()) {
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                Category parent = category(element.getAsJsonObject(), "0", Integer.parseInt(entry.getKey()));
                for (JsonElement son : element.getAsJsonObject().getAsJsonArray("son")) {
                    parent.sons.add(category(son.getAsJsonObject(), parent.id, parent.sex));
                }
            }
        }
    }

    private Category category(JsonObject o, String pid, int sex) {
        Category category = new Category();
        category.id = o.get("id").getAsString();
        category.title = o.get("title").getAsString();
        category.pid = pid;
        category.sex = sex;
        categories.put(category.id, category);
        return category;
    }

    static Content load(InputStream in) {
        return new Content(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** True when the book lies in the category or in one of its sub-categories. */
    boolean inCategory(Book book, String cid) {
        Category category = categories.get(book.cid);
        return category != null && (category.id.equals(cid) || category.pid.equals(cid));
    }

    String categoryTitle(Book book) {
        Category category = categories.get(book.cid);
        return category == null ? "" : category.title;
    }

    JsonObject object(String name) {
        return root.getAsJsonObject(name);
    }

    JsonArray array(String name) {
        return root.getAsJsonArray(name);
    }

    int reward(String name) {
        return object("rewards").get(name).getAsInt();
    }

    int taskReward(String kind) {
        JsonElement value = object("rewards").getAsJsonObject("task").get(kind);
        return value == null ? 0 : value.getAsInt();
    }

    /** The plan with this id among list, dingzi and yearList, or null. */
    JsonObject plan(String id) {
        JsonObject plans = object("plans");
        for (JsonElement element : plans.getAsJsonArray("list")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        for (String key : new String[]{"dingzi", "yearList"}) {
            JsonObject plan = plans.getAsJsonObject(key);
            if (plan != null && plan.get("id").getAsString().equals(id)) {
                return plan;
            }
        }
        return null;
    }
}
