/*
 * Shares one kotlinx.coroutines Symbol sentinel named RESUME_TOKEN, compared by identity.
 */
package app.tracker;

import kotlinx.coroutines.internal.Symbol;

public abstract class ResumeTokens {

    public static final Symbol resumeToken = new Symbol("RESUME_TOKEN");
}
