/*
 * Configuration handed to the channel constructor. constants is created when the field is
 * initialised, so it is not null at construction.
 */
package cn.draritro.gamesdk.base.util;

public class Config {
	public int ipModel;
	public Constants constants = new Constants();
}
