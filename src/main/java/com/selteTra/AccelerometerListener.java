/*
 * Callback interface that receives raw x, y, z acceleration readings and shake events with their
 * force.
 */
package com.selteTra;

public interface AccelerometerListener {
	public void onAccelerationChanged(float x, float y, float z);
	public void onShake(float force);
}
