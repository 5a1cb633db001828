/*
 * Base class for event-driven menu flows: transition records which step event means moving on and
 * which means going back, then shows the target screen with its data.
 */
package com.ixtarix.NaturalSoccer;

public abstract class FlowStep<StepType> {
    protected final MainMenuScreen context;
    public StepType fromStep;
    public StepType toStep;

    public FlowStep(MainMenuScreen context) {
        this.context = context;
    }

    protected final <T> void transition(DialogScreen<T> target, T data, StepType from, StepType to) {
        this.fromStep = from;
        this.toStep = to;

        context.showScreen(target, data);
    }

    public abstract void onStep(StepType event);

    public abstract void start();
}
