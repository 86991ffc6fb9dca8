/*
 * Base for package fragments whose declarations and member scope come from subclasses. It
 * validates its constructor arguments and keeps the storage manager.
 */
package app.tracker;

public abstract class LazyPackageFragment extends PackageFragmentBase {
    private final StorageManager storageManager;

    public abstract void collectDeclarations(DeclarationConsumer declarationConsumer);

    public abstract PackageMemberScope getMemberScope();

    public LazyPackageFragment(Resource fqName, StorageManager storageManager, ModuleDescriptor module) {
        Checks.checkParameterNotNull(fqName, "fqName");
        Checks.checkParameterNotNull(storageManager, "storageManager");
        Checks.checkParameterNotNull(module, "module");
        super(module, fqName);
        this.storageManager = storageManager;
    }

    public boolean containsDeclaredName(Name name) {
        Checks.checkParameterNotNull(name, "name");
        LazyScope scope = getScope();
        // Only a NameListScope can answer here; any other scope type gives false.
        return (scope instanceof NameListScope) && ((NameListScope) scope).getNames().contains(name);
    }
}
