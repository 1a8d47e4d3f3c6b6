/*
 * Stand-in for the JSR-256 sensor API that a phone provides; not packed into the game jar.
 * This device has one sensor, a three-axis accelerometer, opened through
 * javax.microedition.io.Connector with the URL "sensor:acceleration" (see
 * org.microemu.cldc.sensor.Connection, which delivers its readings).
 */
package javax.microedition.sensor;

import org.microemu.cldc.sensor.Connection;

public final class SensorManager {
	private static final SensorInfo ACCELEROMETER = new SensorInfo() {
		public String getUrl() {
			return Connection.URL;
		}
	};

	private SensorManager() {
	}

	/**
	 * Returns the sensors measuring the quantity in the context type; null matches any. The
	 * accelerometer measures "acceleration" in the "user" context.
	 */
	public static SensorInfo[] findSensors(String quantity, String contextType) {
		if ((quantity == null || quantity.equals(Connection.QUANTITY))
				&& (contextType == null || contextType.equals(Connection.CONTEXT_TYPE))) {
			return new SensorInfo[] { ACCELEROMETER };
		}
		return new SensorInfo[0];
	}

	/**
	 * For tests: the accelerometer reads x, y, z (m/s^2) from the next delivery on, instead of
	 * the system property sensor.acceleration or the resting 0, 0, 9.81.
	 */
	public static void setAcceleration(double x, double y, double z) {
		Connection.setAcceleration(x, y, z);
	}
}
