/*
 * Walks a chain of ConstraintWidgets along one orientation and records its shape for layout: its
 * ends and visible ends, its match-constraint widgets, total fixed size and margins, weight sum,
 * and flags about weights and ratios. The walk follows each widget's end anchor to a neighbour
 * whose start anchor points back, and rewrites mNextChainWidget and
 * mListNextMatchConstraintsWidget for this orientation on the way. compute runs the walk at most
 * once per instance, so the fields hold results only after compute has been called.
 */
package app.tracker;

import java.util.ArrayList;

public class ChainHelper {
    protected ConstraintWidget firstVisibleWidget;
    protected ConstraintWidget lastWidget;
    protected ConstraintWidget lastVisibleWidget;
    protected ConstraintWidget headWidget;
    protected ConstraintWidget firstMatchWidget;
    protected ConstraintWidget lastMatchWidget;
    /**
     * Created lazily; stays null when no widget passes isMatchConstrained.
     */
    protected ArrayList matchWidgets;
    protected int widgetCount;
    protected int matchCount;
    int visibleCount;
    /**
     * Fixed lengths of visible non-match-constraint widgets plus all visible margins, less the
     * outer margins of the first and last visible widget.
     */
    int totalSize;
    /**
     * Both margins of every visible widget; unlike totalSize the outer margins are kept.
     */
    int totalMargins;
    /**
     * Stays true only while no visible match-constraint widget has a non-zero default, min, max or
     * dimension ratio for this orientation.
     */
    boolean allFixed;
    protected boolean hasUndefinedWeights;
    protected boolean hasDefinedWeights;
    protected boolean hasMixedWeights;
    protected boolean hasRatio;
    private boolean computed;
    /**
     * Sums only the positive weights of counted match-constraint widgets.
     */
    protected float totalWeight = 0.0f;
    protected ConstraintWidget firstWidget;
    private int orientation;
    private boolean includeGone;

    public ChainHelper(ConstraintWidget firstWidget, int orientation, boolean includeGone) {
        this.firstWidget = firstWidget;
        this.orientation = orientation;
        this.includeGone = includeGone;
    }

    private void computeChain() {
        // Anchors come in pairs per orientation: offset is the side pointing back along the chain
        // and offset + 1 the side linking to the next widget.
        int offset = this.orientation * 2;
        ConstraintWidget widget = this.firstWidget;
        this.allFixed = true;
        // previous starts equal to widget so the first pass does not link the first widget to
        // itself.
        ConstraintWidget previous = widget;
        boolean done = false;
        while (!done) {
            this.widgetCount++;
            // Links left from an earlier layout are cleared here before being rebuilt below.
            widget.mNextChainWidget[this.orientation] = null;
            widget.mListNextMatchConstraintsWidget[this.orientation] = null;
            ConstraintWidget next = null;
            // Widgets with visibility 8 still count in widgetCount but add no size, margin or
            // match entry.
            if (widget.getVisibility() != 8) {
                this.visibleCount++;
                if (widget.getDimensionBehaviour(this.orientation) != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    this.totalSize += widget.getLength(this.orientation);
                }
                this.totalSize += widget.mListAnchors[offset].getMargin();
                this.totalSize += widget.mListAnchors[offset + 1].getMargin();
                this.totalMargins += widget.mListAnchors[offset].getMargin();
                this.totalMargins += widget.mListAnchors[offset + 1].getMargin();
                if (this.firstVisibleWidget == null) {
                    this.firstVisibleWidget = widget;
                }
                this.lastVisibleWidget = widget;
                if (widget.mListDimensionBehaviors[this.orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    final int matchDefault = widget.mResolvedMatchConstraintDefault[this.orientation];
                    // Resolved defaults 0, 3 and 2 are counted as match widgets; only 0 and 3 also
                    // pass isMatchConstrained and join matchWidgets.
                    if (matchDefault == 0 || matchDefault == 3 || matchDefault == 2) {
                        this.matchCount++;
                        final float weight = widget.mWeight[this.orientation];
                        if (weight > 0.0f) {
                            this.totalWeight += weight;
                        }
                        if (isMatchConstrained(widget, this.orientation)) {
                            // A negative weight counts as undefined; mixing it with defined
                            // weights sets hasMixedWeights at the end.
                            if (weight < 0.0f) {
                                this.hasUndefinedWeights = true;
                            }
                            else {
                                this.hasDefinedWeights = true;
                            }
                            if (this.matchWidgets == null) {
                                this.matchWidgets = new ArrayList();
                            }
                            this.matchWidgets.add(widget);
                        }
                        if (this.firstMatchWidget == null) {
                            this.firstMatchWidget = widget;
                        }
                        // Threads the counted match widgets into a singly linked list in chain
                        // order through mListNextMatchConstraintsWidget.
                        final ConstraintWidget previousMatch = this.lastMatchWidget;
                        if (previousMatch != null) {
                            previousMatch.mListNextMatchConstraintsWidget[this.orientation] = widget;
                        }
                        this.lastMatchWidget = widget;
                    }
                    if (this.orientation == 0) {
                        if (widget.mMatchConstraintDefaultWidth != 0) {
                            this.allFixed = false;
                        }
                        else if (widget.mMatchConstraintMinWidth != 0 || widget.mMatchConstraintMaxWidth != 0) {
                            this.allFixed = false;
                        }
                    }
                    else if (widget.mMatchConstraintDefaultHeight != 0) {
                        this.allFixed = false;
                    }
                    else if (widget.mMatchConstraintMinHeight != 0 || widget.mMatchConstraintMaxHeight != 0) {
                        this.allFixed = false;
                    }
                    if (widget.mDimensionRatio != 0.0f) {
                        this.allFixed = false;
                        this.hasRatio = true;
                    }
                }
            }
            if (previous != widget) {
                previous.mNextChainWidget[this.orientation] = widget;
            }
            // the next widget only counts when it links back to this one
            final ConstraintAnchor target = widget.mListAnchors[offset + 1].mTarget;
            if (target != null) {
                final ConstraintWidget owner = target.mOwner;
                final ConstraintAnchor backTarget = owner.mListAnchors[offset].mTarget;
                if (backTarget != null && backTarget.mOwner == widget) {
                    next = owner;
                }
            }
            // With no back-linked successor the current widget is the end, and it stays in widget
            // so lastWidget below gets it.
            if (next == null) {
                next = widget;
                done = true;
            }
            previous = widget;
            widget = next;
        }
        final ConstraintWidget firstVisible = this.firstVisibleWidget;
        if (firstVisible != null) {
            // Example: three visible widgets of length 10 with margins of 2 on each side give 30 +
            // 12 = 42, and removing the two outer margins leaves 38.
            this.totalSize -= firstVisible.mListAnchors[offset].getMargin();
        }
        final ConstraintWidget lastVisible = this.lastVisibleWidget;
        if (lastVisible != null) {
            this.totalSize -= lastVisible.mListAnchors[offset + 1].getMargin();
        }
        this.lastWidget = widget;
        // Horizontal chains built with includeGone take the last widget as head; every other case
        // takes the first.
        if (this.orientation == 0 && this.includeGone) {
            this.headWidget = widget;
        }
        else {
            this.headWidget = this.firstWidget;
        }
        this.hasMixedWeights = this.hasDefinedWeights && this.hasUndefinedWeights;
    }

    /**
     * A visible match-constraint widget with resolved default 0 or 3; default 2 widgets are
     * counted in matchCount but not collected.
     */
    private static boolean isMatchConstrained(final ConstraintWidget constraintWidget, final int n) {
        return constraintWidget.getVisibility() != 8 && constraintWidget.mListDimensionBehaviors[n] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && (constraintWidget.mResolvedMatchConstraintDefault[n] == 0 || constraintWidget.mResolvedMatchConstraintDefault[n] == 3);
    }

    public void compute() {
        // The guard matters because the counters only accumulate, so a second walk would double
        // them.
        if (!this.computed) {
            this.computeChain();
        }
        this.computed = true;
    }
}
