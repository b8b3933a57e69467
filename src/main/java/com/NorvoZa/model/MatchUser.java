package com.NorvoZa.model;

/**
 * A matched customer a chat message can be forwarded to: the same fields as matchedProfile.
 */
public class MatchUser extends matchedProfile {
}
