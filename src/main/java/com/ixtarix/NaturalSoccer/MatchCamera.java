/*
 * Keeps a match camera's ground position inside a rectangle over a 68 by 105 area and eases it
 * toward a followed point. setPose or refreshTransform must run after yaw or height change, since
 * offset, sinYaw and cosYaw are cached there and read by rotate. setZoom, setDistance and
 * setViewWidth rebuild only the bounds. render pulls the position part of the way to target on
 * each call and passes it to bounds.clamp. setPosition jumps there directly, clamped the same way.
 */
package com.ixtarix.NaturalSoccer;

public final class MatchCamera extends MovingObject {
	/**
	 * Reused by render for the position-to-target difference, so no vector is allocated per frame.
	 */
	private Vec3 scratch = new Vec3();
	private final Bounds bounds = new Bounds();
	public float fov = 30, height, yaw;
	public Vec3 target;
	/**
	 * followScale multiplies the pull in render; margin widens the bounds on x, and twice as much
	 * on y.
	 */
	private float followScale = 1, margin = 2;
	private float sinYaw, cosYaw;
	private float lookAhead;
	/**
	 * Field initializers see yaw and height as 0, so this starts at zero until refreshTransform
	 * recomputes it.
	 */
	public final Vec3 offset = new Vec3(-(float)Math.sin(Math.toRadians(this.yaw)) * height, (float)Math.cos(Math.toRadians(this.yaw)) * height);

	public MatchCamera() {
		this.setZoom(60);
	}
	
	public final void setZoom(float zoom) {
		// Only bounds are refreshed here; offset and the cached yaw terms are not.
		this.positionVector.z = zoom;
		this.updateBounds();
	}
	
	public final void setPose(float zoom, float height, float yaw) {
		this.positionVector.z = zoom;
		this.height = height;
		this.yaw = yaw;
		refreshTransform();
	}
	
    public final void refreshTransform() {
    	updateBounds();
    	offset.set2D(-(float)Math.sin(Math.toRadians(this.yaw)) * height, (float)Math.cos(Math.toRadians(this.yaw)) * height);
    	double yawRad = Math.toRadians(yaw);
        sinYaw = (float)Math.sin(yawRad);
        cosYaw = (float)Math.cos(yawRad);
    }
    
    private void updateBounds() {
        double yawRad = Math.toRadians(yaw);
    	float sin = (float)Math.sin(yawRad), cos = (float)Math.cos(yawRad);
    	// Half-extent of the view: fov 30 and zoom 60 give tan(15°) × 60 ≈ 16.1.
    	float frustumSize = (float)(Math.tan(Math.toRadians(fov / 2)) * this.positionVector.z);
    	// At yaw 0 and lookAhead 0, x is 0 and y is 1, so only the y limits shrink by the frustum.
    	float x = sin + lookAhead * cos, y = lookAhead * sin + cos;
    	
    	// Example at yaw 0, lookAhead 0, margin 2 and frustum 16.1: the x limits are -2 and 70,
    	// and the y limits are 12.1 and 92.9.
    	bounds.minX = frustumSize * x - margin ;
    	// maxX mirrors minX from 68, and maxY mirrors minY from 105.
    	bounds.maxX = 68 - frustumSize * x + margin;
    	bounds.minY = frustumSize * y - margin * 2;
    	bounds.maxY = 105 - frustumSize * y + margin * 2;
    	
    	// When the view exceeds the range, both limits collapse to the midpoint, 34 or 52.5.
    	if (bounds.minX > bounds.maxX) 
    		bounds.minX = bounds.maxX = 34;
    	if (bounds.minY > bounds.maxY) 
    		bounds.minY = bounds.maxY = 105 / 2f;
    }
    
	public final void render() {
		scratch.copyFrom(this.positionVector);
		scratch.subtract(target);
		scratch.z = 0;
		// Moves 7.5% of the horizontal gap toward target per call, scaled by followScale; z is
		// zeroed so zoom is kept. target must be set first.
		positionVector.addScaled(scratch, -0.075f * followScale);
		
		bounds.clamp(positionVector);
	}
	
	/**
	 * Keeps the object's own position vector, so later moves of the object are followed without
	 * calling again; followScale goes back to 1.
	 */
	public final void follow(MovingObject target) {
		this.target = target.positionVector;
		this.followScale = 1;
	}
	
	public final void rotate(Vec3 toRotate) {
		// sinYaw and cosYaw are refreshed only by refreshTransform, so change yaw through setPose.
		if (yaw != 0) {
			float x = toRotate.x;
			toRotate.x = x * cosYaw - toRotate.y * sinYaw;
			toRotate.y = x * sinYaw + toRotate.y * cosYaw;
		}
	}
	
	/**
	 * lookAhead is read only by updateBounds, so the bounds change at once.
	 */
	public final void setDistance(float distance) {
		this.lookAhead = distance;
		updateBounds();
	}

	public final void setTarget(Vec3 target, float scale) {
		this.target = target;
		this.followScale = scale;
	}
	
	public final void setPosition(Vec3 position) {
		// Jumps without easing, then clamps like render does.
		positionVector.copyFrom2D(position);
		bounds.clamp(positionVector);
	}

	public final void setViewWidth(float margin) {
		this.margin = margin;
		updateBounds();
	}
}
