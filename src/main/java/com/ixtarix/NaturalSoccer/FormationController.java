/*
 * Places a team's players using a 4-3-3 table loaded from a resource: 35 pitch zones × 10 outfield
 * slots, each with a home position and a randomly jittered target. updateFormation notes the zone
 * of the given position and, once per timer interval, re-jitters one slot. It walks all 35 zones
 * of one slot column before moving to the next, so 350 intervals refresh every target. The apply
 * methods copy the target for the current zone or the centre zone 17 into pos and mirror it for
 * the down-field team. They then adjust for kick-off, the ball holder or the 9.15 clearance around
 * a set piece. Goalkeepers are placed by GoalieAI instead.
 */
package com.ixtarix.NaturalSoccer;

import java.io.DataInputStream;
import java.io.IOException;

public class FormationController implements PlayerActions {
	private static boolean assertionsDisabled = ! FormationController.class.desiredAssertionStatus();
	
	private int zone;
	private int positionIndex;
	private int lineIndex;
	private int positionCount;
	private Vec3[][] homePositions;
	private final Vec3[][] targetPositions;
	private final FixedIntervalTimer timer;
	private final MatchEngine player;
	private final Team team;
	
	public FormationController(MatchEngine player, Team team) {
		this.homePositions = new Vec3[this.positionCount = 35][10];
		this.targetPositions = new Vec3[this.positionCount][10];
		this.timer = new FixedIntervalTimer(1F);
		this.player = player;
		this.team = team;
		this.loadFormation();
	}
	
	private void loadFormation() {
		try {
			// formation file = 4-3-3
			DataInputStream dataInputStream = new DataInputStream(this.getClass().getResourceAsStream("/tactics/433.tac"));
			int versionNumber = dataInputStream.readInt();
			
			if(!assertionsDisabled && versionNumber != 1) {
				throw new AssertionError();
			}
			
			for(int i = 0; i < this.positionCount; ++i) { // 35
				this.homePositions[i] = new Vec3[10];
				this.targetPositions[i] = new Vec3[10];
				
				for(int j = 0; j < 10; ++j) {
					// For example, 0.5 and 0.5 become 34 and 52.5, the pitch centre.
					this.homePositions[i][j] = new Vec3(dataInputStream.readFloat() * 68.0f, dataInputStream.readFloat() * 105.0f);
					this.targetPositions[i][j] = new Vec3();
					this.jitterTarget(i, j);
				}
			}
			
			dataInputStream.close();
		} catch(IOException e) {
			throw new Error(e);
		}
	}
	
	/** Index of the 5x7 pitch zone that contains {@code pos}, seen from this team's side. */
	private int getZoneIndex(final Vec3 pos) {
		// Example: x 34 and y 52.5 give column (int)2.5 = 2 and row (int)3.5 = 3, so zone 34 − 17
		// = 17 for the up-field team. This is why 17 is used as the centre zone elsewhere.
		final int rawColumn = (int)(pos.x / 68.0f * 5.0f);
		final int rawRow = (int)(pos.y / 105.0f * 7.0f);
		int column;
		if(rawColumn < 0) {
			column = 0;
		} else if(rawColumn > 4) {
			column = 4;
		} else {
			column = rawColumn;
		}
		int row = rawRow;
		if(row < 0) {
			row = 0;
		} else if(row > 6) {
			row = 6;
		}
		// Mirrors rows and columns so both teams see zones from their own side.
		if(this.team.teamSide == FieldSide.DOWN_FIELD) {
			row = 6 - row;
			column = 4 - column;
		}
		// The result is always in 0..34 because row and column were clamped first.
		return 34 - (5 * row + column);
	}
	
	@Override
	public final void applyPosition(final Vec3 pos, final MatchPlayer p) {
		if(this.player.inputState.hasBallHolder()) {
			// With a ball holder, the centre-zone slot is used. A player within 5 (25 squared) of
			// the snapped pitch position is pushed 6 directly away from it.
			this.moveToSlot(pos, p, 17);
			Vec3 copy = VectorPool.acquireCopy(this.player.pitchState.getPosition());
			// Snaps to even values: 7.3 becomes (int)3.65 = 3, shifted to 6.
			copy.x = ((int)(copy.x / 2.0f) << 1);
			copy.y = ((int)(copy.y / 2.0f) << 1);
			if(pos.distanceSquared2D(copy) <= 25.0f) {
				copy.subtract2D(pos).setLength2D(-6.0f);
				pos.add2D(copy);
			}
		} else {
			this.moveToSlot(pos, p, this.zone);
		}
	}
	
	private void moveToSlot(final Vec3 pos, final MatchPlayer p, final int zoneIndex) {
		if(p.isGoalkeeper) {
			GoalieAI.computeGuardPosition(this.player, p, pos);
		} else {
			// p.lastTouchTick must be 1..10, since it selects one of the 10 slots in the zone.
			pos.copyFrom(this.targetPositions[zoneIndex][p.lastTouchTick - 1]);
			if(this.team.teamSide == FieldSide.DOWN_FIELD) {
				pos.x = 68.0f - pos.x;
				pos.y = 105.0f - pos.y;
			}
		}
	}
	
	@Override
	public final void updateFormation(final Vec3 pos) {
		this.zone = this.getZoneIndex(pos);
		// The timer is driven by kickPower. Each positive tick re-jitters one slot, then advances
		// positionIndex through 35 zones before lineIndex moves to the next of 10 slots.
		if(this.timer.tick(this.player.kickPower) > 0) {
			this.jitterTarget(this.positionIndex, this.lineIndex);
			++this.positionIndex;
			if(this.positionIndex == this.positionCount) {
				this.positionIndex = 0;
				++this.lineIndex;
				if(this.lineIndex == 10) {
					this.lineIndex = 0;
				}
			}
		}
	}
	
	@Override
	public final MatchPlayer findNearestPlayer(final Vec3 pos) {
		MatchPlayer nearest = null;
		float bestDistance = Float.MAX_VALUE;
		int index = 0;
		// Slot i belongs to orderedPlayers[i + 1]. Idle players are skipped, so this returns null
		// when every slot's player is idle.
		final Vec3[] slots = this.targetPositions[this.getZoneIndex(pos)];
		final Vec3 temp = VectorPool.acquire();
		for(final Vec3 slot : slots) {
			final Vec3 candidate = temp.copyFrom(slot);
			if(this.team.teamSide == FieldSide.DOWN_FIELD) {
				candidate.x = 68.0f - candidate.x;
				candidate.y = 105.0f - candidate.y;
			}
			final float distanceSquared2D = candidate.distanceSquared2D(pos);
			if(distanceSquared2D < bestDistance) {
				final MatchPlayer slotPlayer = this.team.orderedPlayers[index + 1];
				if(!slotPlayer.isIdle()) {
					bestDistance = distanceSquared2D;
					nearest = slotPlayer;
				}
			}
			++index;
		}
		return nearest;
	}
	
	@Override
	public final void applyDefaultPosition(final Vec3 pos, final MatchPlayer player) {
		this.moveToSlot(pos, player, 17);
	}
	
	@Override
	public final void applyPositionGuarded(final Vec3 pos, final MatchPlayer p, final boolean kickOff) {
		if(p.isGoalkeeper) {
			GoalieAI.computeGuardPosition(this.player, p, pos);
		} else {
			if(kickOff) {
				// At kick-off, the second-to-last and last active players stand 1 to the left and
				// right of the centre spot.
				if(p == p.team.activePlayers.get(p.team.activePlayers.size() - 2)) {
					final float x = GameConfig.pitchCenter.x - 1.0f;
					final float y = GameConfig.pitchCenter.y;
					final int directionFactor = this.team.teamSide.direction;
					pos.set(x, y, 0.0f);
					return;
				}
				if(p == p.team.activePlayers.get(p.team.activePlayers.size() - 1)) {
					final float x2 = GameConfig.pitchCenter.x + 1.0f;
					final float y2 = GameConfig.pitchCenter.y;
					final int directionFactor = this.team.teamSide.direction;
					pos.set(x2, y2, 0.0f);
					return;
				}
			}
			this.moveToSlot(pos, p, 17);
			final float centerY = GameConfig.pitchCenter.y;
			// Keeps other players in their own half, at least 1.5 from the halfway line.
			switch(p.team.teamSide) {
				case UP_FIELD: {
					if(pos.y < centerY + 1.5f) {
						pos.y = centerY + 1.5f;
						break;
					}
					break;
				}
				case DOWN_FIELD: {
					if(pos.y > centerY - 1.5f) {
						pos.y = centerY - 1.5f;
						break;
					}
					break;
				}
			}
			// A player inside the circle of radius 9.65 + randomSeed around the centre is moved
			// onto it at the same x, on the side given by teamSide.direction. With randomSeed 0
			// and dx 0, y becomes 52.5 − 9.65 × direction.
			final float clearance = 9.65f + p.randomSeed;
			final float clearanceSquared = clearance * clearance;
			if(GameConfig.pitchCenter.distanceSquared2D(pos) < clearanceSquared) {
				final float dx = pos.x - GameConfig.pitchCenter.x;
				pos.y = (float)(GameConfig.pitchCenter.y - Math.sqrt(clearanceSquared - dx * dx) * p.team.teamSide.direction);
			}
		}
	}
	
	@Override
	public final void applyPositionAwayFromBall(final Vec3 pos, final MatchPlayer p, final MarkState stats) {
		final Vec3 ballPos = stats.ballPos;
		final int zoneIndex = this.getZoneIndex(stats.runTarget);
		this.moveToSlot(pos, p, zoneIndex);
		// 83.722496 is 9.15², so an outfield player nearer than 9.15 to the ball is pushed out to
		// 9.15 + randomSeed along the same line. If that point is off the field, the offset is
		// mirrored through the ball.
		if(!p.isGoalkeeper && pos.distanceSquared2D(ballPos) < 83.722496f) {
			Vec3 offset = VectorPool.acquireCopy(pos);
			offset.subtract(ballPos);
			offset.setLength2D(9.15f + p.randomSeed);
			pos.copyFrom(ballPos).add(offset);
			GoalSet sb = this.player.scoreboard;
			if(!GoalSet.isOnField(pos)) {
				pos.copyFrom(ballPos).addScaled2D(offset, -1.0f);
			}
		}
	}
	
	@Override
	public final void applyPositionAwayFromSpot(final Vec3 pos, final MatchPlayer p, final ChaseState stats) {
		int zoneIndex = this.getZoneIndex(stats.targetPos);
		this.moveToSlot(pos, p, zoneIndex);
		if(!p.isGoalkeeper) {
			// Keeps y between 16.5 and 88.5, that is 16.5 from each end of the 105 pitch.
			if(pos.y < 16.5f) {
				pos.y = 16.5f;
			} else if(pos.y > 88.5f) {
				pos.y = 88.5f;
			}
			// Same 9.15 clearance as for the ball, measured from the target spot.
			if(pos.distanceSquared2D(stats.targetPos) < 83.722496f) {
				Vec3 offset = VectorPool.acquireCopy(pos);
				offset.subtract(stats.targetPos);
				offset.setLength2D(9.15f + p.randomSeed);
				pos.copyFrom(stats.targetPos).add(offset);
				GoalSet sb = this.player.scoreboard;
				if(!GoalSet.isOnField(pos)) {
					pos.copyFrom(stats.targetPos).addScaled2D(offset, -1.0f);
				}
			}
		}
	}
	
	/** Moves a target slot to a random point 0.5 to 2.5 away from its home position. */
	private void jitterTarget(int i, int j) {
		Vec3 target = this.targetPositions[i][j];
		target.copyFrom(this.homePositions[i][j]);
		// The offset length is 0.5 to 2.5 and the angle is uniform over a full turn.
		Vec3 offset = VectorPool.acquireXY((float)(Math.random() * 2.0) + 0.5f, 0.0f);
		offset.rotate2D((float)(Math.random() * 2.0 * Math.PI));
		target.add(offset);
	}
}
