/*
 * Answers package queries with linear scans over a fixed collection of package fragments, matching
 * each fragment's fully qualified name against the requested one. collectPackageFragments appends
 * matches to the caller's collection, getPackageFragments returns them as a new list, and isEmpty
 * stops at the first match. getSubPackagesOf maps fragments to names with FqNameGetter and keeps
 * those FqNameMatcher accepts.
 */
package app.tracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PackageFragmentProvider implements PackageFragmentSource {
    /**
     * The fixed source list; every query scans it from the start, so cost grows linearly with its
     * size.
     */
    private final Collection packageFragments;

    public PackageFragmentProvider(Collection packageFragments) {
        Intrinsics.checkNotNullParameter(packageFragments, "packageFragments");
        this.packageFragments = packageFragments;
    }

    @Override
    public void collectPackageFragments(Resource fqName, Collection packageFragments) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Intrinsics.checkNotNullParameter(packageFragments, "packageFragments");
        for (Object fragment : this.packageFragments) {
            if (Intrinsics.areEqual(((PackageFragment) fragment).getFqName(), fqName)) {
                packageFragments.add(fragment);
            }
        }
    }

    @Override
    public List getPackageFragments(Resource fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Collection fragments = this.packageFragments;
        ArrayList result = new ArrayList();
        for (Object fragment : fragments) {
            if (Intrinsics.areEqual(((PackageFragment) fragment).getFqName(), fqName)) {
                result.add(fragment);
            }
        }
        return result;
    }

    // True when no fragment belongs to the given package.
    @Override
    public boolean isEmpty(Resource fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Collection fragments = this.packageFragments;
        // An empty source answers true without iterating.
        if ((fragments instanceof Collection) && fragments.isEmpty()) {
            return true;
        }
        Iterator it = fragments.iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual(((PackageFragment) it.next()).getFqName(), fqName)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Collection getSubPackagesOf(Resource fqName, Function1 nameFilter) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Intrinsics.checkNotNullParameter(nameFilter, "nameFilter");
        // Returns names, not fragments. E.g. fragments a.b, a.b.c and a.d with query a give a.b
        // and a.d; a.b.c is dropped because its parent is a.b.
        return (Collection) SequenceUtils.toList(SequenceUtils.filter(SequenceUtils.map(CollectionUtils.asSequence(packageFragments), FqNameGetter.INSTANCE), (Function1) new FqNameMatcher(fqName)));
    }
}
