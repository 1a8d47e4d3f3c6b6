package unnamed;

public abstract class PlatformSensor
{
  public abstract void start();
  public abstract void close();

     /**
      * Fails with ClassNotFoundException when the sensor API is absent or AccelerometerInput
      * cannot be created.
      */
     public static PlatformSensor create() throws ClassNotFoundException{
        try{
            Class.forName("javax.microedition.sensor.SensorManager");
            return (PlatformSensor) Class.forName("unnamed.AccelerometerInput").newInstance();
        } catch (Exception ex){
            throw new ClassNotFoundException("No API");
        }
     }
}
