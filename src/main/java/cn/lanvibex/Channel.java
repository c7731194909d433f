/*
 * A static global that MediatorTest shows Mediator.init setting or clearing.
 */
package cn.lanvibex;

public class Channel {
	// The channel's name, set once the SDK has initialised.
	public static String name;
}
