/*
 * Stand-in for the cn.waps ad SDK's callback for the user's offer points.
 */
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currency, int points);

	void getUpdatePointsFailed(String error);
}
