package com.ixtarix.NaturalSoccer;

/**
 * The engine's replay recorder slot (MatchEngine.replayRecorder). Its callers only read the
 * reference; the recording itself is done by ReplayBuffer (MatchEngine.goalState).
 */
public final class ReplayRecorder {
}
