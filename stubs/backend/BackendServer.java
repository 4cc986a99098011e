/*
 * Stand-in for the app's backend REST server: an in-memory HTTP server, for local runs and tests.
 * Everything it answers is computed from what was sent and stored; nothing outlives the process.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Serves every endpoint of the app's RetrofitCall under /api/. Measurement types: 1 bat, 2 hip,
 * 3 shoulder. Consistency is sent as counts where the model has counts (the app computes
 * Successful*100/Total itself) and as a fraction 0..1 where the model has a score.
 */
public final class BackendServer {

    private static final int BAT = 1;
    private static final int LAST_TYPE = 3;

    private final HttpServer server;
    /** Same body date format as the app's Gson; dates are written in the JVM default zone. */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    private final Map<String, Coach> coachesByEmail = new HashMap<>();
    private final Map<String, String> coachIdByToken = new HashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    /** Insertion order is recording order, oldest first. */
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private volatile JsonObject lastSessionRequest;
    /** Stamps new sessions; a test may move it (setClock). */
    private volatile java.time.Clock clock = java.time.Clock.systemDefaultZone();

    private static final class Coach {
        final String id = UUID.randomUUID().toString();
        final String password;

        Coach(String password) {
            this.password = password;
        }
    }

    private static final class Team {
        final String id = UUID.randomUUID().toString();
        final String name;
        final String coachId;
        final Set<String> playerIds = new LinkedHashSet<>();

        Team(String name, String coachId) {
            this.name = name;
            this.coachId = coachId;
        }
    }

    private static final class Player {
        final String id = UUID.randomUUID().toString();
        final String name;
        final int age;
        final String gender;

        Player(String name, int age, String gender) {
            this.name = name;
            this.age = age;
            this.gender = gender;
        }
    }

    private final class Session {
        final String id = UUID.randomUUID().toString();
        final String playerId;
        final boolean successful;
        /** Whole seconds: the precision of every date format the app uses. */
        final Date date = new Date(clock.millis() / 1000 * 1000);
        /** Per type: {max, min, average} of the values sent. */
        final Map<Integer, double[]> measures = new TreeMap<>();

        Session(String playerId, boolean successful) {
            this.playerId = playerId;
            this.successful = successful;
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getApiUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    /** Sets the clock that stamps the sessions recorded from now on. */
    public void setClock(java.time.Clock clock) {
        this.clock = clock;
    }

    /** The body of the last POST sessions as the app sent it (SessionType and Notes are not stored). */
    public JsonObject getLastSessionRequest() {
        return lastSessionRequest;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.getApiUrl());
    }

    //---------------------------    HTTP    ---------------------------

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            reply = route(exchange);
        } catch (HttpError e) {
            status = e.status;
            reply = map("Message", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = map("Message", String.valueOf(e));
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] p = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JsonObject in = "POST".equals(method) ? body(exchange) : null;
        // Literal segments stay, ids become "*": "GET teams/*/dashboard".
        StringBuilder key = new StringBuilder(method).append(' ').append(p[0]);
        for (int i = 1; i < p.length; i++) {
            boolean literal = i == 2 || p[1].equals("addplayer") || p[1].equals("removeplayer");
            key.append('/').append(literal ? p[i] : "*");
        }
        String route = key.toString();
        if (route.equals("POST register")) {
            return register(in);
        }
        if (route.equals("POST login")) {
            return login(in);
        }
        String coachId = authorize(exchange.getRequestHeaders().getFirst("Authorization"));
        switch (route) {
            case "GET teams/*/dashboard":
                return dashboard(team(p[1]), q);
            case "GET teams/*/leaderboard":
                return leaderboard(team(p[1]), q);
            case "POST teams":
                return createTeam(in, coachId);
            case "DELETE teams/*":
                teams.remove(team(p[1]).id);
                return map("Success", true);
            case "GET teams/*":
                return teamPlayers(team(p[1]), q);
            case "POST teams/addplayer":
            case "POST teams/removeplayer":
                return membership(in, route.endsWith("addplayer"));
            case "GET coaches/*/teams":
                return coachTeams(p[1]);
            case "POST players":
                return createPlayer(in);
            case "GET players":
                return freePlayers(q);
            case "GET players/*":
                return playerJson(player(p[1]), sessionsOf(p[1], null, null));
            case "GET players/*/sessions":
                return playerSessions(player(p[1]), q);
            case "POST sessions":
                return addSession(in);
            case "GET sessions/*":
                return sessionJson(session(p[1]));
            case "DELETE sessions/*":
                sessions.remove(session(p[1]).id);
                return map("Success", "true");
            default:
                throw new HttpError(404, "No such endpoint: " + route);
        }
    }

    //---------------------------    Coaches and teams    ---------------------------

    private Object register(JsonObject in) {
        String email = email(in);
        if (coachesByEmail.containsKey(email)) {
            throw new HttpError(409, "Email already registered");
        }
        Coach coach = new Coach(password(in));
        coachesByEmail.put(email, coach);
        return issueToken(coach);
    }

    private Object login(JsonObject in) {
        Coach coach = coachesByEmail.get(email(in));
        if (coach == null || !coach.password.equals(password(in))) {
            throw new HttpError(401, "Wrong email or password");
        }
        return issueToken(coach);
    }

    private Object issueToken(Coach coach) {
        String token = UUID.randomUUID().toString();
        coachIdByToken.put(token, coach.id);
        return map("Token", token, "UserID", coach.id);
    }

    /** The app sends "Bearer " + the issued token; returns the token's coach id. */
    private String authorize(String header) {
        String coachId = header != null && header.startsWith("Bearer ")
                ? coachIdByToken.get(header.substring("Bearer ".length())) : null;
        if (coachId == null) {
            throw new HttpError(401, "Missing or unknown token");
        }
        return coachId;
    }

    private Object createTeam(JsonObject in, String tokenCoachId) {
        String name = string(in, "TeamName");
        if (name == null || name.trim().isEmpty()) {
            throw new HttpError(400, "Invalid name");
        }
        String coachId = string(in, "CoachID");
        if (coachId == null) {
            coachId = tokenCoachId;
        } else if (!coachExists(coachId)) {
            throw new HttpError(404, "No such coach");
        }
        Team team = new Team(name, coachId);
        teams.put(team.id, team);
        return map("TeamName", team.name, "TeamID", team.id);
    }

    private Object coachTeams(String coachId) {
        if (!coachExists(coachId)) {
            throw new HttpError(404, "No such coach");
        }
        List<Object> list = new ArrayList<>();
        for (Team team : teams.values()) {
            if (team.coachId.equals(coachId)) {
                list.add(map("TeamName", team.name, "TeamID", team.id,
                        "PlayersCount", team.playerIds.size()));
            }
        }
        return map("Teams", list);
    }

    private boolean coachExists(String coachId) {
        return coachIdByToken.containsValue(coachId);
    }

    /** Count is the team's total, so the app's paging stops once it has loaded that many. */
    private Object teamPlayers(Team team, Map<String, String> q) {
        List<Object> page = new ArrayList<>();
        for (String id : page(new ArrayList<>(team.playerIds), q)) {
            page.add(playerJson(players.get(id), sessionsOf(id, null, null)));
        }
        return map("Count", team.playerIds.size(), "Players", page);
    }

    private Object membership(JsonObject in, boolean add) {
        String playerId = string(in, "PlayerID");
        String teamId = string(in, "TeamID");
        if (playerId == null || teamId == null) {
            throw new HttpError(400, "PlayerID and TeamID are required");
        }
        Team team = team(teamId);
        player(playerId);
        if (!add) {
            return map("Success", team.playerIds.remove(playerId));
        }
        if (!team.playerIds.add(playerId)) {
            throw new HttpError(409, "Player already in team");
        }
        return map("Success", true);
    }

    //---------------------------    Players and sessions    ---------------------------

    private Object createPlayer(JsonObject in) {
        String name = string(in, "Name");
        int age = integer(in, "Age");
        if (name == null || name.trim().isEmpty() || age < 0) {
            throw new HttpError(400, "Invalid name or age");
        }
        Player player = new Player(name, age, string(in, "Gender"));
        players.put(player.id, player);
        return playerJson(player, new ArrayList<Session>());
    }

    /**
     * notInTeam=1: players in no team at all. Count is the size of this page: the app asks for
     * the next page only while Count is at least its page size.
     */
    private Object freePlayers(Map<String, String> q) {
        List<Player> candidates = new ArrayList<>();
        for (Player player : players.values()) {
            if (!"1".equals(q.get("notInTeam")) || !inAnyTeam(player.id)) {
                candidates.add(player);
            }
        }
        List<Object> page = new ArrayList<>();
        for (Player player : page(candidates, q)) {
            page.add(playerJson(player, sessionsOf(player.id, null, null)));
        }
        return map("Count", page.size(), "Players", page);
    }

    private boolean inAnyTeam(String playerId) {
        for (Team team : teams.values()) {
            if (team.playerIds.contains(playerId)) {
                return true;
            }
        }
        return false;
    }

    /** The player's stats and counts for the range, and its newest `top` sessions in it. */
    private Object playerSessions(Player player, Map<String, String> q) {
        List<Session> inRange = sessionsOf(player.id, date(q, "fromDate"), date(q, "toDate"));
        List<Object> newestFirst = new ArrayList<>();
        int top = number(q, "top", Integer.MAX_VALUE);
        for (int i = inRange.size() - 1; i >= 0 && newestFirst.size() < top; i--) {
            newestFirst.add(sessionJson(inRange.get(i)));
        }
        return map("PlayerDetails", playerJson(player, inRange), "Sessions", newestFirst);
    }

    /** Values of measurements of one type are pooled; each type gets its max, min and average. */
    private Object addSession(JsonObject in) {
        lastSessionRequest = in;
        String playerId = string(in, "PlayerID");
        if (playerId == null) {
            throw new HttpError(400, "PlayerID is required");
        }
        Session session = new Session(player(playerId).id, bool(in, "IsSuccessfulSession"));
        Map<Integer, List<Double>> values = new TreeMap<>();
        try {
            JsonElement measurements = in.get("Measurements");
            if (measurements != null && !measurements.isJsonNull()) {
                for (JsonElement element : measurements.getAsJsonArray()) {
                    JsonObject measurement = element.getAsJsonObject();
                    int type = integer(measurement, "Type");
                    if (type < BAT || type > LAST_TYPE) {
                        throw new HttpError(400, "Type must be 1, 2 or 3");
                    }
                    if (!values.containsKey(type)) {
                        values.put(type, new ArrayList<Double>());
                    }
                    JsonElement sent = measurement.get("Values");
                    if (sent == null || !sent.isJsonArray()) {
                        throw new HttpError(400, "Values must be an array");
                    }
                    for (JsonElement value : sent.getAsJsonArray()) {
                        double v = value.getAsDouble();
                        if (Double.isNaN(v) || Double.isInfinite(v)) {
                            throw new HttpError(400, "Values must be finite numbers");
                        }
                        values.get(type).add(v);
                    }
                }
            }
        } catch (IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            throw new HttpError(400, "Malformed Measurements");
        }
        for (Map.Entry<Integer, List<Double>> entry : values.entrySet()) {
            List<Double> list = entry.getValue();
            if (!list.isEmpty()) {
                double sum = 0;
                for (double v : list) {
                    sum += v;
                }
                session.measures.put(entry.getKey(),
                        new double[]{Collections.max(list), Collections.min(list), sum / list.size()});
            }
        }
        sessions.put(session.id, session);
        return sessionJson(session);
    }

    //---------------------------    Dashboard and leaderboards    ---------------------------

    /**
     * Computed over the sessions of the team's current players, within fromDate/toDate when
     * given (the app sends them only for options 1 and 2). Weeks are java.util.Calendar weeks of
     * the default locale, with their week-based year, as FragmentDashboardRight turns them back.
     */
    private Object dashboard(Team team, Map<String, String> q) {
        List<Session> all = teamSessions(team, date(q, "fromDate"), date(q, "toDate"));
        int option = number(q, "Option", 0);
        List<Object> list = new ArrayList<>();
        switch (option) {
            case 1:
                return map("TotalSessionCount", all.size(), "SuccessfulSessionsCount", successful(all));
            case 2:
                for (int type = BAT; type <= LAST_TYPE; type++) {
                    double[] agg = aggregate(all, type);
                    if (agg != null) {
                        list.add(map("StatType", type, "AvgValue", agg[2], "MaxValue", agg[0]));
                    }
                }
                return list;
            case 3:
            case 5:
                // Per week, oldest first: the session count, or the mean of the sessions' bat maxima.
                TreeMap<Integer, double[]> weeks = new TreeMap<>();
                for (Session session : all) {
                    double[] bat = session.measures.get(BAT);
                    if (option == 3 || bat != null) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(session.date);
                        int week = c.getWeekYear() * 100 + c.get(Calendar.WEEK_OF_YEAR);
                        double[] acc = weeks.containsKey(week) ? weeks.get(week) : new double[2];
                        acc[0] += option == 3 ? 1 : bat[0];
                        acc[1]++;
                        weeks.put(week, acc);
                    }
                }
                for (Map.Entry<Integer, double[]> w : weeks.entrySet()) {
                    int year = w.getKey() / 100;
                    int week = w.getKey() % 100;
                    list.add(option == 3
                            ? map("GetWeekNumber", week, "SessionsCount", (int) w.getValue()[0])
                            : map("TimePeriod", map("Week", week, "Year", year),
                                    "AvgMaxValue", w.getValue()[0] / w.getValue()[1]));
                }
                return list;
            case 4:
                // One slice per player with sessions; the app divides Count by Total.
                for (String id : team.playerIds) {
                    List<Session> own = only(all, id);
                    if (!own.isEmpty()) {
                        list.add(map("Name", players.get(id).name, "Count", own.size()));
                    }
                }
                return map("Total", all.size(), "Stats", list);
            case 6:
            case 7:
                // Average bat speed = mean of the sessions' bat averages (0 without bat data).
                // Option 6 lists players with sessions only, as consistency needs one.
                for (String id : team.playerIds) {
                    List<Session> own = only(all, id);
                    double[] bat = aggregate(own, BAT);
                    double speed = bat == null ? 0 : bat[2];
                    String name = players.get(id).name;
                    if (option == 7) {
                        list.add(map("PlayerName", name, "AverageBatSpeed", speed));
                    } else if (!own.isEmpty()) {
                        list.add(map("Name", name, "AverageBatSpeed", speed,
                                "ConsistencyScore", successful(own) / (double) own.size()));
                    }
                }
                return list;
            default:
                throw new HttpError(400, "Option must be 1 to 7");
        }
    }

    /**
     * Over all sessions of the team's players, best first. 1: consistency score as a fraction
     * 0..1 (players with sessions). 2: the player's highest bat value. 3: progress = the bat
     * maximum of the player's last session with bat data minus that of the first (0 with one).
     */
    private Object leaderboard(Team team, Map<String, String> q) {
        int option = number(q, "Option", 0);
        if (option < 1 || option > 3) {
            throw new HttpError(400, "Option must be 1 to 3");
        }
        final String key = option == 1 ? "ConsistencyScore" : option == 2 ? "MaxValue" : "Progress";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : team.playerIds) {
            List<Session> own = sessionsOf(id, null, null);
            List<Session> withBat = new ArrayList<>();
            for (Session session : own) {
                if (session.measures.containsKey(BAT)) {
                    withBat.add(session);
                }
            }
            double value;
            if (option == 1 && !own.isEmpty()) {
                value = successful(own) / (double) own.size();
            } else if (option == 2 && !withBat.isEmpty()) {
                value = aggregate(withBat, BAT)[0];
            } else if (option == 3 && !withBat.isEmpty()) {
                value = withBat.get(withBat.size() - 1).measures.get(BAT)[0]
                        - withBat.get(0).measures.get(BAT)[0];
            } else {
                continue;
            }
            rows.add(map("Name", players.get(id).name, key, value));
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare((Double) b.get(key), (Double) a.get(key));
            }
        });
        return rows;
    }

    //---------------------------    Computation    ---------------------------

    /** A player's (null: anyone's) sessions, oldest first, from <= date <= to (null: open). */
    private List<Session> sessionsOf(String playerId, Date from, Date to) {
        List<Session> list = new ArrayList<>();
        for (Session session : sessions.values()) {
            if ((playerId == null || session.playerId.equals(playerId))
                    && (from == null || !session.date.before(from))
                    && (to == null || !session.date.after(to))) {
                list.add(session);
            }
        }
        return list;
    }

    private List<Session> teamSessions(Team team, Date from, Date to) {
        List<Session> list = new ArrayList<>();
        for (Session session : sessionsOf(null, from, to)) {
            if (team.playerIds.contains(session.playerId)) {
                list.add(session);
            }
        }
        return list;
    }

    private static List<Session> only(List<Session> list, String playerId) {
        List<Session> own = new ArrayList<>();
        for (Session session : list) {
            if (session.playerId.equals(playerId)) {
                own.add(session);
            }
        }
        return own;
    }

    private static int successful(List<Session> list) {
        int count = 0;
        for (Session session : list) {
            if (session.successful) {
                count++;
            }
        }
        return count;
    }

    /** {highest max, lowest min, mean of the session averages} of one type, or null if none. */
    private static double[] aggregate(List<Session> list, int type) {
        double[] agg = null;
        int n = 0;
        for (Session session : list) {
            double[] m = session.measures.get(type);
            if (m != null) {
                agg = agg == null ? new double[]{m[0], m[1], 0}
                        : new double[]{Math.max(agg[0], m[0]), Math.min(agg[1], m[1]), agg[2]};
                agg[2] += m[2];
                n++;
            }
        }
        if (agg != null) {
            agg[2] /= n;
        }
        return agg;
    }

    /** A player with its stats and counts over the given sessions. */
    private Object playerJson(Player player, List<Session> list) {
        List<Object> stats = new ArrayList<>();
        for (int type = BAT; type <= LAST_TYPE; type++) {
            double[] agg = aggregate(list, type);
            if (agg != null) {
                stats.add(map("Type", type, "MaxValue", agg[0], "MinValue", agg[1], "AvgValue", agg[2]));
            }
        }
        return map("UserID", player.id, "Name", player.name, "Age", player.age, "Gender", player.gender,
                "Stats", stats, "TotalSessionCount", list.size(),
                "SuccessfulSessionsCount", successful(list));
    }

    private Object sessionJson(Session session) {
        List<Object> measurements = new ArrayList<>();
        for (Map.Entry<Integer, double[]> m : session.measures.entrySet()) {
            measurements.add(map("Type", m.getKey(), "MaxValue", m.getValue()[0],
                    "MinValue", m.getValue()[1], "AvgValue", m.getValue()[2]));
        }
        return map("SessionID", session.id, "IsSuccessfulSession", session.successful,
                "Measurements", measurements, "Date", session.date);
    }

    //---------------------------    Lookups and input    ---------------------------

    private Team team(String id) {
        Team team = teams.get(id);
        if (team == null) {
            throw new HttpError(404, "No such team");
        }
        return team;
    }

    private Player player(String id) {
        Player player = players.get(id);
        if (player == null) {
            throw new HttpError(404, "No such player");
        }
        return player;
    }

    private Session session(String id) {
        Session session = sessions.get(id);
        if (session == null) {
            throw new HttpError(404, "No such session");
        }
        return session;
    }

    private static String email(JsonObject in) {
        String email = string(in, "Email");
        if (email == null || email.trim().isEmpty()) {
            throw new HttpError(400, "Email is required");
        }
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String password(JsonObject in) {
        String password = string(in, "Password");
        if (password == null || password.isEmpty()) {
            throw new HttpError(400, "Password is required");
        }
        return password;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> q) {
        int skip = number(q, "skip", 0);
        int top = number(q, "top", Integer.MAX_VALUE);
        if (skip < 0 || top < 0) {
            throw new HttpError(400, "top and skip must not be negative");
        }
        int from = Math.min(skip, list.size());
        return list.subList(from, from + Math.min(top, list.size() - from));
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        try {
            JsonElement json = gson.fromJson(new String(bytes.toByteArray(), StandardCharsets.UTF_8),
                    JsonElement.class);
            return json.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(400, "Body must be a JSON object");
        }
    }

    private static String string(JsonObject in, String key) {
        JsonElement e = in.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            throw new HttpError(400, key + " must be a string");
        }
        return e.getAsString();
    }

    private static boolean bool(JsonObject in, String key) {
        String value = string(in, key);
        return value != null && Boolean.parseBoolean(value);
    }

    /** A missing key reads as 0, as in the app's Gson; a fraction is refused. */
    private static int integer(JsonObject in, String key) {
        String value = string(in, key);
        try {
            double d = value == null ? 0 : Double.parseDouble(value);
            if (d != Math.rint(d) || Math.abs(d) > Integer.MAX_VALUE) {
                throw new NumberFormatException();
            }
            return (int) d;
        } catch (NumberFormatException e) {
            throw new HttpError(400, key + " must be a whole number");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    if (!q.containsKey(name)) {
                        q.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                } catch (IOException | IllegalArgumentException e) {
                    throw new HttpError(400, "Malformed query");
                }
            }
        }
        return q;
    }

    private static int number(Map<String, String> q, String name, int absent) {
        String value = q.get(name);
        try {
            return value == null ? absent : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + " must be a whole number");
        }
    }

    /** As RetrofitServices formats it: UTC, with a literal 'Z'. */
    private static Date date(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            throw new HttpError(400, name + " must look like 2024-03-05T14:07:09Z");
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
