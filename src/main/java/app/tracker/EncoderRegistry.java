/*
 * Registers one shared encoder for rollout assignments and rollout events with a configuration
 * builder. The singleton module's configure call maps both classes to the same RolloutEncoder
 * instance. That encoder writes five named fields in a fixed order: rollout id, parameter key,
 * parameter value and variant id through writeObject, then the template version through writeLong.
 */
package app.tracker;

import java.io.IOException;

/**
 * 这个类注册所需的编码器。
 */
public final class EncoderRegistry implements ConfigurationModule {

    public static final ConfigurationModule INSTANCE = new EncoderRegistry();

    /**
     * The private constructor leaves INSTANCE as the way to obtain this module.
     */
    private EncoderRegistry() {
    }

    @Override
    public void configure(ConfigBuilder config) {
        config.register(RolloutAssignment.class, RolloutEncoder.INSTANCE);
        config.register(RolloutEvent.class, RolloutEncoder.INSTANCE);
    }

    private static final class RolloutEncoder implements ObjectEncoder<RolloutAssignment> {
        static final RolloutEncoder INSTANCE = new RolloutEncoder();

        /**
         * Descriptors are built once and shared by every encode call; their names label the
         * written fields.
         */
        private static final FieldDescriptor ROLLOUT_ID_DESC =
                FieldDescriptor.of("rolloutId");
        private static final FieldDescriptor PARAMETER_KEY_DESC =
                FieldDescriptor.of("parameterKey");
        private static final FieldDescriptor PARAMETER_VALUE_DESC =
                FieldDescriptor.of("parameterValue");
        private static final FieldDescriptor VARIANT_ID_DESC =
                FieldDescriptor.of("variantId");
        private static final FieldDescriptor TEMPLATE_VERSION_DESC =
                FieldDescriptor.of("templateVersion");

        @Override
        public void encode(RolloutAssignment rollout, ValueWriter valueWriter)
                throws IOException {
            valueWriter.writeObject(ROLLOUT_ID_DESC, rollout.getRolloutId());
            valueWriter.writeObject(PARAMETER_KEY_DESC, rollout.getParameterKey());
            valueWriter.writeObject(PARAMETER_VALUE_DESC, rollout.getParameterValue());
            valueWriter.writeObject(VARIANT_ID_DESC, rollout.getVariantId());
            valueWriter.writeLong(TEMPLATE_VERSION_DESC, rollout.getTemplateVersion());
        }
    }
}
