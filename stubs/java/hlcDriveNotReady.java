/**
 * Stand-in for the Windows drive library's Java side. Its calls are made on Windows paths only:
 * the message switch does nothing and a path stays as it is.
 */
public class hlcDriveNotReady {
	public void turnOffDriveNotReadyMessage() {
	}

	public static String longToShortPath(String path) {
		return path;
	}
}
