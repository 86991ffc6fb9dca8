/*
 * Lookup contract for classifiers, keyed by Resource and ShortName values.
 */
package app.tracker;

import java.util.Collection;

public interface ClassifierResolver {
  boolean isRegistered(Resource fqName, ShortName name);

  Collection findAll(Resource fqName);

  ClassInfo resolve(UploadSource source);
}
