/*
 * Declares twelve static extension descriptors, each built once at class load through
 * GeneratedMessageSupport, and registerAllExtensions adds all twelve to a given catalog. Ten are
 * repeated, message-typed extensions carrying ExtensionPayload. intExtension is a singular INT32
 * descriptor, and seventhExtension is a singular descriptor whose value type is
 * ExtensionPayload.Section.Item.
 */
package app.tracker;

public abstract class AppExtensions {

	/**
	 * Singular INT32 descriptor on IntExtendee with number 151 and default 0, boxed as Integer;
	 * its two null arguments are the slots that seventhExtension fills with Item default
	 * instances.
	 */
	public static final GeneratedMessageSupport.Extension intExtension =
		GeneratedMessageSupport.newSingularExtension(
			IntExtendee.getDefaultInstance(),
			0,
			null,
			null,
			151,
			WireTypes.FieldType.INT32,
			Integer.class);

	/**
	 * Repeated descriptors take the extendee default, the element default instance, a null slot,
	 * the number, the field type, a false flag and the element class; this layout is shared by
	 * every repeated entry below.
	 */
	public static final GeneratedMessageSupport.Extension firstExtension =
		GeneratedMessageSupport.newRepeatedExtension(
			FirstExtendee.getDefaultInstance(),
			ExtensionPayload.getDefaultInstance(),
			null,
			150,
			WireTypes.FieldType.MESSAGE,
			false,
			ExtensionPayload.class);

	public static final GeneratedMessageSupport.Extension secondExtension =
		GeneratedMessageSupport.newRepeatedExtension(
			SecondExtendee.getDefaultInstance(),
			ExtensionPayload.getDefaultInstance(),
			null,
			150,
			WireTypes.FieldType.MESSAGE,
			false,
			ExtensionPayload.class);

	public static final GeneratedMessageSupport.Extension thirdExtension =
	GeneratedMessageSupport.newRepeatedExtension(
		ThirdExtendee.getDefaultInstance(),
		ExtensionPayload.getDefaultInstance(),
		null,
		150,
		WireTypes.FieldType.MESSAGE,
		false,
		ExtensionPayload.class);

	public static final GeneratedMessageSupport.Extension fourthExtension =
	GeneratedMessageSupport.newRepeatedExtension(
		FourthExtendee.getDefaultInstance(),
		ExtensionPayload.getDefaultInstance(),
		null,
		150,
		WireTypes.FieldType.MESSAGE,
		false,
		ExtensionPayload.class);

	/**
	 * FourthExtendee is the target of four descriptors, numbered 150, 152, 153 and 151, so no
	 * number repeats on that type. The other extendees each get a single descriptor numbered 150.
	 */
	public static final GeneratedMessageSupport.Extension fifthExtension =
	GeneratedMessageSupport.newRepeatedExtension(
		FourthExtendee.getDefaultInstance(),
		ExtensionPayload.getDefaultInstance(),
		null,
		152,
		WireTypes.FieldType.MESSAGE,
		false,
		ExtensionPayload.class);

	public static final GeneratedMessageSupport.Extension sixthExtension =
	GeneratedMessageSupport.newRepeatedExtension(
		FourthExtendee.getDefaultInstance(),
		ExtensionPayload.getDefaultInstance(),
		null,
		153,
		WireTypes.FieldType.MESSAGE,
		false,
		ExtensionPayload.class);

	/**
	 * The only singular message descriptor here: its default value is the Item default instance,
	 * so reading it when absent yields that empty Item rather than null.
	 */
	public static final GeneratedMessageSupport.Extension seventhExtension =
	GeneratedMessageSupport.newSingularExtension(
		FourthExtendee.getDefaultInstance(),
		ExtensionPayload.Section.Item.getDefaultInstance(),
		ExtensionPayload.Section.Item.getDefaultInstance(),
		null,
		151,
		WireTypes.FieldType.MESSAGE,
		ExtensionPayload.Section.Item.class);

	public static final GeneratedMessageSupport.Extension eighthExtension =
	GeneratedMessageSupport.newRepeatedExtension(
		EighthExtendee.getDefaultInstance(),
		ExtensionPayload.getDefaultInstance(),
		null,
		150,
		WireTypes.FieldType.MESSAGE,
		false,
		ExtensionPayload.class);

	public static final GeneratedMessageSupport.Extension ninthExtension =
	GeneratedMessageSupport.newRepeatedExtension(
		NinthExtendee.getDefaultInstance(),
		ExtensionPayload.getDefaultInstance(),
		null,
		150,
		WireTypes.FieldType.MESSAGE,
		false,
		ExtensionPayload.class);

	public static final GeneratedMessageSupport.Extension tenthExtension =
	GeneratedMessageSupport.newRepeatedExtension(
		TenthExtendee.getDefaultInstance(),
		ExtensionPayload.getDefaultInstance(),
		null,
		150,
		WireTypes.FieldType.MESSAGE,
		false,
		ExtensionPayload.class);

	public static final GeneratedMessageSupport.Extension eleventhExtension =
	GeneratedMessageSupport.newRepeatedExtension(
		EleventhExtendee.getDefaultInstance(),
		ExtensionPayload.getDefaultInstance(),
		null,
		150,
		WireTypes.FieldType.MESSAGE,
		false,
		ExtensionPayload.class);

	/**
	 * Adds every descriptor declared above, one call each; a descriptor that is declared but not
	 * added here is never placed in the catalog.
	 */
	public static void registerAllExtensions(ExtensionCatalog registry) {
		registry.add(intExtension);
		registry.add(firstExtension);
		registry.add(secondExtension);
		registry.add(thirdExtension);
		registry.add(fourthExtension);
		registry.add(fifthExtension);
		registry.add(sixthExtension);
		registry.add(seventhExtension);
		registry.add(eighthExtension);
		registry.add(ninthExtension);
		registry.add(tenthExtension);
		registry.add(eleventhExtension);
	}
}
