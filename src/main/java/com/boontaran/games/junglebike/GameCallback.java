/*
 * Implemented by the host app and handed to JungleBike's constructor; every method returns
 * nothing, so the game never waits on the host.
 */
package com.boontaran.games.junglebike;

/**
 * What the game asks of the app that hosts it: numbered messages (ads, store, share), analytics
 * events and screen views.
 */
public interface GameCallback {

	public void sendMessage(int message);

	public void sendEvent(String eventName);

	public void trackScreen(String name);
}
