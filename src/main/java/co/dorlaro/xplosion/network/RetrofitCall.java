/*
 * Retrofit interface declaring the REST calls for register and login, team dashboards and
 * leaderboards, team and player management, and sessions. Each method only builds a Call; nothing
 * is sent until the caller executes or enqueues it, and the configured converter parses the body
 * into the declared response type. Every call except register and login takes the Authorization
 * header value as a raw string from the caller.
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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitCall {

    /**
     * Register and login carry no Authorization header and share one response type.
     */
    @POST("register")
    Call<RegisterOrLoginResponse> register(@Body RegisterRequest registerRequest);

    @POST("login")
    Call<RegisterOrLoginResponse> login(@Body LoginRequest loginRequest);

    @GET("teams/{teamId}/dashboard?Option=1")
    Call<ConsistencyScoreResponse> getDashboardConsistencyScore(@Header("Authorization") String authorization, @Path("teamId") String teamId, @Query("fromDate") String firstDate, @Query("toDate") String lastDate);

    @GET("teams/{teamId}/dashboard?Option=2")
    Call<List<TeamBatSpeedResponse>> getDashboardMaxBatSpeed(@Header("Authorization") String authorization, @Path("teamId") String teamId, @Query("fromDate") String firstDate, @Query("toDate") String lastDate);

    /**
     * Options 3 to 7 take no date range.
     */
    @GET("teams/{teamId}/dashboard?Option=3")
    Call<List<SessionsPerDayResponse>> getDashboardSessionsPerDay(@Header("Authorization") String authorization, @Path("teamId") String teamId);

    @GET("teams/{teamId}/dashboard?Option=4")
    Call<PlayerActivityResponse> getDashboardPlayerActivity(@Header("Authorization") String authorization, @Path("teamId") String teamId);

    @GET("teams/{teamId}/dashboard?Option=5")
    Call<List<BatMaxValuePerDayResponse>> getBatMaxPerDay(@Header("Authorization") String authorization, @Path("teamId") String teamId);

    @GET("teams/{teamId}/dashboard?Option=6")
    Call<List<ConsistencyAndBatSpeedResponse>> getConsistencyScoreAndMaxBatSpeed(@Header("Authorization") String authorization, @Path("teamId") String teamId);

    @GET("teams/{teamId}/dashboard?Option=7")
    Call<List<AvgBatSpeedPerPlayerResponse>> getAverageBatSpeedPerPlayer(@Header("Authorization") String authorization, @Path("teamId") String teamId);

    /**
     * The three leaderboard methods hit the same URL; the option value picks what the server
     * returns, so it must match the method whose response type the body is parsed into.
     */
    @GET("teams/{teamId}/leaderboard")
    Call<List<LeaderboardPlayerMaxValue>> getTeamLeaderboardMaxValue(@Header("Authorization") String authorization, @Path("teamId") String teamId, @Query("Option") int option);

    @GET("teams/{teamId}/leaderboard")
    Call<List<LeaderboardPlayerProgress>> getTeamLeaderboardProgress(@Header("Authorization") String authorization, @Path("teamId") String teamId, @Query("Option") int option);

    @GET("teams/{teamId}/leaderboard")
    Call<List<LeaderboardPlayerCS>> getTeamLeaderboardCS(@Header("Authorization") String authorization, @Path("teamId") String teamId, @Query("Option") int option);

    @POST("teams")
    Call<CreateTeamResponse> createTeam(@Header("Authorization") String authorization, @Body CreateTeamRequest createTeamRequest);

    @DELETE("teams/{teamId}")
    Call<BasicResponse> deleteTeam(@Header("Authorization") String authorization, @Path("teamId") String id);

    @GET("coaches/{id}/teams")
    Call<TeamsResponse> getTeamsForCoach(@Header("Authorization") String authorization, @Path("id") String coachId);

    /**
     * top and skip are int query values, so they are always present in the URL.
     */
    @GET("teams/{id}")
    Call<PlayersForTeamResponse> getPlayersForTeam(@Header("Authorization") String authorization, @Path("id") String teamId, @Query("top") int top, @Query("skip") int skip);

    /**
     * Team membership changes are sent as POST bodies, not as path values.
     */
    @POST("teams/addplayer")
    Call<AddPlayerToTeamResponse> addPlayerToTeam(@Header("Authorization") String authorization, @Body AddPlayerToTeamRequest request);

    /**
     * Returns the created Player as parsed from the response.
     */
    @POST("players")
    Call<Player> addPlayer(@Header("Authorization") String authorization, @Body CreatePlayerRequest createPlayerRequest);

    /**
     * notInTeam is an int query value and, like top and skip, is always sent.
     */
    @GET("players")
    Call<PlayerResponse> getPlayers(@Header("Authorization") String authorization, @Query("top") int top, @Query("skip") int skip, @Query("notInTeam") int notInTeam);

    @POST("teams/removeplayer")
    Call<RemovePlayerFromTeamResponse> removePlayerFromTeam(@Header("Authorization") String authorization, @Body RemovePlayerFromTeamRequest removeRequest);

    /**
     * top=10 is fixed in the path, so only the date range varies.
     */
    @GET("players/{id}/sessions?top=10")
    Call<PlayerSessionsResponse> getPlayerSessions(@Header("Authorization") String authorization, @Path("id") String id, @Query("fromDate") String firstDate, @Query("toDate") String lastDate);

    /**
     * Sends the SessionRequest as the JSON body, including its measurements list.
     */
    @POST("sessions")
    Call<Session> addSession(@Header("Authorization") String authorization, @Body SessionRequest sessionRequest);

    @GET("players/{id}")
    Call<Player> getPlayer(@Header("Authorization") String authorization, @Path("id") String playerId);

    @GET("sessions/{id}")
    Call<SessionDetailsResponse> getSession(@Header("Authorization") String authorization, @Path("id") String sessionId);

    /**
     * The value bound to playerId fills sessions/{id}.
     */
    @DELETE("sessions/{id}")
    Call<SessionDeleteResponse> deleteSession(@Header("Authorization") String authorization, @Path("id") String playerId);
}
