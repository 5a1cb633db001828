/*
 * Records game snapshots into a ring of fixed-size byte records, overwriting the oldest record
 * once the ring is full, and plays them back. beginPlayback finds the oldest and newest times and
 * seeks to a start point. advance moves the play position, reloads currentState and, in NORMAL
 * mode, blends it with the following record. REPLAY_2_MOVIE instead steps record by record until
 * the write position is reached.
 */
package com.ixtarix.NaturalSoccer;

import java.util.Arrays;

import com.badlogic.gdx.Gdx;

public class ReplayBuffer {
	private byte[] buffer;
	private final ByteWriter writer;
	private int writeIndex;
	private int readIndex;
	public float startPos;
	public float endPos;
	public float position;
	public ReplayMode mode = ReplayMode.NORMAL;
	// number of snapshots that fit into 1 MiB
	private static final int capacity = 1048576 / GameSnapshot.SNAPSHOT_SIZE;
	public GameSnapshot currentState;
	private GameSnapshot nextState;
	public PlaybackState state;
	public Body output;
	private final MatchEngine game;
	private final FixedIntervalTimer recordTimer;
	
	public ReplayBuffer( MatchEngine g) {
		recordTimer = new FixedIntervalTimer( 30f);
		// The buffer holds exactly capacity records: 2157 × 486 = 1,048,302 bytes, so an index
		// that reaches buffer.length is a record boundary and wraps to 0.
		buffer = new byte[capacity * GameSnapshot.SNAPSHOT_SIZE];
		writer = new ByteWriter( buffer);
		currentState = new GameSnapshot( null);
		nextState = new GameSnapshot( null);
		state = PlaybackState.PLAY;
		output = new Body();
		game = g;
		Tracker.getInstance().flush();
	}
	
	public final void recordState( GameSnapshot s) {
		if (recordTimer.tick( Gdx.graphics.getDeltaTime()) == 0) return;
		// The record's time comes from game.ballSpeed and is written first, where beginPlayback
		// and seekTo read it.
		s.time = game.ballSpeed;
		s.writeTo( writer, writeIndex);
		writeIndex = wrapIndex( writeIndex + GameSnapshot.SNAPSHOT_SIZE);
	}
	
	private int wrapIndex( int i) {
		if (i>= buffer.length) {
			return 0;
		} else if (i < 0) {
			return buffer.length - GameSnapshot.SNAPSHOT_SIZE;
		} else return i;
	}
	
	public final void beginPlayback() {
		if (mode == ReplayMode.NORMAL) {
			int startReadIndex = writeIndex;
			// Unwritten slots are all zero, as after clear(). A zero time at writeIndex means the
			// ring has not wrapped yet, so the oldest record is at 0.
			if (readFloat( startReadIndex) == 0) {
				startReadIndex = 0;
			}
			startPos = readFloat( startReadIndex);			
			int endReadIndex = writeIndex - GameSnapshot.SNAPSHOT_SIZE;
			if (endReadIndex < 0) {
				endReadIndex = buffer.length - GameSnapshot.SNAPSHOT_SIZE;
			}
			endPos = readFloat( endReadIndex);
			// With time 100, startPos 80, endPos 99.9 and referenceSpeed 95, this gives s = 85 and
			// playback starts at 93.
			float s = Math.max( game.ballSpeed - 15, startPos);
			float r = MathUtils.clamp( game.inputState.referenceSpeed - 2, s, endPos);
			position = seekTo( r);
		} else {
			readIndex = writeIndex;
			if (readFloat( readIndex) == 0) {
				// The index is set one record early, so the first step in seekTo lands on 0.
				readIndex = -GameSnapshot.SNAPSHOT_SIZE;
			}
		}
		state = PlaybackState.PLAY;
	}
	
	private float readFloat( int index) {
		return ByteCodec.readFloat( buffer, index);
	}
	
	public final void advance( float delay) {
		boolean stop = false;
		position += delay;
		if (position < startPos) {
			position = startPos;
		} else if (position > endPos) {
			stop = true;
			position = endPos;
		}
		if (stop) {
			state = PlaybackState.PAUSE;
		}
		seekTo( position);
		if (mode == ReplayMode.REPLAY_2_MOVIE && readIndex == writeIndex) {
			state = PlaybackState.PAUSE;
		} else { 
			currentState.readFrom( buffer, readIndex);
			if (mode == ReplayMode.NORMAL) {			
				nextState.readFrom( buffer, wrapIndex( readIndex + GameSnapshot.SNAPSHOT_SIZE));
				// Blending is skipped when the following record is older, as at the wrap point, or
				// when it belongs to another state.
				if (nextState.time > currentState.time && currentState.state == nextState.state) {
					currentState.interpolate( nextState, position);
				}
			}
			output.getPosition().copyFrom( currentState.ballPos);
		}
	}
	
	private float seekTo( float seekPos) {
		int searchCapacity = capacity;
		if (mode == ReplayMode.NORMAL) {
			// binary search over the ring buffer, starting at the oldest snapshot
			int lower = 0;
			int upper = searchCapacity - 1;
			int mid = 0;
			while (lower <= upper) {
				mid = (lower + upper) >>> 1;
				// mid counts records from writeIndex, the oldest slot once the ring has wrapped,
				// and is mapped back into the ring.
				int address = writeIndex + mid * GameSnapshot.SNAPSHOT_SIZE;
				if (address >= buffer.length) {
					address -= buffer.length;
				}
				float v = readFloat( address);
				if (v < seekPos) {
					lower = mid + 1;
				} else if (v > seekPos) {
					upper = mid - 1;
				} else {
					readIndex = address;
					return readFloat( readIndex);
				}
			}
			// With no exact match, lower is the first record later than seekPos, so the record
			// before it is read.
			if (lower == 0) {
				readIndex = 0; //start
			} else {
				readIndex = writeIndex + (lower - 1) * GameSnapshot.SNAPSHOT_SIZE;
				if (readIndex >= buffer.length) {
					readIndex -= buffer.length;
				}
			}
		} else {
			readIndex += GameSnapshot.SNAPSHOT_SIZE;
			if (readIndex >= buffer.length) {
				readIndex = 0;
			}
		}
		return readFloat( readIndex); 
	}
	
	public final void setState( PlaybackState s) {
		state = s;
	}
		
	public final void clear() {
		writeIndex = readIndex = 0;
		Arrays.fill( buffer, (byte)0);
	}

}
