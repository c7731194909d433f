package unnamed;

public class ie {
	// The channel's name, set once the SDK has initialised.
	public static String l;
}
