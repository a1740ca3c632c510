/*
 * Permission name constants for messaging and maps, scoped under the app's package name.
 */
package in.runningstatus;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE="in.runningstatus.permission.C2D_MESSAGE";

		public static final String MAPS_RECEIVE="in.runningstatus.maps.permission.MAPS_RECEIVE";

	}
	
}
