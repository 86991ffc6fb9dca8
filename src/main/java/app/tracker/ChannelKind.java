/*
 * Two channel kinds as constants, with no behaviour attached.
 */
package app.tracker;

public enum ChannelKind {
	SUPERTYPE,
	COMMON;
}
