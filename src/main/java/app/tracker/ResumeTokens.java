package app.tracker;

public abstract class ResumeTokens {

    /**
     * One shared marker instance, created once for the whole process.
     */
    public static final NullMarkerType resumeToken = new NullMarkerType("RESUME_TOKEN");
}
