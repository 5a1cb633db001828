/*
 * Holds one replay frame: time, ball position, orientation and velocity, 22 player positions with
 * facing and frame numbers, a kick-off flag and a state byte. writeTo and readFrom walk these
 * fields in one shared order, and ReplayBuffer relies on finding the time in the first four bytes
 * of each record. interpolate blends toward a later frame. push fills the trail array at the
 * cursor, which readFrom and resetCursor return to 0.
 */
package com.ixtarix.NaturalSoccer;

public final class GameSnapshot {
	/**
	 * Totals 486 bytes: 4 for time, 12+16+12 for the ball, 22 × 20 for players, and 2 for the flag
	 * and the state.
	 */
	public static final int SNAPSHOT_SIZE = ByteCodec.VECTOR_SIZE + 4 + 4 * ByteCodec.FLOAT_SIZE + //ball position, time and orientation
			ByteCodec.VECTOR_SIZE + (ByteCodec.VECTOR_SIZE + 2*ByteCodec.FLOAT_SIZE) * 22 + //ball velocity and player data
			1 + 1; //others
			
	public Vec3 ballPos;
	public Quaternion ballOrientation;
	public Vec3 ballVel;
	public Vec3[][] playerPos;
	public float[][] playerFacing;
	public boolean kickoff;
	public int[][] playerFrames;
	public int state;
	public float time;
	public int cursor;
	public Vec3[] trail;

	public GameSnapshot( MatchEngine gameInstance) {
		ballPos = new Vec3();
		ballOrientation = new Quaternion();
		ballVel = new Vec3();
		playerPos = new Vec3[2][11];
		playerFrames = new int[2][11];
		playerFacing = new float[2][11];
		cursor = 0;
		trail = new Vec3[GameConfig.paletteSize+1];
		// Without an engine, every player position gets its own vector. With one, the ball
		// orientation and velocity fields refer to the engine's own objects rather than new ones.
		if (gameInstance == null) {
			for (int i=0; i<2; i++) {
				for (int p=0;p<11; p++) {
					this.playerPos[i][p] = new Vec3();
				}
			}
		} else {					
			for (Team t : gameInstance.teams.teamList) {
				for (MatchPlayer m : t.orderedPlayers) {
					playerPos[t.index][m.playerNumber] = m.getPosition(); 
				}
			}
			ballPos = gameInstance.pitchState.getPosition();
			ballOrientation = gameInstance.pitchState.orientation;
			ballVel = gameInstance.pitchState.velocity;
		}
		for (int i=0; i<trail.length; i++) {
			trail[i] = new Vec3();
		}
	}

	public final void interpolate( GameSnapshot b, float now) {
		float totalTime = b.time - this.time;
		float currTime = now - this.time;
		// t is the fraction of the gap covered: times 10 and 10.5 with now at 10.2 give t = 0.4.
		// Equal times would divide by zero, which ReplayBuffer.advance avoids by interpolating
		// only when the next time is later.
		float t = currTime / totalTime;
		Vec3.lerp( ballPos, ballPos, b.ballPos, t);
		Vec3.lerp( ballVel, ballVel, b.ballVel, t);
		ballOrientation.slerp( b.ballOrientation, t);
		for (int i=0; i<2; i++) {
			for (int p=0; p< 11; p++) {
				Vec3.lerp( playerPos[i][p], playerPos[i][p], b.playerPos[i][p], t);
				// Facing is averaged regardless of t; frames, kickoff and state keep this
				// snapshot's values.
				playerFacing[i][p] = (playerFacing[i][p] + b.playerFacing[i][p]) / 2f;
			}
		}
	}

	public final void writeTo( ByteWriter buffer, int index) {
		buffer.position = index;
		//ball
		buffer.writeRawFloat( time);
		buffer.writeVector( ballPos);
		buffer.writeQuat( ballOrientation);
		buffer.writeVector( ballVel);
		for (int i=0; i<2; i++) {
			for (int p=0;p<11; p++) {
				buffer.writeVector( playerPos[i][p]);
				buffer.writeFloat( playerFacing[i][p]);
				buffer.writeFloat( playerFrames[i][p]); //these are implicitly written as integer-float. fine!
			}
		}
		buffer.writeBoolean( kickoff);
		// Only the low 8 bits of state are stored, and readFrom gets them back as a signed byte,
		// so only values from -128 to 127 round-trip.
		buffer.writeByte( (byte)state);
	}

	public final void readFrom( byte[] raw, int index) {
		int b = index;
		time = ByteCodec.readFloat( raw, b);
		b += 4;
		//ball
		ByteCodec.readVector( raw, b, ballPos);
		b += ByteCodec.VECTOR_SIZE;
		ByteCodec.readQuat( raw, b, ballOrientation);
		b += ByteCodec.FLOAT_SIZE * 4;
		ByteCodec.readVector( raw, b, ballVel);
		b += ByteCodec.VECTOR_SIZE;
		for (int i=0; i<2; i++) {
			for (int p=0;p<11; p++) {
				ByteCodec.readVector( raw, b, playerPos[i][p]);
				b += ByteCodec.VECTOR_SIZE;
				playerFacing[i][p] = ByteCodec.peekFloat( raw, b); b += ByteCodec.FLOAT_SIZE;
				playerFrames[i][p] = (int) ByteCodec.peekFloat( raw, b); b += ByteCodec.FLOAT_SIZE;
			}
		}
		kickoff = ByteCodec.readBoolean( raw, b); b++;
		state = ByteCodec.readByte( raw, b); b++;
		cursor = 0;
	}

	public final void push( Vec3 pos, byte team) {
		trail[cursor++].set(  pos.x, pos.y, team);
	}

	public final void resetCursor() {
		cursor = 0;
	}
}
