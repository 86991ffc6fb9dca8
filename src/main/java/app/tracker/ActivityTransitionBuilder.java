/*
 * Builds a TransitionMessage by writing into the instance held by MessageBuilder. Each setter
 * calls ensureMutable, then stores its value through a static accessor on TransitionMessage. Each
 * setter returns this, so calls can be chained.
 */
package app.tracker;

public final class ActivityTransitionBuilder extends MessageBuilder implements MessageView {
    ActivityTransitionBuilder(ConstructorMarker marker) {
        // The marker argument is unused, and building always starts from
        // TransitionMessage.DEFAULT_INSTANCE.
        super(TransitionMessage.DEFAULT_INSTANCE);
    }

    public final ActivityTransitionBuilder setActivityType(int activityType) {
        ensureMutable();
        TransitionMessage.access$2200(((TransitionMessage) this.instance), activityType);
        return this;
    }

    public final ActivityTransitionBuilder setTransition(ActivityMessageBuilder transition) {
        ensureMutable();
        // The nested builder is built here, so the message stores a finished ActivityMessage
        // rather than the builder itself.
        TransitionMessage.access$2300(((TransitionMessage) this.instance), (ActivityMessage) transition.build());
        return this;
    }

    public final ActivityTransitionBuilder setEnabled(boolean enabled) {
        ensureMutable();
        TransitionMessage.access$2500(((TransitionMessage) this.instance), enabled);
        return this;
    }

    public final ActivityTransitionBuilder setActivity(ActivityMessage activity) {
        ensureMutable();
        TransitionMessage.access$2400(((TransitionMessage) this.instance), activity);
        return this;
    }
}
