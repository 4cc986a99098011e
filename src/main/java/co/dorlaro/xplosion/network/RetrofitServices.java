/*
 * Turns app requests into asynchronous HTTP calls to the backend and reports outcomes through
 * per-request listener interfaces. The constructor builds Retrofit with a Gson converter and keeps
 * the RetrofitCall proxy in service for all request methods; Date arguments go through one shared
 * UTC formatter first. Each method builds a Call and enqueues it, returning at once; later the
 * parsed body goes to a success callback, or the listener is told of failure. What counts as
 * success varies: some methods take any non-null body, others also need status 200 or a body whose
 * isSuccess() is true, and some read only the status.
 */
package co.dorlaro.xplosion.network;

import co.dorlaro.xplosion.models.AddPlayerToTeamRequest;
import co.dorlaro.xplosion.models.AddPlayerToTeamResponse;
import co.dorlaro.xplosion.models.AvgBatSpeedPerPlayerResponse;
import co.dorlaro.xplosion.models.BasicResponse;
import co.dorlaro.xplosion.models.BatMaxValuePerDayResponse;
import co.dorlaro.xplosion.models.ConsistencyAndBatSpeedResponse;
import co.dorlaro.xplosion.models.ConsistencyScoreResponse;
import co.dorlaro.xplosion.models.CreatePlayerRequest;
import co.dorlaro.xplosion.models.CreateTeamRequest;
import co.dorlaro.xplosion.models.CreateTeamResponse;
import co.dorlaro.xplosion.models.LoginRequest;
import co.dorlaro.xplosion.models.Player;
import co.dorlaro.xplosion.models.PlayerActivityResponse;
import co.dorlaro.xplosion.models.PlayerResponse;
import co.dorlaro.xplosion.models.PlayerSessionsResponse;
import co.dorlaro.xplosion.models.PlayersForTeamResponse;
import co.dorlaro.xplosion.models.RegisterOrLoginResponse;
import co.dorlaro.xplosion.models.RegisterRequest;
import co.dorlaro.xplosion.models.RemovePlayerFromTeamRequest;
import co.dorlaro.xplosion.models.RemovePlayerFromTeamResponse;
import co.dorlaro.xplosion.models.Session;
import co.dorlaro.xplosion.models.SessionDeleteResponse;
import co.dorlaro.xplosion.models.SessionDetailsResponse;
import co.dorlaro.xplosion.models.SessionRequest;
import co.dorlaro.xplosion.models.SessionsPerDayResponse;
import co.dorlaro.xplosion.models.TeamBatSpeedResponse;
import co.dorlaro.xplosion.models.TeamsResponse;
import co.dorlaro.xplosion.models.leaderboards.LeaderboardPlayerCS;
import co.dorlaro.xplosion.models.leaderboards.LeaderboardPlayerMaxValue;
import co.dorlaro.xplosion.models.leaderboards.LeaderboardPlayerProgress;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One instance holds one Retrofit proxy and one date formatter. Constructing it is all the setup
 * the request methods need, and no method replaces service after the constructor has set it.
 */
public class RetrofitServices {
    /**
     * The base URL comes from the api.url system property, read when this field initializes, with
     * the built-in address as fallback. Retrofit's builder rejects a base URL whose path does not
     * end in '/', so an override must keep the trailing slash or the constructor throws.
     */
    private final String API_URL = System.getProperty("api.url", "https://api-backend.example/api/");
    /**
     * Proxy that Retrofit generates from the RetrofitCall interface. Every request method asks it
     * for a Call, so it is written once in the constructor and only read afterwards.
     */
    private RetrofitCall service;
    /**
     * Formats outgoing date range values, for example 2024-03-05T14:07:09Z. The 'Z' is quoted, so
     * it is a literal letter and not a zone pattern, so the constructor sets the formatter's zone
     * to UTC. One instance is shared by every request made through this object.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    public RetrofitServices() {
        // The Gson pattern has no zone field and the builder is given no zone, unlike the UTC
        // formatter used for outgoing dates. So incoming and outgoing timestamps are not tied to
        // the same zone here.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        // The same Gson instance serialises request bodies such as CreatePlayerRequest and parses
        // each response into the model type named in its Call.
        Retrofit retrofit = new Retrofit.Builder()
                                        .baseUrl(API_URL)
                                        .addConverterFactory(GsonConverterFactory.create(gson))
                                        .build();
        // Returns a dynamic proxy implementing RetrofitCall. Its methods only build Call objects;
        // nothing goes over the network until a request method calls enqueue.
        service = retrofit.create(RetrofitCall.class);
        // This runs after the field initializer, so the formatter is in UTC before any request
        // method can use it. For example, an instant at 16:07:09 local time in a UTC+2 zone
        // formats with 14:07:09Z as its time part.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Fetches one page of players. top and skip go to the service unchanged, together with a fixed
     * fourth argument of 1. Success needs only a non-null body, so any 2xx status with parsed JSON
     * is accepted.
     */
    public void getPlayers(String token, final int top, int skip, final OnPlayersReceivedListener listener) {
        Call<PlayerResponse> call = service.getPlayers(token, top, skip, 1);
        call.enqueue(new Callback<PlayerResponse>() {
            @Override
            public void onResponse(Call<PlayerResponse> call, Response<PlayerResponse> response) {
                // Retrofit calls onResponse for any HTTP status. On a non-2xx status body() is
                // null, and that goes to onFailedRequest, as when no HTTP response arrived at all.
                if (response.body() != null) {
                    listener.onPlayersReceived(response.body());
                } else {
                    listener.onFailedRequest();
                }
            }

            @Override
            public void onFailure(Call<PlayerResponse> call, Throwable t) {
                // Retrofit ends here when no usable response exists: no connection, a timeout, or
                // a body the Gson converter could not parse.
                listener.onFailedRequest();
            }
        });
    }

    /**
     * Callbacks for getPlayers. onFailedRequest covers both an error status and a call that never
     * got a response, so the listener cannot tell the two apart.
     */
    public interface OnPlayersReceivedListener {
        void onPlayersReceived(PlayerResponse players);
        void onFailedRequest();
    }

    /**
     * Fetches a page of a team's players. Success is stricter than in getPlayers because the
     * status must be exactly 200.
     */
    public void getPlayersForTeam(String token, String teamId, int top, int skip,
                                  final OnPlayersForTeamReceivedListener listener) {
        Call<PlayersForTeamResponse> call = service.getPlayersForTeam(token, teamId, top, skip);
        call.enqueue(new Callback<PlayersForTeamResponse>() {
            @Override
            public void onResponse(Call<PlayersForTeamResponse> call,
                                   Response<PlayersForTeamResponse> response) {
                if (response != null) {
                    if (response.body() != null && response.code() == 200) {
                        listener.onPlayersReceived(response.body());
                    } else {
                        // Reached for any status other than 200, including other 2xx codes such as
                        // 201, and for a 200 whose body is empty.
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<PlayersForTeamResponse> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    /**
     * Loads one session by id. As in getPlayersForTeam, it needs status 200 and a body, and every
     * other outcome, including a transport failure, becomes onDataNotAvailable.
     */
    public void getSessionDetails(String token, String id, final OnSessionDetailsReceivedListener listener) {
        Call<SessionDetailsResponse> call = service.getSession(token, id);
        call.enqueue(new Callback<SessionDetailsResponse>() {
            @Override
            public void onResponse(Call<SessionDetailsResponse> call, Response<SessionDetailsResponse> response) {
                if (response != null) {
                    if (response.code() == 200 && response.body() != null) {
                        listener.onSessionDetailsReceived(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<SessionDetailsResponse> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    /**
     * Callbacks for getSessionDetails. Each completed call ends in exactly one of them.
     */
    public interface OnSessionDetailsReceivedListener {
        void onSessionDetailsReceived(SessionDetailsResponse details);
        void onDataNotAvailable();
    }

    /**
     * Loads a player's sessions between two dates. Both dates are formatted with the shared UTC
     * formatter before the Call is built, and nothing here guards that step. Both must be
     * non-null, or the failure surfaces in the caller and no request is queued.
     */
    public void getPlayerSessions(String token, String id,
                                  Date dateFrom, Date dateTo,
                                  final OnPlayerSessionsReceivedListener listener) {
        String dateFromString;
        String dateToString;
        // Both ends use the same pattern, so the range is sent as two UTC timestamps with second
        // precision. Milliseconds are dropped: 14:07:09.850 is sent as 14:07:09Z.
        dateFromString = simpleDateFormat.format(dateFrom);
        dateToString = simpleDateFormat.format(dateTo);
        Call<PlayerSessionsResponse> call = service.getPlayerSessions(token, id, dateFromString, dateToString);
        call.enqueue(new Callback<PlayerSessionsResponse>() {
            @Override
            public void onResponse(Call<PlayerSessionsResponse> call,
                                   Response<PlayerSessionsResponse> response) {
                if (response != null) {
                    // Any non-null body counts and the status is not checked, so unlike
                    // getSessionDetails a 201 reply with a body is delivered as data.
                    if (response.body() != null) {
                        listener.onPlayerSessionReceived(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<PlayerSessionsResponse> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });

    }

    /**
     * Callbacks for getPlayerSessions. onDataNotAvailable also fires for a non-2xx reply, because
     * such a reply has no parsed body.
     */
    public interface OnPlayerSessionsReceivedListener {
        void onPlayerSessionReceived(PlayerSessionsResponse sessions);
        void onDataNotAvailable();
    }

    /**
     * Creates a player. The request object is passed through unchanged and serialised by Gson, and
     * the Player the server sends back goes to onPlayerAdded.
     */
    public void addPlayer(String token, CreatePlayerRequest player,
                          final OnPlayerAddedListener listener) {
        Call<Player> call = service.addPlayer(token, player);
        call.enqueue(new Callback<Player>() {
            @Override
            public void onResponse(Call<Player> call, Response<Player> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onPlayerAdded(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<Player> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });

    }

    /**
     * Callbacks for addPlayer. A rejected create arrives as onDataNotAvailable, the same as a
     * network failure.
     */
    public interface OnPlayerAddedListener {
        void onPlayerAdded(Player player);
        void onDataNotAvailable();
    }

    /**
     * Callbacks for getPlayersForTeam, declared apart from that method. onDataNotAvailable fires
     * for any status other than 200.
     */
    public interface OnPlayersForTeamReceivedListener {
        void onPlayersReceived(PlayersForTeamResponse players);
        void onDataNotAvailable();
    }

    /**
     * Loads per-day session data for a team's dashboard. The whole list goes to
     * onSessionDetailsReceived, and an empty JSON array still arrives as an empty list rather than
     * as onDataNotAvailable.
     */
    public void getDashboardSessionsPerDay(String token, String teamId, final OnSessionsPerDayReceivedListener listener) {
        Call<List<SessionsPerDayResponse>> call = service.getDashboardSessionsPerDay(token, teamId);
        call.enqueue(new Callback<List<SessionsPerDayResponse>>() {
            @Override
            public void onResponse(Call<List<SessionsPerDayResponse>> call,
                                   Response<List<SessionsPerDayResponse>> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onSessionDetailsReceived(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<SessionsPerDayResponse>> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    public interface OnSessionsPerDayReceivedListener {
        void onSessionDetailsReceived(List<SessionsPerDayResponse> sessions);
        void onDataNotAvailable();
    }

    /**
     * Same handling as getDashboardSessionsPerDay: any non-null list body is success, including an
     * empty one, and the list is handed over unchanged.
     */
    public void getBatAvgMaxPerDay(String token, String teamId, final OnBatMaxPerDayReceivedListener listener) {
        Call<List<BatMaxValuePerDayResponse>> call = service.getBatMaxPerDay(token, teamId);
        call.enqueue(new Callback<List<BatMaxValuePerDayResponse>>() {
            @Override
            public void onResponse(Call<List<BatMaxValuePerDayResponse>> call,
                                   Response<List<BatMaxValuePerDayResponse>> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onBatMaxPerDayReceived(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<BatMaxValuePerDayResponse>> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    public interface OnBatMaxPerDayReceivedListener {
        void onBatMaxPerDayReceived(List<BatMaxValuePerDayResponse> maxValues);
        void onDataNotAvailable();
    }

    /**
     * Requests the team consistency score for an optional date range. A null date does not stop
     * the request, because the NullPointerException from format is caught and the string stays
     * null.
     */
    public void getDashboardConsistencyScore(String token, String teamId, Date dateFrom,
                                             Date dateTo, final OnConsistencyScoreReceivedListener listener) {
        String dateFromString = null, dateToString = null;
        // The two format calls run in order, so the outcome depends on which date is null. If
        // dateFrom is null, both strings stay null even when dateTo was set; if only dateTo is
        // null, the start is sent and the end stays null.
        try {
            dateFromString = simpleDateFormat.format(dateFrom);
            dateToString = simpleDateFormat.format(dateTo);
        } catch (NullPointerException e) {

        }
        Call<ConsistencyScoreResponse> call = service.getDashboardConsistencyScore(token,
                teamId, dateFromString, dateToString);
        call.enqueue(new Callback<ConsistencyScoreResponse>() {
            @Override
            public void onResponse(Call<ConsistencyScoreResponse> call,
                                   Response<ConsistencyScoreResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onConsistencyScoreReceived(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<ConsistencyScoreResponse> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    /**
     * Callbacks for getDashboardConsistencyScore. The score object is passed on as parsed.
     */
    public interface OnConsistencyScoreReceivedListener {
        void onConsistencyScoreReceived(ConsistencyScoreResponse score);
        void onDataNotAvailable();
    }

    /**
     * Loads max bat speeds for a team with the same optional-date handling as
     * getDashboardConsistencyScore. A null start date leaves both range strings null; a null end
     * date leaves only the end null.
     */
    public void getDashboardMaxBatSpeed(String token, String teamId, Date dateFrom,
                                        Date dateTo, final OnMaxBatSpeedReceivedLisener listener) {
        String dateFromString = null, dateToString = null;
        try {
            dateFromString = simpleDateFormat.format(dateFrom);
            dateToString = simpleDateFormat.format(dateTo);
        } catch (NullPointerException e) {

        }
        Call<List<TeamBatSpeedResponse>> call = service.getDashboardMaxBatSpeed(token,
                teamId, dateFromString, dateToString);
        call.enqueue(new Callback<List<TeamBatSpeedResponse>>() {
            @Override
            public void onResponse(Call<List<TeamBatSpeedResponse>> call,
                                   Response<List<TeamBatSpeedResponse>> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onMaxBatSpeedReceived(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<TeamBatSpeedResponse>> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    /**
     * Callbacks for getDashboardMaxBatSpeed. On success the list may be empty.
     */
    public interface OnMaxBatSpeedReceivedLisener {
        void onMaxBatSpeedReceived(List<TeamBatSpeedResponse> speeds);
        void onDataNotAvailable();
    }

    /**
     * Loads paired consistency and bat-speed values for a team's scatter chart. No date range is
     * sent, and any non-null list body is success.
     */
    public void getConsistencyScoreAndMaxBatSpeedScatterChart(String token, String teamId,
                                                              final OnConsistencyScoreAndMaxBatSpeedReceivedListener listener) {
        Call<List<ConsistencyAndBatSpeedResponse>> call =
                service.getConsistencyScoreAndMaxBatSpeed(token, teamId);
        call.enqueue(new Callback<List<ConsistencyAndBatSpeedResponse>>() {
            @Override
            public void onResponse(Call<List<ConsistencyAndBatSpeedResponse>> call,
                                   Response<List<ConsistencyAndBatSpeedResponse>> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onConsistencyScoreAndMaxBatSpeedReceivedReceived(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<ConsistencyAndBatSpeedResponse>> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    /**
     * Callbacks for getConsistencyScoreAndMaxBatSpeedScatterChart. The success method's name is
     * used exactly as declared.
     */
    public interface OnConsistencyScoreAndMaxBatSpeedReceivedListener {
        void onConsistencyScoreAndMaxBatSpeedReceivedReceived(List<ConsistencyAndBatSpeedResponse> scores);
        void onDataNotAvailable();
    }

    /**
     * Loads per-player average bat speed for a team. A non-null body goes to the success callback;
     * everything else goes to onDataNotAvailable.
     */
    public void getAverageBatSpeedPerPlayer(String token, String teamId,
                                            final OnAverageBatSpeedPerPlayerReceivedListener listener) {
        Call<List<AvgBatSpeedPerPlayerResponse>> call =
                service.getAverageBatSpeedPerPlayer(token, teamId);
        call.enqueue(new Callback<List<AvgBatSpeedPerPlayerResponse>>() {
            @Override
            public void onResponse(Call<List<AvgBatSpeedPerPlayerResponse>> call,
                                   Response<List<AvgBatSpeedPerPlayerResponse>> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onAverageBatSpeedPerPlayerReceived(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<AvgBatSpeedPerPlayerResponse>> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    public interface OnAverageBatSpeedPerPlayerReceivedListener {
        void onAverageBatSpeedPerPlayerReceived(List<AvgBatSpeedPerPlayerResponse> averages);
        void onDataNotAvailable();
    }

    /**
     * Loads the team's player activity for the dashboard. The body is a single object rather than
     * a list, but success is still only a non-null body.
     */
    public void getDashboardPlayerActivity(String token, String teamId,
                                           final OnPlayerActivityReceivedListener listener) {
        Call<PlayerActivityResponse> call = service.getDashboardPlayerActivity(token,
                teamId);
        call.enqueue(new Callback<PlayerActivityResponse>() {
            @Override
            public void onResponse(Call<PlayerActivityResponse> call,
                                   Response<PlayerActivityResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onPlayerActivityReceived(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<PlayerActivityResponse> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    public interface OnPlayerActivityReceivedListener {
        void onPlayerActivityReceived(PlayerActivityResponse activity);
        void onDataNotAvailable();
    }

    /**
     * Loads the teams of one coach. Failures go to onRequestFailed instead of onDataNotAvailable,
     * and an error status is treated the same as a network error.
     */
    public void getTeamsForCoach(String token, String coachId,
                                 final OnTeamsReseivedListener listener) {
        Call<TeamsResponse> call = service.getTeamsForCoach(token, coachId);
        call.enqueue(new Callback<TeamsResponse>() {
            @Override
            public void onResponse(Call<TeamsResponse> call, Response<TeamsResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onTeamsReceived(response.body());
                    } else {
                        listener.onRequestFailed();
                    }
                } else {
                    listener.onRequestFailed();
                }
            }

            @Override
            public void onFailure(Call<TeamsResponse> call, Throwable t) {
                listener.onRequestFailed();
            }
        });
    }

    public interface OnTeamsReseivedListener {
        void onTeamsReceived(TeamsResponse teams);
        void onRequestFailed();
    }

    /**
     * Creates a session. The caller's SessionRequest is changed in place before sending: notes are
     * kept only when getSessionType() is exactly 0.
     */
    public void addSession(String token, SessionRequest sessionRequest, final OnSessionAddedListener listener) {
        // The null check must come first, because comparing a null wrapper with 0 would unbox it
        // and throw. Worked cases: type 0 keeps the notes, type 2 clears them, and a null type
        // clears them through the else branch.
        if (sessionRequest.getSessionType() != null) {
            if (sessionRequest.getSessionType() != 0) {
                sessionRequest.setNotes(null);
            }
        } else {
            sessionRequest.setNotes(null);
        }
        Call<Session> call = service.addSession(token, sessionRequest);
        call.enqueue(new Callback<Session>() {
            @Override
            public void onResponse(Call<Session> call, Response<Session> response) {
                if (response != null) {
                    // Only status 200 with a body counts. A 201 carrying a Session is reported as
                    // onDataNotAvailable.
                    if (response.body() != null && response.code() == 200) {
                        listener.onSessionAdded(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<Session> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    /**
     * Callbacks for addSession. By the time any callback runs, the request's notes may already
     * have been cleared.
     */
    public interface OnSessionAddedListener {
        void onSessionAdded(Session session);
        void onDataNotAvailable();
    }

    /**
     * Deletes a session by id. Success requires status 200 and a body, so a 204 with no content
     * goes to onDataNotAvailable.
     */
    public void deleteSession(String token, String sessionId, final OnSessionDeletedListener listener) {
        Call<SessionDeleteResponse> call = service.deleteSession(token, sessionId);
        call.enqueue(new Callback<SessionDeleteResponse>() {
            @Override
            public void onResponse(Call<SessionDeleteResponse> call, Response<SessionDeleteResponse> response) {
                if (response != null) {
                    if (response.body() != null && response.code() == 200) {
                        listener.onSessionDeleted(response.body());
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<SessionDeleteResponse> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    public interface OnSessionDeletedListener {
        void onSessionDeleted(SessionDeleteResponse response);
        void onDataNotAvailable();
    }

    /**
     * Registers a user. The listener gets the whole Retrofit Response, so it can read status and
     * headers as well as body(), but only when a body was parsed; error bodies never reach it.
     */
    public void register(RegisterRequest body, final OnRegisterListener listener) {
        Call<RegisterOrLoginResponse> call = service.register(body);
        call.enqueue(new Callback<RegisterOrLoginResponse>() {
            @Override
            public void onResponse(Call<RegisterOrLoginResponse> call, Response<RegisterOrLoginResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        // Passing response rather than body() hands the listener the status code
                        // and headers too.
                        listener.onRegister(response);
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<RegisterOrLoginResponse> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    /**
     * Callbacks for register. The response given to onRegister always has a non-null body.
     */
    public interface OnRegisterListener {
        void onRegister(Response<RegisterOrLoginResponse> response);
        void onDataNotAvailable();
    }

    /**
     * Logs in with the same handling as register. The full Response goes to onLogin when a body is
     * present; every other outcome, including any non-2xx status, becomes onDataNotAvailable.
     */
    public void login(LoginRequest body, final OnLoginListener listener) {
        Call<RegisterOrLoginResponse> call = service.login(body);
        call.enqueue(new Callback<RegisterOrLoginResponse>() {
            @Override
            public void onResponse(Call<RegisterOrLoginResponse> call, Response<RegisterOrLoginResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        listener.onLogin(response);
                    } else {
                        listener.onDataNotAvailable();
                    }
                } else {
                    listener.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<RegisterOrLoginResponse> call, Throwable t) {
                listener.onDataNotAvailable();
            }
        });
    }

    public interface OnLoginListener {
        void onLogin(Response<RegisterOrLoginResponse> response);
        void onDataNotAvailable();
    }

    /**
     * Callbacks for loadLeaderboardBestProgress.
     */
    public interface LeaderboardProgressCallback {
        void onLeaderboardProgressLoaded(List<LeaderboardPlayerProgress> leaderboard);
        void onDataNotAvailable();
    }

    /**
     * Loads a team's progress leaderboard. Each leaderboard method sends its own fixed third
     * argument: 3 here, 1 for CS and 2 for max value. The list is handed over in the order it
     * arrived.
     */
    public void loadLeaderboardBestProgress(String token, String teamId,
                                      final LeaderboardProgressCallback leaderboardProgressCallback) {
        Call<List<LeaderboardPlayerProgress>> call =
                service.getTeamLeaderboardProgress(token, teamId, 3);
        call.enqueue(new Callback<List<LeaderboardPlayerProgress>>() {
            @Override
            public void onResponse(Call<List<LeaderboardPlayerProgress>> call,
                                   Response<List<LeaderboardPlayerProgress>> response) {
                if (response != null) {
                    if (response.body() != null) {
                        leaderboardProgressCallback.onLeaderboardProgressLoaded(response.body());
                    } else {
                        leaderboardProgressCallback.onDataNotAvailable();
                    }
                } else {
                    leaderboardProgressCallback.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<LeaderboardPlayerProgress>> call, Throwable t) {
                leaderboardProgressCallback.onDataNotAvailable();
            }
        });
    }

    /**
     * Callbacks for loadLeaderboardBestCS.
     */
    public interface LeaderboardCSCallback {
        void onLeaderboardCSLoaded(List<LeaderboardPlayerCS> leaderboard);
        void onDataNotAvailable();
    }

    /**
     * Loads a team's CS leaderboard with fixed third argument 1. Any non-null list body is
     * success.
     */
    public void loadLeaderboardBestCS(String token, String teamId,
                                      final LeaderboardCSCallback leaderboardCSCallback) {
        Call<List<LeaderboardPlayerCS>> call =
                service.getTeamLeaderboardCS(token, teamId, 1);
        call.enqueue(new Callback<List<LeaderboardPlayerCS>>() {
            @Override
            public void onResponse(Call<List<LeaderboardPlayerCS>> call,
                                   Response<List<LeaderboardPlayerCS>> response) {
                if (response != null) {
                    if (response.body() != null) {
                        leaderboardCSCallback.onLeaderboardCSLoaded(response.body());
                    } else {
                        leaderboardCSCallback.onDataNotAvailable();
                    }
                } else {
                    leaderboardCSCallback.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<LeaderboardPlayerCS>> call, Throwable t) {
                leaderboardCSCallback.onDataNotAvailable();
            }
        });
    }

    /**
     * Callbacks for loadLeaderboardMaxValue.
     */
    public interface LeaderboardMaxValueCallback {
        void onLeaderboardMaxValueLoaded(List<LeaderboardPlayerMaxValue> leaderboard);
        void onDataNotAvailable();
    }

    /**
     * Loads a team's max-value leaderboard with fixed third argument 2. Result handling matches
     * the other two leaderboard methods.
     */
    public void loadLeaderboardMaxValue(String token, String teamId,
                                      final LeaderboardMaxValueCallback leaderboardMaxValueCallback) {
        Call<List<LeaderboardPlayerMaxValue>> call =
                service.getTeamLeaderboardMaxValue(token, teamId, 2);
        call.enqueue(new Callback<List<LeaderboardPlayerMaxValue>>() {
            @Override
            public void onResponse(Call<List<LeaderboardPlayerMaxValue>> call,
                                   Response<List<LeaderboardPlayerMaxValue>> response) {
                if (response != null) {
                    if (response.body() != null) {
                        leaderboardMaxValueCallback.onLeaderboardMaxValueLoaded(response.body());
                    } else {
                        leaderboardMaxValueCallback.onDataNotAvailable();
                    }
                } else {
                    leaderboardMaxValueCallback.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<LeaderboardPlayerMaxValue>> call, Throwable t) {
                leaderboardMaxValueCallback.onDataNotAvailable();
            }
        });
    }

    /**
     * Callbacks for createTeam. failedToCreateTeam carries a short message chosen from the status
     * code.
     */
    public interface OnTeamCreatedListener {
        void createdTeam(CreateTeamResponse teamResponse);

        void failedToCreateTeam(String message);
    }

    /**
     * Creates a team from a name and coach id wrapped in a CreateTeamRequest. The status code
     * alone decides which callback runs.
     */
    public void createTeam(String token, String teamName, String coachId,
                           final OnTeamCreatedListener onTeamCreatedListener) {
        Call<CreateTeamResponse> call =
                service.createTeam(token, new CreateTeamRequest(teamName, coachId));
        call.enqueue(new Callback<CreateTeamResponse>() {
            @Override
            public void onResponse(Call<CreateTeamResponse> call,
                                   Response<CreateTeamResponse> response) {
                // A 200 goes to createdTeam without a body check, so the listener may receive null
                // if the reply had no parsable body. Worked cases: 400 gives "Invalid name", while
                // 500 or 201 gives "Request failed", the same text as a network error.
                if (response.code() == 200) {
                    onTeamCreatedListener.createdTeam(response.body());
                } else if (response.code() == 400) {
                    onTeamCreatedListener.failedToCreateTeam("Invalid name");
                } else {
                    onTeamCreatedListener.failedToCreateTeam("Request failed");
                }
            }

            @Override
            public void onFailure(Call<CreateTeamResponse> call, Throwable t) {
                onTeamCreatedListener.failedToCreateTeam("Request failed");
            }
        });
    }

    /**
     * Callbacks for addPlayerToTeam. Neither callback carries data.
     */
    public interface OnPlayerAddedToTeamListener {
        void successfullyAdded();
        void failedToAddPlayer();
    }

    /**
     * Adds a player to a team. Only the status is read: the AddPlayerToTeamResponse body is parsed
     * but ignored, and any code other than 200 is a failure.
     */
    public void addPlayerToTeam(String token, String playerId, String teamId,
                                final OnPlayerAddedToTeamListener onPlayerAddedToTeamListener) {
        Call<AddPlayerToTeamResponse> call =
                service.addPlayerToTeam(token, new AddPlayerToTeamRequest(playerId, teamId));
        call.enqueue(new Callback<AddPlayerToTeamResponse>() {
            @Override
            public void onResponse(Call<AddPlayerToTeamResponse> call,
                                   Response<AddPlayerToTeamResponse> response) {
                if (response.code() == 200) {
                    onPlayerAddedToTeamListener.successfullyAdded();
                } else {
                    onPlayerAddedToTeamListener.failedToAddPlayer();
                }
            }

            @Override
            public void onFailure(Call<AddPlayerToTeamResponse> call, Throwable t) {
                onPlayerAddedToTeamListener.failedToAddPlayer();
            }
        });
    }

    /**
     * Callbacks for removePlayerFromTeam.
     */
    public interface OnPlayerRemovedFromTeamListener {
        void successfullyRemoved();

        void failedToRemovePlayer();
    }

    /**
     * Removes a player from a team. Success needs status 200 plus a body whose isSuccess() is
     * true, so a 200 whose body reports false is a failure.
     */
    public void removePlayerFromTeam(String token, String playerId, String teamId,
                                final OnPlayerRemovedFromTeamListener onPlayerRemovedFromTeamListener) {
        Call<RemovePlayerFromTeamResponse> call =
                service.removePlayerFromTeam(token,
                        new RemovePlayerFromTeamRequest(playerId, teamId));
        call.enqueue(new Callback<RemovePlayerFromTeamResponse>() {
            @Override
            public void onResponse(Call<RemovePlayerFromTeamResponse> call,
                                   Response<RemovePlayerFromTeamResponse> response) {
                // A 200 with a null body counts as a failure.
                try {
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().isSuccess()) {
                            onPlayerRemovedFromTeamListener.successfullyRemoved();
                        } else {
                            onPlayerRemovedFromTeamListener.failedToRemovePlayer();
                        }
                    } else {
                            onPlayerRemovedFromTeamListener.failedToRemovePlayer();
                    }
                } catch (NullPointerException ex) {
                    // A NullPointerException thrown anywhere in the try ends here with only a
                    // stack trace, including one thrown inside the listener's own callbacks. The
                    // listener then gets no further call.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<RemovePlayerFromTeamResponse> call, Throwable t) {
                onPlayerRemovedFromTeamListener.failedToRemovePlayer();
            }
        });
    }

    /**
     * Callbacks for deleteTeam.
     */
    public interface DeleteTeamCallback {
        void successfullyDeleted();

        void failedToDelete();
    }

    /**
     * Deletes a team. As with player removal, success needs both a 200 status and isSuccess() on
     * the body.
     */
    public void deleteTeam(String token, String teamId, final DeleteTeamCallback deleteTeamCallback) {
        Call<BasicResponse> call = service.deleteTeam(token, teamId);
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                // Exactly 200 is required. Any other status, including another 2xx, is a failure,
                // and the body is not read.
                if (response.code() == 200) {
                    // A null body counts as a failure.
                    if (response.body() != null && response.body().isSuccess()) {
                        deleteTeamCallback.successfullyDeleted();
                    } else {
                        deleteTeamCallback.failedToDelete();
                    }
                } else {
                    deleteTeamCallback.failedToDelete();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                deleteTeamCallback.failedToDelete();
            }
        });
    }
}
