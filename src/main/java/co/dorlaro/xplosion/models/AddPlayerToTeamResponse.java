package co.dorlaro.xplosion.models;

/**
 * Reply to POST teams/addplayer. Only its status code is used, so no key of the body is read.
 */
public class AddPlayerToTeamResponse {
}
