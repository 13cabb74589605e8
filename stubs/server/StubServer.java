// Stand-in for the app's servers (its own forum/coin server, the exchanges, Coinmarketcap), which can't be had here.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP server on 127.0.0.1 for every host the app calls; their paths don't clash. The app's own
 * server answers under /api/v0.22/ (so its server_url is http://127.0.0.1:PORT), the absolute URLs,
 * the exchanges and Coinmarketcap at the paths of their own hosts (so each fixed host becomes
 * http://127.0.0.1:PORT). Every answer comes from the state below, kept in memory.
 * Seed accounts: "moderator" (rank 1000), moderator@coinforum.example / moderator, and "satoshi"
 * (rank 1), satoshi@coinforum.example / satoshi. Sign-up "mails" the new password to stdout.
 * Start: java -cp target/classes server.StubServer 8080
 */
public class StubServer implements HttpHandler {
    static final String API = "/api/v0.22/";
    static final int NEWS = 1, POLL = 3, MODERATOR = 50, EDITOR = 100, ADMIN = 1000;
    private static final String[] SUBSCRIBABLE = {"binance", "bittrex", "poloniex", "cryptopia", "hitbtc", "kucoin",
            "bitfinex", "okex"};

    static class User {
        long id, created = System.currentTimeMillis() / 1000;
        String name, email, password, token;
        int rank;
        boolean premium, platinum;
        byte[] picture;
        final Set<String> exchanges = new HashSet<>();
    }

    static class Item {
        long id, userId;
        String date = date(0), text;
        final Map<Long, Integer> votes = new HashMap<>();
    }

    static class Post extends Item {
        String sid, title, url, flaggedBy = "";
        int format, flag;
        final Map<Long, String> ballots = new LinkedHashMap<>();
    }

    static class Ico extends Item {
        String url, title, banner = "", icoStart, icoEnd, whitelistStart, whitelistEnd;
        double telegram, hardcap, softcap;
    }

    static class Comment extends Item {
        long wallId, parentId;
        int section, tier;
    }

    static class Message extends Item {
        long channel;
        byte[] image;
    }

    static class Channel {
        long id;
        String name;
        boolean privateRoom;
    }

    static class Alert {
        long id, userId;
        String sid, base;
        double threshold;
        boolean greater, fiat;
    }

    private final Market market;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<User> users = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Ico> icos = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Channel> channels = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Alert> alerts = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private final long started = System.currentTimeMillis();
    private long ids;

    public StubServer(int port) throws IOException {
        market = new Market();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        seed();
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /** Only a test calls this: every account answers premium and platinum false until then. */
    public synchronized void setPaid(String username, boolean premium, boolean platinum) {
        for (User u : users) {
            if (u.name.equals(username)) {
                u.premium = premium;
                u.platinum = platinum;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        String base = "http://127.0.0.1:" + server.port();
        System.out.println("Stand-in servers on " + base + ": server_url " + base + ", fixed hosts -Dcalneren.local.host=" + base);
    }

    private void seed() {
        User moderator = addUser("moderator", "moderator@coinforum.example", "moderator", ADMIN);
        User satoshi = addUser("satoshi", "satoshi@coinforum.example", "satoshi", 1);
        Post welcome = addPost(moderator, "", 0, "Welcome to the forum", "Read the rules before posting.", "");
        welcome.flag = 1;
        welcome.flaggedBy = moderator.name;
        addPost(moderator, "", NEWS, "Market update", "Total market cap moved today.", "https://news.coinforum.example/1");
        addPost(moderator, "", POLL, "Which coin do you hold most?", "[\"Bitcoin\",\"Ethereum\",\"Other\"]", "");
        Post btcPost = addPost(satoshi, "bitcoin", 0, "Bitcoin price discussion", "Where is it going next?", "");
        btcPost.votes.put(moderator.id, 1);
        Comment first = addComment(moderator, 0, btcPost.id, null, "Up, as always.");
        addComment(satoshi, 0, btcPost.id, first, "We'll see.");
        long day = 86400000L;
        addIco(moderator, "Finished Chain", -60 * day, -30 * day);
        addIco(moderator, "Current Chain", -5 * day, 20 * day);
        addIco(satoshi, "Upcoming Chain", 10 * day, 40 * day);
        String[] rooms = {"General", "Trading", "Moderators"};
        for (String room : rooms) {
            Channel c = new Channel();
            c.id = channels.size(); // General is channel 0, which the chat opens on by default
            c.name = room;
            c.privateRoom = room.equals("Moderators");
            channels.add(c);
            addMessage(moderator, c.id, "Welcome to " + room + "!", null);
        }
        String[] kinds = {"mainnet launch", "hard fork", "exchange listing", "conference"};
        for (int i = 0; i < 8; i++) {
            Market.Coin c = market.coins.get(i);
            events.add(obj("id", i + 1, "symbol", c.symbol, "username", moderator.name, "title",
                    c.name + " " + kinds[i % kinds.length], "date", date((i + 1) * day), "url", ""));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
            // Body parameters are merged over the query's, so a key sent in both places takes the
            // value from the body.
            q.putAll(form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            Object answer;
            try {
                // The routing runs under this server's lock, so the lists and the shared id
                // counter are read and changed by one request at a time, even though the cached
                // pool serves requests on many threads.
                synchronized (this) {
                    answer = route(path, q, "http://" + exchange.getRequestHeaders().getFirst("Host"));
                }
                if (answer == null) {
                    status = 404;
                    answer = obj("error", "Not found: " + path);
                }
            } catch (RuntimeException e) {
                status = 400;
                answer = obj("error", String.valueOf(e.getMessage()));
            }
            // A byte[] answer is a stored picture and goes out unchanged as image/png. A picture
            // that was never set makes route return null, which gives a 404.
            byte[] body = answer instanceof byte[] ? (byte[]) answer : json(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    answer instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private Object route(String path, Map<String, String> q, String base) {
        if (path.startsWith(API)) return api(path.substring(API.length()), q);
        switch (path) {
            case "/variables/get-server-url.php":
                return sr(true, base, null);
            case "/ads/getForumAd.php":
                return obj("show_sponsored_ll", false, "show_default_ll", true, "banner_url", "", "link_url", base + "/");
            case "/json/events/fetchEvents.php":
                return events;
            case "/json/chatroom/postMessage.php": {
                User me = byName(q);
                // This path always posts to channel 1, which is Trading in the seed order, and
                // answers with that channel's newest 50 messages.
                if (me != null) addMessage(me, 1, q.get("message"), null);
                return chat(1, 0, false);
            }
        }
        if (path.startsWith("/img/")) {
            String file = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
            // A file name that is not all digits gets id -1. Users and items are numbered from 1,
            // so -1 matches nothing and the request gets a 404.
            long id = file.matches("\\d+") ? Long.parseLong(file) : -1;
            if (path.startsWith("/img/profile/") && byId(id) != null) return byId(id).picture;
            for (Message m : messages) if (path.startsWith("/img/chatroom/") && m.id == id) return m.image;
            return null;
        }
        return market.answer(path, q);
    }

    private Object api(String call, Map<String, String> q) {
        User me = user(q);
        long viewer = me == null ? 0 : me.id;
        switch (call) {
            case "coins/getAllCoins.php": {
                List<Object> out = new ArrayList<>();
                for (Market.Coin c : market.coins) out.add(market.appCoin(c));
                return out;
            }
            case "coins/getCoin.php": {
                Market.Coin c = market.coin(q.get("sid"));
                return c == null ? null : market.appCoin(c);
            }
            case "coins/updateCoin.php": {
                Market.Coin c = market.coin(q.get("sid"));
                if (me == null || me.rank < ADMIN || c == null) return sr(false, "Only administrators can edit coins", null);
                c.website = q.getOrDefault("website_url", "");
                c.twitter = q.getOrDefault("twitter_url", "");
                c.reddit = q.getOrDefault("reddit_url", "");
                c.bitcointalk = q.getOrDefault("bitcointalk", "");
                return sr(true, c.name + " updated", null);
            }
            case "fiat/fetchExchangeRates.php":
                return market.fiats;
            case "users/signUp.php": {
                String name = q.getOrDefault("username", "").trim(), email = q.getOrDefault("email", "").trim();
                if (name.isEmpty() || !email.contains("@")) return sr(false, "Enter a username and an email address", null);
                for (User u : users)
                    if (u.name.equalsIgnoreCase(name) || u.email.equalsIgnoreCase(email))
                        return sr(false, "That username or email is taken", null);
                String password = UUID.randomUUID().toString().substring(0, 8);
                addUser(name, email, password, 1);
                System.out.println("[mail to " + email + "] Welcome " + name + ", your password is " + password);
                return sr(true, "Check your mail for your password", null);
            }
            case "users/SignInApp.php":
                for (User u : users)
                    if (u.email.equalsIgnoreCase(q.getOrDefault("email", "")) && u.password.equals(q.get("password"))) {
                        if (u.token == null) u.token = UUID.randomUUID().toString();
                        return signIn(u);
                    }
                return sr(false, "Wrong email or password", null);
            case "splash/signInAppSplashAutomatic.php": {
                if (me != null) return signIn(me);
                Map<String, Object> out = sr(false, "Not signed in", null);
                out.put("refresh_glide_cache_key", String.valueOf(started));
                return out;
            }
            case "users/change-password.php": {
                User u = byId(l(q, "user_id"));
                if (u == null || !u.password.equals(q.get("current_password"))) return sr(false, "Wrong password", null);
                if (q.getOrDefault("new_password", "").isEmpty()) return sr(false, "Enter a new password", null);
                u.password = q.get("new_password");
                return sr(true, "Password changed", null);
            }
            case "users/uploadProfilePicFromString.php":
                if (me == null) return signedOut();
                me.picture = Base64.getMimeDecoder().decode(q.get("image_string"));
                return sr(true, "Profile picture saved", null);
            case "profile/getProfile.php": {
                if (me == null) throw new IllegalArgumentException("Not signed in");
                int authorCredits = 0, commentCredits = 0;
                for (Post p : posts) if (p.userId == me.id) authorCredits += count(p);
                for (Ico i : icos) if (i.userId == me.id) authorCredits += count(i);
                for (Comment c : comments) if (c.userId == me.id) commentCredits += count(c);
                return obj("author_credits", authorCredits, "comment_credits", commentCredits, "created", me.created,
                        "rank", me.rank);
            }
            case "wall/fetchWall.php": {
                boolean news = bool(q, "news_feed"), userFeed = bool(q, "user_feed");
                List<Post> list = new ArrayList<>();
                for (Post p : posts)
                    if (p.sid.equals(q.getOrDefault("sid", "")) && (p.format == NEWS ? news : userFeed)) list.add(p);
                // false sorts before true, so posts with flag 1 come first. Within each group,
                // higher and therefore newer ids come first. For flags {id 4: 0, id 7: 0, id 1:
                // 1}, the order is 1, 7, 4.
                list.sort(Comparator.comparing((Post p) -> p.flag != 1).thenComparing(p -> -p.id));
                List<Object> out = new ArrayList<>();
                // "page" is used as an item offset, not a page number: page=20 gives items 20 to
                // 39.
                for (Post p : page(list, l(q, "page"), 20)) out.add(postJson(p, viewer));
                return out;
            }
            case "wall/fetchWallPost.php": {
                Post p = find(posts, l(q, "id"));
                return p == null ? null : postJson(p, l(q, "user_id"));
            }
            case "wall/postItem.php": {
                if (me == null) return signedOut();
                if (q.getOrDefault("title", "").trim().isEmpty()) return sr(false, "Enter a title", null);
                Post p = addPost(me, q.getOrDefault("sid", ""), Integer.parseInt(q.get("format")), q.get("title"),
                        q.getOrDefault("maintext", ""), q.getOrDefault("url", ""));
                return sr(true, "Posted", String.valueOf(p.id));
            }
            case "wall/editWallpost.php": {
                User editor = byName(q);
                Post p = find(posts, l(q, "id"));
                if (editor == null || p == null || (p.userId != editor.id && editor.rank < EDITOR))
                    return sr(false, "You can't edit this post", null);
                p.sid = q.getOrDefault("sid", "");
                p.format = Integer.parseInt(q.get("format"));
                p.title = q.getOrDefault("title", "");
                p.text = q.getOrDefault("maintext", "");
                p.url = q.getOrDefault("url", "");
                return sr(true, "Post edited", String.valueOf(p.id));
            }
            case "wall/voteWallPost.php": {
                // Only section "1" votes on an ICO; any other value votes on a wall post.
                Item item = find(q.getOrDefault("section", "0").equals("1") ? icos : posts, l(q, "wall_id"));
                if (me == null || item == null) return signedOut();
                press(item, me.id, Integer.parseInt(q.get("vote")));
                return sr(true, "Voted", String.valueOf(count(item)));
            }
            case "wall/flagPost.php": {
                User flagger = byName(q);
                Post p = find(posts, l(q, "id"));
                if (flagger == null || p == null || flagger.rank < MODERATOR) return sr(false, "Only moderators can flag posts", null);
                p.flag = Integer.parseInt(q.get("flag"));
                p.flaggedBy = flagger.name;
                return sr(true, "Flag set", null);
            }
            case "wall/movePostToCategory.php": {
                Post p = find(posts, l(q, "id"));
                if (!mayChange(me, p)) return sr(false, "You can't move this post", null);
                p.sid = q.getOrDefault("sid", "");
                return sr(true, "Post moved", null);
            }
            case "wall/deletePost.php": {
                Post p = find(posts, l(q, "id"));
                if (!mayChange(me, p)) return sr(false, "You can't delete this post", null);
                posts.remove(p);
                comments.removeIf(c -> c.section == 0 && c.wallId == p.id);
                return sr(true, "Post deleted", null);
            }
            case "wall/fetchComments.php": {
                List<Object> out = new ArrayList<>();
                int section = Integer.parseInt(q.get("section"));
                long wallId = l(q, "wall_id");
                for (Comment c : comments) {
                    if (c.section != section || c.wallId != wallId) continue;
                    int children = 0;
                    for (Comment d : comments) if (d.parentId == c.id) children++;
                    out.add(obj("id", c.id, "wall_id", c.wallId, "user_id", c.userId, "parent_id", c.parentId,
                            "tier", c.tier, "vote_count", count(c), "vote", vote(c, viewer), "comment_count", children,
                            "username", name(c.userId), "maintext", c.text, "date", c.date));
                }
                return out;
            }
            case "wall/postComment.php": {
                int section = Integer.parseInt(q.get("section"));
                long wallId = l(q, "wall_id"), parentId = l(q, "parent_id");
                Comment parent = find(comments, parentId);
                if (me == null) return signedOut();
                // A reply's parent must sit in the same section and thread, so a comment can't
                // hang under another post's comment.
                if (find(section == 1 ? icos : posts, wallId) == null || (parentId != 0 && (parent == null || parent.wallId != wallId || parent.section != section)))
                    return sr(false, "That thread is gone", null);
                if (q.getOrDefault("message", "").trim().isEmpty()) return sr(false, "Enter a comment", null);
                return sr(true, "Commented", String.valueOf(addComment(me, section, wallId, parent, q.get("message")).id));
            }
            case "wall/deleteComment.php": {
                Comment c = find(comments, l(q, "id"));
                if (!mayChange(me, c)) return sr(false, "You can't delete this comment", null);
                Set<Long> gone = new HashSet<>();
                gone.add(c.id);
                // One pass finds every descendant. Comments are appended in creation order, and a
                // reply can only be made to a parent that already exists, so each parent comes
                // before its replies.
                for (Comment d : comments) if (gone.contains(d.parentId)) gone.add(d.id);
                comments.removeIf(d -> gone.contains(d.id));
                return sr(true, "Comment deleted", null);
            }
            case "wall/voteComment.php": {
                Comment c = find(comments, l(q, "comment_id"));
                if (me == null || c == null) return signedOut();
                press(c, me.id, Integer.parseInt(q.get("vote")));
                return sr(true, "Voted", String.valueOf(count(c)));
            }
            case "polls/fetchPoll.php": {
                Post p = find(posts, l(q, "id"));
                if (p == null || p.format != POLL) return null;
                User voter = null;
                for (User u : users) if (u.name.equals(q.get("username"))) voter = u;
                List<Object> results = new ArrayList<>();
                for (String option : options(p)) {
                    int tally = 0;
                    for (String ballot : p.ballots.values()) if (ballot.equals(option)) tally++;
                    results.add(obj("poll_option", option, "tally", tally));
                }
                String mine = voter == null ? null : p.ballots.get(voter.id);
                return obj("poll_info", obj("title", p.title, "poll_options", p.text, "totalvotes", p.ballots.size(),
                        "uservote", mine == null ? "" : mine), "results", results);
            }
            case "polls/votePoll.php": {
                Post p = find(posts, l(q, "id"));
                String option = q.getOrDefault("poll_option", "");
                if (me == null || p == null || p.format != POLL) return signedOut();
                boolean coin = false;
                // A "#coinlist" poll accepts any coin name or sid. Its options are then the
                // distinct ballots cast, in the order they were first cast (see options()).
                for (Market.Coin c : market.coins) coin |= c.name.equals(option) || c.sid.equals(option);
                if (p.text.equals("#coinlist") ? !coin : !options(p).contains(option))
                    return sr(false, "No such option", null);
                p.ballots.put(me.id, option);
                return sr(true, "Vote counted", null);
            }
            case "icos/fetch-ico-page.php": {
                List<Ico> list = new ArrayList<>();
                for (Ico i : icos) if (section(i) == Integer.parseInt(q.get("section"))) list.add(i);
                String key = q.getOrDefault("order_by", "vote_count");
                Comparator<Ico> order = key.equals("hardcap") ? Comparator.comparingDouble(i -> i.hardcap)
                        : key.equals("hype") ? Comparator.comparingDouble(i -> i.telegram)
                        : key.equals("ico_start") ? Comparator.comparing(i -> i.icoStart)
                        : Comparator.comparingInt(StubServer::count);
                // The order is descending unless "ascending" is true or 1. By default this is by
                // summed votes.
                list.sort(bool(q, "ascending") ? order : order.reversed());
                List<Object> out = new ArrayList<>();
                for (Ico i : page(list, l(q, "page"), 20)) out.add(icoJson(i, viewer));
                return out;
            }
            case "icos/fetch-ico-post.php": {
                Ico i = find(icos, l(q, "id"));
                return i == null ? null : icoJson(i, l(q, "user_id"));
            }
            case "icos/post-new-ico.php": {
                if (me == null) return signedOut();
                if (q.getOrDefault("title", "").trim().isEmpty()) return sr(false, "Enter a title", null);
                Ico i = new Ico();
                // One counter numbers posts, comments, ICOs, messages and alerts. Each id is
                // therefore unique across all kinds, and find() on one list never matches an item
                // of another kind.
                i.id = ++ids;
                i.userId = me.id;
                icos.add(fill(i, q));
                return sr(true, "ICO posted", String.valueOf(i.id));
            }
            case "icos/edit-ico.php": {
                User editor = byName(q);
                Ico i = find(icos, l(q, "id"));
                if (editor == null || i == null || (i.userId != editor.id && editor.rank < EDITOR))
                    return sr(false, "You can't edit this ICO", null);
                fill(i, q);
                return sr(true, "ICO edited", String.valueOf(i.id));
            }
            case "icos/delete-ico.php": {
                Ico i = find(icos, l(q, "id"));
                if (!mayChange(me, i)) return sr(false, "You can't delete this ICO", null);
                icos.remove(i);
                comments.removeIf(c -> c.section == 1 && c.wallId == i.id);
                return sr(true, "ICO deleted", null);
            }
            case "chatroom/fetchChannels.php": {
                List<Object> out = new ArrayList<>();
                for (Channel c : channels) {
                    if (c.privateRoom && (me == null || me.rank < MODERATOR)) continue;
                    long last = 0;
                    for (Message m : messages) if (m.channel == c.id) last = m.id;
                    out.add(obj("id", c.id, "last_seen_id", last, "name", c.name, "private_room", c.privateRoom));
                }
                return out;
            }
            case "chatroom/fetchAll.php":
                return chat(l(q, "channel_id"), 0, false);
            case "chatroom/fetchRange.php":
                return chat(l(q, "channel_id"), l(q, "id"), bool(q, "below"));
            case "chatroom/postMessage.php":
                if (me != null && find(channels, l(q, "channel_id")) != null && !q.getOrDefault("message", "").trim().isEmpty())
                    addMessage(me, l(q, "channel_id"), q.get("message"), null);
                return chat(l(q, "channel_id"), l(q, "last_id"), true);
            case "chatroom/post-image.php": {
                if (me == null || find(channels, l(q, "channel_id")) == null) return signedOut();
                Message m = addMessage(me, l(q, "channel_id"), "", Base64.getMimeDecoder().decode(q.get("image_string")));
                return sr(true, "Image posted", String.valueOf(m.id));
            }
            case "alerts/price/FetchUsersAlerts.php": {
                List<Object> out = new ArrayList<>();
                for (Alert a : alerts)
                    if (a.userId == l(q, "user_id"))
                        out.add(obj("id", a.id, "sid", a.sid, "threshold", a.threshold, "base_currency", a.base,
                                "greater", a.greater ? 1 : 0, "is_fiat", a.fiat ? 1 : 0));
                return out;
            }
            case "alerts/price/AddAlert.php": {
                if (me == null) return signedOut();
                if (market.coin(q.get("sid")) == null) return sr(false, "Unknown coin", null);
                Alert a = new Alert();
                a.id = ++ids;
                a.userId = me.id;
                a.sid = q.get("sid");
                a.base = q.getOrDefault("base_currency", "USD");
                a.threshold = Double.parseDouble(q.get("threshold"));
                a.greater = bool(q, "greater");
                a.fiat = bool(q, "is_fiat");
                alerts.add(a);
                return sr(true, "Alert added", String.valueOf(a.id));
            }
            case "alerts/price/RemoveAlert.php":
                if (me == null) return signedOut();
                // The status tells whether an alert of this user with that id was removed.
                return sr(alerts.removeIf(a -> a.userId == me.id && a.id == l(q, "server_id")), "Alert removed", null);
            case "alerts/exchange-listings/get-subscribed-exchanges.php": {
                User u = byId(l(q, "user_id"));
                Map<String, Object> subscribed = new LinkedHashMap<>();
                for (String e : SUBSCRIBABLE) subscribed.put(e, u != null && u.exchanges.contains(e) ? 1 : 0);
                return sr(true, "", json(subscribed));
            }
            case "alerts/exchange-listings/subscribe-to-exchanges.php": {
                if (me == null) return signedOut();
                me.exchanges.clear();
                me.exchanges.addAll(strings(q.getOrDefault("exchanges", "[]")));
                return sr(true, "Subscriptions saved", null);
            }
            case "alerts/exchange-listings/get-exchange-listings-thread.php": {
                // A coin's listing on an exchange is dated by its place in the market: later coins were listed later.
                List<Map<String, Object>> out = new ArrayList<>();
                for (String e : me == null ? new HashSet<String>() : me.exchanges) {
                    int x = java.util.Arrays.asList(Market.EXCHANGES).indexOf(e);
                    if (x < 0) continue;
                    for (Market.Coin c : market.coins)
                        if (!c.codes[x].isEmpty())
                            out.add(obj("exchange", e, "date", date(-((market.coins.size() - c.id) * 6 + x) * 3600000L),
                                    "message", c.name + " (" + c.codes[x] + ") listed on " + e, "addition", 1));
                }
                out.sort((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")));
                // Dates share one fixed-width format, so comparing them as text sorts them newest
                // first; at most 100 are kept.
                return out.subList(0, Math.min(100, out.size()));
            }
        }
        return null;
    }

    private User addUser(String name, String email, String password, int rank) {
        User u = new User();
        // Ids start at 1 and follow the list size; no code removes users, so ids stay unique.
        u.id = users.size() + 1;
        u.name = name;
        u.email = email;
        u.password = password;
        u.rank = rank;
        users.add(u);
        return u;
    }

    private Post addPost(User author, String sid, int format, String title, String text, String url) {
        Post p = new Post();
        p.id = ++ids;
        p.userId = author.id;
        p.sid = sid;
        p.format = format;
        p.title = title;
        p.text = text;
        p.url = url;
        posts.add(p);
        return p;
    }

    private Comment addComment(User author, int section, long wallId, Comment parent, String text) {
        Comment c = new Comment();
        c.id = ++ids;
        c.userId = author.id;
        c.section = section;
        c.wallId = wallId;
        c.parentId = parent == null ? 0 : parent.id;
        c.tier = parent == null ? 0 : parent.tier + 1;
        c.text = text;
        comments.add(c);
        return c;
    }

    private void addIco(User author, String title, long start, long end) {
        Ico i = new Ico();
        i.id = ++ids;
        i.userId = author.id;
        i.title = title;
        i.text = title + " sells its tokens here.";
        i.url = "";
        i.icoStart = date(start);
        i.icoEnd = date(end);
        i.whitelistStart = date(start - 14 * 86400000L);
        i.whitelistEnd = date(start - 86400000L);
        // The three seeded ICOs get hardcaps 1000, 2000 and 3000 and telegram counts 1500, 1000
        // and 500, so sorting by hardcap and by hype gives opposite orders.
        i.hardcap = 1000 * (icos.size() + 1);
        i.softcap = i.hardcap / 4;
        i.telegram = 500 * (3 - icos.size());
        icos.add(i);
    }

    private Message addMessage(User author, long channel, String text, byte[] image) {
        Message m = new Message();
        m.id = ++ids;
        m.userId = author.id;
        m.channel = channel;
        m.text = text;
        m.image = image;
        messages.add(m);
        return m;
    }

    private Ico fill(Ico i, Map<String, String> q) {
        i.title = q.getOrDefault("title", "");
        i.text = q.getOrDefault("description", "");
        i.url = q.getOrDefault("url", "");
        i.hardcap = Double.parseDouble(q.getOrDefault("hardcap", "0"));
        i.softcap = Double.parseDouble(q.getOrDefault("softcap", "0"));
        i.telegram = Double.parseDouble(q.getOrDefault("telegram_user_count", "0"));
        i.whitelistStart = q.getOrDefault("whitelist_start", "");
        i.whitelistEnd = q.getOrDefault("whitelist_end", "");
        i.icoStart = q.getOrDefault("ico_start", "");
        i.icoEnd = q.getOrDefault("ico_end", "");
        return i;
    }

    /** 0 finished, 1 current, 2 upcoming; dates written yyyy-MM-dd HH:mm:ss compare as text. */
    private static int section(Ico i) {
        String now = date(0);
        // For example, "Upcoming Chain" starts ten days after now, so it is section 2. "Finished
        // Chain" ended 30 days ago, so it is section 0.
        if (!i.icoEnd.isEmpty() && i.icoEnd.compareTo(now) < 0) return 0;
        return i.icoStart.isEmpty() || i.icoStart.compareTo(now) > 0 ? 2 : 1;
    }

    /** A channel's messages, ascending: the newest 50, the first 50 after an id, or the last 50 before it. */
    private List<Object> chat(long channel, long id, boolean after) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages)
            if (m.channel == channel && (id == 0 || (after ? m.id > id : m.id < id))) list.add(m);
        // Only a fetch after a given id keeps the oldest matches, which are the next 50. Every
        // other fetch keeps the newest 50, still in ascending order.
        if (!after || id == 0) list = list.subList(Math.max(0, list.size() - 50), list.size());
        List<Object> out = new ArrayList<>();
        for (Message m : list.subList(0, Math.min(50, list.size()))) {
            User u = byId(m.userId);
            out.add(obj("id", m.id, "user_id", m.userId, "username", u.name, "message", m.text, "date", m.date,
                    "image", m.image == null ? 0 : 1, "rank", u.rank));
        }
        return out;
    }

    private Map<String, Object> postJson(Post p, long viewer) {
        int commentCount = 0;
        for (Comment c : comments) if (c.section == 0 && c.wallId == p.id) commentCount++;
        return obj("id", p.id, "sid", p.sid, "user_id", p.userId, "username", name(p.userId), "vote", vote(p, viewer),
                "vote_count", count(p), "flag", p.flag, "flagged_by", p.flaggedBy, "title", p.title, "url", p.url,
                "maintext", p.text, "date", p.date, "format", p.format, "comment_count", commentCount);
    }

    private Map<String, Object> icoJson(Ico i, long viewer) {
        int commentCount = 0;
        for (Comment c : comments) if (c.section == 1 && c.wallId == i.id) commentCount++;
        return obj("id", i.id, "user_id", i.userId, "username", name(i.userId), "url", i.url, "title", i.title,
                "description", i.text, "banner_url", i.banner, "ico_start", i.icoStart, "ico_end", i.icoEnd,
                "whitelist_start", i.whitelistStart, "whitelist_end", i.whitelistEnd, "telegram_user_count", i.telegram,
                "hardcap", i.hardcap, "softcap", i.softcap, "comment_count", commentCount, "date_posted", i.date,
                "vote_count", count(i), "vote", vote(i, viewer));
    }

    private Map<String, Object> signIn(User u) {
        Map<String, Object> out = sr(true, "Signed in as " + u.name, null);
        out.putAll(obj("email", u.email, "user_id", u.id, "username", u.name, "sessiontoken", u.token,
                "premium", u.premium, "platinum", u.platinum, "rank", u.rank, "refresh_glide_cache_key", String.valueOf(started)));
        return out;
    }

    private List<String> options(Post p) {
        return p.text.equals("#coinlist") ? new ArrayList<>(new LinkedHashSet<>(p.ballots.values())) : strings(p.text);
    }

    private boolean mayChange(User me, Item item) {
        return me != null && item != null && (item.userId == me.id || me.rank >= MODERATOR);
    }

    /** The user named by user_id and sessiontoken (session_token for chat images), or null. */
    private User user(Map<String, String> q) {
        String token = q.containsKey("sessiontoken") ? q.get("sessiontoken") : q.get("session_token");
        User u = q.containsKey("user_id") ? byId(l(q, "user_id")) : null;
        // Both the user_id and the token must match. An account that never signed in has a null
        // token, so it never matches.
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    private User byName(Map<String, String> q) {
        for (User u : users)
            if (u.name.equals(q.get("username")) && u.token != null && u.token.equals(q.get("sessiontoken"))) return u;
        return null;
    }

    private User byId(long id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    private String name(long userId) {
        User u = byId(userId);
        return u == null ? "" : u.name;
    }

    private static <T> T find(List<? extends T> items, long id) {
        for (T t : items) if ((t instanceof Item ? ((Item) t).id : ((Channel) t).id) == id) return t;
        return null;
    }

    private static <T> List<T> page(List<T> list, long offset, int size) {
        // The offset is clamped to 0..size, so a negative or too-large offset gives an empty or
        // partial page instead of an exception.
        int from = (int) Math.min(list.size(), Math.max(0, offset));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** Pressing the button of one's current vote takes it back; the other button replaces it. */
    private static void press(Item item, long userId, int pressed) {
        // For example, with a current vote of 1: pressing 1 removes it, pressing -1 stores -1, and
        // pressing 5 stores 1. Pressing 0 always clears the vote.
        if (pressed == 0 || item.votes.getOrDefault(userId, 0) == pressed) item.votes.remove(userId);
        else item.votes.put(userId, pressed > 0 ? 1 : -1);
    }

    private static int vote(Item item, long userId) {
        return item.votes.getOrDefault(userId, 0);
    }

    private static int count(Item item) {
        int sum = 0;
        for (int v : item.votes.values()) sum += v;
        return sum;
    }

    static Map<String, Object> sr(boolean status, String message, String data) {
        return obj("status", status, "message", message, "data", data);
    }

    private static Map<String, Object> signedOut() {
        return sr(false, "Please sign in again", null);
    }

    private static long l(Map<String, String> q, String key) {
        return Long.parseLong(q.get(key));
    }

    private static boolean bool(Map<String, String> q, String key) {
        return "true".equals(q.get(key)) || "1".equals(q.get(key));
    }

    /** UTC time, yyyy-MM-dd HH:mm:ss, offset milliseconds from now. */
    static String date(long offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + offset));
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // A comma is written unless the last character written is the opening brace, which
                // is how the first entry is recognised.
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                write(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            for (Object item : (Collection<?>) o) {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                write(sb, item);
            }
            sb.append(']');
        } else if (o instanceof String) {
            sb.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else if (o instanceof Double && (((Double) o).isNaN() || ((Double) o).isInfinite())) {
            sb.append("null");
        } else {
            sb.append(o);
        }
    }

    /** The strings of a JSON array of strings, such as a poll's options or the exchanges subscribed to. */
    static List<String> strings(String jsonArray) {
        List<String> out = new ArrayList<>();
        // The pattern matches each quoted string, escapes included. It does not check that the
        // input really is an array.
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(jsonArray);
        while (m.find()) {
            StringBuilder sb = new StringBuilder();
            String s = m.group(1);
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                c = s.charAt(++i);
                if (c == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c);
                }
            }
            out.add(sb.toString());
        }
        return out;
    }

    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return q;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are dropped; a repeated key keeps its last
            // value.
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
