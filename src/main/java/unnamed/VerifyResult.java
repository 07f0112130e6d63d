/*
 * An immutable holder of a package name and five integer values, each returned unchanged by its
 * getter.
 */
package unnamed;

public class VerifyResult {

    private final String packageName;
    private final int priority;
    private final int listed;
    private final int vendorMatch;
    private final int inList;
    private final int matchCount;

    /**
     * Takes the package name, then priority, listed, vendorMatch, inList and matchCount, in that
     * order. All five ints share one type, so the compiler cannot catch swapped arguments.
     */
    public VerifyResult(String packageName, int priority, int listed, int vendorMatch, int inList, int matchCount) {
        this.packageName = packageName;
        this.priority = priority;
        this.listed = listed;
        this.vendorMatch = vendorMatch;
        this.inList = inList;
        this.matchCount = matchCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }

    public int getListed() {
        return listed;
    }

    public int getVendorMatch() {
        return vendorMatch;
    }

    public int getInList() {
        return inList;
    }

    public int getMatchCount() {
        return matchCount;
    }
}
