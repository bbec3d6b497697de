// Stand-in for ENOVIA's matrix.db.PathQuery: searches the database's path records.
package matrix.db;

import matrix.util.StringList;

public class PathQuery extends QueryBase
{
    public PathQuery() {
        super("path");
    }

    public void setPathType(String type) {
        _type = type;
    }

    /**
     * Selects are ignored here; every stored select is returned.
     */
    public PathQueryIterator getIterator(Context context, StringList selects, short pageSize,
                                         StringList otherSelects, boolean flag) {
        return new PathQueryIterator(records(context));
    }
}
