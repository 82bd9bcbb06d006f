/*
 * Holds the shell version in a static field, shared by the whole process.
 */
package cn.draritro.gamesdk.fuse;

class ShellInfo {
	static String shellVersion;
}
