package unnamed;

/**
 * Constructs a camera2 SessionConfiguration from a session type and the output configurations,
 * plus the executor on which the given state callback is invoked.
 */
public abstract class SessionConfigurations {

  public static android.hardware.camera2.params.SessionConfiguration createSessionConfiguration(int sessionType, java.util.List outputConfigurations, java.util.concurrent.Executor executor, android.hardware.camera2.CameraCaptureSession.StateCallback stateCallback) {
    return new android.hardware.camera2.params.SessionConfiguration(sessionType, outputConfigurations, executor, stateCallback);
  }

}
