package unnamed;

public abstract class BaseScreen {
    // Loads the purchase implementation only when the content handler API exists
    public static BaseScreen createPurchaseHandler() throws ClassNotFoundException {
        try {
            Class.forName("javax.microedition.content.RequestListener");
            Class handlerClass;
            // Any failure, including a missing class or failed instantiation, becomes
            // ClassNotFoundException("No IAP").
            return (BaseScreen) (handlerClass = Class.forName("ae")).newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException("No IAP");
        }
    }
}
