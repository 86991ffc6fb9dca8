package app.tracker;

abstract class BaseCollection extends AbstractCollectionBase implements CollectionMarker {
}
