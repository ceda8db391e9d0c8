package com.welnemex.sdk.component;

/**
 * The handle given to the game for the account take-over (move an account to another device).
 */
public class TakeOverClient {
}
