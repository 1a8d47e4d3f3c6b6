/*
 * Stand-in for the JSR-256 sensor API that a phone provides; not packed into the game jar.
 */
package javax.microedition.sensor;

public class MeasurementRange {
	private final double smallest;
	private final double largest;

	/**
	 * The JSR-256 constructor also takes a resolution; this stub keeps only the two bounds.
	 */
	public MeasurementRange(double smallest, double largest) {
		if (smallest > largest) {
			throw new IllegalArgumentException("smallest > largest");
		}
		this.smallest = smallest;
		this.largest = largest;
	}

	public double getSmallestValue() {
		return smallest;
	}

	public double getLargestValue() {
		return largest;
	}
}
