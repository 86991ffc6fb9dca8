package app.tracker;

public abstract class EmptyBase {
}
