/*
 * Three feature constants; their order sets their ordinal values.
 */
package app.tracker;

public enum PacketFeature {
	CHECKIN_FORMS,
	PLACES,
	SEARCH_LOCATION_WITH_ENTITIES
}
