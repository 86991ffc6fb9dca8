/*
 * Protocol-buffer-style message with one repeated field 1 of Item messages plus preserved unknown
 * bytes, and a Builder that collects items. Parsing reads tags until end of input, gathering items
 * and copying unknown fields, then freezes the list. The builder shares unmodifiable lists with
 * the messages it builds and copies a list only before its next change, tracked by bit 0 of
 * bitField. The serialized size and the initialized check are computed once and cached.
 */
package app.tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemList extends ProtoMessage implements ProtoLiteOrBuilder {

    public static final class Builder extends ProtoMessage.Builder implements ProtoLiteOrBuilder {
        /**
         * Bit 0 set means items is the builder's own ArrayList and may be changed in place.
         */
        private int bitField;
        private List items = Collections.emptyList();

        private Builder() {
            ensureInitialized();
        }

        private static Builder create() {
            return new Builder();
        }

        private void ensureItemsMutable() {
            // Copies a shared or empty list into a fresh ArrayList before the first change, so
            // lists shared with messages are never modified.
            if ((bitField & 1) != 1) {
                items = new ArrayList(items);
                bitField |= 1;
            }
        }

        private void ensureInitialized() {
        }

        @Override
        public ProtoMessage.Builder mergeFromMessage(ProtoMessage message) {
            return mergeFrom((ItemList) message);
        }

        @Override
        public ItemList build() {
            // isInitialized only ever stores 1, so the exception branch is not reached for this
            // message type.
            ItemList partialBuilder = buildPartial();
            if (partialBuilder.isInitialized()) {
                return partialBuilder;
            }
            throw ProtoMessageBase.Builder.newUninitializedMessageException(partialBuilder);
        }

        public ItemList buildPartial() {
            ItemList result = new ItemList(this);
            if ((bitField & 1) == 1) {
                // Freezes the list and clears bit 0 (-2 has every bit set except bit 0), so the
                // message and the builder share one unmodifiable list and the builder's next
                // change copies it first.
                items = Collections.unmodifiableList(items);
                bitField &= -2;
            }
            result.items = items;
            return result;
        }

        @Override
        public Builder clone() {
            // Builds a message from the current state and merges it into a new builder, so the
            // clone starts out sharing the frozen list.
            return create().mergeFrom(buildPartial());
        }

        public Builder mergeFrom(ItemList itemList) {
            // The default instance has no items, so merging it is skipped.
            if (itemList == ItemList.getDefaultInstance()) {
                return this;
            }
            if (!itemList.items.isEmpty()) {
                if (items.isEmpty()) {
                    // With no local items, the incoming list is taken as is and bit 0 cleared. For
                    // example, merging [a] into an empty builder shares [a]; a later merge of [b]
                    // copies it to a new list before appending.
                    items = itemList.items;
                    bitField &= -2;
                } else {
                    ensureItemsMutable();
                    items.addAll(itemList.items);
                }
            }
            // The incoming message's unknown fields are appended after the builder's own.
            setUnknownFields(getUnknownFields().concat(itemList.unknownFields));
            return this;
        }

        @Override
        public Builder mergeFromInput(ProtoInput input, ProtoExtensionRegistry extensionRegistry) throws ProtoParseException {
            ItemList itemList = null;
            try {
                itemList = (ItemList) ItemList.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (ProtoParseException e) {
                // keep whatever was read before the failure
                itemList = (ItemList) e.getUnfinishedMessage();
                throw e;
            } finally {
                // Runs on both success and failure, so a partial message from a failed parse is
                // still merged before the exception propagates.
                if (itemList != null) {
                    mergeFrom(itemList);
                }
            }
            return this;
        }
    }

    public static ItemList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void initFields() {
        items = Collections.emptyList();
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public static Builder newBuilderFrom(ItemList itemList) {
        return newBuilder().mergeFrom(itemList);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilderFrom(this);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; the cached value stays valid because the shown code does not
        // change the message after construction.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < items.size(); i++) {
            // Each item is counted together with its field-1 tag and length prefix.
            size += ProtoOutput.computeMessageSize(1, (ProtoLite) items.get(i));
        }
        size += unknownFields.size();
        memoizedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized() {
        byte initialized = memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        // No fields are required, so the check always succeeds and caches 1.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(ProtoOutput output) {
        // Called only so the size is computed and cached before writing; the return value is not
        // needed.
        getSerializedSize();
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(1, (ProtoLite) items.get(i));
        }
        output.writeRawBytes(unknownFields);
    }

    public int getItemCount() {
        return items.size();
    }

    public List getItemList() {
        return items;
    }

    private ItemList(ProtoInput input, ProtoExtensionRegistry extensionRegistry) throws ProtoParseException {
        initFields();
        ProtoBytes.Output unknownFieldsOutput = ProtoBytes.newOutput();
        ProtoOutput unknownFieldsCodedOutput = ProtoOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        int mutableBitField = 0;
        try {
            while (!done) {
                // A tag packs the field number and wire type: 10 is field 1 with wire type 2
                // (length-delimited), since 1 << 3 | 2 = 10; 0 marks end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        // The list is created only on the first item, so a message with no items
                        // keeps the shared empty list.
                        if ((mutableBitField & 1) != 1) {
                            items = new ArrayList<>();
                            mutableBitField |= 1;
                        }
                        items.add(input.readMessage(Item.PARSER, extensionRegistry));
                        break;
                    default:
                        // Unrecognised tags are copied into the unknown-field buffer; a false
                        // return ends the loop.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (ProtoParseException e) {
            // The partly filled message travels with the exception so callers can keep what was
            // read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new ProtoParseException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Whether parsing succeeded or failed, the list is frozen and the unknown bytes are
            // captured.
            if ((mutableBitField & 1) == 1) {
                items = Collections.unmodifiableList(items);
            }
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
            } finally {
                unknownFields = unknownFieldsOutput.toBytes();
            }
            makeExtensionsImmutable();
        }
    }

    private ItemList(ProtoMessage.Builder b) {
        super(b);
        unknownFields = b.getUnknownFields();
    }

    private ItemList(boolean z) {
        unknownFields = ProtoBytes.EMPTY;
    }

    public static ProtoParser PARSER = new ProtoParserBase() {
        @Override
        public ItemList parsePartialFrom(ProtoInput input, ProtoExtensionRegistry extensionRegistry) throws ProtoParseException {
            return new ItemList(input, extensionRegistry);
        }
    };
    /**
     * Built without parsing; its empty items list is set by the static block below.
     */
    private static final ItemList DEFAULT_INSTANCE = new ItemList(true);
    static {
        DEFAULT_INSTANCE.initFields();
    }
    /**
     * -1 means unknown and 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;
    private List items;
    private final ProtoBytes unknownFields;
}
