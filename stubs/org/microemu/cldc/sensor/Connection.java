/*
 * Stand-in for a phone's JSR-256 accelerometer, as MicroEmulator's Connector finds it: Connector
 * opens "sensor:..." URLs through the class org.microemu.cldc.sensor.Connection. Not packed into
 * the game jar. It must be on the emulator JVM's own classpath (-cp), like javax.microedition.sensor,
 * because MicroEmulator's Connector and MIDlet class loader look both up there.
 *
 * Once a DataListener is set, a daemon thread takes a reading about every 100 ms and delivers
 * bufferSize readings per call: channels x, y, z as doubles in m/s^2, range -19.62 .. 19.62
 * (+-2 g), values beyond it clipped. The reading is the one set by SensorManager.setAcceleration
 * if that was called, else the system property sensor.acceleration ("x,y,z", read at each
 * reading), else 0, 0, 9.81 (lying flat at rest). The system property sensor.refuse=true makes
 * opening throw SecurityException, as when the user refuses access.
 */
package org.microemu.cldc.sensor;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, SensorConnection, Runnable {
	public static final String QUANTITY = "acceleration";
	public static final String CONTEXT_TYPE = "user";
	public static final String URL = "sensor:" + QUANTITY;
	public static final String PROPERTY = "sensor.acceleration";
	public static final String REFUSE_PROPERTY = "sensor.refuse";

	static final double G = 9.81;
	static final double RANGE = 2 * G;
	static final long PERIOD = 100;

	private static final ChannelInfo CHANNEL = new ChannelInfo() {
		public int getDataType() {
			return TYPE_DOUBLE;
		}

		public MeasurementRange[] getMeasurementRanges() {
			return new MeasurementRange[] { new MeasurementRange(-RANGE, RANGE) };
		}
	};

	private static double[] setAcceleration;
	private static String badProperty;

	private DataListener listener;
	private int bufferSize;
	private Thread thread;
	private boolean closed;

	public Connection() {
	}

	/** Called by SensorManager.setAcceleration. */
	public static synchronized void setAcceleration(double x, double y, double z) {
		setAcceleration = new double[] { x, y, z };
	}

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		if ("true".equalsIgnoreCase(System.getProperty(REFUSE_PROPERTY))) {
			throw new SecurityException("access to " + name + " refused (" + REFUSE_PROPERTY + "=true)");
		}
		int end = name.indexOf(';');
		String sensor = end < 0 ? name : name.substring(0, end);
		if (!sensor.equals(URL)) {
			throw new ConnectionNotFoundException("no such sensor: " + name);
		}
		return new Connection();
	}

	public void setDataListener(DataListener listener, int bufferSize) {
		synchronized (this) {
			if (closed) {
				throw new IllegalStateException("sensor connection closed");
			}
			if (listener != null && bufferSize < 1) {
				throw new IllegalArgumentException("bufferSize < 1: " + bufferSize);
			}
			this.listener = listener;
			this.bufferSize = bufferSize;
			if (listener == null || thread != null) {
				return;
			}
			thread = new Thread(this, URL);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void close() {
		Thread running;
		synchronized (this) {
			closed = true;
			listener = null;
			running = thread;
		}
		if (running != null && running != Thread.currentThread()) {
			running.interrupt();
			try {
				running.join(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void run() {
		double[][] values = null;
		int count = 0;
		while (true) {
			DataListener to;
			int size;
			synchronized (this) {
				if (closed || listener == null) {
					thread = null;
					return;
				}
				to = listener;
				size = bufferSize;
			}
			if (values == null || values[0].length != size) {
				values = new double[3][size];
				count = 0;
			}
			double[] reading = reading();
			for (int c = 0; c < 3; c++) {
				values[c][count] = reading[c];
			}
			count++;
			if (count == size) {
				Data[] data = new Data[3];
				for (int c = 0; c < 3; c++) {
					data[c] = new Reading(values[c]);
				}
				values = null;
				count = 0;
				try {
					to.dataReceived(this, data, false);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(PERIOD);
			} catch (InterruptedException e) {
				// close() interrupts: the loop sees closed and ends
			}
		}
	}

	/** The current x, y, z, clipped to the measurement range. */
	static double[] reading() {
		double[] a;
		synchronized (Connection.class) {
			a = setAcceleration;
		}
		if (a == null) {
			a = parse(System.getProperty(PROPERTY));
		}
		if (a == null) {
			a = new double[] { 0, 0, G };
		}
		double[] clipped = new double[3];
		for (int c = 0; c < 3; c++) {
			clipped[c] = Math.max(-RANGE, Math.min(RANGE, a[c]));
		}
		return clipped;
	}

	/** "x,y,z" as three doubles; null (and one warning per bad value) when absent or malformed. */
	private static double[] parse(String property) {
		if (property == null) {
			return null;
		}
		String[] parts = property.split(",");
		if (parts.length == 3) {
			try {
				double[] a = new double[3];
				for (int c = 0; c < 3; c++) {
					a[c] = Double.parseDouble(parts[c].trim());
					if (Double.isNaN(a[c])) {
						throw new NumberFormatException("NaN");
					}
				}
				return a;
			} catch (NumberFormatException e) {
				// warned below
			}
		}
		synchronized (Connection.class) {
			if (!property.equals(badProperty)) {
				badProperty = property;
				System.out.println(PROPERTY + "=" + property + " is not x,y,z; reading the resting 0,0," + G);
			}
		}
		return null;
	}

	private static final class Reading implements Data {
		private final double[] values;

		Reading(double[] values) {
			this.values = values;
		}

		public ChannelInfo getChannelInfo() {
			return CHANNEL;
		}

		public double[] getDoubleValues() {
			return values;
		}

		public int[] getIntValues() {
			throw new IllegalStateException("channel data type is double");
		}
	}
}
